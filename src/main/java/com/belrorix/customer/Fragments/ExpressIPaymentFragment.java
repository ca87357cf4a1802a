/*
 * Runs a card payment through the iPay88 SDK for an express-delivery cart and, after the SDK
 * reports success, sends the order to the backend. onCreateView reads the cart response and
 * delivery arguments, shows the total, and wires the button to startPayment. startPayment builds
 * an IPayIHPayment and launches the SDK checkout activity with request code 1. onActivityResult
 * reads and clears the static result fields, saves a payment-history record on a thread, and on
 * "SUCCESS" passes the transaction id to GenerateJsonData. GenerateJsonData fills the shared
 * parent JSON and then calls PlaceOrderRequestMethod, which posts it and opens MenuActivity when
 * the server answers HTTP 200.
 */
package com.belrorix.customer.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ipay.IPayIH;
import com.ipay.IPayIHPayment;
import com.ipay.constants.ConnectAddress;
import com.belrorix.customer.Adapters.OrderConfirmationAdapter1;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.MyCartItemOffsetDecor;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.PaymentResultMessageDialog;
import com.belrorix.customer.utils.ExpressResultDelegate;
import com.belrorix.customer.utils.ResultPaymentMessage;
import com.belrorix.customer.utils.ResultPaymentObject;
import com.belrorix.customer.utils.SavePayHisThread;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds one checkout at a time: the cart, the delivery arguments and the built order JSON are all
 * instance fields shared by the payment and order steps.
 */
public class ExpressIPaymentFragment extends Fragment {

    /**
     * Static, so every instance shares these values. onActivityResult copies each non-null value
     * and sets it back to null, so a later result does not reuse an earlier outcome.
     */
    public static String resultTitle, resultInfo, resultExtra;
    /**
     * Captured when the fragment is constructed, so the delivery_date sent with the order is that
     * moment, not the time the payment finished.
     */
    private final Calendar current_date = Calendar.getInstance();
    /**
     * Passed to the SDK as the backend post URL in startPayment.
     */
    String mainUrl = "https://backend.example/api/ipay88_backend";
    String MerchantKey = "YOUR_MERCHANT_KEY";
    String MerchantCode = "YOUR_MERCHANT_CODE";
    String RefID = "", ProdDesc = "", Amount = "";

    String address_id;
    String UserName = "Demo User";
    String UserEmail = "user@mail.example";
    String Remark = "";
    String Country = "MY";
    ExpressDeliveryResponse cart_resposne;
    private String PaymentId = "";
    private String Currency = "MYR";
    /**
     * Character-encoding name handed to the SDK through setLang.
     */
    private String Lang = "ISO-8859-1";
    PaymentResultMessageDialog paymentResultMessageDialog;
    private DDProgressBarDialog progressDialog;
    private LoginPrefManager loginManager;
    private EditText et_deliveryInstruction, et_receivedName, et_receivedContact, et_receivedAddress;
    private ProcToCheckResp result_response;
    /**
     * Built by GenerateJsonData and serialised by PlaceOrderRequestMethod, so GenerateJsonData
     * must run first or parent.toString() throws a NullPointerException.
     */
    private JSONObject parent;
    String order_id, delivery_type;
    private String grand_total_amnnt;
    public LoginPrefManager loginPrefManager;

