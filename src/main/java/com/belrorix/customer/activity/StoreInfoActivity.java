/*
 * Store info loads in one pass. onCreate reads the three extras, shows the passed outlet name at
 * once as both toolbar title and header text, hooks up the scroll listener and sends the request.
 * A 200 reply hands the vendor detail and outlet status to ShowStoreInfoMethod, which fills the
 * views and uses ShowTextOrHide to collapse any field the server left empty. Scrolling recolours
 * the toolbar based on the banner's height, so the fade only takes effect once the banner has been
 * laid out.
 */
package com.belrorix.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.belrorix.customer.CustomViews.StoreInfoScrollView;
import com.belrorix.customer.Interface.StoreInfoScrollViewListener;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.StoProdVendorInfo;
import com.belrorix.customer.RequestModels.VendorDetail;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Information page of one store outlet, opened from the store banners with "vendor_id",
 * "outlet_id" and "outlet_name". It loads store_info_mob and shows the banner image, names,
 * category, rating, open state, delivery time and minimum order amount. The toolbar sits over
 * the banner and fades in as the page scrolls.
 */
public class StoreInfoActivity extends LocalizationActivity implements StoreInfoScrollViewListener {

    /**
     * These default to "" so that a missing extra, or a missing bundle, still yields a request and
     * a title.
     */
    private String vendor_id = "", outlet_id = "", outlet_name = "";
    private Toolbar store_info_toolbar;
    private StoreInfoScrollView store_info_scroll_view;
    private ImageView store_info_banner_img;
    private TextView store_info_outlet_name_txt, store_info_vendor_name_txt, store_info_category_txt,
            store_info_rating_txt, store_info_status_txt, store_info_delivery_time_txt, store_info_min_order_txt;
    private RatingBar store_info_ratingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);

        // The senders put every extra as "" + value, so a name not yet loaded arrives as "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vendor_id = bundle.getString("vendor_id", "");
            outlet_id = bundle.getString("outlet_id", "");
            outlet_name = bundle.getString("outlet_name", "");
        }

        store_info_toolbar = findViewById(R.id.store_info_toolbar);
        // "" + keeps the title a non-null string; the name from the reply may replace it later.
        store_info_toolbar.setTitle("" + outlet_name);
        // The toolbar starts clear so the banner shows through until the first scroll event.
        store_info_toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(store_info_toolbar);
        // getSupportActionBar returns the toolbar that was just installed, so these calls have an
        // action bar to act on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        store_info_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow behaves like the system Back key.
                onBackPressed();
            }
        });

        store_info_scroll_view = findViewById(R.id.store_info_scroll_view);
        store_info_banner_img = findViewById(R.id.store_info_banner_img);
        store_info_outlet_name_txt = findViewById(R.id.store_info_outlet_name_txt);
        store_info_vendor_name_txt = findViewById(R.id.store_info_vendor_name_txt);
        store_info_category_txt = findViewById(R.id.store_info_category_txt);
        store_info_ratingBar = findViewById(R.id.store_info_ratingBar);
        store_info_rating_txt = findViewById(R.id.store_info_rating_txt);
        store_info_status_txt = findViewById(R.id.store_info_status_txt);
        store_info_delivery_time_txt = findViewById(R.id.store_info_delivery_time_txt);
        store_info_min_order_txt = findViewById(R.id.store_info_min_order_txt);

        store_info_outlet_name_txt.setText("" + outlet_name);
        // Until the banner is measured its height is 0, which onScrollChanged treats the same as
        // being at the top.
        store_info_scroll_view.setScrollViewListener(this);

        StoreInfoRequestMethod();
    }

    /**
     * Fades the toolbar in over the banner: fully clear at the top and at 80% opacity once the
     * banner has scrolled away, the same colour and cap as the store list's parallax header.
     */
    @Override
    public void onScrollChanged(StoreInfoScrollView scrollView, int x, int y, int oldx, int oldy) {
        int bannerHeight = store_info_banner_img.getHeight();
        // Covers a non-positive scroll offset and an unmeasured banner; the second case would
        // otherwise divide by 0.
        if (y <= 0 || bannerHeight <= 0) {
            store_info_toolbar.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        // Example: with a banner height of 400, y 200 gives percent 0.5 and alpha 127; y 600 gives
        // 1.5, which is capped at 0.8, giving alpha 204.
        float percent = Math.min(0.8f, (float) y / bannerHeight);
        int alpha = (int) (percent * 255);
        // The alpha fills the top byte of the ARGB int and the constant supplies the colour bytes,
        // so only the opacity changes as the page scrolls.
        store_info_toolbar.setBackgroundColor((alpha << 24) | 0x003f5574);
    }

    /**
     * STORE INFORMATION REQUEST AND RESPONSE HANDLING. The outlet id goes in "store_id", as the
     * store banners and the category screen send it for the same endpoint.
     */
    private void StoreInfoRequestMethod() {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }
        Log.e("vendor_id", "" + vendor_id);
        Log.e("outlet_id", "" + outlet_id);
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        // The arguments are the language code, the outlet id, then the stored user id and token.
        apiService.get_store_Prod_VenderInfo("" + loginPrefManager.getStringValue("Lang_code"),
                "" + outlet_id,
                "" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("user_token")).enqueue(new Callback<StoProdVendorInfo>() {
            @Override
            public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {
                progressBarDialog.dismiss();
                try {
                    // A null body or response object throws here and is caught below, so in that
                    // case the page keeps the name passed in the intent.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        ShowStoreInfoMethod(response.body().getResponse().getVendorDetail(),
                                response.body().getResponse().getoutlet_status());
                    } else {
                        // Any other httpCode shows the server message as a toast and leaves the
                        // views as onCreate set them.
                        Toast.makeText(StoreInfoActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<StoProdVendorInfo> call, Throwable t) {
                // On failure the error is only logged; the page keeps the outlet name from the
                // extras.
                progressBarDialog.dismiss();
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    private void ShowStoreInfoMethod(VendorDetail vendorDetail, String outletStatus) {
        // Glide shows the placeholder until the featured image loads, then centre-crops it into
        // the banner.
        Glide.with(this).load(vendorDetail.getFeaturedImage()).placeholder(R.drawable.image_placeholder)
                .centerCrop().into(store_info_banner_img);

        // A blank name in the reply keeps the one passed in the intent instead of wiping it.
        if (vendorDetail.getOutletName() != null && !vendorDetail.getOutletName().isEmpty()) {
            outlet_name = vendorDetail.getOutletName();
            store_info_toolbar.setTitle(outlet_name);
            store_info_outlet_name_txt.setText(outlet_name);
        }
        ShowTextOrHide(store_info_vendor_name_txt, vendorDetail.getVendorName());
        ShowTextOrHide(store_info_category_txt, vendorDetail.getCategoryIds());

        // The rating is text; anything that is not a number leaves the bar empty.
        String rating = vendorDetail.getOutletsAverageRating();
        try {
            // Example: "4.5" sets 4.5 stars. A null rating becomes "null" through "" + and, like
            // any other non-number, throws and sets 0.
            store_info_ratingBar.setRating(Float.parseFloat("" + rating));
        } catch (NumberFormatException e) {
            store_info_ratingBar.setRating(0);
        }
        // The label shows the raw rating text, so a non-numeric value appears as written while the
        // bar shows 0.
        store_info_rating_txt.setText(rating == null ? "0" : rating);

        // "1" is open and "0" closed, as in the store list; any other value hides the label.
        if ("1".equals(outletStatus)) {
            store_info_status_txt.setVisibility(View.VISIBLE);
            store_info_status_txt.setText(R.string.open);
            store_info_status_txt.setBackground(ContextCompat.getDrawable(this, R.drawable.open_tv_bg));
        } else if ("0".equals(outletStatus)) {
            store_info_status_txt.setVisibility(View.VISIBLE);
            store_info_status_txt.setText(R.string.close);
            store_info_status_txt.setBackground(ContextCompat.getDrawable(this, R.drawable.closed_tv_bg));
        } else {
            store_info_status_txt.setVisibility(View.GONE);
        }

        String deliveryTime = vendorDetail.getOutletsDeliveryTime();
        // Example: "30" gives the estimated-time label, a space, 30, a space and the minutes
        // label; null or "" hides the line.
        ShowTextOrHide(store_info_delivery_time_txt, deliveryTime == null || deliveryTime.isEmpty() ? null
                : getString(R.string.estimated_time) + " " + deliveryTime + " " + getString(R.string.mins_txt));
        String minimumOrder = vendorDetail.getMinimumOrderAmount();
        // The amount goes through loginPrefManager's currency formatter; null or "" hides the
        // line.
        ShowTextOrHide(store_info_min_order_txt, minimumOrder == null || minimumOrder.isEmpty() ? null
                : getString(R.string.store_info_min_order_txt) + " " + loginPrefManager.getFormatCurrencyValue(minimumOrder));
    }

    private void ShowTextOrHide(TextView textView, String value) {
        // GONE, not INVISIBLE, so the layout closes the gap instead of leaving a blank row.
        if (value == null || value.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }
}
