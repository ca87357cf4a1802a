/*
 * Payment-option screen for an express order, fed by the serialized ExpressDeliveryResponse and
 * order fields from the previous screen. It shows the response total and hands the data to a
 * cash-on-delivery fragment and an online-payment fragment through one shared argument Bundle.
 * setupViewPager adds each fragment only when its payment id in LoginPrefManager is non-empty, so
 * the pager holds zero, one or two pages. The tab callbacks and the page-change listener do
 * nothing.
 */
package com.belrorix.customer.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ipay.constants.ConnectAddress;
import com.belrorix.customer.Fragments.ExpressCashonDeliverFragment;
import com.belrorix.customer.Fragments.ExpressIPaymentFragment;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ExpressDeliveryPayment extends LocalizationActivity implements TabLayout.OnTabSelectedListener {

    String backendPostURL = "www.google.com";
    String order_id;
    Gson gson;
    ExpressDeliveryResponse cart_data;
    LoginPrefManager loginPrefManager;
    private TabLayout pay_opt_tabLayout;
    private ViewPager pay_opt_view_pager;
    ExpressCashonDeliverFragment cashonDeliverFragment;
    ExpressIPaymentFragment iPaymentFragment;
    String cart_response,delivery_type,address_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_proc_to_payment_layout);
        initview();
    }

    private void initview() {

        loginPrefManager = new LoginPrefManager(ExpressDeliveryPayment.this);

        // Backend payment webservice location
        backendPostURL = decodeBase64(ConnectAddress.getBackendPostAddr("MY"));
        gson = new Gson();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.payment_option));

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        TextView pay_inclusive_of_tax_text = findViewById(R.id.pay_opt_tit_tax_text);
        TextView pay_opt_tit_amount_txt = findViewById(R.id.pay_opt_tit_amount_txt);
        pay_inclusive_of_tax_text.setText(" (" + getString(R.string.inclusive_of_tax) + ")");

        pay_opt_tabLayout = findViewById(R.id.pickup_pay_opt_tabLayout);
        // setupWithViewPager later rebuilds the tabs from the adapter's page titles, so the final
        // tabs follow the pages added in setupViewPager.
        pay_opt_tabLayout.addTab(pay_opt_tabLayout.newTab().setText(getResources().getString(R.string.tab_two_name)));
        pay_opt_tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pay_opt_view_pager = findViewById(R.id.pickup_pay_opt_view_pager);

        cashonDeliverFragment = new ExpressCashonDeliverFragment();
        iPaymentFragment = new ExpressIPaymentFragment();



        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cart_response = (String) bundle.get("cart_response");
            order_id = (String) bundle.get("order_id");
            delivery_type = (String) bundle.get("delivery_type");
            address_id = (String) bundle.get("address_id");
        }

        // cart_response is the JSON of the accepted-vendor response, not a cart list, so it is
        // parsed as ExpressDeliveryResponse.
        cart_data = new Gson().fromJson(cart_response, ExpressDeliveryResponse.class);

        // The displayed amount is the response total with a literal prefix.
        pay_opt_tit_amount_txt.setText("RM" + cart_data.getResponse().getTotal());

        // Setting Order data to next page fragment
        Bundle bundleData = new Bundle();
        // The same Bundle instance becomes both fragments' arguments, so both see identical order
        // data.
        bundleData.putSerializable("PAYMENT_DETAILS", cart_data);
        bundleData.putString("order_id", order_id);
        bundleData.putString("delivery_type", delivery_type);
        bundleData.putString("address_id", address_id);
        iPaymentFragment.setArguments(bundleData);
        cashonDeliverFragment.setArguments(bundleData);
        // Adding Fragment

        setupViewPager();

        pay_opt_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts as a plain back press.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pages are added in a fixed order, cash on delivery first, then online payment. With both ids
     * set they sit at positions 0 and 1; with only the online id set it is the single page.
     */
    private void setupViewPager() {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // TO check the Ipay available or not
        String Ipay_payment_id = loginPrefManager.getStringValue("Ipay_payment_id");

        if (!loginPrefManager.getStringValue("COD_payment_id").isEmpty()) {
            adapter.addFragment(cashonDeliverFragment, getResources().getString(R.string.tab_three_name));
        }
        if (!Ipay_payment_id.isEmpty()) {
            adapter.addFragment(iPaymentFragment, getResources().getString(R.string.tab_ipay88));
        }

        pay_opt_view_pager.setAdapter(adapter);
        pay_opt_tabLayout.setupWithViewPager(pay_opt_view_pager);
    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. An UnsupportedEncodingException
     * leaves the result empty, while invalid Base64 input makes Base64.decode throw
     * IllegalArgumentException.
     */
    private String decodeBase64(String coded) {
        byte[] valueDecoded;
        valueDecoded = Base64.decode(coded.getBytes(), Base64.DEFAULT);
        String decodedStr = "";
        try {
            decodedStr = new String(valueDecoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return decodedStr;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {


    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {


    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {


    }



    /**
     * Keeps two parallel lists where index i of each describes the same page; addFragment is the
     * only writer, which keeps them the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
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
