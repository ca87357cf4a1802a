/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.model.TextSearchRequest), which is not served here. */
package com.huawei.hms.site.api.model;

/**
 * Keyword search: the query, an optional country filter and the largest number of results.
 */
public class TextSearchRequest {
    private String query;
    private String countryCode;
    private int pageSize = 20;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /** Two-letter country code to restrict the results to; null for any country. */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /** Largest number of sites returned; 20 unless set. */
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
