/*
 * Invisible screen that closes itself at once: onCreate sets a transparent window background, has
 * a new LocalActivityManager remove all activities, and finishes without setting any content view.
 */
package com.belrorix.customer.activity;

import android.app.LocalActivityManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.belrorix.customer.localization.LocalizationActivity;

public class AppFineshActivity extends LocalizationActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        LocalActivityManager mLocalActivityManager;
        mLocalActivityManager = new LocalActivityManager(this, true);
        mLocalActivityManager.removeAllActivities();
        finish();
    }
}
