/*
 * Callback contract that reports scroll position changes of a StoreInfoScrollView to a listener.
 */
package com.belrorix.customer.Interface;

import com.belrorix.customer.CustomViews.StoreInfoScrollView;

public interface StoreInfoScrollViewListener {
    void onScrollChanged(StoreInfoScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
