package com.belrorix.customer.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the store grids: every store cell gets the offset on all four sides. A row that
 * spans the whole grid width, the parallax banner of the store listing, is left flush.
 */
public class StoListItemOffsetDecor extends RecyclerView.ItemDecoration {
    private final int mItemOffset;

    private StoListItemOffsetDecor(int itemOffset) {
        mItemOffset = itemOffset;
    }

    /**
     * Resolves the dimension resource to whole pixels once, so the offset is fixed for the life of
     * this decoration.
     */
    public StoListItemOffsetDecor(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zeroes outRect first, so both early returns leave the view flush.
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            // Not bound to an adapter item (for example, while being removed): no offset.
            return;
        }
        // The banner spans every column; store cells span one.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Other layout managers have no spans, so there every bound row gets the offset, a
        // full-width one included.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // A row is full width when its span size reaches the span count. With 2 columns the
            // banner (span 2) stays flush and each store cell (span 1) is inset.
            if (grid.getSpanSizeLookup().getSpanSize(itemPosition) >= grid.getSpanCount()) {
                return;
            }
        }
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
