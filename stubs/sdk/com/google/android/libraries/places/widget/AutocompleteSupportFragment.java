/* Stand-in for the Google Places SDK (com.google.android.libraries.places.widget.AutocompleteSupportFragment), which is not served here. */
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

import standin.places.PlaceDirectory;

/**
 * A search field that suggests places from the stand-in's place list as the user types and
 * reports the one tapped to the {@link PlaceSelectionListener}, filled with the fields given to
 * {@link #setPlaceFields}. Search failures (Places not initialized, no place fields set, place
 * data missing) go to the listener's onError. Settings may be made before or after the view
 * exists.
 */
public class AutocompleteSupportFragment extends Fragment {
    private PlaceSearchView searchView;
    private CharSequence hint;
    private CharSequence text;
    private String country;
    private List<Place.Field> placeFields;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchView = new PlaceSearchView(inflater.getContext());
        searchView.setHint(hint);
        searchView.setCountry(country);
        if (text != null) {
            searchView.setText(text);
        }
        searchView.setListener(new PlaceSearchView.Listener() {
            @Override
            public void onPlacePicked(PlaceDirectory.Entry entry) {
                text = entry.name;
                if (listener == null) {
                    return;
                }
                if (placeFields == null || placeFields.isEmpty()) {
                    listener.onError(new Status(CommonStatusCodes.DEVELOPER_ERROR,
                            "Place fields must be set before a place is selected"));
                    return;
                }
                listener.onPlaceSelected(PlaceFactory.toPlace(entry, placeFields));
            }

            @Override
            public void onSearchFailed(Status status) {
                if (listener != null) {
                    listener.onError(status);
                }
            }
        });
        return searchView;
    }

    @Override
    public void onDestroyView() {
        searchView = null;
        super.onDestroyView();
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (searchView != null) {
            searchView.setHint(hint);
        }
    }

    /** Restricts suggestions to one two-letter country code; null lifts the restriction. */
    public void setCountry(String country) {
        this.country = country;
        if (searchView != null) {
            searchView.setCountry(country);
        }
    }

    /** The fields filled on the selected place. Must be set before a place is picked. */
    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields == null ? null : new ArrayList<>(placeFields);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    /** Shows text in the search field without searching. */
    public void setText(CharSequence text) {
        this.text = text;
        if (searchView != null) {
            searchView.setText(text);
        }
    }
}