    /**
     * Replaced in onCreateView with the decoded address that ConnectAddress returns for country
     * "MY".
     */
    String backendPostURL = "www.google.com";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cash_on_delivery_fragment, container, false);
        progressDialog = Webdata.getProgressBarDialog(getContext());
        // The arguments must be present and "PAYMENT_DETAILS" must hold an
        // ExpressDeliveryResponse; a missing bundle fails here, before the null check further
        // down.
        cart_resposne =(ExpressDeliveryResponse) getArguments().getSerializable("PAYMENT_DETAILS");
        loginPrefManager = new LoginPrefManager(getContext());

        backendPostURL = decodeBase64(ConnectAddress.getBackendPostAddr("MY"));
        Log.d("url_backend", backendPostURL);
        TextView tv_amt = rootView.findViewById(R.id.cash_on_deliv_pay_amount_txt);
        Button btn_place_order = rootView.findViewById(R.id.cash_on_deliv_place_order_btn);

        et_deliveryInstruction = rootView.findViewById(R.id.et_deliveryInstruction);
        et_receivedName = rootView.findViewById(R.id.et_receivedName);
        et_receivedContact = rootView.findViewById(R.id.et_receivedContact);
        et_receivedAddress = rootView.findViewById(R.id.et_receivedAddress);

        Bundle args = getArguments();
        if (args != null) {
            order_id = (String) args.get("order_id");
            delivery_type = (String) args.get("delivery_type");
            address_id = (String) args.get("address_id");
        }
        // Falls back to "0" when no address was passed, and that value is sent as
        // delivery_address.
        if (address_id == null) {
            address_id ="0";
        }

        // delivery_type must be supplied in the arguments, because PlaceOrderRequestMethod later
        // calls equals on it after a successful order.
        Log.d("delivery_type_ipay", delivery_type);
        RefID = "android_"+System.currentTimeMillis();
        // The total is printed as returned by getTotal, with no currency formatting.
        tv_amt.setText(""+getResources().getString(R.string.amount_payable)+" RM "+cart_resposne.getResponse().getTotal()+" through your credit card");

        btn_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new SDK checkout.
                startPayment();

            }
        });

        return rootView;
    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. UTF-8 is a charset Java always
     * supports, so the empty-string fallback in the catch does not occur in practice.
     */
    private String decodeBase64(String encoded) {
        byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
        String decoded = "";
        try {
            decoded = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * Builds the order payload. Amounts are copied from the cart as strings, and the fee,
     * commission and coupon fields are fixed at "0". The first accepted item supplies vendor_name,
     * so an empty accepted list throws IndexOutOfBoundsException; that is not a JSONException, so
     * it is not caught here. A JSONException skips the order request.
     */
    private void GenerateJsonData(String transaction_id) {
        try {
            parent = new JSONObject();
            parent.put("user_id", "" + loginPrefManager.getStringValue("user_id"));
            parent.put("vendor_key", "");
            parent.put("vendor_name", cart_resposne.getResponse().getAcceptedList().get(0).getOutletName());
            parent.put("total", "" + cart_resposne.getResponse().getTotal());
            parent.put("sub_total", "" + cart_resposne.getResponse().getSubTotal());
            parent.put("tax_amount", "" + cart_resposne.getResponse().getTaxAmount());
            parent.put("gst_amount", "0");
            parent.put("service_tax", "0");
            parent.put("order_status", "1");
            parent.put("transaction_staus", "1");
            parent.put("transaction_amount", "" + cart_resposne.getResponse().getTotal());
            parent.put("payment_amount", "" + cart_resposne.getResponse().getTotal());
            parent.put("currency_code", "MYR");
            // The gateway id comes from the "Ipay_payment_id" preference, not from the SDK result.
            parent.put("payment_gateway_id", "" + loginPrefManager.getStringValue("Ipay_payment_id"));
            parent.put("delivery_charge", "" + cart_resposne.getResponse().getDeliveryCost());
            parent.put("payment_status", "0");
            parent.put("packaging_charge", "" + cart_resposne.getResponse().getPackaging_charge());
            parent.put("admin_commission", "0");
            parent.put("vendor_commission", "0");
            parent.put("payment_gateway_commission", "0");
            parent.put("delivery_instructions", "");
            // Holds the address id from the arguments ("0" when none was given), not a text
            // address.
            parent.put("delivery_address",  address_id);
            parent.put("delivery_slot", "0");
            parent.put("delivery_cost", "" + cart_resposne.getResponse().getDeliveryCost());
            // The id obtained from the SDK result in onActivityResult.
            parent.put("transaction_id", transaction_id);
            parent.put("payment_type", "ipay88");

            /** FOR ORDER DELIVERY DATE */
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formatted as yyyy-MM-dd with the device's default locale.
            String delivery_date = dateFormat.format(current_date.getTime());

            parent.put("delivery_date", delivery_date);
            // For delivery options data
            parent.put("order_type", delivery_type);
            parent.put("coupon_type", "0");
            parent.put("coupon_id", "0");
            parent.put("coupon_amount", "0");


            JSONArray productArray = new JSONArray();

            // Adds one JSON object per accepted item, in list order.
            for (int i = 0; i < cart_resposne.getResponse().getAcceptedList().size(); i++) {
                JSONObject productObj = new JSONObject();
                productObj.put("product_id", "" + cart_resposne.getResponse().getAcceptedList().get(i).getProduct_id());
                productObj.put("quantity", "" + cart_resposne.getResponse().getAcceptedList().get(i).getProductQty());
                productObj.put("ingredients", "");
                productObj.put("discount_price", cart_resposne.getResponse().getAcceptedList().get(i).getItem_cost());
                productObj.put("item_offer", "0");
                productObj.put("store_id", cart_resposne.getResponse().getAcceptedList().get(i).getVendorId());
                productObj.put("outlet_id", cart_resposne.getResponse().getAcceptedList().get(i).getOutletId());
                productObj.put("screen_size", cart_resposne.getResponse().getAcceptedList().get(i).getScreen_size());
                productObj.put("specification", cart_resposne.getResponse().getAcceptedList().get(i).getSpecification());
                // Each item carries its own order id.
                productObj.put("order_id", cart_resposne.getResponse().getAcceptedList().get(i).getOrderId());
                productArray.put(productObj);
            }
            parent.put("items", productArray);

            // Runs only after every field and item has been added, so the request always sees a
            // complete payload.
            PlaceOrderRequestMethod();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /* Call when the payment button in clicked **/
    private void startPayment() {

        // Any exception, including an empty accepted list, is caught and only printed, so the
        // click then shows nothing to the user.
        try {
            String strName = et_receivedName.getText().toString();
            String strContact = et_receivedContact.getText().toString();
            String strAddress = et_receivedAddress.getText().toString();
            String strInstructions = et_deliveryInstruction.getText().toString();

            IPayIHPayment payment = new IPayIHPayment();
            payment.setMerchantCode(MerchantCode);
            payment.setPaymentId(PaymentId);
            payment.setCurrency(Currency);// Currency
            // The first accepted item's order id serves as the SDK reference number, and again as
            // the remark prefixed with "#".
            payment.setRefNo(cart_resposne.getResponse().getAcceptedList().get(0).getOrderId()); // Ref No
            payment.setAmount(cart_resposne.getResponse().getTotal());
            // Describes the purchase by the first item only: its name, a space, then its
            // specification.
            payment.setProdDesc(cart_resposne.getResponse().getAcceptedList().get(0).getProductName() + " "+cart_resposne.getResponse().getAcceptedList().get(0).getSpecification());
            // A local instance that shadows the field and is built from the activity rather than
            // the fragment context.
            final LoginPrefManager loginPrefManager = new LoginPrefManager(getActivity());
            // Overwrites the default name and email fields with the logged-in user's stored values
            // before they are set on the payment.
            UserName = loginPrefManager.getStringValue("user_first_name") + " " + loginPrefManager.getStringValue("user_last_name");
            UserEmail = loginPrefManager.getStringValue("user_email");
            payment.setUserName(UserName);
            payment.setUserEmail(UserEmail);
            payment.setRemark("#"+cart_resposne.getResponse().getAcceptedList().get(0).getOrderId());
            payment.setLang(Lang);
            payment.setCountry(Country);
            payment.setBackendPostURL(mainUrl);
            payment.setResponseURL("");

            Log.d("payment_request", payment.toString());
            // The SDK builds the checkout Intent. Request code 1 must match the check in
            // onActivityResult, or the result is ignored.
            Intent checkout = IPayIH.getInstance().checkout(payment, getActivity(), new ExpressResultDelegate(), 0);
            startActivityForResult(checkout, 1);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the order JSON with the stored bearer token, the order id from the arguments, the user
     * id and the language code. Shows the progress dialog first and dismisses it on every outcome.
     */
    private void PlaceOrderRequestMethod() {

        if (progressDialog != null) {
            progressDialog.show();
        }

        /** READ INITIATE KEY */
        String INITIATEKEY = loginPrefManager.getStringValue("initiate_key");
        final String user_id = loginPrefManager.getStringValue("user_id");
        final String LANGCODE = loginPrefManager.getStringValue("Lang_code"); //language code

        // The Retrofit instance is built from the stored initiate key.
        Retrofit retrofitInstance = Webdata.getRetrofit(INITIATEKEY);
        APIService apiServices = retrofitInstance.create(APIService.class);
        Log.e("values", " - " + loginPrefManager.getStringValue("user_id") + ","
                + loginPrefManager.getStringValue("Lang_code")+" "+parent.toString());
        Call<ResponseBody> call = apiServices.ExpressPayment("Bearer " + loginPrefManager.getStringValue("user_token"),order_id, user_id, LANGCODE, parent.toString());
        //Calling the Place Order API here
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    // Only status 200 counts as placed; any other status, including other 2xx
                    // codes, goes to the error branch.
                    if (response.code() == 200) {

                        try {
                            // The body can be read once. It must be JSON with a "response" object
                            // holding "Message" and "order_key", or the inner catch shows the
                            // not-confirmed toast.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONObject obj = jsonObject.getJSONObject("response");
                            String Message = obj.getString("Message");
                            String orderKey = obj.getString("order_key");
                            Toast.makeText(getContext(), Message, Toast.LENGTH_SHORT).show();

                            // Replaces the code with a display label for MenuActivity. For
                            // example, "2" becomes "Postal Delivery", and any code other than "1"
                            // or "2" becomes "Self Pickup".
                            if (delivery_type.equals("1")) {
                                delivery_type = "Express Delivery";
                            } else if (delivery_type.equals("2")) {
                                delivery_type = "Postal Delivery";
                            } else {
                                delivery_type = "Self Pickup";
                            }

                              Intent dashboard = new Intent(getContext(), MenuActivity.class);
                              // Clearing the task stops Back from returning to the payment screen.
                              dashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                              dashboard.putExtra("ORDER", cart_resposne);
                                dashboard.putExtra("DELIVERY_TEXT", delivery_type);
                                dashboard.putExtra("PAYMENT_TYPE", "IPay88");
                               startActivity(dashboard);
                                getActivity().finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), getString(R.string.order_not_confirmed_txt), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Log.e("error", "error");
                        // Expects an error body that is JSON with a "message" key. If it cannot be
                        // parsed, the outer catch dismisses the dialog and logs the error, with no
                        // toast.
                        Toast.makeText(getContext(), new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Log.e("otpDialogView Exception", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged, with no message to the user.
                progressDialog.dismiss();
                Log.e("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                // Initialize Result Object and assign values....
                ResultPaymentMessage resultPaymentMessage = new ResultPaymentMessage();
                if (resultTitle != null) {
                    resultPaymentMessage.setStrResultTitle(resultTitle);
                    resultTitle = null;
                }
                if (resultInfo != null) {
                    resultPaymentMessage.setStrResultInfo(resultInfo);
                    resultInfo = null;
                }
                if (resultExtra != null) {
                    resultPaymentMessage.setStrResultExtra(resultExtra);
                    resultExtra = null;
                }
                ResultPaymentObject resultPayObject = new ResultPaymentObject(resultPaymentMessage);

                // Save Payment History
                SavePayHisThread savePayHisThread = new SavePayHisThread(resultPayObject, getContext());
                savePayHisThread.start();
                // Needs an exact, case-sensitive "SUCCESS". Any other title shows the result info
                // as a toast and places no order.
                if (resultPaymentMessage.getStrResultTitle().equals("SUCCESS")) {
                    // String.valueOf turns a null transaction id into the text "null" instead of
                    // throwing.
                    String transaction_id = String.valueOf(resultPayObject.getStrTransID());
                    Log.d("tracnsaction_id", transaction_id);
                    GenerateJsonData(transaction_id);
                } else {
                    Toast.makeText(getContext(), resultPaymentMessage.getStrResultInfo(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Fills the order-confirmation dialog from the given cart: item list, subtotal, tax, total and
     * payment method. Closing it opens MenuActivity and finishes the host activity.
     */
    private void SuccessAlertDialog(ExpressDeliveryResponse cart_resposne, String transaction_id, String paymentMethod) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);

        View view = View.inflate(getContext(), R.layout.activity_order_confirmation_page_lay, null);
        Dialog dialog = new Dialog(getContext(), R.style.NewDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        RecyclerView cart_summary_list = dialog.findViewById(R.id.order_conf_sum_list);
        TextView order_conf_tot = dialog.findViewById(R.id.order_conf_tot);
        TextView order_conf_sub_tot = dialog.findViewById(R.id.order_conf_sub_tot);
        TextView order_conf_tax_tot = dialog.findViewById(R.id.order_conf_tax_tot);
        TextView order_conf_del_charge = dialog.findViewById(R.id.order_conf_del_charge);
        LinearLayout deliv_charge_laout = dialog.findViewById(R.id.order_conf_deliv_charge_layout);
        LinearLayout tax_confirm_layout = dialog.findViewById(R.id.tax_confirm_layout);
        TextView promo_code_amt_txt = dialog.findViewById(R.id.order_conf_promo_code_txt);
        TextView gst_txt = dialog.findViewById(R.id.order_conf_gst_amt);
        TextView tv_pack_charge = dialog.findViewById(R.id.tv_packing_charge);
        TableRow table_packing_charge = dialog.findViewById(R.id.table_packing_charge);
        TextView payment_text = dialog.findViewById(R.id.order_conf_delivery_pay_type);
        TextView tv_contact_ad = dialog.findViewById(R.id.order_conf_del_contact_ad);
        TextView tv_vendor_chat = dialog.findViewById(R.id.tv_vendorchat);
        TextView tv_close = dialog.findViewById(R.id.tv_close);
        TextView order_conf_add_holder_txt = dialog.findViewById(R.id.ord_conf_add_holder_txt_view);

        cart_summary_list.setHasFixedSize(true);
        cart_summary_list.addItemDecoration(new MyCartItemOffsetDecor(getContext(), R.dimen.my_cart_list_item_row_line_height));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        cart_summary_list.setLayoutManager(layoutManager);
        // The list shows every accepted item through OrderConfirmationAdapter1.
        RecyclerView.Adapter adapter = new OrderConfirmationAdapter1(getActivity(), cart_resposne.getResponse().getAcceptedList());
        cart_summary_list.setAdapter(adapter);
        order_conf_sub_tot.setText("" + loginPrefManager.getFormatCurrencyValue("" + cart_resposne.getResponse().getSubTotal()));
        tv_pack_charge.setText("" + "RM " + cart_resposne.getResponse().getDeliveryCost());


        // The tax row is hidden only when the amount is null or exactly "0". A value such as
        // "0.00" still shows the row.
        if (cart_resposne.getResponse().getTaxAmount() != null && !cart_resposne.getResponse().getTaxAmount().equals("0")) {
            tax_confirm_layout.setVisibility(View.VISIBLE);
            order_conf_tax_tot.setText("" + loginPrefManager.getFormatCurrencyValue("" + cart_resposne.getResponse().getTaxAmount()));

        } else {
            tax_confirm_layout.setVisibility(View.GONE);
        }

        order_conf_del_charge.setText("0");

        // getTotal must parse as a float. A value such as "12.50" passes, while a non-numeric
        // total throws NumberFormatException here, after the dialog is already shown, and nothing
        // catches it.
        float grand_total_amt = Float.parseFloat("" + cart_resposne.getResponse().getTotal());
        String grand_tot = "" + loginPrefManager.GetEngDecimalFormatValues(grand_total_amt);

        order_conf_tot.setText("" + loginPrefManager.getFormatCurrencyValue("" + grand_tot));
        // Only these text settings are guarded. A failure here is logged, and the listeners below
        // are still attached.
        try {
            payment_text.setText("" + paymentMethod);
            promo_code_amt_txt.setText("RM 0");
            order_conf_add_holder_txt.setText("" + getString(R.string.my_ord_det_pick_up_address_txt));
            tv_contact_ad.setText("1 Example Street, Sample Town, 00000 Sample City");


            gst_txt.setText("" + cart_resposne.getResponse().getTaxAmount());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ParseException", "" + e.getMessage());
        }
        tv_vendor_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String vendor_id = ExpressIPaymentFragment.this.cart_resposne.getResponse().getAcceptedList().get(0).getVendorId();

            }
        });
        // Unlike the order path, this opens MenuActivity without clearing the task, then finishes
        // the host activity.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dashboard = new Intent(getContext(), MenuActivity.class);
                startActivity(dashboard);
                getActivity().finish();
            }
        });

    }

}
