/* Stand-in for the Google Places SDK (com.google.android.libraries.places.widget.listener.PlaceSelectionListener), which is not served here. */
package com.google.android.libraries.places.widget.listener;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

/**
 * Told what the user picked in an autocomplete widget, or why the widget could not search.
 */
public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
