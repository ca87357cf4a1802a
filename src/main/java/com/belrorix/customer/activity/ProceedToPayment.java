/*
 * Shows the payment options for an order as tabs, displays the total including tax, and carries a
 * Razorpay payment through to a server-side order. onCreate reads the order summary from the
 * intent, hands it to the payment fragments, and fills a ViewPager with one page per gateway id
 * held in MenuActivity.payment_gateway_ids. When the Razorpay fragment signals through
 * onFragmentInteraction, startPayment opens Razorpay Checkout for grand_total_amnnt. On success,
 * GenerateJsonData builds the order body into the shared field parent, and
 * RazorPayOnlinePaymentRequest posts it. On an HTTP 200 reply it opens OrderConfirmationActivity
 * and finishes.
 */
package com.belrorix.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.belrorix.customer.Fragments.CashonDeliverFragment;
import com.belrorix.customer.Fragments.CreditCardFragment;
import com.belrorix.customer.Fragments.DebitCardFragment;
import com.belrorix.customer.Fragments.IPaymentFragment;
import com.belrorix.customer.Fragments.RazorPayFragment;
import com.belrorix.customer.PayPalModule.OnlinePayRes;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own tab listener, Razorpay fragment listener and Razorpay result listener, so all
 * three flows land in this activity.
 */
public class ProceedToPayment extends LocalizationActivity implements TabLayout.OnTabSelectedListener, RazorPayFragment.OnFragmentInteractionListener, PaymentResultListener {

