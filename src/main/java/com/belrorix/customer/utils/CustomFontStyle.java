package com.belrorix.customer.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

/**
 * Makes the app font the default typeface, so every view that does not name a font uses it.
 * <p>
 * The font is the first .ttf or .otf file (by name) in the assets folder "fonts". While no font
 * is shipped, or when the platform refuses the swap, the system font simply stays.
 */
public class CustomFontStyle {
    private static final String TAG = "CustomFontStyle";
    private static final String FONT_ASSET_DIR = "fonts";

    private CustomFontStyle() {
    }

    /**
     * Replaces Typeface.DEFAULT, DEFAULT_BOLD and SANS_SERIF with the asset font through
     * reflection. Never throws.
     */
    public static void replaceDefaultFount(Context context) {
        String fontAsset = findFontAsset(context);
        if (fontAsset == null) {
            return;
        }
        Typeface regular;
        try {
            regular = Typeface.createFromAsset(context.getAssets(), fontAsset);
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot load font " + fontAsset + ": " + e.getMessage());
            return;
        }
        // The font is loaded before any field changes, so a failed load leaves all three as they
        // were; after that, each replacement succeeds or fails on its own.
        replaceStaticTypeface("DEFAULT", regular);
        replaceStaticTypeface("SANS_SERIF", regular);
        // Bold is derived from the one chosen file, since only one font is picked.
        replaceStaticTypeface("DEFAULT_BOLD", Typeface.create(regular, Typeface.BOLD));
    }

    private static String findFontAsset(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String[] names = context.getAssets().list(FONT_ASSET_DIR);
            if (names == null) {
                return null;
            }
            // Sorted so the pick depends only on the names, e.g. "a.otf" before "b.ttf".
            Arrays.sort(names);
            for (String name : names) {
                // Locale.ENGLISH keeps lowercasing independent of the default locale, which
                // LocalizationActivity replaces.
                String lower = name.toLowerCase(Locale.ENGLISH);
                if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                    return FONT_ASSET_DIR + "/" + name;
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Cannot list font assets: " + e.getMessage());
        }
        return null;
    }

    private static void replaceStaticTypeface(String fieldName, Typeface typeface) {
        try {
            Field field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null target because the fields are static.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            Log.w(TAG, "Cannot replace Typeface." + fieldName + ": " + e);
        }
    }
}
