/*
 * Runs the self-pickup checkout screen. It loads the cart's checkout details and shows the outlet
 * address, a flat list of products, the subtotal, the tax and a total with the delivery cost taken
 * off, and it lets the user apply or remove a promo code. The three network calls are asynchronous
 * Retrofit requests sent with the stored user token. Their callbacks write the shared fields
 * response_result and grand_total_at, which later calls read, so a promo code can only be checked
 * after the checkout has loaded. Proceeding places a pickup order first when no order id was
 * passed in, then opens SelfProductList with the checkout object and that order id.
 */
package com.belrorix.customer.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.belrorix.customer.Adapters.DeliveryAdapter;
import com.belrorix.customer.CustomViews.ExpandableHeightListView;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProcToCheck;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.RequestModels.PromoCode;
import com.belrorix.customer.RequestModels.PromoCodeResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.SelfProductList;
import com.belrorix.customer.utils.LoginPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PickUpFragment extends Fragment
{
    private View pickUpView;
    private TextView pickup_outlet_add_txt,gst_tax_txt;
    private EditText pickup_deliv_instru_edit_txt,pickup_coupon_code_edt_txt;
    private TextInputLayout pickup_txt_input_layout,pickup_input_Layout_promo;
    private ExpandableHeightListView pickup_pro_expand_list;
    private TextView pickup_sub_total_txt,pickup_service_tax_txt,pickup_grand_total_txt,pick_up_vali_promo_code_txt,pick_up_vali_promo_code_amt_txt;
    private Button proceed_to_pay;
    private LoginPrefManager prefManager;
    private DDProgressBarDialog progressBarDialog;
    private DeliveryAdapter deliveradapter;
    /**
     * Checkout loaded by PickUpRequestMethod; null until the first successful load, which is why
     * ProceedPayment and UpdatePromoCode return early on null. Coupon, instruction and delivery
     * type are written into it before it is handed to SelfProductList.
     */
    private ProcToCheckResp response_result;
    private TableRow pick_up_promo_code_apply_row,pickup_valide_promo_code_table_row;
    private String promo_disc_amnt;
    private double promo_amnt;
    /**
     * order_id comes from the fragment arguments or from a freshly placed order; null means no
     * order exists yet and proceeding will place one.
     */
    String order_id,address;
    /**
     * Both start as the pickup total (total minus delivery cost). grand_total_at becomes the
     * discounted total after a promo and is the value sent to the promo check and the order
     * request; grand_total_amnnt changes only in the offer-type-2 display branch.
     */
    private String grand_total_at ="", grand_total_amnnt ="";
    /**
     * Rounded discount of the last applied code: set after each successful apply and reset to 0 on
     * removal.
     */
    private int promo_offer_amount;
    private TableRow service_tax_row_pick_;
    DecimalFormat decimalFormat = new DecimalFormat("#");
    private double finalgrandTtl;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        pickUpView = inflater.inflate(R.layout.pick_up_fragment, container, false);

        prefManager = new LoginPrefManager(getContext());
        progressBarDialog = new DDProgressBarDialog(getContext());

        pickup_outlet_add_txt = pickUpView.findViewById(R.id.pickup_outlet_add_txt);
        pickup_txt_input_layout = pickUpView.findViewById(R.id.pickup_txt_input_layout);
        pickup_deliv_instru_edit_txt = pickUpView.findViewById(R.id.pickup_deliv_instru_edit_txt);
        // The watcher is given the input layout rather than the edit text, and afterTextChanged
        // picks a validator by that view's id.
        pickup_deliv_instru_edit_txt.addTextChangedListener(new MyTextWatcher(pickup_txt_input_layout));
        gst_tax_txt = pickUpView.findViewById(R.id.gst_tax_txt);
        pickup_pro_expand_list = pickUpView.findViewById(R.id.pickup_pro_expand_list);
        pickup_sub_total_txt = pickUpView.findViewById(R.id.pickup_sub_total_txt);
        pickup_service_tax_txt = pickUpView.findViewById(R.id.pickup_service_tax_txt);
        TextView pickup_delivery_charges_txt = pickUpView.findViewById(R.id.pickup_delivery_charges_txt);
        pickup_input_Layout_promo = pickUpView.findViewById(R.id.pickup_input_Layout_promo);
        pickup_coupon_code_edt_txt = pickUpView.findViewById(R.id.pickup_coupon_code_edt_txt);
        // Letters are upper-cased as they are typed, so the code is always sent in capitals.
        pickup_coupon_code_edt_txt.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        pickup_coupon_code_edt_txt.addTextChangedListener(new MyTextWatcher(pickup_coupon_code_edt_txt));
        TextView pickup_apply_but = pickUpView.findViewById(R.id.pickup_apply_but);
        TextView pickup_remove_but = pickUpView.findViewById(R.id.pickup_remove_but);
        pick_up_promo_code_apply_row = pickUpView.findViewById(R.id.pick_up_promo_code_apply_row);
        pickup_valide_promo_code_table_row = pickUpView.findViewById(R.id.pickup_valide_promo_code_table_row);
        pick_up_vali_promo_code_txt = pickUpView.findViewById(R.id.pick_up_vali_promo_code_txt);
        pick_up_vali_promo_code_amt_txt = pickUpView.findViewById(R.id.pick_up_vali_promo_code_amt_txt);
        service_tax_row_pick_ = pickUpView.findViewById(R.id.service_tax_row_pick);
        pickup_grand_total_txt = pickUpView.findViewById(R.id.pickup_grand_total_txt);
        proceed_to_pay = pickUpView.findViewById(R.id.pickup_proc_to_pay_btn);

        // Arguments are optional. Without them order_id and address stay null, the outlet address
        // from the server is shown, and proceeding places a new order.
        Bundle bundle = this.getArguments();
        if (bundle != null)
        {
            order_id = (String) bundle.get("order_id");
            address = (String) bundle.get("address");
            Log.d("pickup_orderid",order_id);
        }

        proceed_to_pay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ProceedPayment();
            }
        });

        pickup_apply_but.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UpdatePromoCode();
            }
        });

        pickup_remove_but.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                removePromoCode();
            }
        });

        // The checkout is loaded on every view creation, so a recreated view starts again from
        // undiscounted totals.
        PickUpRequestMethod();
        return pickUpView;
    }

    private void ProceedPayment()
    {
        // Nothing to proceed with until the checkout has loaded.
        if (response_result == null)
        {
            return;
        }
        // The instruction is optional; an empty field leaves whatever instruction the checkout
        // already holds.
        if(!pickup_deliv_instru_edit_txt.getText().toString().isEmpty())
        {
            response_result.setDeliveryInstruction(""+pickup_deliv_instru_edit_txt.getText().toString());
        }

        // Set before both branches so the object passed on to SelfProductList carries it,
        // including on the second pass after an order is placed.
        response_result.setDeliveryType(2);

        // Opened from the checkout (no order yet), the pickup order is placed first.
        if (order_id == null)
        {
            PlacePickupOrder();
            return;
        }
        // Reached with an order id taken either from the arguments or from the order key that
        // PlacePickupOrder stored.
        Intent intent = new Intent(getContext(), SelfProductList.class);
        intent.putExtra("ORDER_DETAILS",response_result);
        intent.putExtra("order_id",order_id);
        startActivity(intent);
    }

    /**
     * Places the cart as a self-pickup order (express_initiate_order, order type "3") with the
     * instruction and coupon chosen here, then proceeds with its order key, as SelfProductList
     * waits for the outlet to accept that order.
     */
    private void PlacePickupOrder()
    {
        JSONObject parent = new JSONObject();
        try
        {
            parent.put("user_id", ""+prefManager.getStringValue("user_id"));
            parent.put("sub_total", ""+response_result.getSubTotal());
            // After a promo code is applied this is the discounted total, not the loaded one.
            parent.put("total", ""+grand_total_at);
            parent.put("order_type", "3");
            parent.put("delivery_address", "0");
            parent.put("delivery_slot", "0");
            // Locale.ENGLISH keeps the date in ASCII digits whatever the device language is.
            parent.put("delivery_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
            parent.put("delivery_instructions", ""+response_result.getDelivery_Instruction());
            parent.put("coupon_id", ""+response_result.getCouponId());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The dialog is shown before the call is queued and dismissed first in both callbacks, so
        // it also closes when parsing fails.
        progressBarDialog.show();
        APIService service = Webdata.getRetrofit(prefManager.getStringValue("initiate_key")).create(APIService.class);
        service.ExpressDeliveryRequest("Bearer "+prefManager.getStringValue("user_token"), parent.toString(),
                prefManager.getStringValue("user_id"), prefManager.getStringValue("Lang_code")).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                progressBarDialog.dismiss();
                try
                {
                    if (response.code() == 200)
                    {
                        // The order key sits under "response". Storing it before calling
                        // ProceedPayment again makes that second call take the SelfProductList
                        // branch instead of placing another order.
                        order_id = new JSONObject(response.body().string()).getJSONObject("response").getString("order_key");
                        ProceedPayment();
                    }
                    else
                    {
                        // On a non-200 status the server's "message" from the error body is shown
                        // and no order id is stored.
                        Toast.makeText(getContext(), new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // A body that cannot be parsed is only logged; the user stays on this screen
                    // with no order id.
                    Log.e("Pickup order Excep", ""+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                progressBarDialog.dismiss();
                Log.e("Pickup order Excep", ""+t.getMessage());
            }
        });
    }
    
    private void PickUpRequestMethod()
    {
        // Null-checked before showing, but the callbacks dismiss it without a check.
        if (progressBarDialog!=null)
        {
            progressBarDialog.show();
        }
        String api_key = prefManager.getStringValue("initiate_key");
        String user_token = prefManager.getStringValue("user_token");
        String user_id = prefManager.getStringValue("user_id");
        String lang_code = prefManager.getStringValue("Lang_code");

        APIService service = Webdata.getRetrofit(api_key).create(APIService.class);
        Call<ProcToCheck> call = service.checkout_detail_call("Bearer "+user_token,user_id, ""+lang_code);
        call.enqueue(new Callback<ProcToCheck>()
        {
            @Override
            public void onResponse(Call<ProcToCheck> call, Response<ProcToCheck> response)
            {
                progressBarDialog.dismiss();

                try
                {
                    // Retrofit returns a null body for a non-2xx status, so that dereference
                    // throws and ends in the catch below, which only logs.
                    if (response.body().getResponse().getHttpCode() == 200)
                    {
                        // The outlet's own address when none was handed over.
                        pickup_outlet_add_txt.setText(address != null ? address : response.body().getResponse().getOutletDetail().getContactAddress());

                        // response_result is assigned only after the address is set. An exception
                        // on the address line therefore leaves the checkout unloaded and the promo
                        // and proceed actions inactive.
                        response_result = response.body().getResponse();

                        Log.d("cart_list_item", String.valueOf(response.body().getResponse().getCartItems().size()));

                        // all products of every cart item in one flat list
                        List list_products = new ArrayList<>() ;
                        for(int i = 0; i< response_result.getCartItems().size(); i++)
                        {
                            list_products.addAll(response_result.getCartItems().get(i).getProduct_list());
                        }
                        Log.d("list_size", String.valueOf(list_products.size()));

                        // A new adapter is built on every load, so reloading after removing a
                        // promo code replaces the whole list.
                        deliveradapter = new DeliveryAdapter(getActivity(), list_products);
                        pickup_pro_expand_list.setAdapter(deliveradapter);

                        pickup_pro_expand_list.setExpanded(true);

                        pickup_sub_total_txt.setText(""+response.body().getResponse().getSubTotal());
                        // A pickup pays no delivery charge: the total shown, that a promo code is
                        // checked against and taken off, and that the pickup order is placed with.
                        grand_total_at = grand_total_amnnt = prefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getTotal())
                                - Float.parseFloat(response.body().getResponse().getDeliveryCost()));
                        pickup_grand_total_txt.setText(grand_total_at);

                        // Only the exact string "0" hides the tax row; a value like "0.00" still
                        // shows it.
                        if(response.body().getResponse().getTaxAmount().equals("0"))
                        {
                            service_tax_row_pick_.setVisibility(View.GONE);
                        }
                        else
                        {
                            service_tax_row_pick_.setVisibility(View.VISIBLE);
                            pickup_service_tax_txt.setText(""+response.body().getResponse().getTaxAmount());
                        }

                    }
                    else if(response.body().getResponse().getHttpCode() == 400)
                    {
                        Log.e("Pickup det 400","-"+response.body().getResponse().getMessage());

                        Toast.makeText(getActivity(),""+response.body().getResponse().getMessage(),Toast.LENGTH_SHORT).show();
                        // A 400 answer makes the proceed button unclickable, and nothing in this
                        // class makes it clickable again.
                        proceed_to_pay.setClickable(false);
                    }
                }
                catch (Exception e)
                {
                    Log.e("Pickup det Excep",e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ProcToCheck> call, Throwable t)
            {
                progressBarDialog.dismiss();

                Log.e("Pickup det Excep",t.getMessage());
            }
        });
    }

    private void UpdatePromoCode()
    {
        // Without a loaded checkout there is no outlet or total to check the code against.
        if (!validatePromo() || response_result == null)
        {
            return;
        }
        if (progressBarDialog!=null)
        {
            progressBarDialog.show();
        }

        String api_key = prefManager.getStringValue("initiate_key");
        String user_id = prefManager.getStringValue("user_id");

        APIService service = Webdata.getRetrofit(api_key).create(APIService.class);
        // Arguments are code, user id, outlet id, language, current total and token. The total is
        // grand_total_at, so it is already discounted if a code was applied earlier without being
        // removed.
        Call<PromoCode> call = service.promo_code_call(""+pickup_coupon_code_edt_txt.getText().toString(),""+user_id, ""+response_result.getOutletDetail().getOutletId(),
                ""+prefManager.getStringValue("Lang_code"),""+grand_total_at,
                "Bearer "+prefManager.getStringValue("user_token"));

        call.enqueue(new Callback<PromoCode>()
        {
            @Override
            public void onResponse(Call<PromoCode> call, Response<PromoCode> response)
            {
                progressBarDialog.dismiss();
                try
                {
                    if (response.body().getResponse().getHttpCode() == 200)
                    {
                        double discount_amnt;
                        double promo_total;
                        // Any offer type other than 2 is a fixed amount: a total of 500 with an
                        // offer of 50 gives 450. A non-numeric offer type throws and ends in the
                        // catch.
                        if (Integer.parseInt(response.body().getResponse().getCouponDetails().getOfferType())!=2)
                        {
                            discount_amnt = Double.parseDouble(""+response.body().getResponse().getCouponDetails().getOfferAmount());
                            promo_total = Double.parseDouble(""+grand_total_at) - discount_amnt;
                        }
                        else
                        {
                            // offer amount is a percentage of the total
                            double offer_percent = Double.parseDouble(""+response.body().getResponse().getCouponDetails().getOfferAmount());
                            Double total = Double.parseDouble(""+grand_total_at);
                            discount_amnt = total/100 * offer_percent;
                            // Only the rounded discount is subtracted. With a total of 500 and
                            // 12.5%, the discount is 62.5, which rounds to 63, giving 437.
                            // discount_amnt keeps the unrounded 62.5 for display.
                            promo_total = total - (Math.round(Float.parseFloat(""+discount_amnt)));
                        }
                        // The coupon is stored on the checkout object, so the placed order and
                        // SelfProductList both receive it.
                        response_result.setCouponId(response.body().getResponse().getCouponDetails().getCouponId());
                        response_result.setCouponType(response.body().getResponse().getCouponDetails().getCouponType());

                        response_result.setCouponId(response.body().getResponse().getCouponDetails().getCouponId());
                        response_result.setCouponType(response.body().getResponse().getCouponDetails().getCouponType());

                        // The fraction is scaled to hundredths. If it truncates to 0, the total is
                        // stored as a rounded integer: 437.0 and 437.004 both give "437".
                        // Otherwise the full double string is kept: 437.5 stays "437.5".
                        double get_value=((promo_total-Math.floor(promo_total))*100);
                        if(new BigDecimal(get_value).setScale(4,RoundingMode.HALF_DOWN).intValue()==0){
                            grand_total_at=""+(Math.round(Float.parseFloat(""+promo_total)));
                        }else {
                            grand_total_at=Double.toString(promo_total);
                        }

                        // Only offer type "1" takes this branch; the displayed total is
                        // promo_total in both branches.
                        if (response.body().getResponse().getCouponDetails().getOfferType().equals("1"))
                        {
                            Log.e("Promo_offertype", response.body().getResponse().getCouponDetails().getOfferType());
                            pickup_grand_total_txt.setText(""+prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+promo_total))));
                            promo_amnt = discount_amnt;
                        }
                        else
                        {
                            Log.e("Promo_offertype2", response.body().getResponse().getCouponDetails().getOfferType());
                            Log.e("grandtotal mnt2", grand_total_amnnt);
                            Log.e("oofer mnt2", String.valueOf(promo_offer_amount));
                            // promo_offer_amount is set only after this branch, so here it still
                            // holds the rounded discount of the previous application, or 0 on a
                            // first apply.
                            double grandtotal = Double.parseDouble(grand_total_amnnt);
                            double grandtotaltxt = grandtotal*promo_offer_amount;
                            double grandtotalampnt = grandtotaltxt/100;
                            Log.e("grandtotaljj", String.valueOf(grandtotaltxt));

                            finalgrandTtl = Double.parseDouble(grand_total_amnnt) - grandtotalampnt;
                            promo_amnt = discount_amnt;

                            Log.e("promodiscountamnt", String.valueOf(grandtotaltxt));
                            grand_total_amnnt = ""+prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+finalgrandTtl));
                            pickup_grand_total_txt.setText(""+prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+promo_total))));

                            Log.e("grandtotaltxt", String.valueOf(finalgrandTtl));
                        }

                        // The unrounded discount is passed, so the amount shown can differ from
                        // what was subtracted by up to half a unit.
                        ApplyPromoCodeSuccessMethod(response.body().getResponse(), discount_amnt);
                        Toast.makeText(getContext(),""+response.body().getResponse().getMessage(),Toast.LENGTH_SHORT).show();

                        // This must run after ApplyPromoCodeSuccessMethod, because it reads the
                        // label text that method sets: the success message followed by the code.
                        response_result.setDeliveryCouponId(""+pick_up_vali_promo_code_txt.getText().toString());
                        promo_offer_amount = Math.round(Float.parseFloat(""+discount_amnt));
                    }
                    else if(response.body().getResponse().getHttpCode() == 400)
                    {
                        // Only 200 and 400 are handled; any other code in the body does nothing
                        // visible.
                        Toast.makeText(getContext(),""+response.body().getResponse().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    Log.e("DelivFrag Promo Excep",""+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PromoCode> call, Throwable t)
            {
                progressBarDialog.dismiss();
                Log.e("DelivFrag Promo onFail",""+t.getMessage());
            }
        });
    }

    private void removePromoCode()
    {
        // Removal clears the coupon and the discount and swaps the rows back. The reload then
        // recomputes both total strings without a discount and rebuilds the list.
        response_result.setCouponId("");
        promo_offer_amount=0;
        response_result.setPromo_discount("0");

        pick_up_promo_code_apply_row.setVisibility(View.VISIBLE);
        pickup_valide_promo_code_table_row.setVisibility(View.GONE);

        PickUpRequestMethod();
    }

    /**
     * Switches from the entry row to the applied row, shows the success text with the code and the
     * formatted discount, and records the discount both on the checkout and in preferences under
     * "promo_discount".
     */
    private void ApplyPromoCodeSuccessMethod(PromoCodeResponse response, double value)
    {
        pick_up_promo_code_apply_row.setVisibility(View.GONE);
        pickup_valide_promo_code_table_row.setVisibility(View.VISIBLE);

        pick_up_vali_promo_code_txt.setText(""+getString(R.string.promo_code_applied_succ_txt)+" "+response.getCouponDetails().getCouponCode());

        pick_up_vali_promo_code_amt_txt.setText(""+prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+value))));
        promo_disc_amnt = ""+value;

        response_result.setPromo_discount(""+value);
        // Written to preferences, so the discount outlives this fragment and can be read by other
        // screens.
        prefManager.setStringValue("promo_discount",String.valueOf(value));

    }

    /**
     * Requires a non-blank instruction and focuses the field when it is blank. ProceedPayment does
     * not call it, so proceeding with no instruction is still possible.
     */
    private boolean validateDelivery()
    {
        if (pickup_deliv_instru_edit_txt.getText().toString().trim().isEmpty())
        {
            pickup_txt_input_layout.setError(getString(R.string.err_delivery_detail));
            requestFocus(pickup_deliv_instru_edit_txt);
            return false;
        }
        else
        {
            pickup_txt_input_layout.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Blank or whitespace-only codes are rejected with an error on the layout and no request is
     * sent; unlike validateDelivery it does not move focus.
     */
    private boolean validatePromo()
    {
        if (pickup_coupon_code_edt_txt.getText().toString().trim().isEmpty())
        {
            pickup_input_Layout_promo.setError(getString(R.string.err_promo_detail));
            return false;
        }
        else
        {
            pickup_input_Layout_promo.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The soft keyboard mode is changed only when the view accepts focus. The mode stays on the
     * activity window after this screen.
     */
    private void requestFocus(View view)
    {
        if (view.requestFocus())
        {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher instance per watched view; only afterTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher
    {
        private final View view;
        private MyTextWatcher(View view)
        {
            this.view = view;
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable editable) {
            // A view whose id matches neither case is ignored.
            switch (view.getId())
            {
                case R.id.coupon_code_edt_txt:
                    validatePromo();
                    break;
                case R.id.pickup_deliv_instru_edit_txt:
                    validateDelivery();
                    break;
            }
        }
    }
}
