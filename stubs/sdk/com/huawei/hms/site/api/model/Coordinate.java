/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.model.Coordinate), which is not served here. */
package com.huawei.hms.site.api.model;

import java.io.Serializable;

/**
 * A latitude/longitude pair in degrees.
 */
public class Coordinate implements Serializable {
    private static final long serialVersionUID = 1L;

    private double lat;
    private double lng;

    public Coordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "Coordinate{lat=" + lat + ", lng=" + lng + "}";
    }
}
