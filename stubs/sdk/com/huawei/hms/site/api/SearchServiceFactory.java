/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.SearchServiceFactory), which is not served here. */
package com.huawei.hms.site.api;

import android.content.Context;

/**
 * Makes search services.
 */
public final class SearchServiceFactory {
    private SearchServiceFactory() {
    }

    /**
     * A service that searches the place list shipped with the stand-in. A null or empty key is
     * accepted here, but every search made through that service then fails with REQUEST_DENIED.
     */
    public static SearchService create(Context context, String apiKey) {
        return new PlaceDataSearchService(apiKey);
    }
}
