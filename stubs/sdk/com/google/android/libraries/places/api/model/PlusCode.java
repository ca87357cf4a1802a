/* Stand-in for the Google Places SDK (com.google.android.libraries.places.api.model.PlusCode), which is not served here. */
package com.google.android.libraries.places.api.model;

import java.io.Serializable;

/**
 * A place's Open Location Code: the global code ("6PM35P56+5J") and the compound code, which is
 * the short code followed by a locality ("5P56+5J Kuala Lumpur, Malaysia").
 */
public final class PlusCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String globalCode;
    private final String compoundCode;

    public PlusCode(String globalCode, String compoundCode) {
        this.globalCode = globalCode;
        this.compoundCode = compoundCode;
    }

    public String getGlobalCode() {
        return globalCode;
    }

    public String getCompoundCode() {
        return compoundCode;
    }

    @Override
    public String toString() {
        return "PlusCode{globalCode=" + globalCode + ", compoundCode=" + compoundCode + "}";
    }
}
