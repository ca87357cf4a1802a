package com.huawei.hms.site;

import android.view.View;

/**
 * Click listener attached to a result item view when it is created; it does nothing.
 */
public class ButtonClickListener implements View.OnClickListener {
    /**
     * The adapter argument is accepted but not stored.
     */
    public ButtonClickListener(SiteAdapter siteAdapter) {
    }

    @Override
    public void onClick(View view) {
    }
}
