package com.belrorix.customer.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.belrorix.customer.Interface.StoreInfoScrollViewListener;

/**
 * ScrollView that reports every scroll position change to a StoreInfoScrollViewListener, for
 * screens that fade their toolbar while the store info scrolls.
 */
public class StoreInfoScrollView extends ScrollView {

    private StoreInfoScrollViewListener scrollViewListener = null;

    public StoreInfoScrollView(Context context) {
        super(context);
    }

    public StoreInfoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreInfoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the listener told about scroll changes; null stops the reports.
     */
    public void setScrollViewListener(StoreInfoScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first so ScrollView keeps its own handling. The listener gets the new and old
        // positions in pixels.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // Passing this lets one listener serve several scroll views.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
