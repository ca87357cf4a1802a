/*
 * Shows the payable total for a checkout passed in as "PAYMENT_DETAILS" and, when the place-order
 * button is pressed, opens the IPayIH checkout screen with request code 1. onActivityResult reads
 * the public static result fields, clears them, saves the result with SavePayHisThread and, only
 * on a "SUCCESS" title, builds the paid order JSON around the transaction id and posts it through
 * ExpressPayment. A successful post opens OrderConfirmationActivity and finishes the host
 * activity. onCreateView must run first, because it loads result_response, order_id, the amount
 * and the flattened product list that every later step reads.
 */
package com.belrorix.customer.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ipay.IPayIH;
import com.ipay.IPayIHPayment;
import com.ipay.constants.ConnectAddress;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProcToCheckCartItem;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.OrderConfirmationActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.PaymentResultMessageDialog;
import com.belrorix.customer.utils.ResultDelegate;
import com.belrorix.customer.utils.ResultPaymentMessage;
import com.belrorix.customer.utils.ResultPaymentObject;
import com.belrorix.customer.utils.SavePayHisThread;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class IPaymentFragment extends Fragment {

    /**
     * Static, so shared by every instance. onActivityResult copies each non-null value into a
     * ResultPaymentMessage and resets it to null, so a later result cannot reuse an earlier title
     * or message.
     */
    public static String resultTitle = null, resultInfo = null, resultExtra = null;
    /**
     * Captured once, when the fragment is created. Every delivery_date built from it is that day,
     * not the day the payment completes.
     */
    private final Calendar current_date = Calendar.getInstance();
    PaymentResultMessageDialog paymentResultMessageDialog;
    String MerchantKey = "YOUR_MERCHANT_KEY"; // Get from iPay88
    String MerchantCode = "YOUR_MERCHANT_CODE"; // Get from iPay88
    /**
     * Replaced in onCreateView by "android_" plus the current epoch milliseconds, and sent to the
     * gateway as the reference number.
     */
    String RefID = ""; // Unique ID from Merchant
    String ProdDesc = "Galaxy Tab"; // Product description
    String Amount = "1.00"; // Payment amount
    String UserName = "Demo User"; // User contact name
    String UserEmail = "customer@mail.example"; // User contact email
    String Remark = "test"; // Remark

    String Country = "MY"; // Customer country
    private String PaymentId = ""; // If no specific payment Id required, leave empty
    private String Currency = "MYR"; // Currency code
    private String Lang = "ISO-8859-1"; // Language
    /**
     * Overwritten in onCreateView with the Base64-decoded address from ConnectAddress for "MY".
     * Passed to the payment in startPayment.
     */
    String backendPostURL = "www.google.com"; // Notification URL
    private DDProgressBarDialog progressBarDialog;
    private LoginPrefManager loginManager;
    /**
     * Order body. Each GenerateJsonData overload rebuilds it, and PlaceOrderRequestMethod
     * serialises it, so it has to be built before the request is sent.
     */
    private JSONObject parent;
    private ProcToCheckResp result_response;
    /**
     * Every product of every cart item, flattened in onCreateView. The transaction overload of
     * GenerateJsonData turns it into the "items" array.
     */
    List<ProcToCheckCartItem.ProductList> list_products = new ArrayList<>();
    public LoginPrefManager loginPrefManager;
    String delivery_type, order_id;
    /**
     * Total taken from the checkout response. The same string is shown on screen and sent as the
     * payment amount, so the amount displayed and the amount charged match.
     */
    private String grand_total_amnnt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cash_on_delivery_fragment, container, false);
        // Two preference managers are kept. loginPrefManager serves the paid-order path and the
        // request; loginManager serves the display and the no-argument GenerateJsonData.
        loginPrefManager = new LoginPrefManager(getContext());
        backendPostURL = decodeBase64(ConnectAddress.getBackendPostAddr("MY"));

        // The arguments must carry a serializable ProcToCheckResp under "PAYMENT_DETAILS". A
        // fragment created without arguments throws here.
        result_response = (ProcToCheckResp) getArguments().getSerializable("PAYMENT_DETAILS");
        order_id = getArguments().getString("order_id");
        TextView pay_amount_tv = view.findViewById(R.id.cash_on_deliv_pay_amount_txt);
        Button place_order_btn = view.findViewById(R.id.cash_on_deliv_place_order_btn);
        // Set once per view creation, so repeated button presses on the same view send the same
        // reference number.
        RefID = "android_" + System.currentTimeMillis();
        loginManager = new LoginPrefManager(getContext());
        progressBarDialog = new DDProgressBarDialog(getContext());
        grand_total_amnnt = result_response.getTotal();
        // Joins the amount_payable string, the formatted total and a fixed suffix, then passes the
        // result through Html.fromHtml so markup in the resource is rendered.
        pay_amount_tv.setText(Html.fromHtml(String.format(
                getResources().getString(R.string.amount_payable) + " " + loginManager.getFormatCurrencyValue(grand_total_amnnt + "") + " through your credit card")));

        // Cleared first so that a second onCreateView on the same instance does not append the
        // products again. For example, cart items holding 2 and 3 products give 5 entries.
        list_products.clear();
        for (int i = 0; i < result_response.getCartItems().size(); i++) {
            list_products.addAll(result_response.getCartItems().get(i).getProduct_list());
        }

        // The click only starts checkout. The order is placed later, in onActivityResult, after
        // the gateway returns.
        place_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });
        return view;
    }

    /**
     * Builds an order body from the stored checkout, with commission values read from preferences.
     * Vendor key and name come from the first cart item only. The body is only logged here and is
     * not sent.
     */
    private void GenerateJsonData() {
        try {
            parent = new JSONObject();
            parent.put("user_id", "" + loginManager.getStringValue("user_id"));
            parent.put("vendor_key", "" + result_response.getCartItems().get(0).getVendorKey());
            parent.put("vendor_name", "" + result_response.getCartItems().get(0).getVendorName());
            parent.put("total", result_response.getTotal() + "");
            parent.put("sub_total", "" + result_response.getSubTotal());
            parent.put("tax_amount", "" + result_response.getTaxAmount());
            parent.put("gst_amount", "" + result_response.getgstamount());
            parent.put("service_tax", "" + result_response.getTax());
            parent.put("order_status", "1");
            parent.put("transaction_staus", "1");
            parent.put("transaction_amount", "" + result_response.getTotal());
            parent.put("currency_code", "" + loginManager.getCurrencySymbole());
            parent.put("payment_gateway_id", "" + loginManager.getStringValue("Cash_PaymentGateWay_Id"));
            parent.put("delivery_charge", "0");
            parent.put("payment_status", "0");
            parent.put("packaging_charge", result_response.getpackagingCharge());
            Log.e("getSubTotal", "" + result_response.getSubTotal());
            Log.e("Cash_Delivery_Commision", "" + loginManager.getStringValue("Cash_Delivery_Commision"));
            // Rounds the subtotal and the commission percent separately, multiplies them, then
            // divides by 100 as integers. For example, 25.6 and 4.5 round to 26 and 5, and
            // 26*5/100 gives 1.
            int pay_commssion = Math.round(Float.parseFloat("" + result_response.getSubTotal())) * Math.round(Float.parseFloat("" + loginManager.getStringValue("Cash_Delivery_Commision"))) / 100;
            parent.put("admin_commission", "0");
            parent.put("vendor_commission", "" + result_response.getVendor_commission());
            parent.put("payment_gateway_commission", "" + loginManager.getStringValue("Cash_Delivery_Commision"));
            parent.put("delivery_instructions", "" + result_response.getDelivery_Instruction());
            if (result_response.getDeliveryType() == 1) {
                parent.put("delivery_address", "" + result_response.getDelivery_Addr_id());
                // When no slot was chosen, today's date and slot "1" are used. The date is also
                // written back into result_response, where the transaction overload reads it as
                // delivery_date_time.
                if (result_response.getDeliverySlotId().isEmpty()) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    parent.put("delivery_date", "" + simpleDateFormat.format(current_date.getTime()));
                    result_response.setDelivery_date_time("" + simpleDateFormat.format(current_date.getTime()));
                    parent.put("delivery_slot", "1");
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    parent.put("delivery_slot", "" + result_response.getDeliverySlotId());
                    parent.put("delivery_date", "" + simpleDateFormat.format(current_date.getTime()));
                }
                parent.put("delivery_cost", "" + result_response.getDeliveryCost());
                // order_type is "3" in both branches of this overload.
                parent.put("order_type", "3");
            } else {
                parent.put("delivery_address", "0");
                parent.put("delivery_slot", "0");
                parent.put("delivery_cost", "0");

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                parent.put("delivery_date", "" + simpleDateFormat.format(current_date.getTime()));

                parent.put("order_type", "3");
            }

            // The coupon check uses getDeliveryCouponId. The transaction overload checks
            // getCouponId instead.
            if (result_response.getDeliveryCouponId().isEmpty()) {
                parent.put("coupon_type", "0");
                parent.put("coupon_id", "0");
                parent.put("coupon_amount", "0");
            } else {
                parent.put("coupon_type", "" + result_response.getCouponType());
                parent.put("coupon_id", "" + result_response.getCouponId());
                parent.put("coupon_amount", "" + result_response.getPromo_discount());
            }

            JSONArray array = new JSONArray();
            // Takes only the first product of each cart item, so a cart item holding three
            // products contributes one entry.
            for (int i = 0; i < result_response.getCartItems().size(); i++) {

                JSONObject product_item = new JSONObject();
                product_item.put("product_id", "" + result_response.getCartItems().get(i).getProduct_list().get(0).getProductId());
                product_item.put("quantity", "" + result_response.getCartItems().get(i).getProduct_list().get(0).getQuantity());
                product_item.put("ingredients", "");
                product_item.put("discount_price", "" + result_response.getCartItems().get(i).getProduct_list().get(0).getDiscountPrice());
                product_item.put("item_offer", "0");
                array.put(product_item);
            }

            parent.put("items", array);

            Log.e("online_payment_array", "" + parent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the body for a paid order: currency fixed to "MYR", gateway id from
     * "Ipay_payment_id", commissions "0", plus the gateway transaction id. It then sends the body
     * at once. A JSONException before the end skips the request entirely.
     */
    private void GenerateJsonData(String trans_id) {
        try {

            parent = new JSONObject();
            parent.put("user_id", "" + loginPrefManager.getStringValue("user_id"));
            parent.put("vendor_key", result_response.getCartItems().get(0).getVendorKey());
            parent.put("vendor_name", result_response.getCartItems().get(0).getVendorName());
            parent.put("total", result_response.getTotal() + "");
            parent.put("sub_total", result_response.getSubTotal() + "");
            parent.put("tax_amount", "" + result_response.getTaxAmount());
            parent.put("gst_amount", "" + result_response.getgstamount());
            parent.put("service_tax", "" + result_response.getTax());
            parent.put("order_status", "1");
            parent.put("transaction_staus", "1");
            parent.put("transaction_amount", result_response.getTotal() + "");
            parent.put("payment_amount", result_response.getTotal() + "");

            parent.put("currency_code", "MYR");
            parent.put("payment_gateway_id", "" + loginPrefManager.getStringValue("Ipay_payment_id"));
            parent.put("delivery_charge", "0");
            parent.put("payment_status", "0");
            parent.put("packaging_charge", "" + result_response.getpackagingCharge());
            parent.put("admin_commission", "0");
            parent.put("vendor_commission", "0");
            parent.put("payment_gateway_commission", "0");
            // A home delivery (delivery type 1, from DeliveryFragment) goes to the address, slot
            // and charge chosen there; anything else is a self pickup.
            boolean delivery = result_response.getDeliveryType() == 1;
            parent.put("delivery_instructions", delivery ? result_response.getDelivery_Instruction() : "");
            parent.put("delivery_address", delivery ? result_response.getDelivery_Addr_id() : "0");
            parent.put("delivery_slot", delivery ? result_response.getDeliverySlotId() : "0");
            parent.put("delivery_cost", delivery ? result_response.getDeliveryCost() : "0");
            parent.put("transaction_id", trans_id);
            parent.put("payment_type", "ipay88");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // A delivery reuses the date already stored on result_response. A pickup uses the date
            // the fragment was created.
            parent.put("delivery_date", delivery ? result_response.getDelivery_date_time() : simpleDateFormat.format(current_date.getTime()));
            // Delivery orders are type "1" and pickups type "3".
            parent.put("order_type", delivery ? "1" : "3");
            // With an empty coupon id the type becomes "0". coupon_id and coupon_amount are still
            // copied through unchanged.
            parent.put("coupon_type", result_response.getCouponId().isEmpty() ? "0" : result_response.getCouponType());
            parent.put("coupon_id", "" + result_response.getCouponId());
            parent.put("coupon_amount", "" + result_response.getPromo_discount());

            JSONArray array = new JSONArray();
            // Unlike the no-argument overload, this sends every product of every cart item, each
            // with its store and outlet ids. Values are put as returned, without being turned into
            // strings.
            for (int i = 0; i < list_products.size(); i++) {

                JSONObject product_item = new JSONObject();
                product_item.put("product_id", list_products.get(i).getProductId());
                product_item.put("quantity", list_products.get(i).getQuantity());
                product_item.put("ingredients", "");
                product_item.put("discount_price", list_products.get(i).getDiscountPrice());
                product_item.put("item_offer", "0");
                product_item.put("store_id", list_products.get(i).getVendorId());
                product_item.put("outlet_id", list_products.get(i).getOutletId());
                array.put(product_item);
            }

            parent.put("items", array);

            // Building and sending happen in one step, so each successful payment result posts the
            // order exactly once.
            PlaceOrderRequestMethod();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills an IPayIHPayment from the merchant fields and the loaded total, with an empty response
     * URL. It launches the returned intent with request code 1, which onActivityResult matches.
     * Any exception is only printed, so the button then shows no visible effect.
     */
    private void startPayment() {
        try {
            IPayIHPayment payment = new IPayIHPayment();
            payment.setMerchantCode(MerchantCode);
            payment.setPaymentId(PaymentId);
            payment.setCurrency(Currency);
            payment.setRefNo(RefID);
            payment.setAmount(grand_total_amnnt);
            payment.setProdDesc(ProdDesc);
            payment.setUserName(UserName);
            payment.setUserEmail(UserEmail);
            payment.setRemark(Remark);
            payment.setLang(Lang);
            payment.setCountry(Country);
            payment.setBackendPostURL(backendPostURL);
            payment.setResponseURL("");

            Intent checkoutIntent = IPayIH.getInstance().checkout(payment, getActivity(), new ResultDelegate(), 0);
            startActivityForResult(checkoutIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 with a result intent is handled. A return with no intent leaves the
        // static fields untouched and shows nothing.
        if (requestCode == 1 && data != null) {
            ResultPaymentMessage paymentMessage = new ResultPaymentMessage();

            if (resultTitle != null) {
                paymentMessage.setStrResultTitle(resultTitle);
                resultTitle = null;
            }

            if (resultInfo != null) {
                paymentMessage.setStrResultInfo(resultInfo);
                resultInfo = null;
            }

            if (resultExtra != null) {
                paymentMessage.setStrResultExtra(resultExtra);
                resultExtra = null;
            }

            paymentMessage.getStrResultInfo();

            // The result is saved on a separate thread for every outcome, success or not, while
            // the order request may already be running.
            ResultPaymentObject resultObject = new ResultPaymentObject(paymentMessage);
            SavePayHisThread savePayHisThread = new SavePayHisThread(resultObject, getContext());
            savePayHisThread.start();

            // Only the exact title "SUCCESS" places the order. Any other title shows the result
            // info as a toast.
            if (paymentMessage.getStrResultTitle().equals("SUCCESS")) {
                // String.valueOf turns a null transaction id into the text "null", which is then
                // sent as transaction_id.
                String tracnsaction_id = String.valueOf(resultObject.getStrTransID());
                Log.d("tracnsaction_id",tracnsaction_id);
                GenerateJsonData(tracnsaction_id);
            } else {
                Toast.makeText(getContext(), paymentMessage.getStrResultInfo(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. It returns an empty string if that
     * charset is reported unsupported.
     */
    private String decodeBase64(String encoded) {
        String decoded = "";
        byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
        try {
            decoded = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * Sends parent as a JSON string with the bearer user token, the order_id from the arguments,
     * the user id and the language code. Retrofit is built from the stored initiate_key.
     */
    private void PlaceOrderRequestMethod() {


        if (progressBarDialog != null) {
            progressBarDialog.show();
        }

        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        String user_id = loginPrefManager.getStringValue("user_id");
        String Lang_code = loginPrefManager.getStringValue("Lang_code");
        Retrofit retrofit = Webdata.getRetrofit(initiate_key);
        APIService apiService = retrofit.create(APIService.class);
        Log.e("values", " - " + loginPrefManager.getStringValue("user_id") + "," + loginPrefManager.getStringValue("Lang_code") + " " + parent.toString());
        Call<ResponseBody> call = apiService.ExpressPayment("Bearer " + loginPrefManager.getStringValue("user_token"), order_id, user_id, Lang_code, parent.toString());
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first, so it closes for every HTTP status.
                progressBarDialog.dismiss();
                try {
                    if (response.code() == 200) {
                        try {
                            // Expects a "response" object holding "Message" and "order_id". A
                            // missing key or unreadable body lands in the inner catch, which shows
                            // the not-confirmed toast.
                            JSONObject object = new JSONObject(response.body().string());
                            JSONObject respObj = object.getJSONObject("response");
                            String msg = respObj.getString("Message");
                            String order_id = respObj.getString("order_id");
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                            // Passes the original checkout to the confirmation screen.
                            // DELIVERY_TEXT is "Self PickUp" whatever the delivery type was.
                            Intent intent = new Intent(getContext(), OrderConfirmationActivity.class);
                            intent.putExtra("ORDER", result_response);
                            intent.putExtra("DELIVERY_TEXT", "Self PickUp");
                            intent.putExtra("PAYMENT_TYPE", "Ipay88");
                            startActivity(intent);
                            // Finishing the host activity keeps back navigation from returning to
                            // the payment screen.
                            getActivity().finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), getString(R.string.order_not_confirmed_txt), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e("error", "error");
                        // A non-200 status must carry a JSON error body with a "message" key. If
                        // it does not, the outer catch only logs, with no message for the user.
                        Toast.makeText(getContext(), new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressBarDialog.dismiss();
                    Log.e("otpDialogView Exception", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // A network failure only closes the dialog and logs; the user sees no message.
                progressBarDialog.dismiss();
                Log.e("onFailure", String.valueOf(e.getMessage()));
            }
        });

    }
}
