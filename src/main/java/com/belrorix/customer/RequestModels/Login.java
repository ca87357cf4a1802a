/*
 * Models the login_user reply as Gson parses it: the top-level "response" object carries the
 * status, a message, and on success the user id, bearer token and profile fields. On failure the
 * same object is used, and type tells whether the account still needs its mobile number verified.
 * All fields are plain values set by Gson or by the setters, and the class does no checking of its
 * own.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login_user: the signed-in account, or on httpCode 400 the reason it failed.
 */
public class Login {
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
     * The account that signed in with email and password.
     */
    public static class Response {
        /**
         * Primitive int, so a reply without httpCode reads as 0 rather than null.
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
         * Kept as text, so compare ids with equals rather than ==.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Bearer token for the authorised calls.
         */
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * social_title, first_name and last_name arrive separately from name; nothing here joins
         * them or checks them against each other.
         */
        @SerializedName("social_title")
        @Expose
        private String socialTitle;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        /**
         * Stays null when the reply carries no image key.
         */
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * On a failed login, 0 means the account exists but its mobile number is not
         * verified yet, so the app starts the OTP check for user_id.
         */
        @SerializedName("type")
        @Expose
        private int type;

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

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSocialTitle() {
            return socialTitle;
        }

        public void setSocialTitle(String socialTitle) {
            this.socialTitle = socialTitle;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Lower-case gettype and settype rather than the bean-style getType; since the field is a
         * primitive int, a reply without type also reads as 0, the same value that means an
         * unverified number.
         */
        public int gettype() {
            return type;
        }

        public void settype(int type) {
            this.type = type;
        }
    }
}
