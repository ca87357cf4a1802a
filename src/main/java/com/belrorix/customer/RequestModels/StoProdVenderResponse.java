/*
 * Gson model for a JSON object with an integer "httpCode", a textual "outlet_status", a "Message"
 * string and a nested "vendor_detail" object mapped to VendorDetail; the object fields read null
 * when their keys are absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoProdVenderResponse {

    /**
     * This is a primitive int, so a missing or null "httpCode" leaves it at 0 and not null.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("outlet_status")
    @Expose
    private String outlet_status;
    /**
     * The JSON key is matched exactly as "Message" with a capital M, so a lowercase "message" key
     * is not read into this field.
     */
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("vendor_detail")
    @Expose
    private VendorDetail vendorDetail;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getoutlet_status() {
        return outlet_status;
    }

    public void setoutletstatus(String outlet_status) {
        this.outlet_status = outlet_status;
    }

    public VendorDetail getVendorDetail() {
        return vendorDetail;
    }

    public void setVendorDetail(VendorDetail vendorDetail) {
        this.vendorDetail = vendorDetail;
    }

}
