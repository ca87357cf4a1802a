/*
 * One order notification as Gson reads it: an int id, the related order id as text, the message, a
 * logo image and the creation date, each with a plain getter and setter. Nothing is parsed or
 * checked here.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order notification: the row NotificationAdapter shows. The notification-list reply
 * holds these as NotifiListResp.ResponseBean.DataBean, a subclass that adds nothing.
 */
public class NotifData {
    /**
     * Sent back as notification_id to delete it.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("logo_image")
    @Expose
    private String logoImage;
    @SerializedName("created_date")
    @Expose
    private String createdDate;

    /**
     * Primitive int, unlike the String id of GeneralNotificationResponse.Response, so a row
     * missing id reads as 0, which cannot be told apart from a real id 0 when it is sent back as
     * notification_id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
