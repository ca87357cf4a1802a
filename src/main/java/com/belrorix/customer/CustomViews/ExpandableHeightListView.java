package com.belrorix.customer.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView. When expanded it measures all of its rows and takes
 * their full height, so it never scrolls on its own and the outer ScrollView scrolls everything.
 * Not expanded, it measures like a plain ListView.
 */
public class ExpandableHeightListView extends ListView {

    /**
     * Off by default: measures as a plain ListView until setExpanded(true).
     */
    private boolean expanded = false;

    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest AT_MOST height makes the ListView measure every row instead of only
            // the ones that fit on screen.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                // Stored in the layout params, so the parent lays the list out at its full
                // measured height. With no params yet, only the measured size changes.
                params.height = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Turns full-height measuring on or off and lays the view out again.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The change takes effect at the next layout pass.
        requestLayout();
    }
}
