/* Stand-in for the Google Places SDK (com.google.android.libraries.places.api.model.AddressComponents), which is not served here. */
package com.google.android.libraries.places.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The parts of a place's address, from the smallest (postal code, locality) to the country.
 */
public final class AddressComponents implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<AddressComponent> components;

    private AddressComponents(List<AddressComponent> components) {
        this.components = Collections.unmodifiableList(new ArrayList<>(components));
    }

    public static AddressComponents newInstance(List<AddressComponent> components) {
        return new AddressComponents(components);
    }

    public List<AddressComponent> asList() {
        return components;
    }

    @Override
    public String toString() {
        return "AddressComponents{" + components + "}";
    }
}
