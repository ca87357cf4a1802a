/*
 * Lists deal products in a two-column grid loaded from get_TodaysDeal with fixed arguments "1" and
 * "100" and the stored user id. Tapping an item opens ProductFragment with that item's ids.
 * Tapping its wish control removes the favorite when favorite_status is "1", adds it otherwise, or
 * asks a guest to log in. After a successful add or remove, TodaysDealRequest reloads the whole
 * list and rebuilds the adapter, so favorite flags come from the server again. All requests share
 * one progress dialog, and every callback reads list_products by position.
 */
package com.belrorix.customer.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.FeatureAdapter1;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.StoListItemOffsetDecor;
import com.belrorix.customer.RequestModels.CategoriesDatum;
import com.belrorix.customer.RequestModels.TodaysDealModel;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllProducts extends Fragment implements FeatureAdapter1.HomeProductInterface, FeatureAdapter1.WishInterface {
    /*Variable Declaration*/
    DDProgressBarDialog progressDialog;
    LoginPrefManager loginPrefManager;
    AppCompatImageView img_back;
    RecyclerView recyclerview_list;
    GridLayoutManager gridLayoutManager;
    String initiate_key;
    /**
     * Passed to each adapter as it is built; nothing in this class adds entries to it.
     */
    private ArrayList<CategoriesDatum> homeTypeProp = new ArrayList<>();

    /*Model Class*/
    List<TodaysDealModel.Response.Products> list_products = new ArrayList<>();
    FeatureAdapter1 featureAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_viewall, container, false);

        ((MenuActivity) getActivity()).getSupportActionBar().hide();
        loginPrefManager = new LoginPrefManager(getActivity());
        progressDialog= Webdata.getProgressBarDialog(getActivity());

        img_back = view.findViewById(R.id.img_back);
        recyclerview_list = view.findViewById(R.id.recyclerview_list);

        // Two items per row.
        gridLayoutManager = new GridLayoutManager(this.getContext(), 2);
        recyclerview_list.setLayoutManager(gridLayoutManager);

        StoListItemOffsetDecor itemDecoration = new StoListItemOffsetDecor(this.getContext(), R.dimen.store_list_item_row_margin_size);
        recyclerview_list.addItemDecoration(itemDecoration);

        // Read once when the view is created and reused by every later TodaysDealRequest,
        // including reloads after wish-list changes.
        initiate_key = loginPrefManager.getStringValue("initiate_key");
        TodaysDealRequest();

        /*Back Button*/
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }
    /*Today's Deal Products API Request*/
    private void TodaysDealRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String userId = loginPrefManager.getStringValue("user_id");
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);

        // The user id is read from preferences and sent as it is, so a guest's request carries
        // whatever value is stored.
        service.get_TodaysDeal("1", "100", userId).enqueue(new Callback<TodaysDealModel>() {
            @Override
            public void onResponse(Call<TodaysDealModel> call, Response<TodaysDealModel> response) {
                try {

                    // The dialog is dismissed before the response is checked, so it also closes
                    // when parsing fails.
                    progressDialog.dismiss();
                    int code = response.code();
                    // Only HTTP 200 updates the screen. Any other status leaves the previous list
                    // and adapter in place without a message.
                    if (code == 200) {

                        list_products = response.body().getResponse().getProduct_list();
                        // A new adapter is created on every load, and both callbacks are
                        // re-registered on it.
                        featureAdapter = new FeatureAdapter1(getContext(), list_products,homeTypeProp);
                        recyclerview_list.setAdapter(featureAdapter);
                        featureAdapter.HomeProductCallback(ViewAllProducts.this::ProductSelection);
                        featureAdapter.WishProductCallback(ViewAllProducts.this::WishSelection);


                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());

                }
            }


            @Override
            public void onFailure(Call<TodaysDealModel> call, Throwable t) {
                // getMessage may be null here, so it is logged through String.valueOf.
                Log.e("Error_Response", String.valueOf(t.getMessage()));
                progressDialog.dismiss();

            }
        });
    }
    /*Adapter Interface*/
    @Override
    public void ProductSelection(int position) {
        // Unlike the search screen, navigation is not conditioned on the product id being
        // non-null.
        String product_id = list_products.get(position).getProduct_id();
        String product_varient_id = list_products.get(position).getProduct_variant_id();
        String product_name = list_products.get(position).getProduct_name();
        String product_series_id = list_products.get(position).getProduct_series_id();

        Fragment frg = new ProductFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.lyt_conetnt, frg);

        Bundle args = new Bundle();
        args.putString("product_id", product_id);
        args.putString("product_variant_id", product_varient_id);
        args.putString("product_name", product_name);
        args.putString("product_series_id", product_series_id);
        frg.setArguments(args);

        ft.addToBackStack(frg.getClass().getName());
        ft.commit();

    }

    @Override
    public void WishSelection(int position) {
        String product_id = list_products.get(position).getProduct_id();
        String product_varient_id = list_products.get(position).getProduct_variant_id();
        String product_name = list_products.get(position).getProduct_name();
        String vendor_id = list_products.get(position).getVendor_id();
        String outlet_id = list_products.get(position).getOutlet_id();

        // A user counts as logged in when "user_id" is stored and non-empty. A null or "" value
        // opens the login dialog instead.
        if (loginPrefManager.getStringValue("user_id") != null && !loginPrefManager.getStringValue("user_id").isEmpty()) {
            // Only the exact string "1" is taken as already favorite, which removes it by
            // favorite_id. Any other status adds the product and its variant.
            if (list_products.get(position).getFavorite_status().equals("1")) {
                StoreRemoveFavoriteRequest(list_products.get(position).getFavorite_id());
            } else {
                WishListAPIRequest(product_id, product_varient_id);
            }
        } else {
            LoginConfirmationDialog();
        }

    }
    /*Add to Wish List API Request*/
    private void WishListAPIRequest(String product_id, String product_varient_id) {

        if (progressDialog != null) {
            progressDialog.show();
        }

        String userId = loginPrefManager.getStringValue("user_id");
        String user_token = loginPrefManager.getStringValue("user_token");
        String Initial_Key = loginPrefManager.getStringValue("initiate_key");
        String lang_code = loginPrefManager.getStringValue("Lang_code");

        // Keys are re-read from preferences for this request rather than taken from the cached
        // initiate_key field.
        APIService service = Webdata.getRetrofit(Initial_Key).create(APIService.class);


        // The stored token is sent as a Bearer authorization value along with the user, product
        // and variant ids.
        service.addWishList("Bearer " + user_token, userId, product_id, product_varient_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    progressDialog.dismiss();
                    int code = response.code();
                    if (code == 200) {
                        try {
                            // On success, the "message" field of the JSON body is shown as a toast
                            // before the list is reloaded to pick up the new favorite state.
                            String message = new JSONObject(response.body().string()).getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                            // The reload runs only if reading the message succeeded; a parse
                            // failure skips it and only prints the stack trace.
                            TodaysDealRequest();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            // On failure statuses, the "message" field of the error body is shown
                            // as a toast. The list is not reloaded.
                            String message = new JSONObject(response.errorBody().string()).getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });

    }
    /*Remove From Wish List API Request*/
    private void StoreRemoveFavoriteRequest(String favorite_id) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String Initial_Key = loginPrefManager.getStringValue("initiate_key");
        String user_token = loginPrefManager.getStringValue("user_token");

        APIService api_service = Webdata.getRetrofit(Initial_Key).create(APIService.class);

        api_service.Removefavourites("Bearer " + user_token, favorite_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();

                    // A 200 reloads the list so the removed favorite shows as unmarked. A 400 is
                    // only logged, and other codes do nothing.
                    if (response.code() == 200) {

                        TodaysDealRequest();
                    } else if (response.code() == 400) {

                        Log.e("failure", "failure_response");
                    }
                } catch (Exception e) {
                    Log.e("StoreRemFavoriteRequest", "Exception" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("StoreRemFavoriteRequest", "onFailure" + t.getMessage());
            }
        });
    }
/*Alert For Login*/
public void LoginConfirmationDialog() {
    // Built each time a guest taps a wish control; Cancel just closes it and Login opens
    // SignInActivity.
    AlertDialog.Builder alert_builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    alert_builder.setTitle("" + getString(R.string.message));
    alert_builder.setMessage("" + getString(R.string.home_login_access_it_txt));

    alert_builder.setNegativeButton("" + getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //closing the dialog
            dialog.dismiss();
        }
    });

    alert_builder.setPositiveButton("" + getString(R.string.login_btn_txt), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is closed before the sign-in activity starts.
            dialog.dismiss();
            CallSignInActivityMethod();
        }
    });
    alert_builder.show();

}
  /*Login Page Moving Method*/
    private void CallSignInActivityMethod() {
        // Sign-in is started as a new activity on top of MenuActivity, tagged with the "menu_page"
        // login type.
        Intent nextIntent = new Intent(getContext(), SignInActivity.class);
        nextIntent.putExtra("login_type", "menu_page");
        startActivity(nextIntent);
    }

}
