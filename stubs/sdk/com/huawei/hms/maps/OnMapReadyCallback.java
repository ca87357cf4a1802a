/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.OnMapReadyCallback), which is not served here. */
package com.huawei.hms.maps;

/**
 * Told, on the main thread, when a map asked for with getMapAsync can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
