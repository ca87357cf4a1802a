/*
 * Gson model pairing a slot id and a time interval id with a time string for display, all taken
 * from JSON and serializable.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProcToCheckTime implements Serializable {
    @SerializedName("slot_id")
    @Expose
    private Integer slotId;

    /**
     * Only Gson sets this field, by reflection; other classes can read it through
     * gettimeintervalid but cannot change it.
     */
    @SerializedName("time_interval_id")
    @Expose
    private Integer time_interval_id;

    @SerializedName("week_mob_time")
    @Expose
    private String weekMobTime;

    public String getWeekMobTime() {
        return weekMobTime;
    }

    public void setWeekMobTime(String weekMobTime) {
        this.weekMobTime = weekMobTime;
    }

    public Integer getSlotId() {
        return slotId;
    }

    public Integer gettimeintervalid() {
        return time_interval_id;
    }

    public void setSlotId(Integer slotId) {
        this.slotId = slotId;
    }

}
