/*
 * Placeholder coming-soon screen: onCreate shows the activity_coming_soon_view layout with a
 * toolbar titled from R.string.picktitle and a custom back arrow. Tapping the arrow runs
 * onBackPressed, which leaves the screen. Nothing else happens here.
 */
package com.belrorix.customer.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belrorix.customer.R;
import com.belrorix.customer.localization.LocalizationActivity;

public class ComingActivity extends LocalizationActivity {

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon_view);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(getString(R.string.picktitle));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Replaces the default up arrow with the app's own drawable; taps on it are handled by the
        // toolbar listener below.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }


}
