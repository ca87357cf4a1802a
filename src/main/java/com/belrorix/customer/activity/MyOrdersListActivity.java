/*
 * Lists the user's orders and reloads the list whenever a local "my_order_list" broadcast arrives.
 * onCreate sets up the action bar, a coloured "delivered by" heading and the list, reads
 * initiate_key once, registers the receiver and runs the first fetch. Each fetch sends the user
 * id, language code and Bearer token. A 200 response replaces the adapter and toggles the empty
 * text. The receiver stays registered from onCreate until onDestroy, so broadcasts also trigger
 * reloads while the activity is paused or stopped.
 */
package com.belrorix.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.MyOrdersListAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.OffersItemOffsetDecor;
import com.belrorix.customer.RequestModels.MyOrderResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersListActivity extends LocalizationActivity {
    private ActionBar MyOrderActionBar;
    private RecyclerView my_orders_list_recycler_view;
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressBarDialog;
    private TextView my_ord_list_empty_txt_view;
    private TextView my_ord_list_deli_tit_txt_view;
    private ImageView my_ord_deli_tit_ic;
    /**
     * Read once in onCreate and passed to getRetrofit for every request, including reloads
     * started by the broadcast.
     */
    String initiate_key;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it is live for the
     * activity's whole lifetime.
     */
    private BroadcastReceiver my_order_receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders_list);

        this.MyOrderActionBar = getSupportActionBar();
        MyOrderActionBar.setDisplayHomeAsUpEnabled(true);
        MyOrderActionBar.setTitle("" + getString(R.string.nav_my_orders_txt));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        loginPrefManager = new LoginPrefManager(MyOrdersListActivity.this);
        progressBarDialog = new DDProgressBarDialog(MyOrdersListActivity.this);

        my_ord_deli_tit_ic = findViewById(R.id.my_ord_deli_tit_ic);
        my_ord_list_deli_tit_txt_view = findViewById(R.id.my_ord_list_deli_tit_txt_view);

        // Builds HTML where the app name sits in a font tag coloured by the
        // my_progress_loader_dot_color string, and Html.fromHtml turns that tag into coloured
        // text.
        String delivered_by = String.format("%s <font color='%s'>%s</font>", "" + getString(R.string.delivered_by), "" + getString(R.string.my_progress_loader_dot_color), "" + getString(R.string.app_name));
        my_ord_list_deli_tit_txt_view.setText(Html.fromHtml("" + delivered_by));

        my_ord_list_empty_txt_view = findViewById(R.id.my_ord_list_empty_txt_view);

        my_orders_list_recycler_view = findViewById(R.id.my_orders_list_recycler_view);
        my_orders_list_recycler_view.setLayoutManager(new LinearLayoutManager(MyOrdersListActivity.this));
        // The list's size does not depend on its adapter contents, which lets RecyclerView skip
        // relayout when items change.
        my_orders_list_recycler_view.setHasFixedSize(true);
        // Spacing between rows comes from the my_order_list_line_height_size dimension.
        my_orders_list_recycler_view.addItemDecoration(new OffersItemOffsetDecor(MyOrdersListActivity.this, R.dimen.my_order_list_line_height_size));
        initiate_key = loginPrefManager.getStringValue("initiate_key");

        // reloads the order list whenever a "my_order_list" broadcast arrives
        my_order_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyOrdersRequestMethod();
            }
        };
        // Uses the local broadcast manager, so only senders inside this app using the
        // "my_order_list" action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver((my_order_receiver), new IntentFilter("my_order_list"));

        // First load; later loads come only from the broadcast.
        MyOrdersRequestMethod();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Each call builds a fresh Retrofit service with the initiate_key read in onCreate, and shows
     * the progress dialog until a response or failure arrives.
     */
    private void MyOrdersRequestMethod() {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }
        Log.e("user_id", "" + loginPrefManager.getStringValue("user_id"));

        String token_authorization = loginPrefManager.getStringValue("user_token");
        String user_id = loginPrefManager.getStringValue("user_id");
        String Lang_Code = loginPrefManager.getStringValue("Lang_code");
        APIService mAPIService = Webdata.getRetrofit(initiate_key).create(APIService.class);
        // The argument order here is user id, language, then header, and the token gets the
        // "Bearer " prefix here rather than in storage.
        Call<MyOrderResponse> call = mAPIService.order_list(user_id, Lang_Code, "Bearer " + token_authorization);

        call.enqueue(new Callback<MyOrderResponse>() {
            @Override
            public void onResponse(Call<MyOrderResponse> call, Response<MyOrderResponse> response) {
                try {
                    // Dismissed inside the try, before the body is read, so a null body still
                    // closes the dialog.
                    progressBarDialog.dismiss();
                    if (response.body().getResponse().getHttpCode() == 200) {

                        // Each response sets a new adapter, which replaces the whole list instead
                        // of merging with earlier data.
                        MyOrdersListAdapter ordersAdapter = new MyOrdersListAdapter(MyOrdersListActivity.this, response.body().getResponse().getOrderList());
                        my_orders_list_recycler_view.setAdapter(ordersAdapter);

                        // The empty text shows only while the reloaded list is empty.
                        if (response.body().getResponse().getOrderList().size() == 0) {
                            my_ord_list_empty_txt_view.setVisibility(View.VISIBLE);
                        } else {
                            my_ord_list_empty_txt_view.setVisibility(View.GONE);
                        }

                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        // A 400 is only logged; a null status would throw here and end in the
                        // catch below.
                        Log.e("Failure", response.body().getResponse().getStatus().toString());
                    }
                } catch (Exception ex) {
                    Log.e("Exception:", String.valueOf(ex));
                }
            }

            @Override
            public void onFailure(Call<MyOrderResponse> call, Throwable t) {
                // On failure the list and empty text keep whatever the last successful load set.
                progressBarDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves the same as the system back action.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {

        // Unregistered before super.onDestroy so that a late broadcast cannot start a request for
        // a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(my_order_receiver);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

}
