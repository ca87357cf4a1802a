package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of the store_review reply (inside StoreReview): the status, message and the store's
 * reviews.
 */
public class StoreReviewResponse {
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
     * Null when the key is missing; callers read its size on code 200.
     */
    @SerializedName("review_list")
    @Expose
    private ArrayList<ReviewList> reviewList;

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
     * Returns the stored list itself. Check it for null before reading its size, since a 200 body
     * without "review_list" still leaves it unset.
     */
    public ArrayList<ReviewList> getReviewList() {
        return reviewList;
    }

    public void setReviewList(ArrayList<ReviewList> reviewList) {
        this.reviewList = reviewList;
    }
}
