/*
 * Runs the delivery checkout screen. It loads the checkout from the server, then shows the saved
 * addresses, the delivery slot days, the cart products and the cost breakdown. The user can apply
 * or remove a promo code, and picking an address triggers a distance check and possibly a delivery
 * fee recalculation. The loaded response object is the shared order state: the promo, distance and
 * submit steps write into it, and it is what gets handed to the payment activity. Those steps
 * dereference it, so they work only after the checkout request has succeeded. Slot choices arrive
 * through a static setter that writes static fields, which submit later reads.
 */
package com.belrorix.customer.Fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.belrorix.customer.Adapters.DeliveryAdapter;
import com.belrorix.customer.Adapters.ProcExpandDeliveryAdapter;
import com.belrorix.customer.Adapters.ProcExpandDeliverySlotAdapter;
import com.belrorix.customer.Adapters.TestDelivSlotAdapter;
import com.belrorix.customer.CustomViews.ExpandableHeightListView;
import com.belrorix.customer.CustomViews.ExpandableLayout;
import com.belrorix.customer.CustomViews.ProcToCheckDelivSlotDialog;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.Interface.ExpandableLayoutInterface;
import com.belrorix.customer.Interface.ProcToCheckDelivSlotInterface;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProToCheckAddressList;
import com.belrorix.customer.RequestModels.ProcToCheck;
import com.belrorix.customer.RequestModels.ProcToCheckAvaliableSlotMob;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.RequestModels.PromoCode;
import com.belrorix.customer.RequestModels.PromoCodeResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.AddAddressActivity;
import com.belrorix.customer.activity.PickUpProceedToPayment;
import com.belrorix.customer.utils.GetDistanceTime;
import com.belrorix.customer.utils.LoginPrefManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener only for the add-address button, since onClick ignores which view
 * was clicked. The adapter callback lets the address list report a radio selection back here.
 */
public class DeliveryFragment extends Fragment implements View.OnClickListener, ProcExpandDeliveryAdapter.deliveryChargeUpdateInterface {
    /**
     * Static so the static slot setter can reach it. It refers to the views of the most recently
     * created fragment view.
     */
    private static ExpandableLayout porc_to_chec_deli_slot_expand_layout;
    private static Button proceed_payment_but;
    private static TextView pro_to_check_exp_lay_deli_slot_select_date_txt;
    /**
     * The chosen slot values, written by setSelectedDatecallMethod and read by submit.
     * onCreateView resets them to these same initial values.
     */
    private static String selectedDate = "";
    private static String deliverySlot = "0";
    private static String deliveryTime = "";
    SimpleDateFormat curr_format;
    Button proceed_to_pay;
    private ArrayAdapter<ProToCheckAddressList> AddressSpinnerList;
    private ArrayAdapter<ProcToCheckAvaliableSlotMob> DeliverySpinnerList;
    private String Address_Name;
    private int Address_type;
    private TestDelivSlotAdapter mOffer_recyclerview_adapter;
    private ProcExpandDeliveryAdapter procExpandDeliveryAdapter;
    private ProcExpandDeliverySlotAdapter procExpandDeliverySlotAdapter;
    private DDProgressBarDialog progressBarDialog;
    private ExpandableHeightListView Product_list, deliv_address_expand_list, deliv_slot_date_expand_list;
    private DeliveryAdapter deliveradapter;
    private EditText InputDelivery, coupon_code_edt_txt;
    private String Time;
    private RecyclerView proc_to_check_recy_layout;
    private View deliFragView;
    private ImageView pro_to_check_exp_lay_deli_slot_arrow_img;
    private TextView delivery_charges_txt, grand_total_txt, sub_total_txt, service_tax_txt, gst_tax_txt, tv_packaging_charge;
    private ProcToCheckResp response_result;
    private LoginPrefManager prefManager;
    private TextInputLayout input_layout_delivery, input_layout_promocode;
    private TableRow service_row,table_packaging_charge,deliv_valide_promo_code_table_row,deliv_promo_code_apply_row;
    /**
     * Total that submit writes into the order. It starts as the server total and is replaced by
     * the promo result and by the extra-distance fee calculation.
     */
    private String grand_total_at = "";


    /**
     * Total sent to the promo endpoint and restored by the base-fee branch. After a successful
     * promo it holds the discounted total, so a second promo is priced from that figure.
     */
    private String grand_total_amnnt = "";
    private String promo_dis_amnnt;
    /**
     * Rounded discount of the last applied promo; 0 means none is applied. submit forwards it, and
     * the fee recalculation subtracts it from the subtotal.
     */
    private int promo_offer_amount;
    private TextView deliv_vali_promo_code_txt, deliv_vali_promo_code_amt_txt;
    private String totalAmountAPI;
    private double promo_amnt, finalgrandTtl;
    private final Calendar current_date = Calendar.getInstance();
    /**
     * Distance in kilometres from the selected address to the first cart item's coordinates.
     * submit compares it against the server's fixed delivery range; it stays 0.0 until an address
     * selection computes it.
     */
    private double GOOGLE_DISTANCE = 0.0;

