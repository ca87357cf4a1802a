/* Part of the stand-in for the Google Places SDK, which is not served here. */
package com.google.android.libraries.places.widget;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlusCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import standin.places.PlaceDirectory;

/**
 * Turns an entry of the shipped place list into a Place with only the asked-for fields filled.
 */
final class PlaceFactory {
    private static final String OLC_DIGITS = "23456789CFGHJMPQRVWX";
    /** Steps per degree of the tenth (last) code digit. */
    private static final int OLC_STEPS_PER_DEGREE = 8000;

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
        if (fields.contains(Place.Field.PLUS_CODE)) {
            String global = plusCode(e.latitude, e.longitude);
            // The compound code drops the first four digits, which the locality stands for.
            b.setPlusCode(new PlusCode(global, global.substring(4) + " " + e.locality + ", " + e.country));
        }
        if (fields.contains(Place.Field.ADDRESS_COMPONENTS)) {
            List<AddressComponent> parts = new ArrayList<>();
            if (!e.postalCode.isEmpty()) {
                parts.add(new AddressComponent(e.postalCode, e.postalCode, Arrays.asList("postal_code")));
            }
            if (!e.locality.isEmpty()) {
                parts.add(new AddressComponent(e.locality, e.locality, Arrays.asList("locality", "political")));
            }
            if (!e.adminArea.isEmpty()) {
                parts.add(new AddressComponent(e.adminArea, e.adminArea,
                        Arrays.asList("administrative_area_level_1", "political")));
            }
            parts.add(new AddressComponent(e.country, e.countryCode, Arrays.asList("country", "political")));
            b.setAddressComponents(AddressComponents.newInstance(parts));
        }
        return b.build();
    }

    /**
     * The ten-digit Open Location Code of a point: five digit pairs (latitude digit, then
     * longitude digit) in base 20, each pair 20 times finer than the one before, with a '+'
     * after the eighth digit.
     */
    static String plusCode(double latitude, double longitude) {
        double lat = Math.max(-90.0, Math.min(90.0, latitude)) + 90.0;
        double lng = ((longitude + 180.0) % 360.0 + 360.0) % 360.0;
        long latSteps = (long) Math.floor(lat * OLC_STEPS_PER_DEGREE + 1e-6);
        long lngSteps = (long) Math.floor(lng * OLC_STEPS_PER_DEGREE + 1e-6);
        // The north pole itself belongs to the last row of cells.
        latSteps = Math.min(latSteps, 180L * OLC_STEPS_PER_DEGREE - 1);
        char[] digits = new char[10];
        for (int pair = 4; pair >= 0; pair--) {
            digits[pair * 2] = OLC_DIGITS.charAt((int) (latSteps % 20));
            digits[pair * 2 + 1] = OLC_DIGITS.charAt((int) (lngSteps % 20));
            latSteps /= 20;
            lngSteps /= 20;
        }
        String code = new String(digits);
        return code.substring(0, 8) + "+" + code.substring(8);
    }
}
