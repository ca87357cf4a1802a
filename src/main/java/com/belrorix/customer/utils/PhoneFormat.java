package com.belrorix.customer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Turns the shop's contact numbers into E.164 form ("+60123456789") for chat links.
 */
public final class PhoneFormat {

    /** Region assumed for numbers written without a "+" country code: the shops are in Malaysia. */
    private static final String DEFAULT_REGION = "MY";

    private PhoneFormat() {
    }

    /**
     * Returns number in E.164 form, reading numbers without a country code as Malaysian; null when
     * it is empty, cannot be parsed, or cannot be a phone number. context is the caller's screen;
     * the region does not depend on it, because the numbers are the shops', not the user's.
     */
    public static String formatPhoneNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // Trimmed, then read with the Malaysian region, so "019-876 5432" gives +60 198765432
            // and formats as "+60198765432".
            Phonenumber.PhoneNumber parsed = phoneUtil.parse(number.trim(), DEFAULT_REGION);
            // isPossibleNumber checks only the length, so a number of plausible length is kept
            // even if it is not assigned.
            if (!phoneUtil.isPossibleNumber(parsed)) {
                return null;
            }
            return phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // The "" + keeps the log call from getting a null message.
            Log.e("PhoneFormat", "" + e.getMessage());
            return null;
        }
    }
}
