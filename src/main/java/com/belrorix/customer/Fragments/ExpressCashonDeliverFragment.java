/*
 * Shows the amount due for a cash-on-delivery order and, once the customer confirms a one-time
 * password, submits the order to the express payment endpoint. onCreateView reads the payment
 * details and the order, delivery and address values from the fragment arguments, then builds the
 * whole request body once into the shared parent field. The place-order button only opens the OTP
 * dialog, and that dialog's confirmation callback sends parent together with the stored order id
 * and user credentials. On a 200 reply it opens MenuActivity with the order, a delivery label and
 * the payment type, then finishes the current activity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrorix.customer.CustomViews.OTPDialogView;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.Interface.OtpConfirmedListener;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ExpressCashonDeliverFragment extends Fragment{
    private DDProgressBarDialog progressBarDialog;
    /**
     * Request body built by GenerateJsonData and sent unchanged on each confirmed OTP; nothing
     * rebuilds it between attempts.
     */
    JSONObject parent;
    private String order_id;
    String address_id,delivery_type;
    /**
     * Captured when the fragment is constructed and never refreshed, so the delivery date sent is
     * that day, not the day the button is pressed.
     */
    private final Calendar current_date = Calendar.getInstance();
    private String grand_total_amnnt;
    LoginPrefManager loginPrefManager;
    /**
     * Payment details passed in under PAYMENT_DETAILS. They are read for the displayed amount and
     * for the request body, and forwarded to MenuActivity after a successful order.
     */
    ExpressDeliveryResponse cart_resposne;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cash_on_delivery_fragment, container, false);

        loginPrefManager = new LoginPrefManager(this.getContext());
        progressBarDialog = Webdata.getProgressBarDialog(this.getContext());
        TextView pay_amount=view.findViewById(R.id.cash_on_deliv_pay_amount_txt);
        Button place_order=view.findViewById(R.id.cash_on_deliv_place_order_btn);
        // The arguments must carry an ExpressDeliveryResponse under the PAYMENT_DETAILS key.
        cart_resposne = (ExpressDeliveryResponse) getArguments().getSerializable("PAYMENT_DETAILS");
        // The total is prefixed with RM, substituted into the welcome_messages format string, and
        // the result is parsed as HTML.
        pay_amount.setText(Html.fromHtml(String.format(getResources().getString(R.string.welcome_messages), "RM " + cart_resposne.getResponse().getTotal())));

        Bundle bundle=getArguments();
        if (bundle!=null){
            // Each value is cast to String, so a value of another type stored under one of these
            // keys throws ClassCastException.
            order_id =(String) bundle.get("order_id");
            delivery_type =(String) bundle.get("delivery_type");
            address_id =(String) bundle.get("address_id");
        }
        // A missing address becomes "0", and the body's delivery_address then carries that value.
        if (address_id==null)
        {
            address_id="0";
        }
        // Runs before the click listener is attached, so parent already exists whenever a click
        // can reach PlaceOrderRequestMethod.
        GenerateJsonData();

        place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaceOrderRequestMethod();
            }
        });

        return view;
    }

    /**
     * Fills parent from the cart response, the stored user id and the argument values. Amounts
     * become strings by concatenation, so a null getter result is sent as the text null. Fixed
     * fields such as currency, payment type and the zero commissions are written as literal
     * strings.
     */
    private void GenerateJsonData() {
        try {
            parent = new JSONObject();

            parent.put("user_id", "" + loginPrefManager.getStringValue("user_id"));
            parent.put("vendor_key", "");
            // vendor_name comes from the first accepted item only, so the accepted list must not
            // be empty. On an empty list get(0) throws IndexOutOfBoundsException, which the
            // JSONException catch below does not handle.
            parent.put("vendor_name", cart_resposne.getResponse().getAcceptedList().get(0).getVendor_name());
            parent.put("total", "" + cart_resposne.getResponse().getTotal());
            parent.put("sub_total", ""+cart_resposne.getResponse().getSubTotal());
            parent.put("tax_amount", "" + cart_resposne.getResponse().getTaxAmount());
            parent.put("gst_amount", "0");
            parent.put("service_tax", "0");
            parent.put("order_status", "1");
            parent.put("transaction_staus", "1");
            parent.put("transaction_amount", "" + cart_resposne.getResponse().getTotal());
            parent.put("currency_code", "MYR");
            parent.put("payment_gateway_id", "24");
            parent.put("delivery_charge", "" + cart_resposne.getResponse().getDeliveryCost());
            parent.put("payment_status", "0");
            parent.put("packaging_charge", "" + cart_resposne.getResponse().getPackaging_charge());
            parent.put("payment_type", "COD");
            parent.put("transaction_id", "0");
            parent.put("payment_amount", "" + cart_resposne.getResponse().getTotal());
            parent.put("admin_commission", "0");
            parent.put("vendor_commission", "0");
            parent.put("payment_gateway_commission", "0");

            parent.put("delivery_instructions", "");
            parent.put("delivery_address", ""+address_id);
            parent.put("delivery_slot", "0");
            parent.put("delivery_cost", "" + cart_resposne.getResponse().getDeliveryCost());
            // The date is formatted as a four-digit year, a two-digit month and a two-digit day,
            // joined by hyphens.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            parent.put("delivery_date", sdf.format(current_date.getTime()));
            // order_type carries the raw delivery_type code from the arguments. If that code is
            // null, org.json's put removes the key instead of storing it.
            parent.put("order_type", delivery_type);
            parent.put("coupon_type", "0");
            parent.put("coupon_id", "0");
            parent.put("coupon_amount", "0");
            JSONArray array_body = new JSONArray();

            // Adds one item object per accepted entry, in list order; for example, two accepted
            // entries give an items array of two objects.
            for (int i = 0; i < cart_resposne.getResponse().getAcceptedList().size(); i++) {
                JSONObject product_item = new JSONObject();
                product_item.put("product_id", cart_resposne.getResponse().getAcceptedList().get(i).getProduct_id());
                product_item.put("quantity", "" + cart_resposne.getResponse().getAcceptedList().get(i).getProductQty());
                product_item.put("ingredients", "");
                product_item.put("discount_price", cart_resposne.getResponse().getAcceptedList().get(i).getItem_cost());
                product_item.put("item_offer", "0");
                product_item.put("store_id", cart_resposne.getResponse().getAcceptedList().get(i).getVendorId());
                product_item.put("outlet_id", cart_resposne.getResponse().getAcceptedList().get(i).getOutletId());
                product_item.put("screen_size", cart_resposne.getResponse().getAcceptedList().get(i).getScreen_size());

                // Only specification is concatenated into a string here; the other item fields
                // keep their getter types.
                product_item.put("specification", ""+cart_resposne.getResponse().getAcceptedList().get(i).getSpecification());
                product_item.put("order_id", cart_resposne.getResponse().getAcceptedList().get(i).getOrderId());

                Log.d("vendor_id",cart_resposne.getResponse().getAcceptedList().get(i).getVendorId());

                array_body.put(product_item);
            }
            parent.put("items", array_body);
            Log.e("offline_pay_array", ""+parent.toString());

        } catch (JSONException e) {
            // A JSONException leaves parent holding the keys added before it, and the fragment
            // carries on with that partial body.
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent until the OTP dialog calls onOtpConfirmed; the dialog cannot be
     * dismissed by an outside touch.
     */
    private void PlaceOrderRequestMethod() {
        // The listener reads this fragment's fields when it runs, so the request uses parent,
        // order_id and delivery_type as they are at the moment the OTP is confirmed.
        OTPDialogView otpDialogView = new OTPDialogView(getActivity(), new OtpConfirmedListener() {
            @Override
            public void onOtpConfirmed() {
                 // There are no braces, so this null check covers only the show call after the
                 // blank line.
                 if (progressBarDialog != null)

                    progressBarDialog.show();
                String initiate_key = loginPrefManager.getStringValue("initiate_key");
                String user_id = loginPrefManager.getStringValue("user_id");
                String lang_code = loginPrefManager.getStringValue("Lang_code");
                // initiate_key selects the Retrofit instance built by Webdata.
                Retrofit retrofit = Webdata.getRetrofit(initiate_key);
                APIService apiService = retrofit.create(APIService.class);
                Log.e("values", " - "+loginPrefManager.getStringValue("user_id")+","+loginPrefManager.getStringValue("Lang_code")+" "+ parent.toString());
                // Passes the user token with a Bearer prefix, along with the argument order id,
                // the user id, the language code and the serialized body. The call runs
                // asynchronously and the callback below handles the reply.
                Call<ResponseBody> place_order_call = apiService.ExpressPayment("Bearer " + loginPrefManager.getStringValue("user_token"),order_id ,user_id, lang_code,parent.toString());
                place_order_call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Dismissed on every response, including non-200 codes, which show the
                        // server's message.
                        progressBarDialog.dismiss();
                        try {
                            // Only status 200 counts as success; every other code goes to the
                            // error branch.
                            if (response.code() == 200) {
                                try {
                                    // The success body must be JSON with a response object holding
                                    // Message and order_key. A missing key throws JSONException,
                                    // which the inner catch turns into the not-confirmed toast.
                                    JSONObject jObj = new JSONObject(response.body().string());
                                    JSONObject rootobj = jObj.getJSONObject("response");
                                    String message=rootobj.getString("Message");
                                    String order_id=rootobj.getString("order_key");
                                    Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                                    // Overwrites the field with a display label, so it no longer
                                    // holds the code it was sent with. Any code other than "1" or
                                    // "2" becomes "Self Pickup". A null delivery type throws here
                                    // and is caught below, which tells the user the order could not
                                    // be confirmed.
                                    if (delivery_type.equals("1")){
                                        delivery_type ="Express Delivery";
                                    }else if (delivery_type.equals("2")){
                                        delivery_type ="Postal Delivery";
                                    }else {
                                        delivery_type="Self Pickup";
                                    }
                                    final Intent i_my_orders = new Intent(getContext(), MenuActivity.class);
                                    // NEW_TASK combined with CLEAR_TASK replaces the existing back
                                    // stack with MenuActivity, so pressing back does not return to
                                    // this payment screen.
                                    i_my_orders.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i_my_orders.putExtra("ORDER",cart_resposne);
                                    i_my_orders.putExtra("DELIVERY_TEXT",delivery_type);
                                    i_my_orders.putExtra("PAYMENT_TYPE","Cash On Delivery");
                                    startActivity(i_my_orders);
                                    // The host activity is finished as well, which ends the
                                    // payment flow once the new task has started.
                                    getActivity().finish();


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getContext(), getString(R.string.order_not_confirmed_txt), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Log.e("error", "error");
                                // The error body is read with a lowercase message key, unlike the
                                // Message key of the success body. If the error body is not JSON
                                // with that key, the outer catch logs the failure and no toast
                                // appears.
                                Toast.makeText(getContext(), new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                            progressBarDialog.dismiss();
                            Log.e("otpDialogView Exception", "" + e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressBarDialog.dismiss();
                        // The throwable message may be null, which Log.e does not take.
                        Log.e("onFailure", String.valueOf(t.getMessage()));
                    }
                });
            }
        });
        otpDialogView.setCanceledOnTouchOutside(false);
        otpDialogView.show();
    }
}