    /**
     * Server delivery fee kept aside so the within-range branch can put it back after an
     * extra-distance fee has overwritten the one in the order object.
     */
    private String fixedDeliveryCost = "";


    public DeliveryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained: on a configuration change the fragment is rebuilt and onCreateView fetches
        // the checkout again.
        setRetainInstance(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deliFragView = inflater.inflate(R.layout.deliveyfragment, container, false);
        // The slot is static: a new checkout starts with none chosen, not the last order's.
        selectedDate = "";
        deliverySlot = "0";
        deliveryTime = "";
        prefManager = new LoginPrefManager(getContext());
        progressBarDialog = new DDProgressBarDialog(getContext());
        deliv_address_expand_list = deliFragView.findViewById(R.id.proc_to_che_deliv_address_expand_list);
        pro_to_check_exp_lay_deli_slot_select_date_txt = deliFragView.findViewById(R.id.pro_to_check_exp_lay_deli_slot_select_date_txt);
        pro_to_check_exp_lay_deli_slot_arrow_img = deliFragView.findViewById(R.id.pro_to_check_exp_lay_deli_slot_arrow_img);
        porc_to_chec_deli_slot_expand_layout = deliFragView.findViewById(R.id.porc_to_chec_deli_slot_expand_layout);
        // The arrow follows the layout's actual open state as read from isOpened, not the flag
        // passed to the callback.
        porc_to_chec_deli_slot_expand_layout.ExpandableInterface(new ExpandableLayoutInterface() {
            @Override
            public void onStateChanged(boolean isexpand) {
                if(porc_to_chec_deli_slot_expand_layout.isOpened())
                {
                    pro_to_check_exp_lay_deli_slot_arrow_img.setImageResource(R.drawable.home_up_arrow_ic);
                }
                else
                {
                    pro_to_check_exp_lay_deli_slot_arrow_img.setImageResource(R.drawable.home_down_arrow_ic);
                }
            }
        });
        deliv_slot_date_expand_list = deliFragView.findViewById(R.id.pro_expand_deli_slot_list_view);
        proc_to_check_recy_layout = deliFragView.findViewById(R.id.proc_to_check_recy_layout);
        proceed_payment_but=deliFragView.findViewById(R.id.proceed_payment_but);
        TextView apply_but = deliFragView.findViewById(R.id.apply_but);
        TextView pickup_remove_but = deliFragView.findViewById(R.id.pickup_remove_but);
        coupon_code_edt_txt = deliFragView.findViewById(R.id.coupon_code_edt_txt);
        // Upper-cases the code as it is typed, so the server receives capital letters whatever the
        // keyboard produced.
        coupon_code_edt_txt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        sub_total_txt = deliFragView.findViewById(R.id.sub_total_txt);
        service_tax_txt = deliFragView.findViewById(R.id.service_tax_txt);
        gst_tax_txt = deliFragView.findViewById(R.id.gst_tax_txt);
        delivery_charges_txt = deliFragView.findViewById(R.id.delivery_charges_txt);
        grand_total_txt = deliFragView.findViewById(R.id.grand_total_txt);
        table_packaging_charge = deliFragView.findViewById(R.id.table_packaging_charge);
        tv_packaging_charge = deliFragView.findViewById(R.id.tv_packaging_charge);
        Product_list = deliFragView.findViewById(R.id.pro_expand_list);
        TextView add_adr_but = deliFragView.findViewById(R.id.add_adr_but);
        deliv_promo_code_apply_row = deliFragView.findViewById(R.id.deliv_promo_code_apply_row);
        deliv_valide_promo_code_table_row = deliFragView.findViewById(R.id.deliv_valide_promo_code_table_row);
        deliv_vali_promo_code_txt = deliFragView.findViewById(R.id.deliv_vali_promo_code_txt);
        deliv_vali_promo_code_amt_txt = deliFragView.findViewById(R.id.deliv_vali_promo_code_amt_txt);
        input_layout_promocode = deliFragView.findViewById(R.id.input_Layout_Promo);
        InputDelivery = deliFragView.findViewById(R.id.del_instruction);
        service_row=deliFragView.findViewById(R.id.service_tax_row);
        // This watcher reacts only to the coupon field's id, so on the instruction field it has no
        // effect.
        InputDelivery.addTextChangedListener(new MyTextWatcher(InputDelivery));
        coupon_code_edt_txt.addTextChangedListener(new MyTextWatcher(coupon_code_edt_txt));
        add_adr_but.setOnClickListener(this);

        // Starts the asynchronous checkout fetch. Addresses, slots, products and totals fill in
        // when it returns; until then submit and the promo button find no loaded order.
        DeliverydetailsRequestMethod();

        apply_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdatePromoCode();
            }
        });
        pickup_remove_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removePromoCode();
            }
        });
        proceed_payment_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        return deliFragView;
    }


    /**
     * Requires a selected address, and the adapter exists only after a successful load. It copies
     * slot, instruction, total, promo and delivery type into the order, then blocks the payment
     * step if the last computed distance is beyond range.
     */
    private void submit() {
        if(procExpandDeliveryAdapter != null && !procExpandDeliveryAdapter.getselectedAddres().isEmpty()) {
            response_result.setDelivery_Addr_id("" + procExpandDeliveryAdapter.getselectedAddres());

            // An unchosen slot still passes this check, because the reset values are empty strings
            // and "0", not null. Those values are forwarded as they are.
            if(selectedDate != null) {
                response_result.setDelivery_date_time(""+selectedDate);
                response_result.setDeliverySlotId(""+deliverySlot);
                response_result.setDeliveryTime(""+deliveryTime);
                Log.e("selectedDate", selectedDate);
                Log.e("deliverySlot", deliverySlot);
                Log.e("deliveryTime", deliveryTime);
            }


            response_result.setDeliveryInstruction("" + InputDelivery.getText().toString());
            // A total of "0" leaves the server total already stored in the order untouched.
            if (!grand_total_at.equals("0")) {
                response_result.setTotal("" + grand_total_at);
            }

            // With a promo applied, the total is written again from grand_total_at, even when that
            // value is "0".
            if (promo_offer_amount != 0) {
                response_result.setDeliveryPromoCode(promo_offer_amount);
                response_result.setTotal("" + grand_total_at);
                Log.e("promo", String.valueOf(grand_total_amnnt));
            }


            // The delivery type is fixed to 1 on this screen, whatever the stored delivery_type
            // preference says.
            response_result.setDeliveryType(1);
            Log.e("response_result", new Gson().toJson(response_result));


            // Example: with a fixed range of "8" and a computed distance of 9.1, a toast is shown
            // and payment does not start. With no address distance computed yet, 0.0 passes.
            if (GOOGLE_DISTANCE > Double.parseDouble(response_result.getFixed_delivery_km())) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.del_selec_distance_error), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getContext(), PickUpProceedToPayment.class);
                // The whole order object travels as an intent extra, so its class must be
                // Serializable or Parcelable.
                intent.putExtra("ORDER_DETAILS", response_result);
                startActivity(intent);
            }
        }
        else {
            Toast.makeText(getContext(),""+getString(R.string.proc_to_chec_without_address),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static entry point for slot selection from outside this instance. selec_date is stored and
     * dateDisplay is only shown; hiding the panel collapses the slot list once a choice is made.
     */
    public static void setSelectedDatecallMethod(String dateDisplay,String selected_time,String selec_date,String delivery_id) {

        selectedDate = selec_date;
        deliveryTime = selected_time;
        deliverySlot = delivery_id;

        pro_to_check_exp_lay_deli_slot_select_date_txt.setText(dateDisplay);
        porc_to_chec_deli_slot_expand_layout.hide();
    }


    /**
     * Fetches the checkout using the token, user id and language from preferences, on a Retrofit
     * client built with the stored initiate key. On 200 it replaces the order object and every
     * adapter and total. removePromoCode calls it again to get back the undiscounted figures.
     */
    private void DeliverydetailsRequestMethod() {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }

        final String user_token = prefManager.getStringValue("user_token");

        APIService apiInterface = Webdata.getRetrofit(prefManager.getStringValue("initiate_key"))
                .create(APIService.class);

        Call<ProcToCheck> call = apiInterface.checkout_detail_call("Bearer " + user_token,"" + prefManager.getStringValue("user_id"),"" + prefManager.getStringValue("Lang_code"));
        call.enqueue(new Callback<ProcToCheck>() {
            @Override
            public void onResponse(Call<ProcToCheck> call, Response<ProcToCheck> response) {
                // The dialog is dismissed before parsing, so it closes even when the parsing below
                // throws.
                progressBarDialog.dismiss();

                // A null body, a missing field or an unparsable amount lands in the catch and is
                // only logged, leaving the screen partly filled.
                try {
                    if (response.body().getResponse().getHttpCode() == 200) {
                        response_result = response.body().getResponse();
                        // Passing this fragment as the listener is what routes address selections
                        // to deliveryChargeUpdate.
                        procExpandDeliveryAdapter = new ProcExpandDeliveryAdapter(getActivity(), response.body().getResponse().getAddressList(),DeliveryFragment.this);
                        deliv_address_expand_list.setAdapter(procExpandDeliveryAdapter);
                        deliv_address_expand_list.setExpanded(true);

                        // Copied before any address selection can overwrite the order's delivery
                        // cost.
                        fixedDeliveryCost=response.body().getResponse().getDeliveryCost();

                        runThread(response.body().getResponse().getAvaliableSlotMob());

                        // Flattens the products of each cart group into one list. For example,
                        // groups with 2 and 3 products give 5 rows.
                        List list_products = new ArrayList<>();
                        for(int rs_i=0;rs_i<response_result.getCartItems().size();rs_i++) {
                            list_products.addAll(response_result.getCartItems().get(rs_i).getProduct_list());
                        }
                        deliveradapter = new DeliveryAdapter(getActivity(), list_products);
                        Product_list.setAdapter(deliveradapter);
                        Product_list.setExpanded(true);

                        // Each amount is parsed from its string as a float, then formatted through
                        // the preference manager's decimal and currency helpers.
                        sub_total_txt.setText("" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + response.body().getResponse().getSubTotal()))));

                        // The test is on the exact string, so only "0" hides the packaging row;
                        // any other value is parsed and shown.
                        if (response.body().getResponse().getpackagingCharge().equals("0")) {
                            table_packaging_charge.setVisibility(View.GONE);
                        } else {
                            tv_packaging_charge.setText("" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + response.body().getResponse().getpackagingCharge()))));
                        }

                        if(!response.body().getResponse().getTaxAmount().equals("0")){
                            service_row.setVisibility(View.VISIBLE);
                            service_tax_txt.setText("" +prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + response.body().getResponse().getTaxAmount()))));
                        } else {
                            service_row.setVisibility(View.GONE);
                        }
                        delivery_charges_txt.setText("" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + response.body().getResponse().getDeliveryCost()))));
                        grand_total_txt.setText("" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + response.body().getResponse().getTotal()))));
                        gst_tax_txt.setText(prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + response.body().getResponse().getgstamount()))));
                        // Three copies of the same server total start out equal and then diverge:
                        // grand_total_at feeds submit and grand_total_amnnt feeds the promo
                        // request.
                        totalAmountAPI = "" + response.body().getResponse().getTotal();
                        grand_total_at = "" + response.body().getResponse().getTotal();
                        grand_total_amnnt = "" + response.body().getResponse().getTotal();
                    } else if (response.body().getResponse().getHttpCode() == 400) {

                        Log.e("Delivery details 400", response.body().getResponse().getMessage());
                        Toast.makeText(getActivity(), "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        // A 400 reply shows the server message and stops the proceed button from
                        // responding to clicks.
                        proceed_payment_but.setClickable(false);
                    }
                } catch (Exception e) {
                    Log.e("Delivery details Excep", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ProcToCheck> call, Throwable t) {
                progressBarDialog.dismiss();
                Log.e("Delivery onFailure", t.getMessage());
            }
        });
    }

    /**
     * The Thread object is used only as a Runnable: runOnUiThread runs its run() on the main
     * thread, where adapter and view calls must happen. The thread itself is never started.
     */
    private void runThread(final List<ProcToCheckAvaliableSlotMob> deliverItems) {
        Thread update_slot_list = new Thread(new Runnable() {
            public void run() {
                try {
                    procExpandDeliverySlotAdapter = new ProcExpandDeliverySlotAdapter(getActivity(), deliverItems);
                    deliv_slot_date_expand_list.setAdapter(procExpandDeliverySlotAdapter);
                    deliv_slot_date_expand_list.setExpanded(true);

                    // Tapping a day opens a dialog built from that day's slot item; the dialog
                    // handles the slot choice itself.
                    procExpandDeliverySlotAdapter.procToCheckDelivSlotInterface(new ProcToCheckDelivSlotInterface() {
                        @Override
                        public void onSlotDaySelected(ProcToCheckAvaliableSlotMob item) {

                            ProcToCheckDelivSlotDialog dialog = new ProcToCheckDelivSlotDialog(getActivity(),item);
                            dialog.show();
                        }

                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getActivity().runOnUiThread(update_slot_list);
    }

    /**
     * Sends the typed code with user id, outlet id, language and the current grand_total_amnnt. On
     * 200 it computes the discount locally from the returned coupon details, updates the totals
     * and the order, and swaps the promo rows.
     */
    private void UpdatePromoCode() {


        // Without a loaded checkout there is no outlet or total to check the code against.
        if (!validatePromo() || response_result == null) {
            return;
        }
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }

        Log.e("coupon", "" + coupon_code_edt_txt.getText().toString());

        Log.e("user_id", "" + prefManager.getStringValue("user_id"));
        Log.e("outlrt_id", "" + response_result.getOutletDetail().getOutletId());
        Log.e("lang", "" + prefManager.getStringValue("Lang_code"));


        APIService apiInterface = Webdata.getRetrofit(prefManager.getStringValue("initiate_key")).create(APIService.class);
        Call<PromoCode> call = apiInterface.promo_code_call("" +
                coupon_code_edt_txt.getText().toString(), "" +
                prefManager.getStringValue("user_id"), "" +
                response_result.getOutletDetail().getOutletId(), "" +
                prefManager.getStringValue("Lang_code"), "" +
                grand_total_amnnt,
                "Bearer " + prefManager.getStringValue("user_token"));

        call.enqueue(new Callback<PromoCode>() {
            @Override
            public void onResponse(Call<PromoCode> call, Response<PromoCode> response) {
                progressBarDialog.dismiss();

                try {
                    if (response.body().getResponse().getHttpCode() == 200) {
                        //Promocode Applied Successfully

                        double doubleDiscAmount = 0.0;
                        double finalTot = 0.0;

                        // Any offer type other than "2" takes the fixed-amount path. Example:
                        // total 500 and offer amount 50 give a discount of 50 and finalTot 450.
                        if (Integer.parseInt(response.body().getResponse().getCouponDetails().getOfferType()) != 2) {
                            //Promo Code Fixed Price
                            doubleDiscAmount = Double.parseDouble("" + response.body().getResponse().getCouponDetails().getOfferAmount());
                            finalTot = Double.parseDouble("" + grand_total_at) - doubleDiscAmount;

                        } else {
                            //Promo Code Percentage; the total is reduced by the rounded discount
                            double perPrice = Double.parseDouble("" + response.body().getResponse().getCouponDetails().getOfferAmount());
                            double totprice = Double.parseDouble("" + grand_total_at);
                            // Example: total 480 at 15 gives 4.8 per percent, a discount of 72.0
                            // and finalTot 408. At 12.5 percent of 333 the discount 41.625 rounds
                            // to 42, so finalTot is 291.
                            double discprice = totprice / 100;

                            doubleDiscAmount = discprice * perPrice;
                            finalTot = totprice - Math.round(Float.parseFloat(""+doubleDiscAmount));

                        }

                        // Coupon id and type are stored on the order right away, before the
                        // display branches run.
                        response_result.setCouponId(response.body().getResponse().getCouponDetails().getCouponId());
                        response_result.setCouponType(response.body().getResponse().getCouponDetails().getCouponType());

                        //Display Grand total as a whole number when it has no fraction
                        double decimals = finalTot - Math.floor(finalTot);
                        // Example: 449.5 gives a fraction of 50, which keeps "449.5". 408.004
                        // gives 0.4, whose intValue is 0, so the total becomes "408"; 408.0 also
                        // becomes "408".
                        decimals *= 100;

                        BigDecimal roundfinalOutputInTwoDecimalPlace = new BigDecimal(decimals);
                        roundfinalOutputInTwoDecimalPlace = roundfinalOutputInTwoDecimalPlace.setScale(4, RoundingMode.HALF_DOWN);
                        if(roundfinalOutputInTwoDecimalPlace.intValue() == 0) {
                            int roundedVal = Math.round(Float.parseFloat(""+finalTot));
                            grand_total_at = ""+roundedVal;
                        }
                        else {
                            grand_total_at = Double.toString(finalTot);
                        }
                        // Only type "1" takes this branch. Every other type, including "2", goes
                        // to the else branch.
                        if (response.body().getResponse().getCouponDetails().getOfferType().equals("1")) {
                            //Promo Offer Type - Fixed Price
                            Log.e("Promo_offertype",response.body().getResponse().getCouponDetails().getOfferType());
                            grand_total_txt.setText(""+prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+finalTot))));
                            grand_total_amnnt = grand_total_at;
                            promo_amnt=doubleDiscAmount;

                        }
                        else {
                            //Promo Offer Type - Percentage
                            Log.e("Promo_offertype2",response.body().getResponse().getCouponDetails().getOfferType());
                            Log.e("grandtotal mnt2", grand_total_amnnt);
                            Log.e("oofer mnt2", String.valueOf(promo_offer_amount));

                            // This recomputation uses promo_offer_amount, which is still the
                            // previous promo's rounded discount here; on a first apply it is 0, so
                            // finalgrandTtl equals grand_total_amnnt. The displayed total is
                            // finalTot in either branch.
                            double totalprice = Double.parseDouble(grand_total_amnnt);
                            double promoprice = ((totalprice * promo_offer_amount) / 100);
                            Log.e("grandtotaljj", String.valueOf(totalprice * promo_offer_amount));
                            finalgrandTtl = Double.parseDouble(grand_total_amnnt) - promoprice;

                            promo_amnt=Double.valueOf(grand_total_amnnt) - finalgrandTtl;
                            Log.e("promodiscountamnt",String.valueOf(totalprice * promo_offer_amount));

                            // Overwritten again with finalTot after the success handler runs.
                            grand_total_amnnt = ""+prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+finalgrandTtl));

                            grand_total_txt.setText(""+prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+finalTot))));

                            response_result.setTotal(""+grand_total_amnnt);
                            Log.e("grandtotaltxt", String.valueOf(grand_total_amnnt));
                        }

                        try {
                            // The code is read before the field is cleared. Clearing fires the
                            // text watcher, which runs validatePromo on the now empty field.
                            response_result.setDeliveryCouponId("" + coupon_code_edt_txt.getText().toString());
                            coupon_code_edt_txt.setText("");

                            // Receives the unrounded discount; the rounded value is stored in
                            // promo_offer_amount afterwards.
                            ApplyPromoCodeSuccessMethod(response.body().getResponse(),doubleDiscAmount);

                            Toast.makeText(getContext(), "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            Log.e("promo","" + response.body().getResponse().getMessage());

                            // Example: a discount of 72.0 stores 72 and one of 41.625 stores 42.
                            // The finalTot saved here becomes the base for any later promo
                            // request.
                            grand_total_amnnt = ""+finalTot;
                            promo_offer_amount = Math.round(Float.parseFloat(""+doubleDiscAmount));

                        } catch (Exception ex) {
                            Log.e("DelivFrag Promo Excep", ""+ex.getMessage());
                        }

                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        // Invalid promocode
                        Toast.makeText(getContext(), "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        // An invalid code leaves all totals and the order unchanged.
                        Log.e("failpromo", "" + response.body().getResponse().getMessage());

                    }

                } catch (Exception e) {
                    Log.e("DelivFrag Promo Excep", ""+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PromoCode> call, Throwable t) {
                progressBarDialog.dismiss();
                Log.e("DelivFrag Promo onFail", ""+t.getMessage());
            }
        });
    }

    //Remove Promocode: the checkout is loaded again, so the totals return to the undiscounted ones
    private void removePromoCode() {
        // These fields are cleared on the current order object; a successful reload then replaces
        // that object with a new one from the server.
        response_result.setCouponId("");
        promo_offer_amount = 0;
        response_result.setPromo_discount("0");
        deliv_promo_code_apply_row.setVisibility(View.VISIBLE);
        deliv_valide_promo_code_table_row.setVisibility(View.GONE);
        DeliverydetailsRequestMethod();
    }

    /**
     * Swaps the apply row for the applied-code row and shows the code and the formatted discount.
     * The raw discount is also written to the order and to preferences under "promo_discount",
     * where it outlives this screen.
     */
    private void ApplyPromoCodeSuccessMethod(PromoCodeResponse item,double PromoDisc) {

        deliv_promo_code_apply_row.setVisibility(View.GONE);
        deliv_valide_promo_code_table_row.setVisibility(View.VISIBLE);
        deliv_vali_promo_code_txt.setText(getString(R.string.promo_code_applied_succ_txt) + " " + item.getCouponDetails().getCouponCode());
        deliv_vali_promo_code_amt_txt.setText("" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + PromoDisc))));
        promo_dis_amnnt = "" + prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + PromoDisc));
        response_result.setPromo_discount("" + PromoDisc);
        prefManager.setStringValue("promo_discount", String.valueOf(PromoDisc));
    }



    //Promo Code validation
    private boolean validatePromo() {
        if (coupon_code_edt_txt.getText().toString().trim().isEmpty()) {
            input_layout_promocode.setError(getString(R.string.err_promo_detail));
            return false;
        } else {
            input_layout_promocode.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Called by the address adapter with the tapped row and its radio button. The address-to-cart
     * distance comes from GetDistanceTime, falling back to a straight-line distance. When
     * delivery_type is "2" it only checks the range. Otherwise a second lookup with the same
     * endpoints both checks the range and recalculates the fee and total.
     */
    @Override
    public void deliveryChargeUpdate(final int pos, final RadioButton posCheckBox) {
        try {
            // Coordinates are parsed from strings. A parse failure here is caught at the end and
            // logged, and no lookup starts.
            LatLng from = new LatLng(Double.parseDouble(procExpandDeliveryAdapter.getItem(pos).getLatitude()), Double.parseDouble(procExpandDeliveryAdapter.getItem(pos).getLongtitude()));
            LatLng to = new LatLng(Double.parseDouble(response_result.getCartItems().get(0).getLatitude()), Double.parseDouble(response_result.getCartItems().get(0).getLongitude()));

            GetDistanceTime getDistanceTime = new GetDistanceTime(getActivity(), from, to, new GetDistanceTime.DistanceTimeListener() {

                @Override
                public void getDistanceTime(String distanceDisplay, String duration, String distance) {

                    if (prefManager.getStringValue("delivery_type").equals("2")) {

                        delivery_charges_txt.setText("" + prefManager.getFormatCurrencyValue("" + response_result.getDeliveryCost()));


                        // An empty distance string keeps the previous value. The straight-line
                        // fallback below runs only when that value is 0.0.
                        if (!distance.isEmpty()) {
                            GOOGLE_DISTANCE = Double.parseDouble(distance) / 1000;
                        }

                        Location locationA = new Location("locationA");
                        if ((procExpandDeliveryAdapter.getItem(pos).getLatitude() != null) && (procExpandDeliveryAdapter.getItem(pos).getLongtitude() != null)) {
                            locationA.setLatitude(Double.parseDouble(procExpandDeliveryAdapter.getItem(pos).getLatitude()));
                            locationA.setLongitude(Double.parseDouble(procExpandDeliveryAdapter.getItem(pos).getLongtitude()));
                        }

                        Location locationB = new Location("locationB");
                        locationB.setLatitude(Double.parseDouble(response_result.getCartItems().get(0).getLatitude()));
                        locationB.setLongitude(Double.parseDouble(response_result.getCartItems().get(0).getLongitude()));

                        if (GOOGLE_DISTANCE == 0.0) {
                            // distanceTo returns metres as a float. The first value is logged in
                            // metres and then replaced by kilometres, for example 4250 m becomes
                            // 4.25.
                            GOOGLE_DISTANCE = locationA.distanceTo(locationB);
                            Log.e("GOOGLE_DISTANCE", "" + GOOGLE_DISTANCE);
                            GOOGLE_DISTANCE = (locationA.distanceTo(locationB)) / 1000;
                        }

                        // The radio button follows the range check: beyond the fixed range it is
                        // unchecked with a toast, otherwise it is checked.
                        if (GOOGLE_DISTANCE > Double.parseDouble(response_result.getFixed_delivery_km())) {
                            posCheckBox.setChecked(false);
                            Toast.makeText(getActivity(), getActivity().getString(R.string.del_cal_distance_error), Toast.LENGTH_SHORT).show();
                        } else {
                            posCheckBox.setChecked(true);
                        }

                    }
                    else {
                        LatLng from = new LatLng(Double.parseDouble(procExpandDeliveryAdapter.getItem(pos).getLatitude()), Double.parseDouble(procExpandDeliveryAdapter.getItem(pos).getLongtitude()));
                        LatLng to = new LatLng(Double.parseDouble(response_result.getCartItems().get(0).getLatitude()), Double.parseDouble(response_result.getCartItems().get(0).getLongitude()));
                        GetDistanceTime getDistanceTime = new GetDistanceTime(getActivity(), from, to, new GetDistanceTime.DistanceTimeListener() {

                            @Override
                            public void getDistanceTime(String distanceDisplay, String duration, String distance) {

                                // The lookup's distance string is divided by 1000, so a value of
                                // "7900" becomes 7.9 kilometres.
                                if (!distance.isEmpty()) {
                                    GOOGLE_DISTANCE = Double.parseDouble(distance) / 1000;
                                }

                                Location locationA = new Location("locationA");
                                if ((procExpandDeliveryAdapter.getItem(pos).getLatitude() != null) && (procExpandDeliveryAdapter.getItem(pos).getLongtitude() != null)) {
                                    locationA.setLatitude(Double.parseDouble(procExpandDeliveryAdapter.getItem(pos).getLatitude()));
                                    locationA.setLongitude(Double.parseDouble(procExpandDeliveryAdapter.getItem(pos).getLongtitude()));
                                }

                                Location locationB = new Location("locationB");
                                locationB.setLatitude(Double.parseDouble(response_result.getCartItems().get(0).getLatitude()));
                                locationB.setLongitude(Double.parseDouble(response_result.getCartItems().get(0).getLongitude()));

                                if (GOOGLE_DISTANCE == 0.0) {
                                    GOOGLE_DISTANCE = locationA.distanceTo(locationB);
                                    Log.e("GOOGLE_DISTANCE", "" + GOOGLE_DISTANCE);
                                    GOOGLE_DISTANCE = (locationA.distanceTo(locationB)) / 1000;
                                }

                                if (GOOGLE_DISTANCE > Double.parseDouble(response_result.getFixed_delivery_km())) {
                                    posCheckBox.setChecked(false);
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.del_cal_distance_error), Toast.LENGTH_SHORT).show();
                                } else {
                                    posCheckBox.setChecked(true);
                                }

                                //calculate extra delivery costs
                                int fixedDeliveryKm;
                                int extraKm;
                                double extraDeliveryCosts;
                                double totalDeliveryCosts;
                                double originalDeliveryCosts;
                                double taxComputedDeliveryCosts;
                                double totalCosts;

                                // Without a configured fixed range in the delivery settings, 5 km
                                // is used.
                                if (response_result.getDeliverySettings().getDeliveryKmFixed() != null) {
                                    fixedDeliveryKm = response_result.getDeliverySettings().getDeliveryKmFixed();
                                } else {
                                    fixedDeliveryKm = 5;
                                }

                                // The int cast drops the fraction. With a fixed range of 5, 7.9 km
                                // gives 2 extra km, while 5.9 km stays on the base fee.
                                if (((int) GOOGLE_DISTANCE) > (fixedDeliveryKm)) {
                                    extraKm = ((int) GOOGLE_DISTANCE) - (fixedDeliveryKm);
                                    // Example: a variation of 1.5 with 2 extra km adds 3.0, and a
                                    // fixed cost of 20 makes 23.0. The fixed part comes from the
                                    // delivery settings, not from the server fee saved earlier.
                                    extraDeliveryCosts = Double.parseDouble(String.valueOf((Float.parseFloat(String.valueOf(response_result.getDeliverySettings().getDeliveryCostVariation())) * Float.parseFloat(String.valueOf(extraKm)))));
                                    totalDeliveryCosts = Double.parseDouble(String.valueOf((Float.parseFloat("" + prefManager.GetEngDecimalFormatValues((float) extraDeliveryCosts)) + Float.parseFloat(String.valueOf(response_result.getDeliverySettings().getDeliveryCostFixed())))));

                                    String totalDeliverycostFormat = ""+ prefManager.GetEngDecimalFormatValues((float) totalDeliveryCosts);
                                    response_result.setDeliveryCost("" + totalDeliverycostFormat);
                                    delivery_charges_txt.setText(prefManager.getFormatCurrencyValue("" + response_result.getDeliveryCost()));

                                    // Example: a subtotal of 300 minus a stored promo of 42 leaves
                                    // 258 before fees and taxes.
                                    originalDeliveryCosts = Double.parseDouble(String.valueOf(Float.parseFloat(response_result.getSubTotal()))) - promo_offer_amount;
                                    String finalPriceFormat = ""+ prefManager.GetEngDecimalFormatValues((float) originalDeliveryCosts);
                                    // The tax amount is added only when its string is not "0".
                                    // Example: 258 + 23 + gst 12 + packaging 0 gives 293.0, which
                                    // becomes both the order total and grand_total_at.
                                    if(response_result.getTaxAmount().equals("0")) {
                                        String finalAmount = String.valueOf( Float.parseFloat(finalPriceFormat) + Float.parseFloat(totalDeliverycostFormat)+Float.parseFloat(""+response_result.getgstamount()) + Float.parseFloat(""+response_result.getpackagingCharge()));
                                        response_result.setTotal(""+finalAmount);
                                        grand_total_at = ""+finalAmount;
                                        grand_total_txt.setText(""+prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+response_result.getTotal()))));
                                    }
                                    else {
                                        String finalAmount = String.valueOf( Float.parseFloat(finalPriceFormat) + Float.parseFloat(totalDeliverycostFormat) + Float.parseFloat(""+response_result.getTaxAmount())+ Float.parseFloat(""+response_result.getgstamount()) + Float.parseFloat(""+response_result.getpackagingCharge()));
                                        response_result.setTotal(""+finalAmount);
                                        grand_total_at = ""+finalAmount;
                                       grand_total_txt.setText(""+ prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+response_result.getTotal()))));
                                    }

                                }
                                else {
                                    //Default Delivery Costs

                                    response_result.setDeliveryCost(""+fixedDeliveryCost);
                                    // Puts back the saved server fee and uses grand_total_amnnt as
                                    // the total. After a promo that figure is already discounted.
                                    response_result.setTotal(""+grand_total_amnnt);
                                    // These two rows are formatted from the raw strings without
                                    // the decimal helper the load step uses.
                                    sub_total_txt.setText("" + prefManager.getFormatCurrencyValue("" + response_result.getSubTotal()));
                                    service_tax_txt.setText("" + prefManager.getFormatCurrencyValue("" + response_result.getTaxAmount()));
                                    delivery_charges_txt.setText("" + prefManager.getFormatCurrencyValue("" + fixedDeliveryCost));
                                    grand_total_txt.setText("" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(""+grand_total_amnnt))));
                                    grand_total_at = ""+response_result.getTotal();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception", "- " + e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), AddAddressActivity.class);
        // The "2" value is passed to the add-address screen as its screen_flow extra.
        intent.putExtra("screen_flow", "2");
        startActivity(intent);
    }

    /**
     * Revalidates on every edit, so the coupon error appears when the field is emptied and clears
     * as soon as text is typed.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.coupon_code_edt_txt:
                    validatePromo();
                    break;

            }
        }
    }
}
