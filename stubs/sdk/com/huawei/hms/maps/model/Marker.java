/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.model.Marker), which is not served here. */
package com.huawei.hms.maps.model;

/**
 * A marker placed on a map by HuaweiMap.addMarker, at the position of its options.
 */
public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
