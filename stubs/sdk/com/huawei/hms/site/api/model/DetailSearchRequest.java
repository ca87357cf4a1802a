/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.model.DetailSearchRequest), which is not served here. */
package com.huawei.hms.site.api.model;

/**
 * Asks for the full details of one site by its id.
 */
public class DetailSearchRequest {
    private String siteId;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
