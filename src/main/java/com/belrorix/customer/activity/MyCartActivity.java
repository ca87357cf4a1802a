/*
 * Shows the user's cart and gates checkout on a minimum order amount. onCreate wires the toolbar,
 * the two buttons and the list, then MyCartRequestMethod fetches the cart using the language code,
 * user id and token from LoginPrefManager. A 200 response installs the adapter and fills the
 * vendor header and price summary. It also stores the minimum order amount and subtotal as
 * strings, which the checkout button later parses and compares. MyCartTitleCountUpdateFromAdapter
 * then switches between the empty text and the order details. Several fields are static, so their
 * values are shared across instances and stay after the activity finishes.
 */
package com.belrorix.customer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.Adapters.MycartAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.MyCart;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCartActivity extends LocalizationActivity {

    /**
     * Set to the instance being created in each onCreate; onDestroy leaves it as it is.
     */
    public static MyCartActivity myCartActivity;
    public Toolbar my_carts_toolbar;
    private RecyclerView recyclerView;
    public android.widget.LinearLayout my_cart_order_det_content_lay;
    public android.widget.LinearLayout tax_layout_;
    private MycartAdapter myCartAdapter;
    private TextView my_cart_empty_txt_view;
    /**
     * Static, and overwritten only when the launching intent carries "prod_product_id", so a
     * launch without it keeps the id from an earlier launch.
     */
    public static String product_deta_prod_id = "";
    private LoginPrefManager loginprefManager;
    private DDProgressBarDialog progressBarDialog;
    /**
     * Starts empty and is written only by a 200 response for a non-empty cart, normalized through
     * Float.parseFloat, so a server value "15" is stored as "15.0".
     */
    public static String sub_total_amt = "";
    public static String total = "";
    /**
     * Written on every 200 response, even for an empty cart, in the same normalized form; the
     * checkout button and the minimum-order dialog both read it.
     */
    public String mini_order_amt = "";
    /**
     * Static views from the current layout; each onCreate rebinds them to the newest instance's
     * views.
     */
    public static TextView my_cart_sub_total_txt, my_cart_tax_txt,
            my_cart_totle_with_tax_txt, my_cart_deliv_charg_value_txt;

    public android.widget.LinearLayout vendor_lay;
    public android.widget.LinearLayout item_recycler_lay;
    TextView my_cart_item_vendor_price_txt, my_cart_vendor_item_price_txt, my_cart_vendor_name_txt, my_cart_vendor_prod_delivery_txt;
    ImageView my_cart_vendor_prod_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycart);
        myCartActivity = this;

        this.progressBarDialog = new DDProgressBarDialog(MyCartActivity.this);
        this.loginprefManager = new LoginPrefManager(MyCartActivity.this);

        my_carts_toolbar = findViewById(R.id.toolbar);
        my_carts_toolbar.setTitle(getString(R.string.my_cart));
        setSupportActionBar(my_carts_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        my_carts_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent1 = getIntent();
        // The extra is optional; without it the static id keeps whatever value it already had.
        if (intent1.hasExtra("prod_product_id")) {
            product_deta_prod_id = intent1.getStringExtra("prod_product_id");
            Log.e("prod", "" + product_deta_prod_id);
        }
        my_cart_order_det_content_lay = findViewById(R.id.my_cart_order_det_content_lay);
        tax_layout_ = findViewById(R.id.tax_layout);
        my_cart_sub_total_txt = findViewById(R.id.my_cart_sub_total_txt);
        my_cart_tax_txt = findViewById(R.id.my_cart_tax_txt);
        my_cart_deliv_charg_value_txt = findViewById(R.id.my_cart_deliv_charg_value_txt);
        my_cart_totle_with_tax_txt = findViewById(R.id.my_cart_totle_with_tax_txt);

        vendor_lay = findViewById(R.id.vendor_lay);
        item_recycler_lay = findViewById(R.id.item_recycler_lay);
        my_cart_vendor_prod_delivery_txt = findViewById(R.id.my_cart_vendor_prod_delivery_txt);
        my_cart_item_vendor_price_txt = findViewById(R.id.my_cart_item_vendor_price_txt);
        my_cart_vendor_item_price_txt = findViewById(R.id.my_cart_vendor_item_price_txt);
        my_cart_vendor_prod_img = findViewById(R.id.my_cart_vendor_prod_img);
        my_cart_vendor_name_txt = findViewById(R.id.my_cart_vendor_name_txt);

        recyclerView = findViewById(R.id.recyclerview_mycart);
        Button my_cart_add_more_btn = findViewById(R.id.my_cart_add_more_btn);
        my_cart_add_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the screen the cart was opened from, to go on shopping.
                finish();
            }
        });

        ViewGroup my_cart_proc_check_out_btn = findViewById(R.id.my_cart_proc_check_out_btn);
        my_cart_proc_check_out_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null adapter means no 200 response has arrived yet, whether the request is
                // still pending or has failed; both cases fall through to the empty-cart toast.
                if (myCartAdapter != null && myCartAdapter.getItemCount() != 0) {
                    // checkout is only allowed once the minimum order amount is reached
                    float mini_order_amt_s = Float.parseFloat(mini_order_amt);
                    float sub_total_amt_s = Float.parseFloat(sub_total_amt);
                    // The minimum blocks checkout only when strictly greater: minimum 20.0 with
                    // subtotal 15.5 opens the dialog, while 20.0 against 20.0 goes to checkout.
                    if (mini_order_amt_s > sub_total_amt_s) {
                        showMinimumOrderDialog(MyCartActivity.this);
                    } else {
                        Intent intent = new Intent(MyCartActivity.this, ProceedToCheckActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(MyCartActivity.this, "" + getString(R.string.my_carts_err_msg_when_cart_empty_txt), Toast.LENGTH_SHORT).show();
                }

            }
        });

        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManagerVertical);

        my_cart_empty_txt_view = findViewById(R.id.my_cart_empty_txt_view);
        // Runs last because the response callback writes to all the views looked up above.
        MyCartRequestMethod();

    }


    /**
     * Calls with "" + value, so a missing preference that reads as null is sent as the text "null"
     * rather than failing the call.
     */
    private void MyCartRequestMethod() {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }
        Log.e("user_id", "-" + loginprefManager.getStringValue("user_id"));

        APIService mAPIService = Webdata.getRetrofit().create(APIService.class);
        Call<MyCart> call = mAPIService.my_cart_call("" + loginprefManager.getStringValue("Lang_code"),
                "" + loginprefManager.getStringValue("user_id"),
                "" + loginprefManager.getStringValue("user_token"));
        call.enqueue(new Callback<MyCart>() {
            @Override
            public void onResponse(Call<MyCart> call, Response<MyCart> response) {
                // Dismissed before any parsing, so the dialog closes even when the body below
                // throws.
                progressBarDialog.dismiss();
                // A non-2xx reply gives a null body, and a bad number makes Float.parseFloat
                // throw; either case is only logged, and the views keep their earlier contents.
                try {
                    if (response.body().getResponse().getHttpCode() == 200) {
                        myCartAdapter = new MycartAdapter(MyCartActivity.this, response.body().getResponse().getCartItems());
                        recyclerView.setAdapter(myCartAdapter);

                        // Parsed before the item check; if it throws, nothing below runs and the
                        // previous minimum stays in place.
                        mini_order_amt = String.valueOf(Float.parseFloat(response.body().getResponse().getMinimumOrderAmount()));
                        // The header and summary are filled only for a non-empty cart; an empty
                        // cart leaves old texts in place, and the count update below hides them.
                        if (response.body().getResponse().getCartItems().size() > 0) {
                            Log.e("vendorname", "" + response.body().getResponse().getOutletName());
                            Glide.with(MyCartActivity.this)
                                    .load(response.body().getResponse().getVendorImage())
                                    .into(my_cart_vendor_prod_img);
                            my_cart_vendor_name_txt.setText(response.body().getResponse().getOutletName());

                            // Every amount passes first through GetEngDecimalFormatValues and then
                            // through getFormatCurrencyValue; this view receives the subtotal.
                            my_cart_vendor_item_price_txt.setText("" + loginprefManager.getFormatCurrencyValue(loginprefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getSubTotal() + ""))));

                            // This view receives the delivery charge, while the similarly named
                            // view above receives the subtotal.
                            my_cart_item_vendor_price_txt.setText("" + loginprefManager.getFormatCurrencyValue(loginprefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getDeliveryCharge() + ""))));

                            my_cart_vendor_prod_delivery_txt.setText(getString(R.string.deli_timee, "" + response.body().getResponse().getDeliveryTime()));

                            // The subtotal is kept normalized so the checkout click can parse it
                            // directly.
                            sub_total_amt = String.valueOf(Float.parseFloat(response.body().getResponse().getSubTotal()));
                            // The total is stored as the raw server string, without the parse step
                            // applied to the subtotal and minimum.
                            total = response.body().getResponse().getTotal();
                            my_cart_sub_total_txt.setText("" + loginprefManager.getFormatCurrencyValue(loginprefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getSubTotal() + ""))));

                            // The comparison is on the text: only exactly "0" hides the tax row,
                            // so "0.00" still shows it with a zero amount.
                            if (!response.body().getResponse().getTaxAmount().equals("0")) {
                                tax_layout_.setVisibility(View.VISIBLE);
                                my_cart_tax_txt.setText("" + loginprefManager.getFormatCurrencyValue(loginprefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getTaxAmount() + ""))));
                            } else {
                                tax_layout_.setVisibility(View.GONE);
                            }

                            my_cart_deliv_charg_value_txt.setText("" + loginprefManager.getFormatCurrencyValue(loginprefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getDeliveryCharge() + ""))));

                            my_cart_totle_with_tax_txt.setText("" + loginprefManager.getFormatCurrencyValue(loginprefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getTotal() + ""))));
                        }
                        // Runs for empty and non-empty carts alike, and sets the visibility of the
                        // whole screen from the item count.
                        MyCartTitleCountUpdateFromAdapter(response.body().getResponse().getCartItems().size());
                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        // For a 400 the server message is shown; any other code leaves the screen
                        // unchanged.
                        Toast.makeText(MyCartActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e("Exception", ex.toString());
                }
            }

            @Override
            public void onFailure(Call<MyCart> call, Throwable t) {
                // On a network failure the screen keeps its current state, and myCartAdapter stays
                // null if no earlier response set it.
                progressBarDialog.dismiss();
                Log.e("Exception", t.toString());
            }
        });

    }


    /**
     * With 0 items it hides the details, shows the empty text and sets the delivery charge and
     * total texts to a formatted "0". With 3 items the title becomes the my_cart string followed
     * by " (3)".
     */
    public void MyCartTitleCountUpdateFromAdapter(int noOfItems) {

        if (noOfItems == 0) {
            my_cart_order_det_content_lay.setVisibility(View.GONE);
            my_cart_empty_txt_view.setVisibility(View.VISIBLE);
            my_carts_toolbar.setTitle(getString(R.string.my_cart));

            // Both the vendor header and the item list are hidden so that only the empty text
            // remains.
            vendor_lay.setVisibility(View.GONE);
            item_recycler_lay.setVisibility(View.GONE);


            my_cart_deliv_charg_value_txt.setText(loginprefManager.getFormatCurrencyValue("0"));
            my_cart_totle_with_tax_txt.setText(loginprefManager.getFormatCurrencyValue("0"));

        } else {
            my_cart_order_det_content_lay.setVisibility(View.VISIBLE);
            my_cart_empty_txt_view.setVisibility(View.GONE);
            my_carts_toolbar.setTitle(getString(R.string.my_cart) + " (" + noOfItems + ")");

            // vendor_lay is hidden in this branch as well, so the vendor header filled by the
            // response stays out of view in either case.
            vendor_lay.setVisibility(View.GONE);
            item_recycler_lay.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }


    /**
     * The title joins the prompt string with the formatted minimum, for example mini_order_amt
     * "20.0" passed to getFormatCurrencyValue; the single button only closes the dialog.
     */
    private void showMinimumOrderDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setTitle(getString(R.string.my_cart_mini_amt_dialog_txt) + " " + loginprefManager.getFormatCurrencyValue("" + mini_order_amt));
        builder.setPositiveButton(
                "" + getApplicationContext().getString(R.string.ok_btn_txt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

}
