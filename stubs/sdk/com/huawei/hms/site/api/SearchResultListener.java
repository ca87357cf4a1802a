/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.SearchResultListener), which is not served here. */
package com.huawei.hms.site.api;

import com.huawei.hms.site.api.model.SearchStatus;

/**
 * Receives the outcome of one search, on the main thread.
 */
public interface SearchResultListener<T> {
    void onSearchResult(T result);

    void onSearchError(SearchStatus status);
}
