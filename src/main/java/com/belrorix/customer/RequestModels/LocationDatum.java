package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One delivery location (zone).
 */
public class LocationDatum {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("zone_name")
    @Expose
    private String zoneName;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getId() {
        return id;
    }
}
