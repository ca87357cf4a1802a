/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.model.BitmapDescriptor), which is not served here. */
package com.huawei.hms.maps.model;

/**
 * A marker image; made by {@link BitmapDescriptorFactory}. The stand-in draws no markers, so it
 * keeps no image.
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
