/*
 * Each screen action here is a Retrofit call built by api() from stored preferences, and each
 * callback first dismisses the inherited progress dialog. Cancel, reorder, return and store rating
 * then go through OrderChanged, which calls OrderDetailRequest again so that ShowOrder repaints
 * from the new reply. The order field is set only by ShowOrder and is read by PickOutlet, so the
 * return and rating buttons do nothing until a load has succeeded. Those three buttons run
 * PickOutlet, then OutletPicked, then the matching dialog, and product rating also passes through
 * PickProduct. The tracking flag makes ShowDriver build the map fragment and start
 * UpdaterServiceManager only once, and onDestroy stops that service only when the flag is set.
 */
package com.belrorix.customer.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.OrderDetailAdapter;
import com.belrorix.customer.CustomViews.ProductRatingDialogView;
import com.belrorix.customer.CustomViews.WorkaroundMapFragment;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CancelOrder;
import com.belrorix.customer.RequestModels.DriverLocDetRes;
import com.belrorix.customer.RequestModels.MyOrdRetOrdRes;
import com.belrorix.customer.RequestModels.OrderDetail;
import com.belrorix.customer.RequestModels.OrderItem;
import com.belrorix.customer.RequestModels.PendingResponse;
import com.belrorix.customer.RequestModels.ReOrder;
import com.belrorix.customer.RequestModels.StoRettingRes;
import com.belrorix.customer.ServiceManager.UpdaterServiceManager;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One order, opened from the order list with its "Order_id" and "order_key": summary, amounts,
 * payment type, delivery address and the ordered items per outlet (each row can chat with its
 * store). Its actions each make one call, toast the server's message and reload the order (and,
 * through the "my_order_list" broadcast, the order list): cancel, reorder, return, rate the store
 * and rate a product. Pending items are listed in a dialog, and the driver's location is shown on
 * a map while the live-tracking notification runs.
 */
public class OrderDetailActivity extends LocalizationActivity {

    /**
     * Read from the intent extras in onCreate and not checked for null; order_id goes into every
     * request made here, while order_key goes only into the detail request and the heading.
     */
    private String order_id, order_key;
    /** The order as last loaded; null until the first reply. */
    private OrderItem order;
    /**
     * Filled by ShowOrder on each successful load, except tv_driver, which ShowDriver fills.
     */
    private TextView tv_order_key, tv_order_status, tv_order_date, tv_sub_total, tv_delivery_charge, tv_tax, tv_total,
            tv_payment_type, tv_delivery_address, tv_driver;
    private RecyclerView recycler_order_items;
    private LinearLayout lyt_driver;
    private ScrollView order_detail_scroll;
    /**
     * Set only in onMapReady; stays null until the map fragment created by ShowDriver is ready.
     */
    private GoogleMap driverMap;
    /**
     * Parsed by ShowDriver and null when the coordinates cannot be parsed; ShowDriverOnMap needs
     * both this and driverMap, so the marker is drawn by whichever of the two arrives second.
     */
    private LatLng driverPoint;
    /** Whether the driver map is set up and the live-tracking service started. */
    private boolean tracking;
    /**
     * Kept in fields because the button listeners, created before the dialogs are assigned,
     * dismiss them through these references.
     */
    private Dialog cancelDialog;
    private AlertDialog returnDialog, ratingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // getStringExtra gives null for a missing extra, and that null is then sent as the order
        // id.
        order_id = getIntent().getStringExtra("Order_id");
        order_key = getIntent().getStringExtra("order_key");

