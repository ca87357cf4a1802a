package com.belrorix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belrorix.customer.R;
import com.belrorix.customer.localization.LocalizationActivity;

/**
 * The "About Us" page opened from the navigation drawer. The API has no endpoint for it, so the
 * text is the app's own string resource.
 */
public class AboutUs extends LocalizationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms_page);

        Toolbar toolbar = findViewById(R.id.cms_page_toolbar);
        toolbar.setTitle(getString(R.string.nav_about_us));
        setSupportActionBar(toolbar);
        // Non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        // The up arrow behaves like the back button instead of navigating to a declared parent
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The content is fixed text, so there is no loading state or request to cancel.
        TextView cms_page_content_txt_view = findViewById(R.id.cms_page_content_txt_view);
        cms_page_content_txt_view.setText(getString(R.string.about_us_content));
    }
}
