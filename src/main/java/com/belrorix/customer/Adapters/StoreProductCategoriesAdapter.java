package com.belrorix.customer.Adapters;

import android.content.Context;

import java.util.List;

/**
 * A store's product categories: a grid of categories under the store's parallax banner. The
 * screen's getItemCountImpl counts the categories only; the banner row is added on top.
 *
 * @param <T> a product category
 */
public abstract class StoreProductCategoriesAdapter<T>
        extends ParallaxHeaderAdapter<T, StoreProductCategoriesAdapter<T>> {

    public StoreProductCategoriesAdapter(List<T> data, Context context) {
        // false: the screen counts only the categories, and the base adds one row for the banner.
        super(data, context, false);
    }
}
