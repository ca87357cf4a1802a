/*
 * Models the orders reply as Gson parses it: the top-level "response" object holds httpCode, a
 * separate status and order_list, whose entries are OrderList rows with ids, status, date, total
 * and logo. Rows keep the order of the JSON array, and nothing here sorts them. Status id, date
 * and total are all text, so code that compares statuses, formats dates or sums amounts must parse
 * them first.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of orders: the user's orders, newest first.
 */
public class MyOrderResponse {
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Status and the orders.
     */
    public static class Response {
        /**
         * Primitive int that defaults to 0, while the status beside it is a boxed Integer that
         * stays null; they come from different keys and nothing here ties one to the other.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        @SerializedName("status")
        @Expose
        private Integer status;
        /**
         * Null, not empty, when order_list is absent; the getter returns this same list.
         */
        @SerializedName("order_list")
        @Expose
        private List<OrderList> orderList;

        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public List<OrderList> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderList> orderList) {
            this.orderList = orderList;
        }

        /**
         * One order row. Status 30 means no vendor has accepted the order yet.
         */
        public static class OrderList {
            @SerializedName("id")
            @Expose
            private Integer id;
            /**
             * order_key sits beside order_key_formated, and the getters keep those spellings as
             * getOrder_key and getOrderKeyFormated.
             */
            @SerializedName("order_key")
            @Expose
            private String order_key;
            @SerializedName("order_key_formated")
            @Expose
            private String orderKeyFormated;
            /**
             * Status id is text, so the status 30 case has to be tested as "30".equals(statusId)
             * rather than with ==, and numeric comparisons need Integer.parseInt first.
             */
            @SerializedName("status_id")
            @Expose
            private String statusId;
            @SerializedName("status_name")
            @Expose
            private String statusName;
            /**
             * Date text in the server's format, parsed by the adapter.
             */
            @SerializedName("created_date")
            @Expose
            private String createdDate;
            /**
             * Amount as text; Float.parseFloat("12.50") gives 12.5, while a missing value throws
             * NullPointerException.
             */
            @SerializedName("total_amount")
            @Expose
            private String totalAmount;
            @SerializedName("logo_image")
            @Expose
            private String logoImage;

            /**
             * Boxed id, so unboxing it into an int throws NullPointerException when the row has no
             * id.
             */
            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getOrder_key() {
                return order_key;
            }

            public void setOrder_key(String order_key) {
                this.order_key = order_key;
            }

            public String getOrderKeyFormated() {
                return orderKeyFormated;
            }

            public void setOrderKeyFormated(String orderKeyFormated) {
                this.orderKeyFormated = orderKeyFormated;
            }

            public String getStatusId() {
                return statusId;
            }

            public void setStatusId(String statusId) {
                this.statusId = statusId;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public String getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(String createdDate) {
                this.createdDate = createdDate;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getLogoImage() {
                return logoImage;
            }

            public void setLogoImage(String logoImage) {
                this.logoImage = logoImage;
            }
        }
    }
}
