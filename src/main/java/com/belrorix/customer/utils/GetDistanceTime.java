package com.belrorix.customer.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.belrorix.distance.DistanceService;
import com.google.android.gms.maps.model.LatLng;

/**
 * Asks the distance service for the travel distance and time between two points as soon as it is
 * built. The question is asked off the main thread and the answer is given to the listener on the
 * main thread. When the service cannot answer, the listener gets empty strings.
 */
public class GetDistanceTime {

    private static final String TAG = "GetDistanceTime";

    private final Handler mainHandler;
    private final LatLng from;
    private final LatLng to;
    private final DistanceTimeListener listener;

    /**
     * Receives one answer: distanceDisplay is the text for people ("3.2 km"), duration the travel
     * time text ("7 mins") and distance the distance in metres as a number string ("3200").
     */
    public interface DistanceTimeListener {
        void getDistanceTime(String distanceDisplay, String duration, String distance);
    }

    public GetDistanceTime(Context context, LatLng from, LatLng to, DistanceTimeListener listener) {
        // The handler is bound to the main looper, so the answer reaches the main thread whichever
        // thread built this object.
        this.mainHandler = new Handler(context.getMainLooper());
        this.from = from;
        this.to = to;
        this.listener = listener;
        // Started last, once every field is set; each instance makes exactly one request on its
        // own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestDistance();
            }
        }, TAG).start();
    }

    private void requestDistance() {
        String distanceDisplay = "";
        String duration = "";
        String distance = "";
        try {
            DistanceService.Element element = DistanceService.getDistance(
                    from.latitude, from.longitude, to.latitude, to.longitude);
            distanceDisplay = element.getDistanceText();
            duration = element.getDurationText();
            distance = String.valueOf(element.getDistanceMeters());
        } catch (RuntimeException e) {
            Log.e(TAG, "" + e.getMessage());
        }
        final String answerDisplay = distanceDisplay;
        final String answerDuration = duration;
        final String answerDistance = distance;
        // The listener is called once in every case, failed or not.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getDistanceTime(answerDisplay, answerDuration, answerDistance);
            }
        });
    }
}
