/* Stand-in for the Google Places SDK (com.google.android.libraries.places.widget.Autocomplete), which is not served here. */
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

/**
 * Reads the result {@link AutocompleteActivity} finished with.
 */
public final class Autocomplete {
    /** Serializable extra: the picked Place (with RESULT_OK). */
    static final String EXTRA_PLACE = "com.google.android.libraries.places.widget.PLACE";
    /** Parcelable extra: the Status of a failure (with AutocompleteActivity.RESULT_ERROR). */
    static final String EXTRA_STATUS = "com.google.android.libraries.places.widget.STATUS";

    private Autocomplete() {
    }

    /**
     * @throws IllegalArgumentException if the intent holds no place.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        Place place = intent == null ? null : (Place) intent.getSerializableExtra(EXTRA_PLACE);
        if (place == null) {
            throw new IllegalArgumentException("The intent holds no autocomplete place");
        }
        return place;
    }

    /**
     * @throws IllegalArgumentException if the intent holds no status.
     */
    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent == null ? null : (Status) intent.getParcelableExtra(EXTRA_STATUS);
        if (status == null) {
            throw new IllegalArgumentException("The intent holds no autocomplete status");
        }
        return status;
    }
}