    private static final String TAG = "ProceedToPayment";
    /**
     * Taken once, when the activity is created, so every delivery_date sent uses that day rather
     * than the day of payment.
     */
    private final Calendar current_date = Calendar.getInstance();
    IPaymentFragment iPaymentFragment;
    private TabLayout pay_opt_tabLayout;
    private Gson gson;
    private CashonDeliverFragment cashonDeliverFragment;
    private RazorPayFragment razorPayFragment;
    private ViewPager pay_opt_view_pager;
    /**
     * Order summary from the intent; its totals and cart feed the request body, and it is
     * forwarded as the ORDER extra on success.
     */
    private ProcToCheckResp procToCheckresponse;
    /**
     * Formatted total, kept as a string because startPayment parses it back to a double for the
     * charge amount.
     */
    private String grand_total_amnnt;
    /**
     * Filled by GenerateJsonData and read by RazorPayOnlinePaymentRequest, so it must be built
     * before the request is sent.
     */
    private JSONObject parent;
    String date;
    SimpleDateFormat curr_format;
    Bundle bundle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proc_to_payment_layout);
        LoginPrefManager loginPrefManager = new LoginPrefManager(this);
        gson = new Gson();


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.payment_option));

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        // Requires the starting intent to carry extras with a ProcToCheckResp under ORDER_DETAILS;
        // without extras, getExtras() returns null and this line throws.
        procToCheckresponse = (ProcToCheckResp) getIntent().getExtras().getSerializable("ORDER_DETAILS");


        cashonDeliverFragment = new CashonDeliverFragment();
        razorPayFragment = new RazorPayFragment();
        iPaymentFragment=new IPaymentFragment();

        // One Bundle is shared as the arguments of all three fragments, so each reads the same
        // order under PAYMENT_DETAILS.
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAYMENT_DETAILS", procToCheckresponse);

        cashonDeliverFragment.setArguments(bundle);
        razorPayFragment.setArguments(bundle);
        iPaymentFragment.setArguments(bundle);

        TextView payment_txt = findViewById(R.id.pay_opt_tit_tax_text);
        TextView payment_price_txt = findViewById(R.id.pay_opt_tit_amount_txt);
        payment_txt.setText(" (" + getString(R.string.inclusive_of_tax) + ")");

        // The total goes through GetEngDecimalFormatValues and is stored, then formatted again as
        // currency for display on the next line.
        grand_total_amnnt = "" + loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat("" + procToCheckresponse.getTotal()));
        payment_price_txt.setText("" + loginPrefManager.getFormatCurrencyValue("" + grand_total_amnnt));

        pay_opt_tabLayout = findViewById(R.id.pay_opt_tabLayout);
        // setupWithViewPager in setupViewPager rebuilds the tabs from the adapter's page titles
        // and removes existing tabs, so this tab does not stay.
        pay_opt_tabLayout.addTab(pay_opt_tabLayout.newTab().setText(getResources().getString(R.string.tab_two_name)));

        pay_opt_tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        pay_opt_tabLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pay_opt_view_pager = findViewById(R.id.pay_opt_view_pager);
        setupViewPager();

        pay_opt_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        pay_opt_tabLayout.addOnTabSelectedListener(this);

    }



    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match pager positions because setupViewPager builds the tabs from the same
        // adapter.
        pay_opt_view_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds one or more pages per gateway id, in list order, then binds the tabs to the pager; a
     * null id list leaves an adapter with no pages.
     */
    private void setupViewPager() {
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        if(MenuActivity.payment_gateway_ids !=null) {
            for (int i = 0; i < MenuActivity.payment_gateway_ids.size(); i++) {

                // Gateway id 24 maps to cash on delivery, 21 to iPay88 and 1 to two card tabs; any
                // other id adds the Razorpay page.
                if(MenuActivity.payment_gateway_ids.get(i).equals("24")) {
                    pagerAdapter.addFragment(cashonDeliverFragment, getString(R.string.tab_three_name));
                }
                else if(MenuActivity.payment_gateway_ids.get(i).equals("21")){
                    pagerAdapter.addFragment(iPaymentFragment, getString(R.string.tab_ipay88));
                }
                else if(MenuActivity.payment_gateway_ids.get(i).equals("1")){
                    // The card gateway: the credit and debit card forms.
                    pagerAdapter.addFragment(new CreditCardFragment(), getString(R.string.ipay_credit));
                    pagerAdapter.addFragment(new DebitCardFragment(), getString(R.string.tab_debit_card));
                }
                else
                {
                    pagerAdapter.addFragment(razorPayFragment, getString(R.string.tab_razor_pay));
                }

            }
        }
        // The adapter is set only after every addFragment call, so getCount reflects the full list
        // when the pager first asks.
        pay_opt_view_pager.setAdapter(pagerAdapter);
        // Creates the tabs from the adapter, one per page, titled through getPageTitle.
        pay_opt_tabLayout.setupWithViewPager(pay_opt_view_pager);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the focused view's window token to close the soft keyboard, and does nothing when no
     * view has focus.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void onFragmentInteraction() {
        startPayment();
    }


    /**
     * Keeps fragments and titles in two parallel lists, so index i of one always pairs with index
     * i of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        public int getCount() {

            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Opens Razorpay Checkout in INR for grand_total_amnnt; the outcome arrives through
     * onPaymentSuccess or onPaymentError, which this activity implements. Any exception while
     * building the options or opening checkout is logged, and no checkout appears.
     */
    public void startPayment() {

        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        /**
         * Set your logo here
         */
        checkout.setImage(R.mipmap.ic_launcher);

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            // The amount is in paise: a total of "123.45" times 100 may come out as 12344.999...,
            // and Math.round turns it into 12345.
            JSONObject options = new JSONObject();

            options.put("name", "" + getResources().getString(R.string.app_name));
            options.put("currency", "INR");
            // amount in the smallest currency unit
            options.put("amount", Math.round(Double.valueOf(Double.parseDouble(grand_total_amnnt) * 100.0)));

            checkout.open(this, options);

        } catch (Exception e) {
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }



    @Override
    public void onPaymentSuccess(String s) {
        // Razorpay passes the payment id here; it becomes the transaction id that GenerateJsonData
        // stores in razor_payment_gateway_id.
        Log.e(TAG, "onPaymentSuccess: " + s);
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
        GenerateJsonData(s);
    }

    @Override
    public void onPaymentError(int i, String s) {
        // A failed or cancelled checkout is only logged; the user stays on this screen with no
        // order sent.
        Log.e(TAG, "onPaymentError: response" + s);
        Log.e(TAG, "onPaymentError: code" + i);
    }

    /**
     * Builds the full order request into parent from procToCheckresponse, preferences and the
     * Razorpay payment id, then sends it. A JSONException is printed and nothing is sent.
     */
    private void GenerateJsonData(String trans_id) {
        try {
            parent = new JSONObject();
            parent.put("user_id", "" + loginPrefManager.getStringValue("user_id"));
            parent.put("store_id", "" + procToCheckresponse.getOutletDetail().getVendorId());
            // Outlet, vendor key and vendor name come from the first cart item, so the cart must
            // hold at least one item.
            parent.put("outlet_id", "" + procToCheckresponse.getCartItems().get(0).getOutletId());
            parent.put("vendor_key", "" + procToCheckresponse.getCartItems().get(0).getVendorKey());
            parent.put("vendor_name", "" + procToCheckresponse.getCartItems().get(0).getVendorName());
            parent.put("total", "" + procToCheckresponse.getTotal());
            parent.put("sub_total", "" + procToCheckresponse.getSubTotal());
            parent.put("tax_amount", "" + procToCheckresponse.getTaxAmount());
            parent.put("gst_amount", "" + procToCheckresponse.getgstamount());
            parent.put("service_tax", "" + procToCheckresponse.getTax());
            parent.put("order_status", "1");
            parent.put("transaction_staus", "1");
            parent.put("transaction_amount", "" + procToCheckresponse.getTotal());
            parent.put("currency_code", "" + loginPrefManager.getCurrencySymbole());
            // The gateway id and the commission percentage both come from preferences under
            // razorpay keys, not from the order summary.
            parent.put("payment_gateway_id", "" + loginPrefManager.getStringValue("razorpay_PaymentGateWay_Id"));
            parent.put("razor_payment_gateway_id", "" + trans_id);
            parent.put("delivery_charge", "0");
            parent.put("payment_status", "0");
            parent.put("packaging_charge", procToCheckresponse.getpackagingCharge());
            // Admin commission is subtotal times the razorpay commission percentage, plus tax and
            // delivery cost. For example, subtotal 200 with commission "2" gives 4, and adding tax
            // 10 and delivery 30 gives 44. Each of the four values must parse as a float.
            float admin_commision =Float.parseFloat("" + procToCheckresponse.getSubTotal()) *
                    Float.parseFloat(""+loginPrefManager.getStringValue("razorpay_Commision")) / 100 +
                    Float.parseFloat("" + procToCheckresponse.getTax())+
                    Float.parseFloat("" + procToCheckresponse.getDeliveryCost());
            parent.put("admin_commission", "" +loginPrefManager.GetEngDecimalFormatValues(admin_commision));
            parent.put("vendor_commission", "" + procToCheckresponse.getVendor_commission());
            parent.put("payment_gateway_commission", "" + loginPrefManager.getStringValue("razorpay_Commision"));
            parent.put("delivery_instructions", "" + procToCheckresponse.getDelivery_Instruction());

            // Delivery type 1 sends the address, slot and delivery cost with order_type 1. Any
            // other type sends address 0, slot 1 and cost 0 with order_type 2.
            if (procToCheckresponse.getDeliveryType() == 1) {
                parent.put("delivery_address", "" + procToCheckresponse.getDelivery_Addr_id());
                // With no slot chosen, slot 1 and today's date are sent, and the date is also
                // written back into the order passed to the confirmation screen.
                if (procToCheckresponse.getDeliverySlotId().isEmpty()) {
                    SimpleDateFormat curr_format = new SimpleDateFormat("yyyy-MM-dd");

                    parent.put("delivery_date", "" + curr_format.format(current_date.getTime()));
                    procToCheckresponse.setDelivery_date_time("" + curr_format.format(current_date.getTime()));
                    parent.put("delivery_slot", "1");
                } else {
                    // With a chosen slot, the date sent is still current_date, but it is not
                    // written back into procToCheckresponse.
                    SimpleDateFormat curr_format = new SimpleDateFormat("yyyy-MM-dd");

                    parent.put("delivery_date", "" + curr_format.format(current_date.getTime()));
                    parent.put("delivery_slot", "" + procToCheckresponse.getDeliverySlotId());
                }
                parent.put("delivery_cost", "" + procToCheckresponse.getDeliveryCost());

                parent.put("order_type", "1");
            } else {
                parent.put("delivery_address", "0");
                parent.put("delivery_slot", "1");
                parent.put("delivery_cost", "0");
                SimpleDateFormat curr_format = new SimpleDateFormat("yyyy-MM-dd");

                parent.put("delivery_date", "" + curr_format.format(current_date.getTime()));
                procToCheckresponse.setDelivery_date_time("" + curr_format.format(current_date.getTime()));

                parent.put("order_type", "2");
            }

            // The delivery coupon id decides the case: when empty, all three coupon fields are
            // "0"; otherwise type, id and the delivery promo amount are sent.
            if (procToCheckresponse.getDeliveryCouponId().isEmpty()) {
                parent.put("coupon_type", "0");
                parent.put("coupon_id", "0");
                parent.put("coupon_amount", "0");
            } else {
                parent.put("coupon_type", "" + procToCheckresponse.getCouponType());
                parent.put("coupon_id", "" + procToCheckresponse.getCouponId());
                parent.put("coupon_amount", "" + procToCheckresponse.getDeliveryPromoCode());
            }

            // Each cart item becomes one product with id, quantity, discount price and item_offer
            // "0".
            JSONArray products_array = new JSONArray();
            for (int i = 0; i < procToCheckresponse.getCartItems().size(); i++) {
                JSONObject product = new JSONObject();
                product.put("product_id", "" + procToCheckresponse.getCartItems().get(i).getProductId());
                product.put("quantity", "" + procToCheckresponse.getCartItems().get(i).getQuantity());

                // Items with ingredients get an array of id, price and name objects; items without
                // get an empty string under ingredients instead of an array.
                if (procToCheckresponse.getCartItems().get(i).getIngredientDetail().size() != 0) {
                    JSONArray ingredients_array = new JSONArray();
                    Float price = 0.0f;
                    StringBuilder ingredient_list = new StringBuilder();
                    for (int j = 0; j < procToCheckresponse.getCartItems().get(i).getIngredientDetail().size(); j++) {
                        int siz = procToCheckresponse.getCartItems().get(i).getIngredientDetail().size();

                        JSONObject ingredient_obj = new JSONObject();
                        price = Float.parseFloat("" + procToCheckresponse.getCartItems().get(i).getIngredientDetail().get(j).getIngredientPrice()) + price;
                        Log.e("price", "" + price);
                        ingredient_list.append(procToCheckresponse.getCartItems().get(i).getIngredientDetail().get(j).getIngredientName());
                        if (j != procToCheckresponse.getCartItems().get(i).getIngredientDetail().size()) {
                            ingredient_list.append(",");
                        }
                        ingredient_obj.put("ingredient_id", "" + procToCheckresponse.getCartItems().get(i).getIngredientDetail().get(j).getIngredientId());
                        ingredient_obj.put("ingredient_price", "" + procToCheckresponse.getCartItems().get(i).getIngredientDetail().get(j).getIngredientPrice());
                        ingredient_obj.put("ingredient_names", procToCheckresponse.getCartItems().get(i).getIngredientDetail().get(j).getIngredientName());
                        ingredients_array.put(ingredient_obj);
                    }
                    Log.e("discount_price", "" + procToCheckresponse.getCartItems().get(i).getDiscountPrice());
                    product.put("discount_price", "" + procToCheckresponse.getCartItems().get(i).getDiscountPrice());
                    product.put("ingredients", ingredients_array);
                    product.put("item_offer", "0");
                } else {
                    product.put("ingredients", "");
                    Log.e("discount_price", "" + procToCheckresponse.getCartItems().get(i).getDiscountPrice());
                    product.put("discount_price", "" + procToCheckresponse.getCartItems().get(i).getDiscountPrice());
                    product.put("item_offer", "0");
                }
                products_array.put(product);
            }
            parent.put("items", products_array);
            Log.e("PayPal array", "" + parent.toString());
            // Sent only after parent is complete; an exception above skips the request.
            RazorPayOnlinePaymentRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void RazorPayOnlinePaymentRequest() {
        // Shown only when the dialog exists.
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }
        String auth_token = loginPrefManager.getStringValue("user_token");
        String userId = loginPrefManager.getStringValue("user_id");
        String language = loginPrefManager.getStringValue("Lang_code");
        // Sends the user token, user id, language code and the serialized order body; the result
        // is handled on Retrofit's callback.
        Webdata.getRetrofit().create(APIService.class).getRazorPayApi(auth_token, userId, language, parent.toString())
                .enqueue(new Callback<OnlinePayRes>() {
                    @Override
                    public void onResponse(Call<OnlinePayRes> call, Response<OnlinePayRes> response) {
                        progressBarDialog.dismiss();
                        try {
                            // Success requires both a parsed body and an httpCode of 200 inside
                            // it, not only an HTTP-level success.
                            if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                                Intent intent = new Intent(ProceedToPayment.this, OrderConfirmationActivity.class);

                                intent.putExtra("ORDER", procToCheckresponse);
                                intent.putExtra("DELIVERY_TEXT", procToCheckresponse.getDelivery_Instruction());
                                intent.putExtra("PAYMENT_TYPE", "" + getResources().getString(R.string.tab_razor_pay));
                                startActivity(intent);
                                // Finishing removes the payment screen, so back from the
                                // confirmation does not return here.
                                finish();
                            } else if (response.body() != null) {
                                Log.e("response", response.body().getResponse().getMessage());
                                Toast.makeText(ProceedToPayment.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // With no parsed body, the message is read from the error body as
                                // JSON; any parse or IO exception falls to the catch and is only
                                // logged.
                                Toast.makeText(ProceedToPayment.this, new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("Exception", "" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlinePayRes> call, Throwable t) {
                        // A network failure only logs the error; the user gets no toast, and the
                        // Razorpay payment has already succeeded at this point.
                        progressBarDialog.dismiss();
                        Log.e("onFailure", String.valueOf(t.getMessage()));
                    }
                });
    }


}
