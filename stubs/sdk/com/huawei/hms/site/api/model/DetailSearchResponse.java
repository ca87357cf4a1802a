/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.model.DetailSearchResponse), which is not served here. */
package com.huawei.hms.site.api.model;

/**
 * The site a detail search found.
 */
public class DetailSearchResponse {
    private final Site site;

    public DetailSearchResponse(Site site) {
        this.site = site;
    }

    public Site getSite() {
        return site;
    }
}
