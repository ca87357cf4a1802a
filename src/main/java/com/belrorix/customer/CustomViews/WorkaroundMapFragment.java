/*
 * Lets callers hear about touches on a Google Maps SupportMapFragment. onCreateView lays a
 * transparent, full-size TouchableWrapper over the map's view, and that wrapper calls the listener
 * from setListener on ACTION_DOWN and ACTION_UP events it receives.
 */
package com.belrorix.customer.CustomViews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class WorkaroundMapFragment extends SupportMapFragment {

    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The cast below needs the map's root view to be a ViewGroup; added last and filling it,
        // the wrapper sits above the map.
        View layout = super.onCreateView(inflater, parent, savedInstanceState);
        TouchableWrapper frameLayout = new TouchableWrapper(this.getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) layout).addView(frameLayout,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    /**
     * As an inner class it reads the fragment's mListener at event time, so a listener set after
     * the view exists still takes effect.
     */
    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {

            // Notify the listener when a touch starts and when it ends.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mListener != null)
                        mListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    if (mListener != null)
                        mListener.onTouch();
                    break;
            }
            // Returning the normal dispatch result keeps the FrameLayout's usual handling, so the
            // overlay observes touches without replacing it.
            return super.dispatchTouchEvent(event);
        }
    }

    public interface OnTouchListener {
        void onTouch();
    }
}
