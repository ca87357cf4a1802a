package com.belrorix.customer.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a store's review list: the offset below every review, so reviews are separated by
 * one line height. Position 0, the parallax banner, stays flush.
 */
public class StoreReviewItemOffsetDecor extends RecyclerView.ItemDecoration {
    private final int mItemOffset;

    private StoreReviewItemOffsetDecor(int itemOffset) {
        mItemOffset = itemOffset;
    }

    /**
     * Resolves the dimension resource to whole pixels once, so the offset is fixed for the life of
     * this decoration.
     */
    public StoreReviewItemOffsetDecor(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zeroes outRect first, so the banner and an unbound view get no offset.
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            // Not bound to an adapter item (for example, while being removed): no offset.
            return;
        }
        // The banner is known by position alone, so whatever item sits first stays flush.
        if (itemPosition != 0) {
            // Bottom only, with no last-row check, so the last review also has one offset below
            // it.
            outRect.set(0, 0, 0, mItemOffset);
        }
    }
}
