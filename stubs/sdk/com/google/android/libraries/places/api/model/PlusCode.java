/* Stand-in for the Google Places SDK (com.google.android.libraries.places.api.model.PlusCode), which is not served here. */
package com.google.android.libraries.places.api.model;

/**
 * A place's Open Location Code. The stand-in computes none: {@link Place#getPlusCode} is null.
 */
public final class PlusCode {
}
