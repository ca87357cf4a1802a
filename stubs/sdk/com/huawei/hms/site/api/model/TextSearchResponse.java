/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.model.TextSearchResponse), which is not served here. */
package com.huawei.hms.site.api.model;

import java.util.List;

/**
 * The sites matching a keyword search, best match first. A search with no match gives an empty
 * list and a total count of 0.
 */
public class TextSearchResponse {
    private final int totalCount;
    private final List<Site> sites;

    public TextSearchResponse(int totalCount, List<Site> sites) {
        this.totalCount = totalCount;
        this.sites = sites;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Site> getSites() {
        return sites;
    }
}
