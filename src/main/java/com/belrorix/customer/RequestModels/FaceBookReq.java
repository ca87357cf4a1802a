package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of check-social-login-id, used for both Facebook and Google ids.
 */
public class FaceBookReq {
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
     * Whether the social id is already registered, and if so the account's email and mobile.
     */
    public static class Response {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * JSON key is capitalised "Message", like the other "response" payloads.
         */
        @SerializedName("Message")
        @Expose
        private String Message;
        /**
         * 0 when the social id is not registered yet, so the app asks for the
         * missing details; any other value means an account exists.
         */
        @SerializedName("code")
        @Expose
        private Integer code;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("mobile")
        @Expose
        private String mobile;

        /**
         * 0 when the key is missing; compare with 200.
         */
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

        /**
         * A missing code is null, which is neither 0 nor an existing account; check for null
         * first, since comparing with 0 unboxes and throws on null.
         */
        public Integer getCode() {
            return code;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        /**
         * Read email and mobile only after code shows an account exists; either may be null.
         */
        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
