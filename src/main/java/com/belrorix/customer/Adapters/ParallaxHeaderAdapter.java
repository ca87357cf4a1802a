package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose first row is a banner that scrolls away at half the list's speed (parallax), with
 * the rows built by the screen through the three Impl methods.
 * <p>
 * Positions given to onBindViewHolderImpl and to OnClickEvent are positions in the data list: the
 * banner row is already taken off. OnParallaxScroll hears how far the banner has scrolled, so a
 * screen can fade its toolbar in.
 * <p>
 * The store screens use it under their own names; A is that subclass, so each Impl method is
 * handed the adapter under the name the screen declared it with.
 *
 * @param <T> the row data
 * @param <A> the concrete adapter class
 */
public abstract class ParallaxHeaderAdapter<T, A extends ParallaxHeaderAdapter<T, A>>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ROW = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    /** The banner moves at this fraction of the list's scroll speed. */
    private static final float SCROLL_MULTIPLIER = 0.5f;

    private final Context context;
    /** Whether getItemCountImpl already counts the banner row along with the data rows. */
    private final boolean implCountsHeader;
    private List<T> data;
    private View parallaxHeader;
    private FrameLayout headerWrapper;
    private RecyclerView recyclerView;
    private OnClickEvent onClickEvent;
    private OnParallaxScroll onParallaxScroll;

    /**
     * Every scroll of the list moves the banner again and tells OnParallaxScroll.
     */
    private final RecyclerView.OnScrollListener headerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            translateHeader();
        }
    };

    protected ParallaxHeaderAdapter(List<T> data, Context context, boolean implCountsHeader) {
        // A null list becomes an empty one, so getData never returns null.
        this.data = data != null ? data : new ArrayList<T>();
        this.context = context;
        this.implCountsHeader = implCountsHeader;
    }

    /** Fills a data row; position is the index in getData(). */
    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, A adapter, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, A adapter, int viewType);

    public abstract int getItemCountImpl(A adapter);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setOnClickEvent(OnClickEvent onClickEvent) {
        this.onClickEvent = onClickEvent;
        // Rebinds the shown rows so they get the click listener too. After a null listener, click
        // listeners set earlier stay but do nothing, since onClick checks the field.
        notifyDataSetChanged();
    }

    public void setOnParallaxScroll(OnParallaxScroll onParallaxScroll) {
        this.onParallaxScroll = onParallaxScroll;
        // Reports the present offset at once, without waiting for the first scroll.
        translateHeader();
    }

    /**
     * Makes header the banner row at the top of recyclerView. Call it before setting this adapter
     * on the list; a later call replaces the banner.
     */
    public void setParallaxHeader(View header, RecyclerView recyclerView) {
        // A view can have only one parent, and addView throws if the banner is still in another
        // layout.
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        ViewGroup.LayoutParams headerParams = header.getLayoutParams();
        // The banner keeps its own height. It is WRAP_CONTENT when it has no layout params.
        int headerHeight = headerParams != null ? headerParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The wrapper keeps the row's place while the banner slides inside it; it clips the part
        // of the banner that slides past its bottom.
        headerWrapper = new FrameLayout(context != null ? context : header.getContext());
        headerWrapper.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerWrapper.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        parallaxHeader = header;

        // Drops the listener from the previous list, so only one list moves the banner.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(headerScrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(headerScrollListener);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // Every banner holder wraps the same headerWrapper, so the adapter can show only one
            // banner row.
            return new HeaderViewHolder(headerWrapper);
        }
        return onCreateViewHolderImpl(parent, self(), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The banner row has nothing to bind.
            return;
        }
        onBindViewHolderImpl(holder, self(), toDataPosition(position));
        if (onClickEvent != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, since rows may have moved since binding.
                    // It is NO_POSITION for a removed row.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && onClickEvent != null) {
                        onClickEvent.onClick(view, toDataPosition(adapterPosition));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int implCount = getItemCountImpl(self());
        // When the screen counts the banner, 5 becomes 4 data rows. max keeps an empty count at 0,
        // never -1.
        int rowCount = implCountsHeader ? Math.max(0, implCount - 1) : implCount;
        // 4 data rows plus the banner give 5 list rows.
        return hasHeader() ? rowCount + 1 : rowCount;
    }

    private boolean hasHeader() {
        return headerWrapper != null;
    }

    private int toDataPosition(int adapterPosition) {
        // List row 1 is data index 0 when there is a banner.
        return hasHeader() ? adapterPosition - 1 : adapterPosition;
    }

    /**
     * Slides the banner down by half of what its row has scrolled up, and reports the scroll.
     * Once the row has left the list, it counts as scrolled by its full height.
     */
    private void translateHeader() {
        if (parallaxHeader == null || headerWrapper == null) {
            return;
        }
        int height = headerWrapper.getHeight();
        float offset;
        // While the banner row is in the list, its top goes negative as it scrolls up. A top of
        // -200 gives an offset of 200 and a slide of 100.
        if (recyclerView != null && headerWrapper.getParent() == recyclerView) {
            offset = Math.max(0, -headerWrapper.getTop());
        } else {
            offset = height;
        }
        parallaxHeader.setTranslationY(offset * SCROLL_MULTIPLIER);
        if (onParallaxScroll != null) {
            // Height 0 (not laid out yet) reports 0. Otherwise 200 of 400 gives 0.5, capped at 1.
            float percentage = height > 0 ? Math.min(1f, offset / height) : 0f;
            onParallaxScroll.onParallaxScroll(percentage, offset, parallaxHeader);
        }
    }

    @SuppressWarnings("unchecked")
    private A self() {
        // The cast holds only because each subclass names itself as A.
        return (A) this;
    }

    /** A tap on a data row; position is the index in getData(). */
    public interface OnClickEvent {
        void onClick(View view, int position);
    }

    /**
     * How far the banner has scrolled: offset in pixels and as a fraction of the banner height
     * (0 at the top, 1 once it has scrolled away).
     */
    public interface OnParallaxScroll {
        void onParallaxScroll(float percentage, float offset, View parallax);
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
