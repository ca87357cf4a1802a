/* Stand-in for the Google Places SDK (com.google.android.libraries.places.api.model.AddressComponent), which is not served here. */
package com.google.android.libraries.places.api.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * One part of an address (a locality, a state, a country...) with its kinds, such as
 * "locality" or "country".
 */
public final class AddressComponent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String shortName;
    private final List<String> types;

    public AddressComponent(String name, String shortName, List<String> types) {
        this.name = name;
        this.shortName = shortName;
        this.types = Collections.unmodifiableList(types);
    }

    public String getName() {
        return name;
    }

    /** An abbreviation such as a country code, or the name when there is none. */
    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return "AddressComponent{name=" + name + ", shortName=" + shortName + ", types=" + types + "}";
    }
}
