/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.SearchService), which is not served here. */
package com.huawei.hms.site.api;

import com.huawei.hms.site.api.model.DetailSearchRequest;
import com.huawei.hms.site.api.model.DetailSearchResponse;
import com.huawei.hms.site.api.model.TextSearchRequest;
import com.huawei.hms.site.api.model.TextSearchResponse;

/**
 * Place search entry point; made by {@link SearchServiceFactory#create}. Results arrive on the
 * main thread after the call returns.
 */
public interface SearchService {
    /** Finds places whose name or address matches the request's query. */
    void textSearch(TextSearchRequest request, SearchResultListener<TextSearchResponse> listener);

    /** Looks up one place by its site id. */
    void detailSearch(DetailSearchRequest request, SearchResultListener<DetailSearchResponse> listener);
}
