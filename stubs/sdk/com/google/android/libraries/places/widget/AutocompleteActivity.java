/* Stand-in for the Google Places SDK (com.google.android.libraries.places.widget.AutocompleteActivity), which is not served here. */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;

import java.util.Arrays;

import standin.places.PlaceDirectory;

/**
 * Full-screen place search. Picking a suggestion finishes with RESULT_OK and the place (all
 * fields filled), read with {@link Autocomplete#getPlaceFromIntent}; a failure finishes with
 * {@link #RESULT_ERROR} and a Status, read with {@link Autocomplete#getStatusFromIntent}; back
 * gives RESULT_CANCELED.
 */
public class AutocompleteActivity extends Activity {
    /** Result code of a failed search. */
    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            finishWithError(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized before searching"));
            return;
        }
        PlaceSearchView searchView = new PlaceSearchView(this);
        searchView.setListener(new PlaceSearchView.Listener() {
            @Override
            public void onPlacePicked(PlaceDirectory.Entry entry) {
                Intent data = new Intent();
                // Fills every field, whereas the SDK fills only the fields named when the search
                // was started.
                data.putExtra(Autocomplete.EXTRA_PLACE, PlaceFactory.toPlace(entry, Arrays.asList(Place.Field.values())));
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onSearchFailed(Status status) {
                finishWithError(status);
            }
        });
        setContentView(searchView);
    }

    private void finishWithError(Status status) {
        Intent data = new Intent();
        data.putExtra(Autocomplete.EXTRA_STATUS, status);
        setResult(RESULT_ERROR, data);
        finish();
    }
}
