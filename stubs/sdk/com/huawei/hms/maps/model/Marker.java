/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.model.Marker), which is not served here. */
package com.huawei.hms.maps.model;

/**
 * A marker placed on a map by HuaweiMap.addMarker; it keeps the options it was made with.
 */
public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;

    /** Made by the map from the caller's options; a null icon means the default pin. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The image drawn for this marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", title=" + title + "}";
    }
}
