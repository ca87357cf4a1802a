package com.belrorix.customer.Adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The store listing: a grid of stores under the category's parallax banner. The screen's
 * getItemCountImpl counts the stores only; the banner row is added on top.
 *
 * @param <T> a store
 */
public abstract class ParallaxRecyclerAdapterForStoreList<T>
        extends ParallaxHeaderAdapter<T, ParallaxRecyclerAdapterForStoreList<T>> {

    public ParallaxRecyclerAdapterForStoreList(List<T> data, Context context) {
        // false: the screen counts the stores only, and the base adds one row for the banner.
        super(data, context, false);
    }

    /**
     * Shows the stores a filter request returned in place of the current ones. The list is
     * copied, so the screen's own list is left as it was; the row count still comes from the
     * screen's getItemCountImpl, which has to follow the new list.
     */
    public void setFilter(List<T> filteredData) {
        setData(filteredData != null ? new ArrayList<T>(filteredData) : new ArrayList<T>());
    }

    /** The store at a data position, as OnClickEvent reports it. */
    public T getItem(int position) {
        // position is a data index. One past the list throws IndexOutOfBoundsException.
        return getData().get(position);
    }
}
