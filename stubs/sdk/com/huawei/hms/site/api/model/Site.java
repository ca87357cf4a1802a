/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.model.Site), which is not served here. */
package com.huawei.hms.site.api.model;

import java.io.Serializable;

/**
 * One place found by the search service. Serializable so it can travel in an Intent.
 */
public class Site implements Serializable {
    private static final long serialVersionUID = 1L;

    private String siteId;
    private String name;
    private String formatAddress;
    private Coordinate location;
    private AddressDetail address;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The whole address as one display line. */
    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public Coordinate getLocation() {
        return location;
    }

    public void setLocation(Coordinate location) {
        this.location = location;
    }

    public AddressDetail getAddress() {
        return address;
    }

    public void setAddress(AddressDetail address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "Site{siteId=" + siteId + ", name=" + name + ", formatAddress=" + formatAddress
                + ", location=" + location + "}";
    }
}
