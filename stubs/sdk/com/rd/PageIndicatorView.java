/* Stand-in for the PageIndicatorView library (com.rd.PageIndicatorView), which is not served here. */
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot highlighted. It follows
 * page changes and changes of the pager's adapter and page count.
 *
 * <p>The pager is the one given to {@link #setViewPager}; if none was given when the view is
 * attached to a window, it takes the first ViewPager found among the children of its ancestors
 * (nearest ancestor first), so that a layout placing the two side by side needs no code.
 */
public class PageIndicatorView extends View {
    private static final int UNSELECTED_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int SELECTED_COLOR = Color.rgb(0x55, 0x55, 0x55);
    private static final float RADIUS_DP = 4f;
    private static final float SPACING_DP = 8f;

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int count;
    private int selection;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelectionInternal(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            observeAdapter(newAdapter);
            refreshFromPager();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshFromPager();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet goes only to View, so padding and other View attributes still apply. The
     * library's own piv_ attributes (count, radius, padding, colours, animation type, pager id)
     * are ignored in this stub, unlike the library, which reads them; radius, spacing and both
     * colours here are fixed.
     */
    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = RADIUS_DP * density;
        spacing = SPACING_DP * density;
        unselectedPaint.setColor(UNSELECTED_COLOR);
        selectedPaint.setColor(SELECTED_COLOR);
    }

    /** Shows the dots of this pager, following it from now on; null detaches from the current one. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        observeAdapter(null);
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterListener);
            observeAdapter(pager.getAdapter());
        }
        refreshFromPager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null) {
            ViewPager found = findNearbyPager();
            if (found != null) {
                setViewPager(found);
            }
        }
    }

    private ViewPager findNearbyPager() {
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewPager) {
                    return (ViewPager) child;
                }
            }
            parent = group.getParent();
        }
        return null;
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    private void refreshFromPager() {
        int newCount = 0;
        int newSelection = 0;
        if (viewPager != null && viewPager.getAdapter() != null) {
            newCount = viewPager.getAdapter().getCount();
            newSelection = viewPager.getCurrentItem();
        }
        if (newCount != count) {
            count = newCount;
            requestLayout();
        }
        setSelectionInternal(newSelection);
        invalidate();
    }

    private void setSelectionInternal(int position) {
        int clamped = count == 0 ? 0 : Math.max(0, Math.min(count - 1, position));
        if (clamped != selection) {
            selection = clamped;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dotsWidth = count == 0 ? 0 : (int) Math.ceil(count * 2 * radius + (count - 1) * spacing);
        int wantedWidth = dotsWidth + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float dotsWidth = count * 2 * radius + (count - 1) * spacing;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float x = getPaddingLeft() + (innerWidth - dotsWidth) / 2 + radius;
        float y = getPaddingTop() + innerHeight / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == selection ? selectedPaint : unselectedPaint);
            x += 2 * radius + spacing;
        }
    }
}
