/*
 * A LinearLayout subclass that only passes the three standard View constructors to its superclass;
 * init has an empty body, so calling it changes nothing.
 */
package com.belrorix.customer.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StoreReviewBannerView extends LinearLayout {

    public StoreReviewBannerView(Context context) {
        super(context);
    }

    public StoreReviewBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreReviewBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
    }
}
