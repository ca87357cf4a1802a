/*
 * Shows the payable total for a cash-on-delivery order, builds the order request once when the
 * view is created, and submits it when the place-order button is tapped. onCreateView reads a
 * ProcToCheckResp ("PAYMENT_DETAILS") and an "order_id" from the arguments, flattens the cart
 * products into list_products, and then has GenerateJsonData fill the shared field parent.
 * PlaceOrderRequestMethod sends parent as a string, together with order_id and the stored token,
 * user id and language code. A 200 reply carrying "response.Message" opens
 * OrderConfirmationActivity with the same response object and finishes the host activity. Both
 * request methods read parent, so GenerateJsonData has to run before either of them.
 */
package com.belrorix.customer.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.OfflinePayment;
import com.belrorix.customer.RequestModels.ProcToCheckCartItem;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.OrderConfirmationActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashonDeliverFragment extends Fragment {

    private View cashOnDelivFragView;
    /**
     * The checkout summary from the arguments. It supplies the totals, cart, delivery and coupon
     * values, and the same object is passed on as the "ORDER" extra.
     */
    private ProcToCheckResp result_response_;
    /**
     * Read once, when the fragment object is created. A pickup order's delivery_date is therefore
     * the date at creation, formatted as yyyy-MM-dd, and not the date the button is tapped.
     */
    private final Calendar current_date = Calendar.getInstance();
    private String grand_total_amnnt;
    private LoginPrefManager loginManager;
    private DDProgressBarDialog progressBarDialog;
    /**
     * Null until GenerateJsonData runs. If a JSONException stops the build partway, the keys put
     * before the failure stay and are what gets sent.
     */
    private JSONObject parent;
    List<ProcToCheckCartItem.ProductList> list_products = new ArrayList<>();
    /**
     * Sent as a separate ExpressPayment argument, not as a key inside the JSON body.
     */
    String order_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        cashOnDelivFragView = inflater.inflate(R.layout.cash_on_delivery_fragment, container, false);

        result_response_ = (ProcToCheckResp) getArguments().getSerializable("PAYMENT_DETAILS");
        order_id = getArguments().getString("order_id");

        TextView cash_on_deliv_pay_amount_txt = cashOnDelivFragView.findViewById(R.id.cash_on_deliv_pay_amount_txt);
        Button cash_on_deliv_place_order_btn  = cashOnDelivFragView.findViewById(R.id.cash_on_deliv_place_order_btn);

        loginManager = new LoginPrefManager(getContext());
        progressBarDialog = new DDProgressBarDialog(getContext());

        grand_total_amnnt = result_response_.getTotal();

        // The total is formatted by getFormatCurrencyValue and placed into the welcome_messages
        // format string. The result is parsed with Html.fromHtml, so that resource may carry
        // markup.
        cash_on_deliv_pay_amount_txt.setText(Html.fromHtml(String.format(getResources().getString(R.string.welcome_messages), loginManager.getFormatCurrencyValue(grand_total_amnnt + ""))));

        // Products from every cart entry are flattened into one list, so the order items sent
        // below carry no grouping by cart entry. The list is emptied first, since the fragment
        // keeps it when only its view is rebuilt.
        list_products.clear();
        for (int i = 0; i < result_response_.getCartItems().size(); i++) {
            list_products.addAll(result_response_.getCartItems().get(i).getProduct_list());
        }
        // The body is built once for each view creation. Every later tap of the button sends this
        // same snapshot.
        GenerateJsonData();

        cash_on_deliv_place_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaceOrderRequestMethod();
            }
        });

        return cashOnDelivFragView;
    }

    private void GenerateJsonData() {
        try {
            parent = new JSONObject();
            parent.put("user_id",""+loginManager.getStringValue("user_id"));
            // Vendor key and name come only from the first cart entry. An empty cart list throws
            // IndexOutOfBoundsException, which the JSONException catch does not handle.
            parent.put("vendor_key", result_response_.getCartItems().get(0).getVendorKey());
            parent.put("vendor_name", result_response_.getCartItems().get(0).getVendorName());
            // Concatenating with "" turns each value into a string. A null value becomes the text
            // "null".
            parent.put("total", ""+result_response_.getTotal());
            parent.put("sub_total", ""+result_response_.getSubTotal());
            parent.put("tax_amount", ""+result_response_.getTaxAmount());
            parent.put("gst_amount", ""+result_response_.getgstamount());
            parent.put("service_tax", ""+result_response_.getTax());
            // The fields from here down to payment_gateway_commission are fixed for every order
            // placed by this screen, whatever the cart holds.
            parent.put("order_status", "1");
            parent.put("transaction_staus", "1");
            parent.put("transaction_amount", ""+result_response_.getTotal());
            parent.put("currency_code", "MYR");
            parent.put("payment_gateway_id", "24");
            parent.put("delivery_charge", "0");
            parent.put("payment_status", "0");
            parent.put("packaging_charge", ""+result_response_.getpackagingCharge());
            parent.put("payment_type", "COD");
            parent.put("transaction_id", "0");
            parent.put("payment_amount", ""+result_response_.getTotal());
            parent.put("admin_commission", "0");
            parent.put("vendor_commission", "0");
            parent.put("payment_gateway_commission", "0");
            // A home delivery (delivery type 1, from DeliveryFragment) goes to the address, slot
            // and charge chosen there; anything else is a self pickup.
            boolean delivery = result_response_.getDeliveryType() == 1;
            parent.put("delivery_instructions", delivery ? result_response_.getDelivery_Instruction() : "");
            parent.put("delivery_address", delivery ? result_response_.getDelivery_Addr_id() : "0");
            parent.put("delivery_slot", delivery ? result_response_.getDeliverySlotId() : "0");
            parent.put("delivery_cost", delivery ? result_response_.getDeliveryCost() : "0");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            parent.put("delivery_date", delivery ? result_response_.getDelivery_date_time() : simpleDateFormat.format(current_date.getTime()));
            parent.put("order_type", delivery ? "1" : "3");
            // An empty coupon id sends coupon_type "0"; otherwise the response's own coupon type
            // is sent. For example, id "" gives "0", and id "12" gives getCouponType().
            // getCouponId() must not be null here.
            parent.put("coupon_type", result_response_.getCouponId().isEmpty() ? "0" : result_response_.getCouponType());
            parent.put("coupon_id", ""+result_response_.getCouponId());
            parent.put("coupon_amount", ""+result_response_.getPromo_discount());
            //Item
            JSONArray jsonArray = new JSONArray();
            // Each flattened product becomes one item with its quantity, discount price, store and
            // outlet. ingredients is always empty and item_offer is always "0".
            for (int i = 0; i < list_products.size(); i++) {
                JSONObject product_item = new JSONObject();
                product_item.put("product_id",list_products.get(i).getProductId());
                product_item.put("quantity",list_products.get(i).getQuantity());
                product_item.put("ingredients","");
                product_item.put("discount_price",list_products.get(i).getDiscountPrice());
                product_item.put("item_offer","0");
                product_item.put("store_id",list_products.get(i).getVendorId());
                product_item.put("outlet_id",list_products.get(i).getOutletId());
                // Adding individual object to main Array
                jsonArray.put(product_item);
            }
            parent.put("items", jsonArray);
            // Logs the whole request body.
            Log.e("offline_pay_array",""+parent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void PlaceOrderRequestMethod() {
        if (progressBarDialog != null) { progressBarDialog.show(); }
        final String Key = loginManager.getStringValue("initiate_key");
        final String user_id = loginManager.getStringValue("user_id");
        final String Lang_code = loginManager.getStringValue("Lang_code");

        // The Retrofit client is built with the stored initiate_key.
        APIService offlinePaymentService = Webdata.getRetrofit(Key).create(APIService.class);
        Log.e("values"," - "+ loginManager.getStringValue("user_id")+","+ loginManager.getStringValue("Lang_code")+" "+parent.toString());

        // The token is prefixed with "Bearer ". order_id, user id and language code are separate
        // arguments, and the body is parent serialized to a string.
        offlinePaymentService.ExpressPayment("Bearer "+ loginManager.getStringValue("user_token"), order_id, user_id, Lang_code, parent.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The dialog is dismissed before the reply is parsed, so every server reply closes
                // it.
                progressBarDialog.dismiss();
                try {
                    // Only HTTP 200 counts as success. Any other status reads "message" from the
                    // error body instead.
                    if (response.code() == 200) {
                        try {
                            // A missing "response" object or "Message" key throws and is caught
                            // below, where the user is told the order could not be confirmed.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONObject response_js = jsonObject.getJSONObject("response");
                            String message = response_js.getString("Message");


                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                            // The delivery and payment extras are fixed strings. The confirmation
                            // screen receives the same labels for every order sent through this
                            // method.
                            Intent i = new Intent(getContext(), OrderConfirmationActivity.class);
                            i.putExtra("ORDER", result_response_);
                            i.putExtra("DELIVERY_TEXT","Self PickUp");
                            i.putExtra("PAYMENT_TYPE", "Cash On Delivery");
                            startActivity(i);
                            // Finishing the host activity means Back cannot return to this payment
                            // screen after the order is placed.
                            getActivity().finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), getString(R.string.order_not_confirmed_txt), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e("error","error");
                        // An error body that is not JSON, or has no "message", throws. The outer
                        // catch then logs it and no toast is shown.
                        Toast.makeText(getContext(), new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressBarDialog.dismiss();
                    Log.e("otpDialogView Exception", e.getMessage() + "");
                }
            }
            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable e) {
                // A network failure closes the dialog and only logs. The user gets no message.
                progressBarDialog.dismiss();
                Log.e("onFailure", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * A second way to submit the same parent body, through offlinePayment. The client is built
     * without initiate_key, the token is sent without the "Bearer " prefix, and success is read
     * from the httpCode inside the parsed body.
     */
    private void PaymentorderRequest() {
        if (progressBarDialog != null) { progressBarDialog.show(); }
        APIService offlinePaymentService = Webdata.getRetrofit().create(APIService.class);
        Log.e("values"," - "+ loginManager.getStringValue("user_id")+","+ loginManager.getStringValue("Lang_code")+" "+parent.toString());

        offlinePaymentService.offlinePayment(loginManager.getStringValue("user_token"), loginManager.getStringValue("user_id"),loginManager.getStringValue("Lang_code"), parent.toString()).enqueue(new Callback<OfflinePayment>() {
            @Override
            public void onResponse(final Call<OfflinePayment> call, final Response<OfflinePayment> response) {
                progressBarDialog.dismiss();
                try {
                    // A null body throws here and is caught below. A 400 code only logs the
                    // message, and any other code does nothing.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        Intent i = new Intent(getContext(), OrderConfirmationActivity.class);
                        i.putExtra("ORDER", result_response_);
                        i.putExtra("DELIVERY_TEXT",result_response_.getDelivery_Instruction());
                        // The payment label comes from the tab_three_name string resource, and the
                        // delivery text is the delivery instruction.
                        i.putExtra("PAYMENT_TYPE",""+getContext().getString(R.string.tab_three_name));
                        startActivity(i);
                        getActivity().finish();
                    } else if(response.body().getResponse().getHttpCode() == 400){
                        Log.e("response",response.body().getResponse().getMessage());
                    }
                } catch (Exception e) {
                    progressBarDialog.dismiss();
                    Log.e("otpDialogView Exception", e.getMessage() + "");
                }
            }
            @Override
            public void onFailure(final Call<OfflinePayment> call, final Throwable e) {
                progressBarDialog.dismiss();
                Log.e("onFailure", String.valueOf(e.getMessage()));
            }
        });
    }
}
