/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.model.MarkerOptions), which is not served here. */
package com.huawei.hms.maps.model;

/**
 * Where a new marker goes. Setters return this for chaining.
 */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The marker image; the stand-in draws no markers, so it is not kept. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
