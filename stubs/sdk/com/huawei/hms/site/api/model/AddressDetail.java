/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.model.AddressDetail), which is not served here. */
package com.huawei.hms.site.api.model;

import java.io.Serializable;

/**
 * The structured parts of a place's address.
 */
public class AddressDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This stub keeps only these five address parts, while the Site Kit AddressDetail also has
     * finer ones, such as thoroughfare and street number.
     */
    private String countryCode;
    private String country;
    private String adminArea;
    private String locality;
    private String postalCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /** State or province. */
    public String getAdminArea() {
        return adminArea;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    /** City or town. */
    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @Override
    public String toString() {
        return "AddressDetail{locality=" + locality + ", adminArea=" + adminArea
                + ", postalCode=" + postalCode + ", country=" + country
                + ", countryCode=" + countryCode + "}";
    }
}
