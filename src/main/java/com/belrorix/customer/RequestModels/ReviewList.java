package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One customer review of a store, as listed by store_review.
 */
public class ReviewList {
    /**
     * URL of the reviewer's picture.
     */
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Null when the key is absent. Anything shown from here must allow for that.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("comments")
    @Expose
    private String comments;
    /**
     * Star rating; boxed, so it stays null when the key is missing.
     */
    @SerializedName("ratings")
    @Expose
    private Integer ratings;
    /**
     * Kept as the raw date text; the screen parses it with its own date format.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Unboxing this Integer to an int throws NullPointerException when "ratings" was missing, so
     * check for null first.
     */
    public Integer getRatings() {
        return ratings;
    }

    public void setRatings(Integer ratings) {
        this.ratings = ratings;
    }

    /**
     * Stays raw text. A date that does not fit the screen's format only fails where it is parsed,
     * never during Gson parsing.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
