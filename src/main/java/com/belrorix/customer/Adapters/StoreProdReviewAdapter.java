package com.belrorix.customer.Adapters;

import android.content.Context;

import java.util.List;

/**
 * A store's reviews: a list of reviews under the store's parallax banner. Unlike the other store
 * lists, the screen's getItemCountImpl counts the banner row too (reviews + 1).
 *
 * @param <T> a review
 */
public abstract class StoreProdReviewAdapter<T>
        extends ParallaxHeaderAdapter<T, StoreProdReviewAdapter<T>> {

    public StoreProdReviewAdapter(List<T> data, Context context) {
        // true: the screen's getItemCountImpl includes the banner row, so the base takes one off
        // before adding the banner back.
        super(data, context, true);
    }
}
