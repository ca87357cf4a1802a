/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.CameraUpdateFactory), which is not served here. */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Centres on a point, keeping the zoom. */
    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
                return new CameraPosition(target, current.zoom);
            }
        };
    }

    /** Centres on a point at a zoom level (clamped to the map's zoom range). */
    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
                return new CameraPosition(target, Mercator.clampZoom(zoom));
            }
        };
    }

    /**
     * Centres on the box and zooms in as far as it still fits inside the view with padding
     * pixels free on every side. Before the view has a size only the centre moves.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
                double west = Mercator.x(bounds.southwest.longitude);
                double east = Mercator.x(bounds.northeast.longitude);
                double north = Mercator.y(bounds.northeast.latitude);
                double south = Mercator.y(bounds.southwest.latitude);
                LatLng centre = new LatLng(Mercator.latitude((north + south) / 2),
                        Mercator.longitude((west + east) / 2));
                if (widthPx <= 0 || heightPx <= 0) {
                    return new CameraPosition(centre, current.zoom);
                }
                double freeW = Math.max(1, widthPx - 2 * padding);
                double freeH = Math.max(1, heightPx - 2 * padding);
                double tile = Mercator.TILE_DP * density;
                double zoomW = east > west ? log2(freeW / ((east - west) * tile)) : Mercator.MAX_ZOOM;
                double zoomH = south > north ? log2(freeH / ((south - north) * tile)) : Mercator.MAX_ZOOM;
                return new CameraPosition(centre, Mercator.clampZoom(Math.min(zoomW, zoomH)));
            }
        };
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
