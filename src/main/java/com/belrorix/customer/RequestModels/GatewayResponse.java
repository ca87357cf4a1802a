package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of payment_gateway_list under PaymentGateWayResp's "response" key.
 */
public class GatewayResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * The enabled gateways, in the server's fixed order (cash, razorpay, paypal).
     */
    @SerializedName("address_detail")
    @Expose
    private List<GateWayAddressDetail> addressDetail;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Null when "address_detail" is missing. Match entries by getPaymentGatewayId rather than by
     * position, since the server sets the order.
     */
    public List<GateWayAddressDetail> getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(List<GateWayAddressDetail> addressDetail) {
        this.addressDetail = addressDetail;
    }
}
