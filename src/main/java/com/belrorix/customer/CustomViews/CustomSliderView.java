package com.belrorix.customer.CustomViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belrorix.customer.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Banner slide for the store list slider: the app's own slide layout, with the image loaded and
 * the click and load handling wired by BaseSliderView.bindEventAndShow.
 */
public class CustomSliderView extends BaseSliderView {

    public CustomSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the layout root's layout_width and layout_height are not
        // applied at inflation. The returned view takes whatever params its container gives it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_slider_view_layout, null);
        ImageView target = view.findViewById(R.id.custom_slider_image);
        // Loads the url/file/resource set through image(...) into target and hides the view with
        // id loading_bar once the load ends.
        bindEventAndShow(view, target);
        return view;
    }
}
