package com.belrorix.customer.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belrorix.customer.Fragments.DeliveryFragment;
import com.belrorix.customer.Fragments.PickUpFragment;
import com.belrorix.customer.R;
import com.belrorix.customer.localization.LocalizationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkout screen opened from the cart. It offers home delivery and self pickup as two tabs; each
 * tab's fragment loads the checkout details (checkout_detail) itself and moves on to payment.
 */
public class ProceedToCheckActivity extends LocalizationActivity {

    private ViewPager proc_to_check_view_pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceed_to_check);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.checkout_txt));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        TabLayout proc_to_check_tab_layout = findViewById(R.id.proc_to_check_tab_layout);
        proc_to_check_view_pager = findViewById(R.id.proc_to_check_view_pager);
        setupViewPager();
        // The adapter is set before linking, so the tabs are built from its getPageTitle values.
        proc_to_check_tab_layout.setupWithViewPager(proc_to_check_view_pager);
    }

    /**
     * Delivery comes first, so the screen opens on home delivery. PickUpFragment gets no
     * arguments here: the cart carries no order id or outlet address.
     */
    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new DeliveryFragment(), getString(R.string.proc_to_check_delivery_tab));
        adapter.addFragment(new PickUpFragment(), getString(R.string.self_pickup_txt));
        proc_to_check_view_pager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button. It returns to the screen that
            // opened checkout instead of starting a parent screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and their tab titles in two parallel lists.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * addFragment fills both lists together, so the same index gives a page's fragment and its
         * title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a fragment only when its FragmentManager has none for
            // that position. After the activity is recreated, the restored fragments are shown and
            // these instances stay unused.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
