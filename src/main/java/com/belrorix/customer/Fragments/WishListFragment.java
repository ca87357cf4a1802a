/*
 * Shows the signed-in user's favourites in a two-column grid loaded from the server. On view
 * creation it hides the host activity's action bar, locks the drawer closed, sets up the grid and
 * back button, then starts one asynchronous request built from stored login values. The callback
 * toggles an empty-list message and installs an adapter that reports later item counts back
 * through FavAdaptercount. While resumed, a receiver listens for "Favourite_Select" broadcasts and
 * swaps the content container for a product screen carrying the chosen item's ids.
 */
package com.belrorix.customer.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.MyFavAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.FavListItemOffsetDecor;
import com.belrorix.customer.RequestModels.MyFavourites;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishListFragment extends Fragment implements MyFavAdapter.MyFavAdapterInterface{


    /**
     * Called by the adapter once it is registered in the success callback; a count of 0 shows the
     * empty message, and any other count hides it.
     */
    @Override
    public void FavAdaptercount(int count) {
        Log.e("myFavAdapterInterface","activity"+count);
        if (count == 0){
            my_fav_empt_msg_txt_view.setVisibility(View.VISIBLE);
        }
        else {
            my_fav_empt_msg_txt_view.setVisibility(View.GONE);
        }
    }

    /**
     * Created only when the server returns a non-empty list, so it stays null after an empty or
     * failed load.
     */
    private MyFavAdapter mfav_recyclerview_adapter;

    private DDProgressBarDialog progressDialog;
    AppCompatImageView img_back;

    private TextView my_fav_empt_msg_txt_view;


    private LoginPrefManager loginPrefManager;

    private RecyclerView mfavRecyclerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wishlist, container, false);
        ((MenuActivity) getActivity()).getSupportActionBar().hide();
        loginPrefManager = new LoginPrefManager(getContext());
        progressDialog = new DDProgressBarDialog(getContext());
        mfavRecyclerview = view.findViewById(R.id.my_fav_recycler_view);
        img_back = view.findViewById(R.id.img_back);

        mfavRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Spacing between grid cells comes from the row margin dimension passed to the decoration.
        mfavRecyclerview.addItemDecoration(new FavListItemOffsetDecor(getContext(), R.dimen.my_fav_list_item_row_margin_size));
        my_fav_empt_msg_txt_view =view.findViewById(R.id.my_fav_empt_msg_txt_view);

        ((MenuActivity) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });

        // Runs on every view creation, so coming back from the product screen through the back
        // stack fetches the list again.
        FavouriteRequestMethod();

        return view;
    }

    private void FavouriteRequestMethod() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // The initiate key picks the Retrofit instance, and the token is sent with a "Bearer "
        // prefix together with the user id and language code.
        String initiaze_key = loginPrefManager.getStringValue("initiate_key");
        String user_id = loginPrefManager.getStringValue("user_id");
        String token = loginPrefManager.getStringValue("user_token");
        String lang_code = loginPrefManager.getStringValue("Lang_code");

        APIService apiService = Webdata.getRetrofit(initiaze_key).create(APIService.class);
        Call<MyFavourites> call = apiService.get_favourites_list("Bearer "+token, user_id, lang_code);
        call.enqueue(new Callback<MyFavourites>() {
            @Override
            public void onResponse(Call<MyFavourites> call, Response<MyFavourites> response) {
                // Dismissed before any parsing so the dialog closes on every server reply,
                // whatever its content.
                progressDialog.dismiss();
                try {
                    // The status comes from the body's own code string, not the HTTP status; a
                    // non-numeric value throws and is logged by the catch below, and codes other
                    // than 200 and 400 leave the screen unchanged.
                    if (Integer.parseInt(response.body().getHttpCode()) == 200) {
                        if (response.body().getResponse().size() == 0){
                            my_fav_empt_msg_txt_view.setVisibility(View.VISIBLE);
                        }
                        else {
                            my_fav_empt_msg_txt_view.setVisibility(View.GONE);

                            // Each successful load builds a fresh adapter that replaces any
                            // earlier one.
                            mfav_recyclerview_adapter = new MyFavAdapter(getContext(), response.body().getResponse());
                            mfav_recyclerview_adapter.MyFavAdapterInterfaceCallback(WishListFragment.this::FavAdaptercount);
                            mfavRecyclerview.setAdapter(mfav_recyclerview_adapter);

                        }


                    } else if (Integer.parseInt(response.body().getHttpCode()) == 400) {
                        // On 400 only the empty message is toggled; no adapter is set.
                        if (response.body().getResponse().size() == 0){
                            my_fav_empt_msg_txt_view.setVisibility(View.VISIBLE);
                        }
                        else {
                            my_fav_empt_msg_txt_view.setVisibility(View.GONE);
                        }

                        Log.e("failure", response.body().getResponse().toString());

                    }
                } catch (Exception e) {
                    // Any exception in the block, including one from a null body, is only logged,
                    // so the screen keeps its current state.
                    Log.e("error", e.toString());
                }
            }
            @Override
            public void onFailure(Call<MyFavourites> call, Throwable t) {
                // Network or conversion failures close the dialog and log the message without
                // touching the empty message.
                progressDialog.dismiss();
                Log.e("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    // Opens the product screen for the wishlist item picked in the adapter
    private BroadcastReceiver wishlist_recer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The four extras are copied unchanged into the ProductFragment arguments under the
            // same keys.
            String product_id = intent.getStringExtra("product_id");
            String product_variant_id = intent.getStringExtra("product_variant_id");
            String product_name = intent.getStringExtra("product_name");
            String product_series_id = intent.getStringExtra("product_series_id");
            Fragment fragment = new ProductFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("product_id", product_id);
            bundle.putString("product_variant_id", product_variant_id);
            bundle.putString("product_name", product_name);
            bundle.putString("product_series_id", product_series_id);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.lyt_conetnt, fragment);
            // The back-stack entry lets the back button return here, which rebuilds the view and
            // reloads the list.
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commit();

        }
    };


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Favourite_Select");
        // Registered here and removed in onPause, so product navigation happens only while this
        // screen is in the foreground; RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent
        // from inside the app.
        ContextCompat.registerReceiver(getActivity(), wishlist_recer, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wishlist_recer != null) {
            // The field is set at declaration, so this check always passes and every pause undoes
            // the registration made in onResume.
            getActivity().unregisterReceiver(wishlist_recer);
        }

    }

}
