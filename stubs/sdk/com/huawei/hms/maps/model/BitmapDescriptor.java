/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.model.BitmapDescriptor), which is not served here. */
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker image; made by {@link BitmapDescriptorFactory}.
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image to draw, or null for the default pin. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
