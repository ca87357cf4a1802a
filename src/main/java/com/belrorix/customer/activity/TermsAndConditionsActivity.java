package com.belrorix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belrorix.customer.R;
import com.belrorix.customer.localization.LocalizationActivity;

/**
 * Shows the terms and conditions (extra "cmstype" "1") or the privacy policy ("2"), both opened
 * from the navigation drawer. The API has no endpoint for these pages, so their text is the
 * app's own string resource; any other or missing cmstype shows the terms.
 */
public class TermsAndConditionsActivity extends LocalizationActivity {
    /** cmstype of the privacy policy; the terms are "1". */
    private static final String CMS_TYPE_PRIVACY = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms_page);

        // Comparing from the constant side lets a missing extra, which gives null, fall through to
        // the terms.
        boolean privacy = CMS_TYPE_PRIVACY.equals(getIntent().getStringExtra("cmstype"));

        Toolbar toolbar = findViewById(R.id.cms_page_toolbar);
        toolbar.setTitle(getString(privacy ? R.string.nav_privacy : R.string.nav_terms));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        // Set after setSupportActionBar, which gives the toolbar its own navigation listener; set
        // any earlier, this one would be replaced.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView cms_page_content_txt_view = findViewById(R.id.cms_page_content_txt_view);
        cms_page_content_txt_view.setText(getString(privacy ? R.string.privacy_policy_content : R.string.terms_and_conditions_content));
    }
}
