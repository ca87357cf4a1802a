/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.widget.SearchActivity), which is not served here. */
package com.huawei.hms.site.widget;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.site.m;
import com.huawei.hms.site.api.SearchResultListener;
import com.huawei.hms.site.api.SearchService;
import com.huawei.hms.site.api.model.DetailSearchRequest;
import com.huawei.hms.site.api.model.DetailSearchResponse;
import com.huawei.hms.site.api.model.SearchStatus;

/**
 * The SDK's place search screen, with only the two members SiteItemClickListener uses: the search
 * service {@link #b} and the detail lookup {@link #a(String)}.
 */
public class SearchActivity extends Activity {
    /** Serializable extra of the result Intent: the chosen site. */
    public static final String EXTRA_SITE = "com.huawei.hms.site.widget.SITE";

    /** The search service, or null when there is none. */
    public SearchService b;

    /**
     * Looks up the site with this id and, when found, finishes with it as the result; needs
     * {@link #b}.
     */
    public void a(String siteId) {
        DetailSearchRequest request = new DetailSearchRequest();
        request.setSiteId(siteId);
        b.detailSearch(request, new SearchResultListener<DetailSearchResponse>() {
            @Override
            public void onSearchResult(DetailSearchResponse response) {
                Intent data = new Intent();
                data.putExtra(EXTRA_SITE, response.getSite());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onSearchError(SearchStatus status) {
                m.b("SearchActivity", "detailSearch failed: " + status);
            }
        });
    }
}
