package com.belrorix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrorix.customer.R;
import com.belrorix.customer.localization.LocalizationActivity;

/**
 * Sort and order picker for the store list. Opened from StoresListingActivity with the list's
 * location, city, category and banner image; "Apply" sends the "my_store_list_filter" local
 * broadcast (which closes the open store list) and opens a new store list with the same
 * extras plus the chosen "sortby" and "orderby", which it sends to store_list_mob.
 */
public class FiltersActivity extends LocalizationActivity {

    /** sortby values sent to store_list_mob; "" keeps the server's default order. */
    private static final String SORT_DEFAULT = "";
    private static final String SORT_RATING = "rating";
    private static final String SORT_DELIVERY_TIME = "delivery_time";
    private static final String SORT_DELIVERY_CHARGES = "delivery_charges";
    private static final String SORT_NAME = "name";
    /** orderby values; the store list opens with "asc" by default. */
    private static final String ORDER_ASC = "asc";
    private static final String ORDER_DESC = "desc";

    /**
     * Start as "" so a launch without extras still passes empty ids to the new list, never null.
     */
    private String location_id = "", city_id = "", category_id = "", sto_image_path = "";
    private RadioGroup filter_sort_radio_group, filter_order_radio_group;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);

        Toolbar toolbar = findViewById(R.id.filters_toolbar);
        toolbar.setTitle(getString(R.string.filter_txt));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The store list sends every id as "" + value, so these are never null when it opens
        // this screen; they go back to the new list unchanged.
        Bundle bundle = getIntent().getExtras();
        // Bundle.getString returns the default for a missing key and for a key mapped to null.
        if (bundle != null) {
            location_id = bundle.getString("loc_id", "");
            city_id = bundle.getString("city_id", "");
            category_id = bundle.getString("catg_id", "");
            sto_image_path = bundle.getString("sto_img_path", "");
        }

        filter_sort_radio_group = findViewById(R.id.filter_sort_radio_group);
        filter_order_radio_group = findViewById(R.id.filter_order_radio_group);
        Button filter_apply_btn = findViewById(R.id.filter_apply_btn);

        // Defaults are those the store list itself opens with: no sort, ascending.
        filter_sort_radio_group.check(R.id.filter_sort_default_radio);
        filter_order_radio_group.check(R.id.filter_order_asc_radio);

        filter_apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyFilterMethod(selectedSortBy(), selectedOrderBy());
            }
        });
    }

    /**
     * A checked id that matches no sort button, including -1 when nothing is checked, gives
     * SORT_DEFAULT.
     */
    private String selectedSortBy() {
        int checked = filter_sort_radio_group.getCheckedRadioButtonId();
        if (checked == R.id.filter_sort_rating_radio) {
            return SORT_RATING;
        } else if (checked == R.id.filter_sort_delivery_time_radio) {
            return SORT_DELIVERY_TIME;
        } else if (checked == R.id.filter_sort_delivery_charges_radio) {
            return SORT_DELIVERY_CHARGES;
        } else if (checked == R.id.filter_sort_name_radio) {
            return SORT_NAME;
        }
        return SORT_DEFAULT;
    }

    /**
     * Only the descending button gives "desc"; any other state, including no selection, gives
     * "asc".
     */
    private String selectedOrderBy() {
        return filter_order_radio_group.getCheckedRadioButtonId() == R.id.filter_order_desc_radio
                ? ORDER_DESC : ORDER_ASC;
    }

    /**
     * Closes the open store list through its "my_store_list_filter" receiver, then opens a new
     * one that requests store_list_mob with the chosen sort and order. LocalBroadcastManager
     * picks the receivers when the broadcast is sent, so the new list is not closed by it.
     */
    private void ApplyFilterMethod(String sort_by, String order_by) {
        // The action must match the one the store list's receiver is registered for, or the old
        // list stays open.
        Intent filterIntent = new Intent("my_store_list_filter");
        filterIntent.putExtra("sortby", sort_by);
        filterIntent.putExtra("orderby", order_by);
        LocalBroadcastManager.getInstance(this).sendBroadcast(filterIntent);

        Intent intent = new Intent(this, StoresListingActivity.class);
        // The store list reads these keys, which differ from the keys this screen reads ("loc_id",
        // "catg_id", "sto_img_path").
        intent.putExtra("location_id", "" + location_id);
        intent.putExtra("city_id", "" + city_id);
        intent.putExtra("category_id", "" + category_id);
        intent.putExtra("sto_image_path", "" + sto_image_path);
        intent.putExtra("sortby", sort_by);
        intent.putExtra("orderby", order_by);
        startActivity(intent);
        // Finishing means Back from the new list does not land on this screen.
        finish();
    }
}
