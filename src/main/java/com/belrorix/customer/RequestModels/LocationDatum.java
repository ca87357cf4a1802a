/*
 * One delivery zone from a location reply, filled by Gson; only the zone name has a setter, so the
 * id and coordinates can be set only by parsing.
 */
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
    /** Where the zone lies, sent to location_outlet for the outlets near it. */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    /**
     * Coordinates stay text, so a caller that needs numbers must parse them and handle null when
     * the key was missing.
     */
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
