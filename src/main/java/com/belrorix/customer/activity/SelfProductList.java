/*
 * Shows which vendors have accepted a self-pickup order and lets the customer go on to payment. On
 * creation it reads the checkout details and order id from the launching intent, opens a blocking
 * waiting dialog and requests the accepted-vendor list. onResume then repeats that request every 3
 * seconds through a Handler until onPause, or until a response has as many accepted vendors as the
 * cart has products. Each successful response replaces list_vendors and express_resposne and
 * rebuilds the adapter. A non-empty list also reveals the payment button, closes the waiting
 * dialog and shows a one-time acceptance dialog.
 */
package com.belrorix.customer.activity;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belrorix.customer.Adapters.SelfProductAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.RequestModels.ProcToCheckCartItem;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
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
import retrofit2.Retrofit;

public class SelfProductList extends LocalizationActivity {

    Dialog alertDialog,acceptDialog,cancelDialog;
    RecyclerView recycler_list;
    LinearLayoutManager linearLayoutManager;
    SelfProductAdapter selfProductAdapter;
    TextView tv_vendorname,tv_nodata,btn_makepayment;
    /**
     * Stays null until the first successful response arrives; the payment button that reads it
     * stays hidden until a non-empty list has arrived.
     */
    List<ExpressDeliveryResponse.AcceptedList> list_vendors;
    String order_id;
    LinearLayout lyt_bottom;
    /**
     * Latest successful response in full, serialized to JSON when moving on to payment.
     */
    ExpressDeliveryResponse express_resposne;
    private ProcToCheckResp checkout_response;
    private DDProgressBarDialog progressDialog;
    LoginPrefManager loginPrefManager;
    /**
     * A new Handler is created in each onResume. refreshTask reposts itself on it, and removing
     * refreshTask from it is the only way polling stops.
     */
    Handler handler;
    Runnable refreshTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expressdelivery);

        loginPrefManager = new LoginPrefManager(this);
        progressDialog = Webdata.getProgressBarDialog(this);
        initview();
    }

    private void initview() {
        recycler_list = findViewById(R.id.recycler_list);
        tv_vendorname = findViewById(R.id.tv_vendorname);
        tv_nodata = findViewById(R.id.tv_nodata);
        btn_makepayment = findViewById(R.id.btn_makepayment);
        lyt_bottom = findViewById(R.id.lyt_bottom);
        linearLayoutManager = new LinearLayoutManager(this);
        recycler_list.setLayoutManager(linearLayoutManager);

        tv_nodata.setVisibility(View.GONE);
        lyt_bottom.setVisibility(View.GONE);
        btn_makepayment.setVisibility(View.GONE);

        // Requires the launching intent to carry extras with a serialized ProcToCheckResp under
        // "ORDER_DETAILS". The null check below guards only the order id.
        checkout_response  = (ProcToCheckResp) getIntent().getExtras().getSerializable("ORDER_DETAILS");
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            order_id = (String) bundle.get("order_id");
        }

        // The waiting dialog is created before the first request, so alertDialog is already
        // non-null when a response checks isShowing().
        VendorDialog();
        ExpressAPIRequest();

        btn_makepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list_vendors.size() > 0){
                    for(int i=0;i<list_vendors.size();i++){

                    }
                    // Passes the whole last response as JSON, plus the order id and a fixed
                    // delivery type, to the payment screen.
                    Intent intent = new Intent(SelfProductList.this, ExpressDeliveryPayment.class);
                    intent.putExtra("cart_response",new Gson().toJson(express_resposne));
                    intent.putExtra("order_id",order_id);
                    intent.putExtra("delivery_type", "Self Pickup");
                    startActivity(intent);
                }else {
                    Toast.makeText(SelfProductList.this,"Vendor Not Accepting the Orders",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Flattens every cart item's product list into one list and gives it to a new adapter together
     * with the accepted vendors.
     */
    private void AdapterClass(List<ExpressDeliveryResponse.AcceptedList> list_vendors) {
        tv_nodata.setVisibility(View.GONE);
        recycler_list.setVisibility(View.VISIBLE);
        lyt_bottom.setVisibility(View.VISIBLE);

        List<ProcToCheckCartItem.ProductList> list_products = new ArrayList<>();

        if(checkout_response.getCartItems().size() > 0){
            for (int i=0;i< checkout_response.getCartItems().size();i++){
                list_products.addAll(checkout_response.getCartItems().get(i).getProduct_list());
            }
        }

        // Stop polling once every product has an accepting vendor
        if(list_products.size() ==  list_vendors.size()){
            if (handler != null) {
                handler.removeCallbacks(refreshTask);
            }
        }

        // A new adapter is built on every poll rather than updating the existing one.
        selfProductAdapter = new SelfProductAdapter(SelfProductList.this,list_vendors,list_products);
        recycler_list.setAdapter(selfProductAdapter);
    }


    private void ExpressAPIRequest() {
        String initatekey = loginPrefManager.getStringValue("initiate_key");
        String user_token = loginPrefManager.getStringValue("user_token");
        Retrofit retrofit = Webdata.getRetrofit(initatekey);
        APIService service = retrofit.create(APIService.class);
        // The user token is sent as a Bearer header. order_id is null if the intent lacked it.
        Call<ExpressDeliveryResponse> call = service.ExpressDeliveryInitiate("Bearer " +user_token,order_id);

        call.enqueue(new Callback<ExpressDeliveryResponse>() {
            @Override
            public void onResponse(Call<ExpressDeliveryResponse> call, Response<ExpressDeliveryResponse> response) {
                try {
                    // Clears the list object from the previous response before it is replaced.
                    if(list_vendors != null){
                        list_vendors.clear();

                    }
                    // Success is decided by the httpCode inside the body, not by the HTTP status.
                    // A null body throws here and is caught by the outer catch.
                    int status_code = response.body().getResponse().getHttpCode();
                    if (status_code == 200) {
                        list_vendors = new ArrayList<>();
                        express_resposne = response.body();
                        list_vendors =  response.body().getResponse().getAcceptedList();

                        // Polling continues until the stop condition in AdapterClass holds, but
                        // the acceptance dialog is shown once, on the first non-empty list.
                        if(list_vendors.size() > 0){
                            btn_makepayment.setVisibility(View.VISIBLE);
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();

                            }
                            // acceptDialog is set only in OrderAccepted and never reset, so the
                            // acceptance dialog appears at most once per activity instance.
                            if (acceptDialog == null) {
                                OrderAccepted();
                            }
                        }

                        // Runs even for an empty list, which shows the list area and bottom layout
                        // with no vendors.
                        AdapterClass(list_vendors);
                    } else {
                        try {
                            // Reads the "message" field of the JSON error body. Parse or IO errors
                            // are printed and the toast is skipped.
                            String error =  new JSONObject(response.errorBody().string()).getString("message");
                            Toast.makeText(SelfProductList.this,error,Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while handling the response is only logged; the next scheduled
                    // poll tries again.
                    Log.e("Exception Error", ""+ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ExpressDeliveryResponse> call, Throwable t) {
                // Network failures are only logged; polling continues if it is still scheduled.
                Log.e("onFailure",""+t.getMessage());
            }
        });

    }

    private void VendorDialog() {

        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.alert_delivery, null);
        alertDialog = new Dialog(this,R.style.NewDialog);
        alertDialog.setContentView(view);
        // Not cancelable, so it closes only when vendors accept or through the cancel-order flow.
        alertDialog.setCancelable(false);
        alertDialog.show();
        TextView tv_cancelorder = alertDialog.findViewById(R.id.tv_cancelorder);
        TextView tv_header = alertDialog.findViewById(R.id.tv_header);
        ProgressBar progressbar = alertDialog.findViewById(R.id.progressbar);

        tv_cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              CancelDialog();
            }
        });


    }

    /**
     * Asks for confirmation before leaving the waiting screen.
     */
    private void CancelDialog(){
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.alert_cancelorder, null);
        cancelDialog = new Dialog(this,R.style.NewDialog);
        cancelDialog.setContentView(view);
        cancelDialog.setCancelable(false);
        cancelDialog.show();

        TextView tv_no = cancelDialog.findViewById(R.id.tv_no);
        TextView tv_yes = cancelDialog.findViewById(R.id.tv_yes);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Calls the superclass onBackPressed directly, bypassing this class's override, so
               // no MenuActivity is started.
               SelfProductList.super.onBackPressed();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.dismiss();
            }
        });

    }

    /**
     * Tells the customer that a vendor accepted. It is dismissed only with its OK text.
     */
    private void OrderAccepted(){
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.alert_orderaccept, null);
        acceptDialog = new Dialog(this,R.style.NewDialog);
        acceptDialog.setContentView(view);
        acceptDialog.setCancelable(false);
        acceptDialog.show();

        TextView tv_ok = acceptDialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptDialog.dismiss();
            }
        });

    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Clears the task and starts MenuActivity as its new root, so Back does not return to this
        // order flow.
        Intent intent = new Intent(SelfProductList.this, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onPause() {
        // Stops polling while the screen is not visible. onResume starts it again.
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new Handler and Runnable. The previous pair was removed in onPause.
        handler = new Handler();
        // Poll the vendor acceptance status every 3 seconds
        refreshTask = new Runnable() {
            @Override
            public void run() {
                Log.d("received_api","working");
                ExpressAPIRequest();
                // The task reposts itself right after sending the request, so requests run every 3
                // seconds whether or not earlier ones have answered.
                handler.postDelayed(this, 3000);
            }
        };

        // The first poll comes 3 seconds after resume; the request in initview covers the initial
        // load.
        handler.postDelayed(refreshTask, 3000);
    }

}
