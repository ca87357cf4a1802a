/* Part of the stand-in for the Huawei HMS Maps SDK, which is not served here. */
package com.huawei.hms.maps;

/**
 * Web Mercator maths shared by camera updates and the map view. World coordinates run from 0 to 1
 * in both directions: x from 180 degrees west eastwards, y from the northern edge southwards.
 */
final class Mercator {
    /** Size of the whole world at zoom 0, in dp. */
    static final float TILE_DP = 256f;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 20f;
    /** Latitude where the square Mercator world ends. */
    private static final double MAX_LAT = 85.05112878;

    private Mercator() {
    }

    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        double n = Math.PI * (1 - 2 * y);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** World size in pixels at a zoom level. */
    static double worldPx(float zoom, float density) {
        return TILE_DP * density * Math.pow(2, zoom);
    }

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
