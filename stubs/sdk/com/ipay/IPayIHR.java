/* Stand-in for the iPay88 Android SDK (com.ipay.IPayIHR), which is not served here. */
package com.ipay;

import java.io.Serializable;

/**
 * A requery request: asks whether the payment with this merchant reference was paid.
 */
public class IPayIHR implements Serializable {
    private static final long serialVersionUID = 1L;

    private String merchantCode;
    private String refNo;
    private String amount;
    private String countryCode;

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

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

    public void setCountry_Code(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return "IPayIHR{merchantCode=" + merchantCode + ", refNo=" + refNo + ", amount=" + amount
                + ", countryCode=" + countryCode + "}";
    }
}
