/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads.HwAds), which is not served here. */
package com.huawei.hms.ads;

import android.content.Context;

/**
 * Ads kit entry point. The stand-in serves no ads; it only records that the kit was initialised.
 */
public final class HwAds {
    private static volatile boolean initialized;

    private HwAds() {
    }

    /** Initialises the ads kit for this app. Calling it again has no further effect. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        initialized = true;
    }

    /** Whether {@link #init} has been called in this process. */
    public static boolean isInitialized() {
        return initialized;
    }
}
