/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.model.MarkerOptions), which is not served here. */
package com.huawei.hms.maps.model;

/**
 * What a new marker looks like and where it goes. Setters return this for chaining.
 */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The marker image; the default pin when not set or set to null. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
