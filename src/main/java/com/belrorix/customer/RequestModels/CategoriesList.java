package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of categorylist, subcategorylist and homescreen. The payload sits under the "response" key
 * and is null when the key is missing.
 */
public class CategoriesList {
    /**
     * One class binds three endpoints, so a field that only one of them fills, such as the banner
     * list, is null in the other two replies.
     */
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
     * Result code, message, the categories and (for homescreen) the offer banners.
     */
    public static class Response {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * JSON key is capitalised "Message", as in the other old-style replies.
         */
        @SerializedName("Message")
        @Expose
        private String message;
        @SerializedName("data")
        @Expose
        private List<CategoriesDatum> data;
        /**
         * Offer banners of the home screen; only homescreen fills it.
         */
        @SerializedName("banner_list")
        @Expose
        private List<Offer> bannerlist;

        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Returns the list as Gson built it: null when "data" is missing, empty when it is an
         * empty array.
         */
        public List<CategoriesDatum> getData() {
            return data;
        }

        public void setData(List<CategoriesDatum> data) {
            this.data = data;
        }

        public List<Offer> getBannerlist() {
            return bannerlist;
        }

        public void setBannerlist(List<Offer> bannerlist) {
            this.bannerlist = bannerlist;
        }
    }
}
