/*
 * Builds a tabbed notification screen inside MenuActivity, hiding its action bar while the screen
 * is shown. A ViewPager, fed through this fragment's child FragmentManager, holds a general page
 * and an order page, and the TabLayout is linked to it so tabs and pages stay in step. The back
 * icon hands off to the activity's own back handling.
 */
package com.belrorix.customer.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {

    TabLayout tab_layout_notification;
    ViewPager viewpager;
    AppCompatImageView img_back;
    private OrderNotification orderfragment;
    private GeneralNotificationFragment generalfragment;
    LoginPrefManager loginPrefManager;
    DDProgressBarDialog progress;
    String initiate_key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        ((MenuActivity) getActivity()).getSupportActionBar().hide();
        loginPrefManager = new LoginPrefManager(getActivity());
        progress = new DDProgressBarDialog(getActivity());
        img_back = view.findViewById(R.id.img_back);
        tab_layout_notification = view.findViewById(R.id.tab_layout_notification);

        // setupWithViewPager later removes all tabs and rebuilds them from the adapter's page
        // titles, so the visible tabs are "GENERAL" and "ORDER", not this one.
        tab_layout_notification.addTab(tab_layout_notification.newTab().setText(getResources().getString(R.string.tab_two_name)));
        tab_layout_notification.setTabGravity(TabLayout.GRAVITY_FILL);
        viewpager = view.findViewById(R.id.viewpager);
        generalfragment = new GeneralNotificationFragment();
        orderfragment = new OrderNotification();
        setupViewPager();

        initiate_key = loginPrefManager.getStringValue("initiate_key");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    private void setupViewPager() {
        // Child fragment manager, so the two pages are owned by this fragment and removed with it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        adapter.addFragment(generalfragment, "GENERAL");
        adapter.addFragment(orderfragment, "ORDER");
        viewpager.setAdapter(adapter);
        tab_layout_notification.setupWithViewPager(viewpager);
    }

    /**
     * Keeps fragments and titles in two lists that share indexes. Pages must be added before
     * setAdapter, because nothing here notifies the adapter of later additions.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating one. FragmentPagerAdapter calls this
            // only for a position it has no fragment for yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together, so getPageTitle(i) names the fragment at getItem(i).
         */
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
