package com.belrorix.customer.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrorix.customer.R;
import com.belrorix.customer.localization.LocalizationActivity;
import com.bumptech.glide.Glide;

/**
 * Shows one product image full screen on black, opened from the product page's image pager with
 * the image link as the extra "CaseImageUrl". The back arrow or Back returns to the product.
 */
public class FullImageActivity extends LocalizationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        AppCompatImageView full_image_view = findViewById(R.id.full_image_view);
        AppCompatImageView full_image_back_img_view = findViewById(R.id.full_image_back_img_view);

        // Without the extra, null is loaded and the view is left without a picture.
        Glide.with(this).load(getIntent().getStringExtra("CaseImageUrl")).into(full_image_view);

        full_image_back_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the product page that opened this screen.
                finish();
            }
        });
    }
}
