package com.belrorix.customer.utils;

/**
 * The texts of one iPay88 outcome as the result delegates wrote them: a title ("SUCCESS",
 * "FAILURE", "CANCELED", ...), an info sentence and the "Label\t= value" detail lines. Every getter
 * answers "" for a text that was never set.
 */
public class ResultPaymentMessage {

    /**
     * All three stay null until set; the getters turn null into "", so callers can use string
     * methods on them directly.
     */
    private String strResultTitle;
    private String strResultInfo;
    private String strResultExtra;

    public String getStrResultTitle() {
        return strResultTitle == null ? "" : strResultTitle;
    }

    public void setStrResultTitle(String strResultTitle) {
        this.strResultTitle = strResultTitle;
    }

    public String getStrResultInfo() {
        return strResultInfo == null ? "" : strResultInfo;
    }

    public void setStrResultInfo(String strResultInfo) {
        this.strResultInfo = strResultInfo;
    }

    public String getStrResultExtra() {
        return strResultExtra == null ? "" : strResultExtra;
    }

    public void setStrResultExtra(String strResultExtra) {
        this.strResultExtra = strResultExtra;
    }
}
