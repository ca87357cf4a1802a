/* Part of the stand-in for the Google Places SDK, which is not served here. */
package com.google.android.libraries.places.widget;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.Collection;

import standin.places.PlaceDirectory;

/**
 * Turns an entry of the shipped place list into a Place with only the asked-for fields filled.
 */
final class PlaceFactory {
    private PlaceFactory() {
    }

    static Place toPlace(PlaceDirectory.Entry e, Collection<Place.Field> fields) {
        Place.Builder b = Place.builder();
        if (fields.contains(Place.Field.ID)) {
            b.setId(e.id);
        }
        if (fields.contains(Place.Field.NAME)) {
            b.setName(e.name);
        }
        if (fields.contains(Place.Field.ADDRESS)) {
            b.setAddress(e.address);
        }
        if (fields.contains(Place.Field.LAT_LNG)) {
            b.setLatLng(new LatLng(e.latitude, e.longitude));
        }
        return b.build();
    }
}
