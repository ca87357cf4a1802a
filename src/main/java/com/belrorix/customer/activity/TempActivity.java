/*
 * Shows temp_activity_layout through the localized base activity and turns on the Up arrow in its
 * support action bar.
 */
package com.belrorix.customer.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.belrorix.customer.R;
import com.belrorix.customer.localization.LocalizationActivity;

public class TempActivity extends LocalizationActivity
{

    private ActionBar temp_actActionBar;

    @Override
    public void onCreate ( final Bundle savedInstanceState ) { super .

            onCreate ( savedInstanceState );
        setContentView ( R.layout . temp_activity_layout );

        // Enable Up ( Back ) Navigation
        temp_actActionBar = getSupportActionBar ( );
        temp_actActionBar . setDisplayHomeAsUpEnabled ( true );
    }
}
