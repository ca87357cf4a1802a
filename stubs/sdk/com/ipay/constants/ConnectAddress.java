/* Stand-in for the iPay88 Android SDK (com.ipay.constants.ConnectAddress), which is not served here. */
package com.ipay.constants;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Gateway addresses. The stand-in talks to no gateway; its addresses are under the reserved
 * .invalid domain so that nothing is ever sent to them.
 */
public final class ConnectAddress {
    private static final String BACKEND_POST = "https://payment.ipay88.invalid/%s/backend_post";

    private ConnectAddress() {
    }

    /**
     * The backend post address for a country code ("MY"), Base64-encoded (no line breaks).
     */
    public static String getBackendPostAddr(String country) {
        String code = country == null || country.isEmpty() ? "MY" : country.toUpperCase(Locale.ROOT);
        String address = String.format(Locale.ROOT, BACKEND_POST, code);
        return Base64.encodeToString(address.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
