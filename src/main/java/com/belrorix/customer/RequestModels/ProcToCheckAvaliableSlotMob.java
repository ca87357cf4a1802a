package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One delivery day offered at checkout with the time slots open on it; Serializable because it
 * travels inside ProcToCheckResp.
 */
public class ProcToCheckAvaliableSlotMob implements Serializable {
    /**
     * Date as "yyyy-MM-dd", the form sent back as the delivery date.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Day label for display, such as "Monday".
     */
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * Null when the key is absent; each entry carries its slot id and display time.
     */
    @SerializedName("time")
    @Expose
    private List<ProcToCheckTime> time;

    /**
     * Fixed-width year-month-day text compares correctly as plain strings.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Display text only; date is the value to send back.
     */
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Each element must be Serializable too, or writing this object throws
     * NotSerializableException.
     */
    public List<ProcToCheckTime> getTime() {
        return time;
    }

    public void setTime(List<ProcToCheckTime> time) {
        this.time = time;
    }
}
