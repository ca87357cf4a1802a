/* Stand-in for the Google Places SDK (com.google.android.libraries.places.api.model.AddressComponents), which is not served here. */
package com.google.android.libraries.places.api.model;

/**
 * The parts of a place's address. The stand-in computes none: {@link Place#getAddressComponents}
 * is null.
 */
public final class AddressComponents {
}
