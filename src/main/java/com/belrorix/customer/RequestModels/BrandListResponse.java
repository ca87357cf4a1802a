package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get-all-brands. Like the comparison list, the "response" key holds the array itself
 * and httpCode sits beside it at the top level.
 */
public class BrandListResponse {
    /**
     * Sent as a string; callers parse it before comparing with 200.
     */
    @SerializedName("httpCode")
    @Expose
    private String httpCode;
    /**
     * A JSON array. A reply whose "response" is an object makes Gson throw JsonSyntaxException
     * instead of filling this.
     */
    @SerializedName("response")
    @Expose
    private List<Response> response;

    /**
     * Null when the key is missing. Integer.parseInt throws NumberFormatException on null or
     * non-numeric text.
     */
    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * One brand tile. The grid shows only its logo.
     */
    public static class Response {
        /**
         * Boxed, so it is null when a brand has no "id".
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("category_name")
        @Expose
        private String categoryName;
        /**
         * The grid calls equals("") on it, so a missing logo makes the row throw.
         */
        @SerializedName("logo_image")
        @Expose
        private String logo_image;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getLogo_image() {
            return logo_image;
        }

        public void setLogo_image(String logo_image) {
            this.logo_image = logo_image;
        }
    }
}
