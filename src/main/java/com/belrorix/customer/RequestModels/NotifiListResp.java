package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of notification-list: the user's order notifications.
 */
public class NotifiListResp {
    /**
     * Null when the reply lacks a "response" object, so check it before reading the status or the
     * list.
     */
    @SerializedName("response")
    @Expose
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Status and the notifications.
     */
    public static class ResponseBean {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * Null when the key is absent; the getter hands out this list itself, so changes made by a
         * caller show here.
         */
        @SerializedName("data")
        @Expose
        private List<DataBean> data;

        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * A notification of this list: the same data as NotifData (all fields live there),
         * named as the list element.
         */
        public static class DataBean extends NotifData {
        }
    }
}
