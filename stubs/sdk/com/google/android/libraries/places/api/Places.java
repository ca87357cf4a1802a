/* Stand-in for the Google Places SDK (com.google.android.libraries.places.api.Places), which is not served here. */
package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * Places SDK set-up. The stand-in only records the key; its searches run over the place list
 * shipped with it. The autocomplete widgets report an error until {@link #initialize} is called.
 */
public final class Places {
    private static volatile String apiKey;

    private Places() {
    }

    /**
     * @throws IllegalArgumentException if the key is null or empty.
     */
    public static void initialize(Context context, String key) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API key must not be empty");
        }
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    /** The key given to {@link #initialize}, or null. */
    public static String getApiKey() {
        return apiKey;
    }
}
