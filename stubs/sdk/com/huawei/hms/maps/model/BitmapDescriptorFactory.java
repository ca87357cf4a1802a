/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.model.BitmapDescriptorFactory), which is not served here. */
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The given bitmap, drawn with its bottom centre on the marker's point. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap must not be null");
        }
        return new BitmapDescriptor(bitmap);
    }

    /** The map's own pin. */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null);
    }
}
