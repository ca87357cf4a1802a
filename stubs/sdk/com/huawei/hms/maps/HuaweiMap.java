/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.HuaweiMap), which is not served here. */
package com.huawei.hms.maps;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map's state: its markers and its camera. It is shown by the view of the MapFragment or
 * SupportMapFragment that handed it out, which redraws whenever the state changes. There are no
 * tiles: the view draws a plain background with the markers placed by Web Mercator projection.
 * Camera moves take effect at once; animateCamera does not animate.
 */
public class HuaweiMap {
    /**
     * Told once the map has been laid out and drawn for the first time.
     */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Mercator.MIN_ZOOM);
    private MapCanvas view;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;

    HuaweiMap() {
    }

    /**
     * Puts a marker on the map.
     *
     * @throws IllegalArgumentException if the options have no position.
     */
    public Marker addMarker(MarkerOptions options) {
        if (options == null || options.getPosition() == null) {
            throw new IllegalArgumentException("marker position must be set");
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        redraw();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        redraw();
    }

    /** Moves the camera at once. */
    public void moveCamera(CameraUpdate update) {
        int width = view == null ? 0 : view.getWidth();
        int height = view == null ? 0 : view.getHeight();
        float density = view == null ? 1f : view.getResources().getDisplayMetrics().density;
        camera = update.apply(camera, width, height, density);
        redraw();
    }

    /** Same as {@link #moveCamera}: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Sets the callback told when the map has loaded, replacing any earlier one. If the map has
     * already loaded it is told right away (posted to the main thread); otherwise once its view
     * is first laid out. A callback is told only once.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) {
            deliverLoaded();
        }
    }

    /** Markers in the order they were added; for the map view. */
    List<Marker> markers() {
        return Collections.unmodifiableList(markers);
    }

    void attach(MapCanvas canvas) {
        view = canvas;
    }

    void detach() {
        view = null;
        loaded = false;
    }

    /** Called by the view when it first gets a non-empty size. */
    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            deliverLoaded();
        }
    }

    private void deliverLoaded() {
        final OnMapLoadedCallback callback = loadedCallback;
        if (callback == null) {
            return;
        }
        loadedCallback = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}
