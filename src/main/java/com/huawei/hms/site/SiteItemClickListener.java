/*
 * Handles a tap on a search result row. If the adapter has no listener it stops; otherwise it
 * takes the site at the bound position and passes its id to the SearchActivity reached through the
 * listener. If that activity's b field is null, it logs and stops instead.
 */
package com.huawei.hms.site;

import android.view.View;

import com.huawei.hms.site.api.model.Site;
import com.huawei.hms.site.widget.SearchActivity;

/**
 * Site Item click event.
 */
public class SiteItemClickListener implements View.OnClickListener {

    private final SiteAdapter adapter;

    private final int position;

    public SiteItemClickListener(SiteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SiteAdapter.SiteClickListener listener = adapter.listener;
        if (listener == null) {
            return;
        }
        Site site = adapter.sites.get(position);
        String siteId = site.getSiteId();
        SearchActivity searchActivity = ((r) listener).a;
        if (searchActivity.b == null) {
            m.b("SearchActivity", "textSearch API key is null. Search service is null.");
            return;
        }
        searchActivity.a(siteId);
    }
}
