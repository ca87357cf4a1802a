/*
 * Shows the products of a cart passed in as JSON, asks the server again and again which vendors
 * have accepted this express order, and lets the user go on to payment once at least one has.
 * onCreate shows a waiting dialog and sends the first request. onResume then starts a 3-second
 * Handler loop that calls ExpressAPIRequest again. onPause stops that loop, and so does
 * AdapterClass once the product and vendor counts match. Each 200 response replaces list_vendors
 * and express_resposne and rebuilds the adapter. The first non-empty response swaps the waiting
 * dialog for a one-time accepted dialog. The waiting dialog can also cancel the order.
 */
package com.belrorix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belrorix.customer.Adapters.ExpressProductAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CancelOrder;
import com.belrorix.customer.RequestModels.CartListResponse;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpressDeliveryDetails extends LocalizationActivity {

    RecyclerView recycler_list;
    LinearLayoutManager linearLayoutManager;
    /**
     * Products from every cart group flattened into one list, filled once in initview and handed
     * to each new adapter; its size is what AdapterClass compares the accepted-vendor count
     * against.
     */
    List<CartListResponse.Response.ProductList> list_products = new ArrayList<>();
    ExpressProductAdapter expressProductAdapter;
    TextView tv_vendorname,tv_nodata,btn_makepayment;
    LinearLayout lyt_bottom;
    Dialog cancelDialog,alertDialog,acceptDialog;
    /**
     * accept_state starts at "1" and is only ever set to "3", by the accepted dialog's OK button;
     * order_id comes from the intent extras and is sent with every poll and with the cancel
     * request.
     */
    String accept_state = "1",order_id;
    LoginPrefManager loginPrefManager;
    /**
     * Stays null until the first 200 response assigns the list from the server body.
     */
    List<ExpressDeliveryResponse.AcceptedList>list_vendors;
    /**
     * Last 200 response body, serialized to JSON and forwarded to the payment screen instead of
     * the original cart.
     */
    ExpressDeliveryResponse express_resposne;
    Runnable refreshTask;
    Handler handler;
    private DDProgressBarDialog progressDialog;
    String cart_response;
    CartListResponse.Response cart_data;
    String delivery_type,address_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expressdelivery);
        loginPrefManager = new LoginPrefManager(ExpressDeliveryDetails.this);
        progressDialog = Webdata.getProgressBarDialog(ExpressDeliveryDetails.this);
        initview();
    }

    private void initview() {

        recycler_list=findViewById(R.id.recycler_list);
        tv_vendorname=findViewById(R.id.tv_vendorname);
        tv_nodata=findViewById(R.id.tv_nodata);
        btn_makepayment=findViewById(R.id.btn_makepayment);
        lyt_bottom=findViewById(R.id.lyt_bottom);
        linearLayoutManager = new LinearLayoutManager(ExpressDeliveryDetails.this);
        recycler_list.setLayoutManager(linearLayoutManager);
        tv_nodata.setVisibility(View.GONE);
        lyt_bottom.setVisibility(View.GONE);
        btn_makepayment.setVisibility(View.GONE);

        // Extras are read only when present; without them order_id, cart_response, delivery_type
        // and address_id stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = (String) bundle.get("order_id");
            cart_response = (String) bundle.get("cart_response");
            delivery_type = (String) bundle.get("delivery_type");
            address_id = (String) bundle.get("address_id");
        }

        cart_data = new Gson().fromJson(cart_response, CartListResponse.Response.class);

        // Flattens each cart group's product list, e.g. two groups holding 2 and 3 products give
        // list_products a size of 5.
        for (int i = 0; i < cart_data.getCartItems().size(); i++) {

            list_products.addAll(cart_data.getCartItems().get(i).getProduct_list());
        }

        // Shown before the first request so the response handler finds alertDialog showing and can
        // dismiss it on the first acceptance.
        VendorDialog();

        // One request goes out immediately; the repeating polls only start 3 seconds after
        // onResume.
        ExpressAPIRequest();

        btn_makepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Payment is allowed only when the last handled response listed at least one
                // accepting vendor.
                if (list_vendors.size() > 0) {

                    Intent intent = new Intent(ExpressDeliveryDetails.this, ExpressDeliveryPayment.class);
                    intent.putExtra("cart_response", new Gson().toJson(express_resposne));
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("delivery_type", delivery_type);
                    intent.putExtra("address_id", address_id);
                    startActivity(intent);
                    // Finishing removes this screen, so its onPause stops the polling and back
                    // from the payment screen does not land here.
                    finish();

                } else {
                    Toast.makeText(ExpressDeliveryDetails.this, "Vendor Not Accepting the Orders", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Rebuilds the product list from scratch on every 200 response, pairing the full product list
     * with the current vendors; when the counts match it also stops polling.
     */
    private void AdapterClass(List<ExpressDeliveryResponse.AcceptedList> list_vendors) {


        // Stop polling once every product has an accepting vendor
        if (list_products.size() == list_vendors.size()) {
            if (handler != null) {
                // By the time a response arrives, refreshTask has usually reposted itself already,
                // so this removal cancels that pending next run; e.g. 5 products and 5 accepted
                // entries stop the loop, while 5 and 3 keep it going.
                handler.removeCallbacks(refreshTask);
            }
        }

            tv_nodata.setVisibility(View.GONE);
            recycler_list.setVisibility(View.VISIBLE);
            lyt_bottom.setVisibility(View.VISIBLE);

            // A new adapter replaces the old one each time rather than updating it in place.
            expressProductAdapter = new ExpressProductAdapter(ExpressDeliveryDetails.this, list_vendors, list_products);
            recycler_list.setAdapter(expressProductAdapter);

    }

    private void ExpressAPIRequest() {

        // The initiate key selects the Retrofit instance and the user token becomes the Bearer
        // header.
        String initiatekey=loginPrefManager.getStringValue("initiate_key");
        String user_token=loginPrefManager.getStringValue("user_token");


        APIService apiService=Webdata.getRetrofit(initiatekey).create(APIService.class);

        Call<ExpressDeliveryResponse>call=apiService.ExpressDeliveryInitiate("Bearer "+user_token,order_id);
        call.enqueue(new Callback<ExpressDeliveryResponse>() {
            @Override
            public void onResponse(Call<ExpressDeliveryResponse> call, Response<ExpressDeliveryResponse> response) {
                try{


                    // Empties the previous poll's list, which the current adapter was built with,
                    // before the new response is read.
                    if(list_vendors!=null){
                        list_vendors.clear();

                    }

                    // Only a body whose httpCode is 200 updates state; a null body throws here and
                    // ends in the outer catch below.
                    if(response.body().getResponse().getHttpCode()==200) {
                       list_vendors = new ArrayList<>();
                        express_resposne=response.body();
                        list_vendors = response.body().getResponse().getAcceptedList();


                        // A non-empty list reveals the payment button, which nothing here hides
                        // again.
                        if(list_vendors.size() > 0){

                            btn_makepayment.setVisibility(View.VISIBLE);

                            // The waiting dialog is showing only until the first non-empty
                            // response dismisses it, so this block runs once.
                            if (alertDialog.isShowing()) {

                                alertDialog.dismiss();

                                if (acceptDialog == null) {
                                    // accept_state becomes "3" once the user confirms the accepted
                                    // dialog. Together with the null check, the accepted dialog is
                                    // shown at most once.
                                    if (!accept_state.equals("3")) {
                                        OrderAccepted();
                                    }
                                }
                            }
                        }


                          // Runs for every 200 response, including one with an empty accepted
                          // list.
                          AdapterClass(list_vendors);
                    } else {
                        try {
                            // The error text comes from the "message" field of the error body's
                            // JSON; a problem parsing it is only printed.
                            String error_message=new JSONObject(response.errorBody().string()).getString("message");
                            Toast.makeText(ExpressDeliveryDetails.this, error_message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    // Errors are only logged; polling carries on because the Handler reposts the
                    // task on its own.
                    Log.e("Exception Error",""+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ExpressDeliveryResponse> call, Throwable t) {
                // Network failures are only logged and the next scheduled poll simply tries again.
                Log.e("onFailure",""+t.getMessage());
            }
        });
    }


    /**
     * Non-cancelable waiting dialog whose only way out is the cancel link or its dismissal on the
     * first acceptance.
     */
    private void VendorDialog() {


        View addlayout = View.inflate(ExpressDeliveryDetails.this,R.layout.alert_delivery, null);

        alertDialog =  new Dialog(ExpressDeliveryDetails.this,R.style.NewDialog);
        alertDialog.setContentView(addlayout);
        alertDialog.setCancelable(false);
        alertDialog.show();

        TextView tv_cancelorder=alertDialog.findViewById(R.id.tv_cancelorder);
        TextView tv_header=alertDialog.findViewById(R.id.tv_header);
        ProgressBar progressbar=alertDialog.findViewById(R.id.progressbar);

        tv_cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CancelDialog();

            }
        });
    }

    /**
     * Confirmation dialog for cancelling: "yes" sends the token, Lang_code, order_id and user_id
     * to the cancel endpoint, and "no" just closes it.
     */
    private void CancelDialog() {

        View addlayout = View.inflate(ExpressDeliveryDetails.this,R.layout.alert_cancelorder, null);

        cancelDialog =  new Dialog(ExpressDeliveryDetails.this,R.style.NewDialog);
        cancelDialog.setContentView(addlayout);
        cancelDialog.setCancelable(false);
        cancelDialog.show();

        TextView tv_no=cancelDialog.findViewById(R.id.tv_no);
        TextView tv_yes=cancelDialog.findViewById(R.id.tv_yes);


        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);

                System.out.println(" %%%%% order_id = " + order_id);

                Call<CancelOrder> call1 = apiService.cancel_order_call(
                        "Bearer " + loginPrefManager.getStringValue("user_token"),
                        "" + loginPrefManager.getStringValue("Lang_code"),
                        "" + order_id,
                        "" + loginPrefManager.getStringValue("user_id")
                );

                call1.enqueue(new Callback<CancelOrder>() {
                    @Override
                    public void onResponse(Call<CancelOrder> call, Response<CancelOrder> response) {

                        try {
                            progressBarDialog.dismiss();

                            if (response.body().getResponse().getHttpCode() == 200) {
                                // Calls the superclass back handling directly, skipping this
                                // class's override and its restart of MenuActivity.
                                ExpressDeliveryDetails.super.onBackPressed();
                                Toast.makeText(ExpressDeliveryDetails.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                                // Tells any local receiver of "my_order_list" that the order list
                                // changed.
                                LocalBroadcastManager.getInstance(ExpressDeliveryDetails.this).sendBroadcast(new Intent("my_order_list"));

                            } else if (response.body().getResponse().getHttpCode() == 400) {
                                // On 400 only the server message is shown; the confirmation dialog
                                // stays open.
                                Toast.makeText(ExpressDeliveryDetails.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("Exception", e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<CancelOrder> call, Throwable t) {

                        progressBarDialog.dismiss();
                        Log.e("failure", t.toString());
                    }
                });

            }
        });


        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the confirmation closes; the waiting dialog under it stays up and polling
                // continues.
                cancelDialog.dismiss();

            }
        });
    }

    /**
     * Non-cancelable dialog telling the user a vendor accepted; its OK button closes it and sets
     * accept_state to "3".
     */
    private void OrderAccepted() {

        View addlayout = View.inflate(ExpressDeliveryDetails.this,R.layout.alert_orderaccept, null);

        acceptDialog =  new Dialog(ExpressDeliveryDetails.this,R.style.NewDialog);
        acceptDialog.setContentView(addlayout);
        acceptDialog.setCancelable(false);
        acceptDialog.show();

        TextView tv_ok=acceptDialog.findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                acceptDialog.dismiss();
                accept_state="3";

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ExpressDeliveryDetails.this, MenuActivity.class);
        // Starts MenuActivity in a cleared task so back from here leaves no earlier screens
        // behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in the foreground; onResume starts it again.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Poll the vendor acceptance status every 3 seconds
        handler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                ExpressAPIRequest();
                // The task reposts itself right after sending a request, so polls go out every 3
                // seconds whether or not the previous reply has arrived.
                handler.postDelayed(this, 3000);
            }
        };
        handler.postDelayed(refreshTask, 3000);
    }



}
