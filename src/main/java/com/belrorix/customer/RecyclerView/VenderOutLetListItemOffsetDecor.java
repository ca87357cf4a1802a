package com.belrorix.customer.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the outlet grids (a vendor's outlets, the outlets of a location): every outlet card
 * gets the offset on all four sides.
 */
public class VenderOutLetListItemOffsetDecor extends RecyclerView.ItemDecoration {
    private final int mItemOffset;

    private VenderOutLetListItemOffsetDecor(int itemOffset) {
        mItemOffset = itemOffset;
    }

    /**
     * Resolves the dimension resource to whole pixels once, so the offset is fixed for the life of
     * this decoration.
     */
    public VenderOutLetListItemOffsetDecor(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zeroes outRect first, so an unbound view gets no offset.
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            // Not bound to an adapter item (for example, while being removed): no offset.
            return;
        }
        // There are no position checks. With an 8 px offset, two neighbouring cards are 16 px
        // apart and each outer card is 8 px from the edge.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
