/*
 * Stand-in for the logging helper of the Huawei HMS Site Kit SDK, which is not served here. The
 * short names m.b are the ones SiteItemClickListener calls.
 */
package com.huawei.hms.site;

import android.util.Log;

/**
 * Site kit log helper.
 */
public final class m {
    private m() {
    }

    /** Logs a warning-level message under the given tag. */
    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