        Toolbar toolbar = findViewById(R.id.order_detail_toolbar);
        toolbar.setTitle(getString(R.string.order_detail_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        order_detail_scroll = findViewById(R.id.order_detail_scroll);
        tv_order_key = findViewById(R.id.tv_order_key);
        tv_order_status = findViewById(R.id.tv_order_status);
        tv_order_date = findViewById(R.id.tv_order_date);
        tv_sub_total = findViewById(R.id.tv_sub_total);
        tv_delivery_charge = findViewById(R.id.tv_delivery_charge);
        tv_tax = findViewById(R.id.tv_tax);
        tv_total = findViewById(R.id.tv_total);
        tv_payment_type = findViewById(R.id.tv_payment_type);
        tv_delivery_address = findViewById(R.id.tv_delivery_address);
        tv_driver = findViewById(R.id.tv_driver);
        lyt_driver = findViewById(R.id.lyt_driver);
        recycler_order_items = findViewById(R.id.recycler_order_items);
        recycler_order_items.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the item list moves with the outer ScrollView instead of
        // scrolling inside it.
        recycler_order_items.setNestedScrollingEnabled(false);
        // Shows the key from the intent at once; ShowOrder replaces it with the server's key when
        // that key is non-empty.
        tv_order_key.setText(getString(R.string.order_no_txt, order_key));

        findViewById(R.id.btn_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelDialog();
            }
        });
        findViewById(R.id.btn_reorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReOrderRequest();
            }
        });
        // Return and both ratings first need the outlet; PickOutlet hands on the button's id.
        View.OnClickListener outletAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickOutlet(view.getId());
            }
        };
        findViewById(R.id.btn_return_order).setOnClickListener(outletAction);
        findViewById(R.id.btn_rate_store).setOnClickListener(outletAction);
        findViewById(R.id.btn_rate_product).setOnClickListener(outletAction);
        findViewById(R.id.btn_pending_items).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PendingItemsRequest();
            }
        });
        findViewById(R.id.btn_track_driver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DriverLocationRequest();
            }
        });

        // First load; until its reply arrives, order is null and PickOutlet ignores the return and
        // rating buttons.
        OrderDetailRequest();
    }

    /**
     * Loads the order and routes the reply: a body with httpCode 200 and a detail goes to
     * ShowOrder, any other body toasts its message, and a null body falls back to the error body.
     * It runs on create, after each action through OrderChanged, and when the product rating
     * dialog closes.
     */
    private void OrderDetailRequest() {
        if (progressBarDialog != null)
            progressBarDialog.show();
        api().Order_detail_call(bearer(), language(), order_id, userId(), order_key).enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                progressBarDialog.dismiss();
                // Retrofit leaves body() null for a non-2xx reply, so the message has to be read
                // from the error body instead.
                if (response.body() == null) {
                    ShowErrorMessage(response);
                    return;
                }
                OrderDetail.OrderDetailResponse result = response.body().getResponse();
                // When the body holds no response object, the reply is ignored and the page keeps
                // its previous content.
                if (result != null && result.getHttpCode() == 200 && result.getOrderDetail() != null) {
                    ShowOrder(result.getOrderDetail());
                } else if (result != null) {
                    Toast.makeText(OrderDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {
                Log.e("OrderDetailRequest", "onFailure " + t.getMessage());
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Keeps the order for PickOutlet, then overwrites every view, so a reload fully replaces what
     * an earlier reply showed.
     */
    private void ShowOrder(OrderItem order) {
        this.order = order;
        if (!TextUtils.isEmpty(order.getOrderKey())) {
            tv_order_key.setText(getString(R.string.order_no_txt, order.getOrderKey()));
        }
        tv_order_status.setText(order.getStatusName());
        tv_order_date.setText(order.getCreatedDate());
        // All four amounts go through the same two-step formatting in Amount.
        tv_sub_total.setText(Amount(order.getSubTotal()));
        tv_delivery_charge.setText(Amount(order.getDeliveryCharge()));
        tv_tax.setText(Amount(order.getTaxAmount()));
        tv_total.setText(Amount(order.getTotalAmount()));
        tv_payment_type.setText(order.getPaymentType());
        tv_delivery_address.setText(order.getDeliveryAddress());
        // The adapter shows the first item of each outlet it is given: one entry per item, so
        // every item of every outlet has its row.
        ArrayList<OrderItem.Outlets> rows = new ArrayList<>();
        // A null outlet list gives an empty adapter. For example, outlet A with two items and
        // outlet B with one item give three rows: A with item 1, A with item 2, and B with item 1.
        for (OrderItem.Outlets outlet : order.getOutlets() == null ? new ArrayList<OrderItem.Outlets>() : order.getOutlets()) {
            for (OrderItem.Item item : outlet.getItems()) {
                OrderItem.Outlets row = new OrderItem.Outlets();
                row.setVendor_id(outlet.getVendor_id());
                row.setVendor_name(outlet.getVendor_name());
                row.setOutlet_id(outlet.getOutlet_id());
                row.setOutlet_name(outlet.getOutlet_name());
                row.setOutletContactPhone(outlet.getOutletContactPhone());
                // Each copy keeps the outlet's vendor, outlet and phone fields and gets a
                // one-element list holding just this item.
                row.setItems(Collections.singletonList(item));
                rows.add(row);
            }
        }
        // A fresh adapter on each load, so rows from the previous reply do not remain.
        recycler_order_items.setAdapter(new OrderDetailAdapter(this, rows));
    }

    /**
     * Passes the raw amount string through the preference manager's formatPrice and then
     * getFormatCurrencyValue, in that order.
     */
    private String Amount(String amount) {
        return loginPrefManager.getFormatCurrencyValue(loginPrefManager.formatPrice(amount));
    }

    /**
     * Builds a new dialog on each tap. Only tv_yes leads to the cancel request; tv_no just closes
     * the dialog.
     */
    private void CancelDialog() {
        cancelDialog = new Dialog(this, R.style.NewDialog);
        cancelDialog.setContentView(View.inflate(this, R.layout.alert_cancelorder, null));
        cancelDialog.show();
        cancelDialog.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt closes before the request starts, so only the progress dialog stays
                // on screen.
                cancelDialog.dismiss();
                CancelOrderRequest();
            }
        });
    }

    /**
     * Sends the cancel request, toasts the server's message when the body holds one, and reloads
     * through OrderChanged after any reply, even one with a null body. A network failure only logs
     * and hides the progress dialog, so the page is not reloaded.
     */
    private void CancelOrderRequest() {
        progressBarDialog.show();
        api().cancel_order_call(bearer(), language(), order_id, userId()).enqueue(new Callback<CancelOrder>() {
            @Override
            public void onResponse(Call<CancelOrder> call, Response<CancelOrder> response) {
                progressBarDialog.dismiss();
                if (response.body() == null) {
                    ShowErrorMessage(response);
                } else if (response.body().getResponse() != null) {
                    Toast.makeText(OrderDetailActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs whatever the reply said, so the page and the order list always show the
                // server's current state after a reply.
                OrderChanged();
            }

            @Override
            public void onFailure(Call<CancelOrder> call, Throwable t) {
                Log.e("CancelOrderRequest", "onFailure " + t.getMessage());
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Follows the same reply handling as CancelOrderRequest; note that this call takes the
     * language as its last argument.
     */
    private void ReOrderRequest() {
        progressBarDialog.show();
        api().re_order_call(bearer(), order_id, userId(), language()).enqueue(new Callback<ReOrder>() {
            @Override
            public void onResponse(Call<ReOrder> call, Response<ReOrder> response) {
                progressBarDialog.dismiss();
                if (response.body() == null) {
                    ShowErrorMessage(response);
                } else if (response.body().getResponse() != null) {
                    Toast.makeText(OrderDetailActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                }
                OrderChanged();
            }

            @Override
            public void onFailure(Call<ReOrder> call, Throwable t) {
                Log.e("ReOrderRequest", "onFailure " + t.getMessage());
                progressBarDialog.dismiss();
            }
        });
    }

    /** Asks the reason (required) and comments for returning what this outlet's vendor supplied. */
    private void ReturnDialog(final OrderItem.Outlets outlet) {
        // Passing a null listener and then replacing the positive button's click listener after
        // show() bypasses the dialog's automatic dismiss, so an empty reason keeps the dialog open
        // with an error. getButton returns the button only after show().
        returnDialog = new AlertDialog.Builder(this).setTitle(R.string.return_order_txt)
                .setView(View.inflate(this, R.layout.alert_return_order, null))
                .setPositiveButton(R.string.submit_btn_txt, null)
                .setNegativeButton(R.string.cancel_btn_txt, null)
                .show();
        // The fields live in the layout passed to setView, so they can be found through the dialog
        // once it is shown.
        final EditText et_reason = returnDialog.findViewById(R.id.et_reason);
        final EditText et_comments = returnDialog.findViewById(R.id.et_comments);
        returnDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = et_reason.getText().toString().trim();
                // The reason is trimmed before the check, so a reason of only spaces counts as
                // empty.
                if (reason.isEmpty()) {
                    et_reason.setError(getString(R.string.err_msg_return_reason));
                    return;
                }
                returnDialog.dismiss();
                // The vendor name is the only outlet detail sent, so it is what tells the server
                // which part of the order is being returned.
                ReturnOrderRequest(reason, et_comments.getText().toString().trim(), outlet.getVendor_name());
            }
        });
    }

    private void ReturnOrderRequest(String reason, String comments, String vendor_name) {
        progressBarDialog.show();
        // Unlike the Bearer calls, this one passes the raw user_token and puts the user id first.
        api().return_order_call(userId(), order_id, loginPrefManager.getStringValue("user_token"), language(), reason,
                comments, vendor_name).enqueue(new Callback<MyOrdRetOrdRes>() {
            @Override
            public void onResponse(Call<MyOrdRetOrdRes> call, Response<MyOrdRetOrdRes> response) {
                progressBarDialog.dismiss();
                if (response.body() == null) {
                    ShowErrorMessage(response);
                } else if (response.body().getResponse() != null) {
                    Toast.makeText(OrderDetailActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                }
                OrderChanged();
            }

            @Override
            public void onFailure(Call<MyOrdRetOrdRes> call, Throwable t) {
                Log.e("ReturnOrderRequest", "onFailure " + t.getMessage());
                progressBarDialog.dismiss();
            }
        });
    }

    /** Asks stars and a comment for the outlet that served this order. */
    private void StoreRatingDialog(final OrderItem.Outlets outlet) {
        // Built the same way as the return dialog, but nothing is checked on submit, so the dialog
        // is dismissed at once.
        ratingDialog = new AlertDialog.Builder(this).setTitle(R.string.rate_store_txt)
                .setView(View.inflate(this, R.layout.alert_store_rating, null))
                .setPositiveButton(R.string.submit_btn_txt, null)
                .setNegativeButton(R.string.cancel_btn_txt, null)
                .show();
        final RatingBar ratingBar = ratingDialog.findViewById(R.id.ratingBar);
        final EditText et_comments = ratingDialog.findViewById(R.id.et_comments);
        ratingDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingDialog.dismiss();
                // The cast truncates the stars: 3.5 is sent as "3", and an untouched bar is sent
                // as "0".
                StoreRatingRequest(outlet, "" + (int) ratingBar.getRating(), et_comments.getText().toString().trim());
            }
        });
    }

    /**
     * Identifies the store by the vendor and outlet ids of the picked outlet. No bearer token or
     * language is sent.
     */
    private void StoreRatingRequest(OrderItem.Outlets outlet, String rating, String comments) {
        progressBarDialog.show();
        api().update_store_review_call(outlet.getVendor_id(), outlet.getOutlet_id(), userId(), order_id, rating, comments)
                .enqueue(new Callback<StoRettingRes>() {
                    @Override
                    public void onResponse(Call<StoRettingRes> call, Response<StoRettingRes> response) {
                        progressBarDialog.dismiss();
                        if (response.body() == null) {
                            ShowErrorMessage(response);
                        } else if (response.body().getResponse() != null) {
                            Toast.makeText(OrderDetailActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        OrderChanged();
                    }

                    @Override
                    public void onFailure(Call<StoRettingRes> call, Throwable t) {
                        Log.e("StoreRatingRequest", "onFailure " + t.getMessage());
                        progressBarDialog.dismiss();
                    }
                });
    }

    /** After an order action: the order and the order list load again. */
    private void OrderChanged() {
        // Sent before the reload, so the order list refreshes even if the detail request then
        // fails.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("my_order_list"));
        OrderDetailRequest();
    }

    /** Lists the items of this order that no vendor has accepted yet. */
    private void PendingItemsRequest() {
        progressBarDialog.show();
        api().PendingOrders(bearer(), order_id).enqueue(new Callback<PendingResponse>() {
            @Override
            public void onResponse(Call<PendingResponse> call, Response<PendingResponse> response) {
                progressBarDialog.dismiss();
                PendingResponse body = response.body();
                if (body == null) {
                    ShowErrorMessage(response);
                } else if (body.getHttpCode() == 200 && body.getResponse() != null && !body.getResponse().isEmpty()) {
                    StringBuilder lines = new StringBuilder();
                    for (PendingResponse.PendingItem item : body.getResponse()) {
                        // For example, items named Rice with quantity 2 and Milk with quantity 1
                        // give "Rice x 2\nMilk x 1"; the trailing newline is removed by trim().
                        lines.append(item.getProductName()).append(" x ").append(item.getQuantity()).append('\n');
                    }
                    new AlertDialog.Builder(OrderDetailActivity.this).setTitle(R.string.pending_items_txt)
                            .setMessage(lines.toString().trim()).setPositiveButton(R.string.ok_btn_txt, null).show();
                } else {
                    Toast.makeText(OrderDetailActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PendingResponse> call, Throwable t) {
                Log.e("PendingItemsRequest", "onFailure " + t.getMessage());
                progressBarDialog.dismiss();
            }
        });
    }

    /**
     * Each tap fetches the location again. A null body or null response goes to the error-body
     * path, httpCode 200 goes to ShowDriver, and any other code toasts the server's message.
     */
    private void DriverLocationRequest() {
        progressBarDialog.show();
        api().Order_driver_loc_req_method(language(), order_id, userId(), loginPrefManager.getStringValue("user_token"))
                .enqueue(new Callback<DriverLocDetRes>() {
                    @Override
                    public void onResponse(Call<DriverLocDetRes> call, Response<DriverLocDetRes> response) {
                        progressBarDialog.dismiss();
                        if (response.body() == null || response.body().getResponse() == null) {
                            ShowErrorMessage(response);
                        } else if (response.body().getResponse().getHttpCode() == 200) {
                            ShowDriver(response.body().getResponse());
                        } else {
                            Toast.makeText(OrderDetailActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DriverLocDetRes> call, Throwable t) {
                        Log.e("DriverLocationRequest", "onFailure " + t.getMessage());
                        progressBarDialog.dismiss();
                    }
                });
    }

    /**
     * Shows who delivers the order and, once the map is ready, where. The first time it sets up the
     * map (dragging it stops the page from scrolling) and starts the live-tracking notification.
     */
    private void ShowDriver(final DriverLocDetRes.Response driver) {
        // Made visible on the first successful reply and never hidden again here.
        lyt_driver.setVisibility(View.VISIBLE);
        tv_driver.setText(getString(R.string.driver_details_txt, driver.getDriverName(), driver.getDriverMobile()));
        try {
            // Double.parseDouble throws NullPointerException for null and NumberFormatException
            // for bad text. Either way driverPoint becomes null, so the name and phone still show
            // but no marker is drawn.
            driverPoint = new LatLng(Double.parseDouble(driver.getDriverLatitude()), Double.parseDouble(driver.getDriverLongitude()));
        } catch (NullPointerException | NumberFormatException e) {
            driverPoint = null;
        }
        // Later taps skip this block, so the fragment is not replaced and the service is not
        // started a second time.
        if (!tracking) {
            tracking = true;
            WorkaroundMapFragment mapFragment = new WorkaroundMapFragment();
            // commitNow attaches the fragment synchronously, before the touch listener and the map
            // callback are set on it.
            getSupportFragmentManager().beginTransaction().replace(R.id.driver_map_container, mapFragment).commitNow();
            mapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {
                @Override
                public void onTouch() {
                    // Keeps the ScrollView from taking the gesture, so a drag pans the map instead
                    // of scrolling the page.
                    order_detail_scroll.requestDisallowInterceptTouchEvent(true);
                }
            });
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    driverMap = map;
                    // Draws whatever point the latest ShowDriver call parsed, labelled with the
                    // name from this first call.
                    ShowDriverOnMap(driver.getDriverName());
                }
            });
            // Started once per activity; onDestroy stops it when tracking is set.
            startService(new Intent(this, UpdaterServiceManager.class));
        }
        // On the first tap the map is usually not ready yet, so this returns early; on later taps
        // it redraws at the new point.
        ShowDriverOnMap(driver.getDriverName());
    }

    /**
     * Clearing first keeps a single marker on the map. The camera jumps without animation to zoom
     * level 15 on the driver.
     */
    private void ShowDriverOnMap(String title) {
        if (driverMap == null || driverPoint == null) {
            return;
        }
        driverMap.clear();
        driverMap.addMarker(new MarkerOptions().position(driverPoint).title(title));
        driverMap.moveCamera(CameraUpdateFactory.newLatLngZoom(driverPoint, 15));
    }

    /** Goes on with the order's only outlet, or with the one the user picks, as the button asks. */
    private void PickOutlet(final int button) {
        // Nothing happens before the first load succeeds or for an order without outlets.
        if (order == null || order.getOutlets() == null || order.getOutlets().isEmpty()) {
            return;
        }
        final List<OrderItem.Outlets> outlets = order.getOutlets();
        if (outlets.size() == 1) {
            OutletPicked(button, outlets.get(0));
            return;
        }
        String[] names = new String[outlets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = outlets.get(i).getOutlet_name();
        }
        // Lists outlet names in list order, so a tap maps straight to an index: with outlets X and
        // Y, tapping Y gives which = 1 and outlets.get(1).
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OutletPicked(button, outlets.get(which));
            }
        }).show();
    }

    private void OutletPicked(int button, OrderItem.Outlets outlet) {
        // Any id other than these three buttons does nothing.
        switch (button) {
            case R.id.btn_return_order:
                ReturnDialog(outlet);
                break;
            case R.id.btn_rate_store:
                StoreRatingDialog(outlet);
                break;
            case R.id.btn_rate_product:
                PickProduct(outlet);
                break;
        }
    }

    /** Rates the outlet's only item, or the one the user picks. */
    private void PickProduct(final OrderItem.Outlets outlet) {
        // Uses the items of the original outlet from the order, not the one-item rows built for
        // the adapter.
        final List<OrderItem.Item> items = outlet.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        if (items.size() == 1) {
            ProductRatingDialog(outlet, items.get(0));
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getProduct_name();
        }
        // The index works the same way as in PickOutlet, over product names in item order.
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProductRatingDialog(outlet, items.get(which));
            }
        }).show();
    }

    private void ProductRatingDialog(OrderItem.Outlets outlet, OrderItem.Item item) {
        // The dialog receives the vendor, outlet and product ids, but not the order id.
        ProductRatingDialogView dialog = new ProductRatingDialogView(this, outlet.getVendor_id(), outlet.getOutlet_id(), item.getProduct_id());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Reloads on every dismiss, including when the user closes the dialog without
                // rating.
                OrderDetailRequest();
            }
        });
        dialog.show();
    }

    /** Toasts the "message" of a JSON error body, as the other screens do for non-2xx replies. */
    private void ShowErrorMessage(Response<?> response) {
        try {
            // For a 2xx reply with an empty body, errorBody() is null and the exception is caught
            // and only logged, so no toast appears; a body without "message" ends the same way.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("OrderDetail", "" + e.getMessage());
        }
    }

    /**
     * Builds a new service on each call from the Retrofit client that Webdata returns for the
     * stored initiate_key.
     */
    private APIService api() {
        return Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
    }

    /**
     * Several calls take this prefixed token, while ReturnOrderRequest and DriverLocationRequest
     * take the raw user_token.
     */
    private String bearer() {
        return "Bearer " + loginPrefManager.getStringValue("user_token");
    }

    private String userId() {
        return loginPrefManager.getStringValue("user_id");
    }

    private String language() {
        return loginPrefManager.getStringValue("Lang_code");
    }

    @Override
    protected void onDestroy() {
        // Stops the service only if ShowDriver started it.
        if (tracking) {
            stopService(new Intent(this, UpdaterServiceManager.class));
        }
        super.onDestroy();
    }
}
