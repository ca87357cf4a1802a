/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.CameraUpdate), which is not served here. */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;

/**
 * A camera move; made by {@link CameraUpdateFactory} and applied with HuaweiMap.moveCamera or
 * animateCamera.
 */
public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera after this move. */
    abstract CameraPosition apply(CameraPosition current);
}
