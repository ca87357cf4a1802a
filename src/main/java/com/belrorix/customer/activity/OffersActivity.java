/*
 * Fetches the coupon offers from getoffers_list in the stored language and shows them in a
 * RecyclerView, or an empty-state text instead. onCreate sets up the toolbar, the list and its row
 * spacing, then starts OffersListRequest once. That request's callback builds a new OffersAdapter
 * over the returned list and switches between the list and the empty text through ShowEmptyView. A
 * reply without http code 200, or a failed call, shows the empty text, with the server's message
 * as a toast when there is one. The nested adapter only loads each offer's coupon image with
 * Glide.
 */
package com.belrorix.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.OffersItemOffsetDecor;
import com.belrorix.customer.RequestModels.Offer;
import com.belrorix.customer.RequestModels.Offerlist;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The current coupon offers (getoffers_list), one coupon image per row, opened from the
 * navigation drawer.
 */
public class OffersActivity extends LocalizationActivity {
    /**
     * Shown only when there is at least one offer; ShowEmptyView keeps it and the empty text
     * exclusive.
     */
    private RecyclerView offers_recycler_view;
    private TextView offers_empty_txt_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        Toolbar toolbar = findViewById(R.id.offers_toolbar);
        toolbar.setTitle(getString(R.string.nav_offers));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        offers_empty_txt_view = findViewById(R.id.offers_empty_txt_view);
        offers_recycler_view = findViewById(R.id.offers_recycler_view);
        offers_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Adds the spacing given by offers_list_item_row_margin_size around each row.
        offers_recycler_view.addItemDecoration(new OffersItemOffsetDecor(this, R.dimen.offers_list_item_row_margin_size));

        OffersListRequest();
    }

    /** Loads the offers in the user's language. */
    private void OffersListRequest() {
        // The dialog is inherited; it is shown only when it exists, while the callbacks dismiss it
        // without that check.
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }
        // The Retrofit client is built with the stored initiate_key.
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        // The "" + prefix makes the argument a string even when the stored code is null, which is
        // then sent as the text "null".
        Call<Offerlist> call = apiService.getoffers_list("" + loginPrefManager.getStringValue("Lang_code"));
        call.enqueue(new Callback<Offerlist>() {
            @Override
            public void onResponse(Call<Offerlist> call, Response<Offerlist> response) {
                progressBarDialog.dismiss();
                // Any exception while handling the reply is only logged, so the list and empty
                // text keep the state they had.
                try {
                    Offerlist body = response.body();
                    // All three checks must pass: a parsed body, a response object and http code
                    // 200.
                    if (body != null && body.getResponse() != null && body.getResponse().getHttpCode() == 200) {
                        List<Offer> offers = body.getResponse().getOfferList();
                        // A missing offer list counts as empty, so it shows the empty text rather
                        // than failing on size().
                        if (offers == null) {
                            offers = new ArrayList<>();
                        }
                        // A new adapter is set on each successful reply, replacing any earlier
                        // one.
                        offers_recycler_view.setAdapter(new OffersAdapter(OffersActivity.this, offers));
                        ShowEmptyView(offers.isEmpty());
                    } else {
                        ShowEmptyView(true);
                        // For a rejected reply, the server's message is shown only when it is not
                        // empty.
                        if (body != null && body.getResponse() != null && !TextUtils.isEmpty(body.getResponse().getMessage())) {
                            Toast.makeText(OffersActivity.this, body.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Log.e("OffersListRequest", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Offerlist> call, Throwable t) {
                Log.e("OffersListRequest", "onFailure " + t.getMessage());
                progressBarDialog.dismiss();
                // A network or parsing failure shows the empty text with no toast.
                ShowEmptyView(true);
            }
        });
    }

    /**
     * true shows only the empty text, and false shows only the list.
     */
    private void ShowEmptyView(boolean empty) {
        offers_empty_txt_view.setVisibility(empty ? View.VISIBLE : View.GONE);
        offers_recycler_view.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * One row per offer, showing its coupon image at full width.
     */
    private static class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {
        private final Context context;
        /**
         * The list given by the caller is kept as it is, and getItemCount reads its size.
         */
        private final List<Offer> offers;

        OffersAdapter(Context context, List<Offer> offers) {
            this.context = context;
            this.offers = offers;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.offers_list_row_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each row loads its offer's coupon image link; a failed load shows the app background
            // colour instead.
            Glide.with(context).load(offers.get(position).getCouponImage())
                    .error(R.color.app_background_color)
                    .into(holder.offer_coupon_img_view);
        }

        @Override
        public int getItemCount() {
            return offers.size();
        }

        /**
         * Holds the row's image view so binding does not search the layout again.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            final AppCompatImageView offer_coupon_img_view;

            ViewHolder(View itemView) {
                super(itemView);
                offer_coupon_img_view = itemView.findViewById(R.id.offer_coupon_img_view);
            }
        }
    }
}
