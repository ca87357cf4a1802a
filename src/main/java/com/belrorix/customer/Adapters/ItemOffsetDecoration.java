/*
 * Reads a dimension resource once as whole pixels and gives that same inset to every side of each
 * decorated RecyclerView item.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recyclerview decoration that sets an equal offset on all sides of every item
 * except the first one.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int mItemOffset;


    private ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;

    }


    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        // getDimensionPixelSize turns the resource into whole pixels once, so each later layout
        // pass reuses this one stored value.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // NO_POSITION means the view has no known adapter position, so the rect keeps what super
        // set.
        if (itemPosition != RecyclerView.NO_POSITION) {
            // Position 0 keeps the rect unchanged, with no extra spacing.
            if (itemPosition != 0) {
                outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
            }
        }
    }
}
