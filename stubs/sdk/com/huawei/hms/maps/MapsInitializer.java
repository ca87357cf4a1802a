/* Stand-in for the Huawei HMS Maps SDK (com.huawei.hms.maps.MapsInitializer), which is not served here. */
package com.huawei.hms.maps;

/**
 * Holds the API key the map kit was given.
 */
public final class MapsInitializer {
    private static volatile String apiKey;

    private MapsInitializer() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    /** The key last given to {@link #setApiKey}, or null. */
    public static String getApiKey() {
        return apiKey;
    }
}
