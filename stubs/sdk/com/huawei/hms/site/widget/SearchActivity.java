/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.widget.SearchActivity), which is not served here. */
package com.huawei.hms.site.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.site.SiteAdapter;
import com.huawei.hms.site.m;
import com.huawei.hms.site.r;
import com.huawei.hms.site.api.SearchResultListener;
import com.huawei.hms.site.api.SearchService;
import com.huawei.hms.site.api.SearchServiceFactory;
import com.huawei.hms.site.api.model.DetailSearchRequest;
import com.huawei.hms.site.api.model.DetailSearchResponse;
import com.huawei.hms.site.api.model.SearchStatus;
import com.huawei.hms.site.api.model.Site;
import com.huawei.hms.site.api.model.TextSearchRequest;
import com.huawei.hms.site.api.model.TextSearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search screen: a query field over a list of matching sites. Each change of the query
 * runs a keyword search; tapping a row looks the site up in detail and finishes with RESULT_OK
 * and the site in {@link #EXTRA_SITE}. Leaving with back gives RESULT_CANCELED.
 *
 * <p>The activity is started with the API key in {@link #EXTRA_API_KEY}; without one there is no
 * search service ({@link #b} stays null) and nothing is searched.
 */
public class SearchActivity extends Activity {
    /** String extra: the API key the search service is created with. */
    public static final String EXTRA_API_KEY = "com.huawei.hms.site.widget.API_KEY";
    /** Serializable extra of the result Intent: the chosen {@link Site}. */
    public static final String EXTRA_SITE = "com.huawei.hms.site.widget.SITE";

    private static final String TAG = "SearchActivity";

    /** The search service, or null when the activity was started without an API key. */
    public SearchService b;

    private final List<Site> sites = new ArrayList<>();
    private SiteAdapter adapter;
    private EditText queryInput;
    /** Bumped by each search so that an answer to an older query is dropped. */
    private int searchCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String apiKey = getIntent().getStringExtra(EXTRA_API_KEY);
        if (apiKey != null && !apiKey.isEmpty()) {
            b = SearchServiceFactory.create(this, apiKey);
        } else {
            m.b(TAG, "No API key was given. Search service is null.");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        queryInput = new EditText(this);
        queryInput.setSingleLine(true);
        queryInput.setHint("Search");
        root.addView(queryInput, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SiteAdapter(sites);
        adapter.listener = new r(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        setContentView(root);
    }

    /** Replaces the list with the sites matching query; a blank query empties the list. */
    private void search(String query) {
        final int thisSearch = ++searchCount;
        if (query.trim().isEmpty()) {
            showSites(new ArrayList<Site>());
            return;
        }
        if (b == null) {
            m.b(TAG, "textSearch API key is null. Search service is null.");
            return;
        }
        TextSearchRequest request = new TextSearchRequest();
        request.setQuery(query);
        b.textSearch(request, new SearchResultListener<TextSearchResponse>() {
            @Override
            public void onSearchResult(TextSearchResponse response) {
                if (thisSearch == searchCount) {
                    showSites(response.getSites());
                }
            }

            @Override
            public void onSearchError(SearchStatus status) {
                m.b(TAG, "textSearch failed: " + status);
            }
        });
    }

    private void showSites(List<Site> found) {
        sites.clear();
        sites.addAll(found);
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up the site with this id and, when found, finishes with it as the result. Called by
     * the row click listener; needs {@link #b}.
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
                m.b(TAG, "detailSearch failed: " + status);
            }
        });
    }

    /** The site a finished search screen returned, or null when there is none. */
    public static Site getSiteFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        return (Site) data.getSerializableExtra(EXTRA_SITE);
    }
}
