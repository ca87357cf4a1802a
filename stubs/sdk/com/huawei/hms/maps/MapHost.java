/* Part of the stand-in for the Huawei HMS Maps SDK, which is not served here. */
package com.huawei.hms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * What MapFragment and SupportMapFragment share: one map, its plain view, and the callbacks
 * waiting for the view to exist.
 */
final class MapHost {
    final HuaweiMap map = new HuaweiMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean viewCreated;

    View createView(Context context) {
        viewCreated = true;
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
        return new View(context);
    }

    void destroyView() {
        viewCreated = false;
    }

    /** Hands the map to the callback on the main thread once the fragment has its view. */
    void getMapAsync(OnMapReadyCallback callback) {
        if (viewCreated) {
            deliver(callback);
        } else {
            waiting.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
