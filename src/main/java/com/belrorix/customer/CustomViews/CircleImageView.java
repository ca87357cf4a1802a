package com.belrorix.customer.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round profile image used in the navigation header. All drawing (circular crop, border) comes
 * from the hdodenhof CircleImageView; this subclass only gives the app its own view name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form. The others serve creation in code or with a
     * default style.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
