/*
 * Lists favourite products with image, name and a currency-formatted discount price, each with a
 * heart toggle shown as checked. Tapping the heart sends an authenticated remove-favourite call,
 * with the base URL and token read from preferences, while a progress dialog is shown. On HTTP 200
 * the row is removed from the shared list, every row is rebound, and the registered callback gets
 * the remaining count. Tapping the row body sends a "Favourite_Select" broadcast carrying the
 * product's ids and name for a receiver registered for that action.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.MyFavouritesResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFavAdapter extends RecyclerView.Adapter<MyFavAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Held by reference and shrunk in place by successful removals, so the caller's list changes
     * too.
     */
    private List<MyFavouritesResponse> My_Fav_list;
    private final LayoutInflater inflater;
    /**
     * Created once and shared by every removal request this adapter starts.
     */
    private final DDProgressBarDialog progressBarDialog;
    private final LoginPrefManager prefManager;

    public MyFavAdapter(Context context, List<MyFavouritesResponse> my_Fav_list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.My_Fav_list = my_Fav_list;
        progressBarDialog = new DDProgressBarDialog(context);
        prefManager = new LoginPrefManager(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_fav_row_item_lay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(context).load(My_Fav_list.get(position).getProduct_image()).into(holder.my_fav_sto_image);

        // Every item here is a favourite, so each bound row gets the filled heart and a checked
        // state.
        holder.my_fav_fav_toogle_btn.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.heart_color));
        holder.my_fav_fav_toogle_btn.setChecked(true);
        holder.my_fav_fav_toogle_btn.setTag(position);
        holder.my_fav_fav_toogle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wishlist id, not the product id, identifies the entry to remove.
                StoreRemoveFavoriteRequest(String.valueOf(My_Fav_list.get(position).getWishlistId()), position);
            }
        });

        holder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String itemID = String.valueOf(My_Fav_list.get(position).getProductId());
                String variantID = String.valueOf(My_Fav_list.get(position).getProductVariantId());
                String prod = String.valueOf(My_Fav_list.get(position).getProductName());
                // The series id is passed as returned and may be null, while the other values go
                // through String.valueOf, which turns null into "null".
                String series = My_Fav_list.get(position).getProduct_series_id();

                // An action-only broadcast: any receiver registered for "Favourite_Select" gets
                // the four product extras.
                Intent Favpro = new Intent("Favourite_Select");
                Favpro.putExtra("product_id", itemID);
                Favpro.putExtra("product_variant_id", variantID);
                Favpro.putExtra("product_name", prod);
                Favpro.putExtra("product_series_id", series);
                context.sendBroadcast(Favpro);
            }
        });
        holder.my_fav_sto_name.setText(My_Fav_list.get(position).getProductName());


        String price = My_Fav_list.get(position).getDiscountPrice();
        // The discount price is first run through formatPrice, and that result is then wrapped by
        // the currency formatter for display.
        price = prefManager.formatPrice(price);
        holder.my_fav_catego_name.setText(prefManager.getFormatCurrencyValue(price));
    }

    private void StoreRemoveFavoriteRequest(final String fav_id, final int position) {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }
        // The preference stored under initiate_key supplies the base URL used to build the
        // Retrofit client.
        final String baseURL = prefManager.getStringValue("initiate_key");
        String authtoken = prefManager.getStringValue("user_token");

        APIService Service = Webdata.getRetrofit(baseURL).create(APIService.class);
        // The stored user token is sent as a Bearer authorization value.
        Call<ResponseBody> call = Service.Removefavourites("Bearer " + authtoken, fav_id);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // where the list change and adapter notification below can run.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressBarDialog.dismiss();
                    if (response.code() == 200) {
                        // The position captured at bind time is used, and notifyDataSetChanged
                        // then rebinds all rows, so each listener captures its new position.
                        My_Fav_list.remove(position);
                        notifyDataSetChanged();
                        if (myFavAdapterInterface != null) {
                            Log.e("myFavAdapterInterface", "adapter" + My_Fav_list.size());
                            // Reports the count after removal: with three favourites, one removal
                            // passes 2.
                            myFavAdapterInterface.FavAdaptercount(My_Fav_list.size());
                        }

                    } else if (response.code() == 400) {
                        Log.e("failure", "failure_response");
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is logged and not rethrown; the
                    // dialog was already dismissed first.
                    Log.e("StoreRemFavoriteRequest", "Exception" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure the dialog is dismissed and no row is removed.
                progressBarDialog.dismiss();
                Log.e("StoreRemFavoriteRequest", "onFailure" + t.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return My_Fav_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final ImageView my_fav_sto_image;
        public final ToggleButton my_fav_fav_toogle_btn;
        public final View itemview;
        public final TextView my_fav_catego_name;
        public final TextView my_fav_sto_name;


        public MyViewHolder(View v) {
            super(v);
            itemview = v;

            my_fav_sto_image = v.findViewById(R.id.my_fav_sto_image);
            my_fav_fav_toogle_btn = v.findViewById(R.id.my_fav_fav_toogle_btn);
            my_fav_sto_name = v.findViewById(R.id.my_fav_sto_name);
            my_fav_catego_name = v.findViewById(R.id.my_fav_catego_name);
        }
    }


    /**
     * Null until MyFavAdapterInterfaceCallback is called; if unset, removals still happen but no
     * count is reported.
     */
    private MyFavAdapterInterface myFavAdapterInterface;

    public void MyFavAdapterInterfaceCallback(MyFavAdapterInterface interfaceCallback) {
        this.myFavAdapterInterface = interfaceCallback;
    }

    /**
     * FavAdaptercount receives the number of favourites left after each successful removal.
     */
    public interface MyFavAdapterInterface {
        void FavAdaptercount(int count);
    }
}
