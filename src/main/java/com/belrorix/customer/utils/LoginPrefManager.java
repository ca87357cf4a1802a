package com.belrorix.customer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's stored settings and signed-in user, in one SharedPreferences file, plus the
 * formatting of the "RM" amounts shown on screen.
 * <p>
 * Every instance reads and writes the same file, so a value set through one is seen by all.
 */
public class LoginPrefManager {
    /**
     * Renaming this starts an empty file, so every stored value, including the kept ones, is lost.
     */
    private static final String PREF_NAME = "belrorix_customer_pref";

    /** The currency every amount is shown in (Malaysian ringgit). */
    private static final String CURRENCY_SYMBOL = "RM";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOC_ID = "Pic_loc_id";
    private static final String KEY_LOC_NAME = "Pic_loc_name";
    private static final String KEY_CITY_ID = "Pic_City_Id";
    private static final String KEY_CITY_NAME = "Pic_City_Name";
    private static final String KEY_HMS_TOKEN = "hms_token";

    /**
     * Keys that outlive a sign-out: the API base URL from initiate-app, the language, this
     * device's identity and push tokens, and the payment gateway ids and commissions, which
     * MenuActivity fetches only when it is created.
     */
    private static final String[] KEYS_KEPT_ON_LOGOUT = {
            "initiate_key", "en_Id", "Lang_code", "Lang", "device_id", "device_token", KEY_HMS_TOKEN,
            "Ipay_payment_id", "COD_payment_id", "Cash_PaymentGateWay_Id", "Cash_Delivery_Commision",
            "razorpay_PaymentGateWay_Id", "razorpay_Commision"
    };

    private final SharedPreferences preferences;

    public LoginPrefManager(Context context) {
        // The application context keeps the manager from holding on to an activity; the given
        // context is the fallback when it has none.
        preferences = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key was never set. */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        // apply writes to disk later, but the new value is visible at once to every instance,
        // since they share one SharedPreferences object.
        preferences.edit().putString(key, value).apply();
    }

    /** The stored flag, or false when the key was never set. */
    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setUserId(String userId) {
        setStringValue(KEY_USER_ID, userId);
    }

    /** Stores the picked delivery location; SubCategoriesActivity requires it before listing stores. */
    public void setLocIDandName(String locationId, String locationName) {
        // One edit, so id and name are stored together.
        preferences.edit()
                .putString(KEY_LOC_ID, locationId)
                .putString(KEY_LOC_NAME, locationName)
                .apply();
    }

    public String getLocID() {
        return getStringValue(KEY_LOC_ID);
    }

    public String getLocName() {
        return getStringValue(KEY_LOC_NAME);
    }

    /** Stores the city of the picked location; SubCategoriesActivity requires it too. */
    public void setCityIDandName(String cityId, String cityName) {
        preferences.edit()
                .putString(KEY_CITY_ID, cityId)
                .putString(KEY_CITY_NAME, cityName)
                .apply();
    }

    public String getCityID() {
        return getStringValue(KEY_CITY_ID);
    }

    /** The Huawei push token, "" on devices without Huawei services. */
    public String getHmsToken() {
        return getStringValue(KEY_HMS_TOKEN);
    }

    /**
     * Signs the user out: clears every stored value except those in KEYS_KEPT_ON_LOGOUT.
     */
    public void LogOutClearDataMethod() {
        Map<String, String> kept = new HashMap<>();
        for (String key : KEYS_KEPT_ON_LOGOUT) {
            // Only keys present are copied back, so a never-set key stays unset rather than
            // becoming "".
            if (preferences.contains(key)) {
                // Every kept key must hold a string; it is read with getString and written back as
                // one.
                kept.put(key, preferences.getString(key, ""));
            }
        }
        // An editor applies clear before its puts whatever the call order, so the kept values
        // survive.
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, String> entry : kept.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public String getCurrencySymbole() {
        return CURRENCY_SYMBOL;
    }

    /**
     * The amount as shown on screen: the currency symbol, a space and the amount text unchanged,
     * e.g. "12.50" gives "RM 12.50". Rounding is left to GetEngDecimalFormatValues or
     * formatPrice.
     */
    public String getFormatCurrencyValue(String amount) {
        // A null amount gives "RM " with a trailing space.
        return CURRENCY_SYMBOL + " " + (amount == null ? "" : amount.trim());
    }

    /**
     * The value rounded half-up to two decimals in English digits without grouping, e.g. 12.5f
     * gives "12.50" and 3.456f gives "3.46". The result parses back with Float.parseFloat, which
     * callers rely on.
     */
    public String GetEngDecimalFormatValues(float value) {
        // BigDecimal cannot take NaN or infinity; they come back as "NaN" or "Infinity", which
        // Float.parseFloat reads back.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        // Going through the float's own decimal text avoids binary noise such as 2.675f
        // rounding down.
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A price text for display: two decimals with thousands grouping, e.g. "1234.5" gives
     * "1,234.50". Text that is not a number comes back unchanged ("" for null).
     */
    public String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            // Commas are dropped so grouped input such as "1,234.5" parses; blank or non-numeric
            // text such as "abc" is returned as given.
            BigDecimal amount = new BigDecimal(price.trim().replace(",", ""));
            // Locale.ENGLISH keeps "," and "." as separators whatever default locale
            // LocalizationActivity has set.
            DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(amount);
        } catch (NumberFormatException e) {
            return price;
        }
    }
}
