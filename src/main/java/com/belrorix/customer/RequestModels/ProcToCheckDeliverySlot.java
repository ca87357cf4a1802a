/*
 * Gson model of one delivery slot entry: its id, day, time interval id and creation date, each
 * copied from the matching snake_case JSON key. All fields are boxed or String, so any key missing
 * from the JSON gives null.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProcToCheckDeliverySlot implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("day")
    @Expose
    private Integer day;
    @SerializedName("time_interval_id")
    @Expose
    private Integer timeIntervalId;
    /**
     * Kept as the raw JSON string; no date parsing happens here, so callers decide how to read its
     * format.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getTimeIntervalId() {
        return timeIntervalId;
    }

    public void setTimeIntervalId(Integer timeIntervalId) {
        this.timeIntervalId = timeIntervalId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
