/*
 * Stand-in for a class of the Huawei HMS Site Kit SDK, which is not served here. The short name is
 * the one SiteItemClickListener uses: it casts the adapter's listener to r and reads field a.
 */
package com.huawei.hms.site;

import com.huawei.hms.site.widget.SearchActivity;

/**
 * The search screen's row click listener: it only carries the SearchActivity that owns the list;
 * SiteItemClickListener reads it and asks that activity for the clicked site's details.
 */
public class r implements SiteAdapter.SiteClickListener {
    /** The search screen whose list was clicked. */
    SearchActivity a;
}
