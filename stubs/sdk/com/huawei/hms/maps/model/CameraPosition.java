/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.model.CameraPosition), which is not served here. */
package com.huawei.hms.maps.model;

/**
 * Where the map looks: the point at the centre of the view and the zoom level (0 shows the whole
 * world in one 256 dp tile; each level doubles the scale).
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Holds no tilt or bearing in this stub, unlike the HMS Maps CameraPosition, which carries
     * both with target and zoom.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
