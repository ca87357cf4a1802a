/*
 * Shows brand products as rows of the adapter_brandproducts layout and passes taps on a row or its
 * heart button to listeners that the host registers. Each bind takes the image and name from the
 * product's current product, and the offer price and favourite status from the first variant, so
 * every product needs at least one variant. Prices go through LoginPrefManager twice: first
 * formatPrice, then getFormatCurrencyValue. A private helper sends an add-to-wishlist request
 * using stored credentials and shows a progress dialog while it waits. On a 200 reply it marks the
 * current product as favourite and rebinds every row.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.BrandResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandProductAdapter extends RecyclerView.Adapter<BrandProductAdapter.ViewHolder> {

    private Context context;
    private List<BrandResponse.Products> product_list;
    /**
     * Null until BrandProductCallback is called; a row tap before then throws a
     * NullPointerException.
     */
    private BrandProductInterface product_interface;
    /**
     * Null until WishlistProductCallback is called; a heart tap before then throws a
     * NullPointerException.
     */
    private WishListIntereface wishListIntereface;
    /**
     * Built once with the adapter's context and reused for every wishlist request, shown when a
     * request starts and dismissed when it ends.
     */
    private final DDProgressBarDialog progressBarDialog;
    /**
     * Formats prices during binding and supplies the stored user id, token and initiate key for
     * the wishlist request.
     */
    private final LoginPrefManager loginPrefManager;

    public BrandProductAdapter(Context context, List<BrandResponse.Products> product_list) {
        this.context = context;
        this.product_list = product_list;
        progressBarDialog = new DDProgressBarDialog(context);
        loginPrefManager = new LoginPrefManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_brandproducts, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Rows without a current product are cleared, so a recycled view shows no earlier
        // product's title, image or price.
        if (product_list.get(position).getCurrentProduct() != null) {
            Glide.with(context).load(product_list.get(position).getCurrentProduct().getProductImage()).into(holder.thumbnail);
            String product_title = product_list.get(position).getCurrentProduct().getProductName();
            // The price always comes from the first variant, not the current product; an empty
            // variant list throws an IndexOutOfBoundsException here.
            String product_price = product_list.get(position).getList_variants().get(0).getOfferPrice();
            holder.outlet_title.setText(product_title);
            // Two steps: formatPrice shapes the raw number string, then getFormatCurrencyValue
            // adds the currency presentation before the text is set.
            String formattedPrice = loginPrefManager.formatPrice(product_price);
            holder.tvproduct_price.setText(loginPrefManager.getFormatCurrencyValue(formattedPrice));
        } else {
            Glide.with(context).clear(holder.thumbnail);
            holder.outlet_title.setText("");
            holder.tvproduct_price.setText("");
        }

        // Both tags hold the adapter position from the time of binding, so anything reading them
        // later sees that bind's position.
        holder.itemView.setTag(position);
        holder.favorite_btn.setTag(position);

        holder.tvproduct_price.setVisibility(View.VISIBLE);

        // Read for every row, including rows with no current product, so those rows also need a
        // first variant.
        String favourite_status = product_list.get(position).getList_variants().get(0).getFavourite_status();

        // Null and any value other than the exact string "1" show the empty heart; for example "0"
        // or "true" both show heart_deselect.
        if (favourite_status == null) {
            holder.favorite_btn.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.heart_deselect));
        } else {

            if (favourite_status.equals("1")) {
                //  Set Favourite Item
                holder.favorite_btn.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.heart_color));

            } else {
                // Set UnFavourite Item
                holder.favorite_btn.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.heart_deselect));

            }
        }

        holder.favorite_btn.setVisibility(View.VISIBLE);
        // The listener captures the position from this bind and is replaced on each rebind, so the
        // callback receives the index in product_list at that time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product_interface.ProductSelection(position);
            }
        });
        holder.favorite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wishListIntereface.WishListSelection(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return product_list.size();
    }

    /**
     * Looks up the four row views once when a row is inflated, so onBindViewHolder can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView outlet_title;
        TextView tvproduct_price;
        AppCompatImageView thumbnail;
        ToggleButton favorite_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            outlet_title = itemView.findViewById(R.id.outlet_title);
            tvproduct_price = itemView.findViewById(R.id.tvproduct_price);
            favorite_btn = itemView.findViewById(R.id.favorite_btn);


        }
    }

    public interface BrandProductInterface {
        void ProductSelection(int position);
    }

    /**
     * Setting a new listener replaces the previous one; only one row-tap listener is held at a
     * time.
     */
    public void BrandProductCallback(BrandProductInterface product_interface) {
        this.product_interface = product_interface;
    }

    public interface WishListIntereface {
        void WishListSelection(int position);
    }

    /**
     * Replaces any earlier heart-tap listener; only the latest one receives WishListSelection.
     */
    public void WishlistProductCallback(WishListIntereface wishListIntereface) {
        this.wishListIntereface = wishListIntereface;
    }

    /**
     * Sends an add-to-wishlist call for one product variant and, on success, updates the entry at
     * selected_position, which must still index product_list when the reply arrives.
     */
    private void WishListAPIRequest(String product_id, String variant_id, int selected_position) {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }

        String user_id = loginPrefManager.getStringValue("user_id");
        String auth_token = loginPrefManager.getStringValue("user_token");
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        loginPrefManager.getStringValue("Lang_code");


        // The Retrofit instance is built per call from the stored initiate key, and the token is
        // sent as a Bearer authorization header.
        Call<ResponseBody> wishlist_call = Webdata.getRetrofit(initiate_key).create(APIService.class)
                .addWishList("Bearer " + auth_token, user_id, product_id, variant_id);

        // Enqueued asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so the toasts and notifyDataSetChanged run on the UI thread.
        wishlist_call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Dismissed first, so the dialog closes whatever the status code and even if
                    // parsing fails later.
                    progressBarDialog.dismiss();
                    // Only status 200 counts as success; every other code is handled by reading a
                    // "message" field from the error body.
                    if (response.code() == 200) {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            String message = object.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            // The whole list is rebound after marking the product, so the heart
                            // drawables refresh from the current data.
                            product_list.get(selected_position).getCurrentProduct().setFavorite_status("1");

                            notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject object = new JSONObject(response.errorBody().string());
                            String message = object.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", e.getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only logs and closes the dialog; no message is shown to the
                // user.
                Log.e("onFailure", t.getMessage() + "");
                progressBarDialog.dismiss();
            }
        });

    }


}
