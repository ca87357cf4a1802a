/*
 * Gson model that holds the integer "review_status" key of a JSON reply; because the field is a
 * primitive, it reads 0 when the key is missing or null.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reviews {
    @SerializedName("review_status")
    @Expose
    private int reviewStatus;

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }
}
