/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.HuaweiMap), which is not served here. */
package com.huawei.hms.maps;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map's state: the markers the code adds and its camera. Nothing is drawn: the fragment that
 * handed the map out shows a plain view. Camera moves take effect at once; animateCamera does not
 * animate.
 */
public class HuaweiMap {
    /**
     * Told once the map has loaded.
     */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);

    HuaweiMap() {
    }

    /** Puts a marker on the map. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /** Moves the camera at once. */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
    }

    /** Same as {@link #moveCamera}: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Sets the callback told when the map has loaded. The map is handed out only once its view
     * exists, so it has loaded: the callback is told right away, posted to the main thread.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }
}
