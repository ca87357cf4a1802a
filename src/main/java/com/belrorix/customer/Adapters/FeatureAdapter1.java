/*
 * Binds product deals into rows that show an image, a name, a whole-number price and a heart
 * toggle, and passes row and heart taps to two callbacks. The host registers these callbacks
 * through HomeProductCallback and WishProductCallback, and must do so before rows are tapped,
 * since the listeners call them directly. The private WishListAPIRequest posts a wishlist add
 * using values read from LoginPrefManager. On a 200 reply it sets the product's favorite status to
 * "1" and rebinds every row, which turns that heart to the filled drawable. The product list is
 * kept by reference and is never copied.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CategoriesDatum;
import com.belrorix.customer.RequestModels.TodaysDealModel;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureAdapter1 extends RecyclerView.Adapter<FeatureAdapter1.FeatureViewHolder> {
    /**
     * Because this is the caller's own list, the caller's changes show on the next bind, and
     * WishListAPIRequest writes favorite status straight into it.
     */
    private List<TodaysDealModel.Response.Products> product_list;
    private Context context;
    private HomeProductInterface product_interface;
    private WishInterface wish_interface;
    /**
     * Created once per adapter from the constructor's context, then shown and dismissed around
     * each wishlist request.
     */
    private DDProgressBarDialog progressDialog;
    private LoginPrefManager loginPrefManager;
    private ArrayList<CategoriesDatum> categoriesData;

    public FeatureAdapter1(Context mcontext, List<TodaysDealModel.Response.Products> product_list, ArrayList<CategoriesDatum> categoriesData) {
        this.product_list = product_list;
        this.context = mcontext;
        loginPrefManager = new LoginPrefManager(context);
        this.categoriesData = categoriesData;
        progressDialog = new DDProgressBarDialog(context);
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feature_list, parent, false);
        return new FeatureViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final FeatureViewHolder holder, final int position) {

        // Every row reads from product_list by position, so the list must not be changed between
        // a size change and the notify that reports it.
        Glide.with(context).load(product_list.get(position).getProduct_image())
                .into(holder.imvBg);
        holder.tvOutletName.setText(product_list.get(position).getProduct_name());

        holder.itemView.setTag(position);

        holder.favorite_btn.setTag(position);

	String price = product_list.get(position).getDiscount_price();
        Log.d("product_price_name", product_list.get(position).getProduct_name());
        // Only the exact string "1" counts as a favorite; any other value, including "0", shows
        // the empty heart.
        if (product_list.get(position).getFavorite_status().equals("1")) {
           holder.favorite_btn.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.heart_color));
        } else {
            holder.favorite_btn.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.heart_deselect));
        }
        // Show only the integer part of the price
        String[] separated = price.split("\\.");
        String newPrice = "";
// For example "149.99" splits into "149" and "99" and shows "149". "149" has no dot, gives one
// part and is shown as is.
if(separated.length>1){
 newPrice= separated[0];
}else{
newPrice=price;
}
   holder.tvproduct_price.setText(newPrice);
        // The label is first styled as open with white background and white text, then hidden on
        // the last step, so rows end up without it.
        holder.sto_item_row_store_open_txt_view.setVisibility(View.VISIBLE);
        holder.sto_item_row_store_open_txt_view.setText(R.string.open);
        holder.sto_item_row_store_open_txt_view.setBackground(ContextCompat.getDrawable(context, R.color.white));
        holder.sto_item_row_store_open_txt_view.setTextColor(ContextCompat.getColor(context, R.color.white_color));
holder.sto_item_row_store_open_txt_view.setVisibility(View.GONE);

        // position is captured when the row is bound, so the callback gets that index even if the
        // list shifts before the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product_interface.ProductSelection(position);
            }
        });

        holder.favorite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wish_interface.WishSelection(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        return product_list.size();
    }

    public void HomeProductCallback(HomeProductInterface selection_interface) {
        this.product_interface = selection_interface;
    }

    public void WishProductCallback(WishInterface wishInterface) {
        this.wish_interface = wishInterface;
    }

    /**
     * Adds an item to the server wishlist; item_id and store_id are the request fields, and
     * selected_position is the product_list index updated on success.
     */
    private void WishListAPIRequest(String item_id,String store_id,int selected_position) {

        if (progressDialog != null) {
            progressDialog.show();
        }

        String user_id = loginPrefManager.getStringValue("user_id");
        String user_token = loginPrefManager.getStringValue("user_token");
        String tenant_key = loginPrefManager.getStringValue("initiate_key");
        loginPrefManager.getStringValue("Lang_code");

        // The Retrofit client is built per call from the stored tenant key.
        APIService service = Webdata.getRetrofit(tenant_key).create(APIService.class);

        // The stored token is sent prefixed with "Bearer " together with the stored user id.
        Call<ResponseBody> call = service.addWishList("Bearer " + user_token, user_id,item_id,store_id);
        // Retrofit on Android delivers these callbacks on the main thread, which is what lets the
        // Toast and notifyDataSetChanged run inside them.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        try {
                            JSONObject json_object = new JSONObject(response.body().string());

                            String message = json_object.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            // Only a 200 reply flips the flag, and notifyDataSetChanged then
                            // rebinds all rows so the heart drawable matches.
                            product_list.get(selected_position).setFavorite_status("1");
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // A non-200 reply has its message read from the error body and shown
                            // as a toast, and the favorite flag is left as it was.
                            JSONObject json_object = new JSONObject(response.errorBody().string());

                            String message = json_object.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Catches anything thrown outside the inner blocks, such as by the dialog
                    // dismiss, and only logs it.
                    Log.e("Exception Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog is dismissed, but the user sees no message.
                Log.e("onFailure", "" + t.getMessage());
                /* Remove Progress bar*/
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Row views are looked up once per holder; the empty click listener set here is replaced in
     * onBindViewHolder.
     */
    public class FeatureViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRestaurentName, tvOutletName,tvproduct_price;
        ToggleButton favorite_btn;
        private ImageView imvBg;
        private TextView sto_item_row_store_open_txt_view;


        public FeatureViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvRestaurentName = itemLayoutView.findViewById(R.id.tv_res_name);
            tvOutletName = itemLayoutView.findViewById(R.id.outlet_title);
            tvproduct_price=itemLayoutView.findViewById(R.id.tvproduct_price);
            favorite_btn = itemLayoutView.findViewById(R.id.favorite_btn);
            imvBg = itemLayoutView.findViewById(R.id.thumbnail);
            sto_item_row_store_open_txt_view=itemLayoutView.findViewById(R.id.sto_item_row_store_open_txt_view);



            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }


    //    Choose product Selection.
    public interface HomeProductInterface {

        /**
         * Receives the adapter position of the tapped row.
         */
        void ProductSelection(int position);

    }

    public interface WishInterface {

        /**
         * Receives the position whose heart was tapped; the adapter changes nothing itself on that
         * tap.
         */
        void WishSelection(int position);

    }
}
