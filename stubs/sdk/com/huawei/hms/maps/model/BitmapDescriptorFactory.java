/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.model.BitmapDescriptorFactory), which is not served here. */
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** A marker image of the given bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        // The bitmap is ignored in this stub, unlike HMS Maps, where the descriptor carries that
        // bitmap as the marker image.
        return new BitmapDescriptor();
    }
}
