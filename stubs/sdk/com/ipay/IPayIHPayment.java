/* Stand-in for the iPay88 Android SDK (com.ipay.IPayIHPayment), which is not served here. */
package com.ipay;

import java.io.Serializable;

/**
 * One payment request: who is paid, how much, for what, and by whom.
 */
public class IPayIHPayment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String merchantCode;
    private String paymentId;
    private String refNo;
    private String amount;
    private String currency;
    private String prodDesc;
    private String userName;
    private String userEmail;
    private String remark;
    private String lang;
    private String country;
    private String backendPostURL;
    private String responseURL;

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    /** Payment method id; empty lets the user choose. */
    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    /** The merchant's reference for this payment, such as an order id. */
    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** Character set of the request text, such as ISO-8859-1. */
    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** Where the gateway posts the outcome server to server. */
    public void setBackendPostURL(String backendPostURL) {
        this.backendPostURL = backendPostURL;
    }

    public void setResponseURL(String responseURL) {
        this.responseURL = responseURL;
    }

    @Override
    public String toString() {
        return "IPayIHPayment{merchantCode=" + merchantCode + ", paymentId=" + paymentId
                + ", refNo=" + refNo + ", amount=" + amount + ", currency=" + currency
                + ", prodDesc=" + prodDesc + ", userName=" + userName + ", userEmail=" + userEmail
                + ", remark=" + remark + ", lang=" + lang + ", country=" + country
                + ", backendPostURL=" + backendPostURL + ", responseURL=" + responseURL + "}";
    }
}
