/*
 * Gson model of the user_detail payload, which adds the user's profile fields to the status code
 * and message. Gson fills every field by reflection from the snake_case keys named in the
 * annotations.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the user_detail reply (inside UserProfDet): the status code and server message.
 */
public class UserProfResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0 and matches neither 200 nor 400.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Each profile field stays null when the reply lacks its key, so its getter then returns null.
     */
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("image")
    @Expose
    private String image;
    public int getHttpCode() {
        return httpCode;
    }

    /**
     * Only the code and the message have setters; the profile fields are set only when Gson reads
     * a reply.
     */
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getImage() {
        return image;
    }
}
