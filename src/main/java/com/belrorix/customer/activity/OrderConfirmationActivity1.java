/*
 * Shows a read-only summary of a placed order, built entirely from a serialized
 * ExpressDeliveryResponse and two strings passed in the launching Intent. onCreate reads the
 * extras, sets up the action bar, binds the item list to OrderConfirmationAdapter1 and fills in
 * the subtotal, packing, tax, delivery, total, payment and address views; no network request is
 * made. Both the Up button and Back leave by starting MenuActivity with the task cleared, so Back
 * from the menu does not come back here.
 */
package com.belrorix.customer.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.OrderConfirmationAdapter1;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.MyCartItemOffsetDecor;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.NetworkStatus;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class OrderConfirmationActivity1 extends LocalizationActivity {

    private RecyclerView Input_order_conf_list;
    private OrderConfirmationAdapter1 OrderAdapter;
    private TextView Input_tot_amt;
    private TextView Input_sub_tot;
    private TextView Input_service_tax;
    private TextView Input_del_charge;
    private TextView Input_pay_type,Input_contact_add;
    private TextView order_conf_gst_amt,tv_packing_charge;
    private TableRow table_packing_charge;
    private LinearLayout tax_layout;
    private LoginPrefManager prefManager;
    private DDProgressBarDialog progressBarDialog;
    /**
     * Total normalised by GetEngDecimalFormatValues and kept as a string, then currency-formatted
     * for display.
     */
    private String grand_total_amnnt;
    private ExpressDeliveryResponse response;
    private String del_text = "",pay_type="";
    /**
     * Month names always come out in English; onCreate also pins its digits to English on newer
     * API levels.
     */
    private final SimpleDateFormat new_date_format = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation_page_lay);
        prefManager = new LoginPrefManager(this);
        progressBarDialog = new DDProgressBarDialog(this);
        response = (ExpressDeliveryResponse) getIntent().getExtras().getSerializable("ORDER");
        del_text = getIntent().getStringExtra("DELIVERY_TEXT");
        pay_type = getIntent().getStringExtra("PAYMENT_TYPE");

        /**
         * Check if the Network connection is not available, if so show no connection toast
         */
        if (!NetworkStatus.isConnectingToInternet(getApplicationContext())) {
            // Only warns and carries on, since everything shown comes from the Intent.
            Toast.makeText(getApplicationContext(), "" + getApplicationContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        /**
         * Set the Toolbar by using support action bar
         */
        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme supplies a support action bar; getSupportActionBar() returns null
        // otherwise.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.nav_my_orders_conf));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Runs only on API levels above M, making digits written by new_date_format English
            // regardless of the device locale.
            final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
            new_date_format.setNumberFormat(numberFormat);
        }
        /**
         * Find the views by using find view by id
         */
        Input_order_conf_list = findViewById(R.id.order_conf_sum_list);
        Input_tot_amt = findViewById(R.id.order_conf_tot);
        Input_sub_tot = findViewById(R.id.order_conf_sub_tot);
        Input_service_tax = findViewById(R.id.order_conf_tax_tot);
        Input_del_charge = findViewById(R.id.order_conf_del_charge);
        LinearLayout ord_del_add_layout = findViewById(R.id.order_conf_deliv_charge_layout);
        tax_layout = findViewById(R.id.tax_confirm_layout);
        order_conf_gst_amt = findViewById(R.id.order_conf_gst_amt);
        table_packing_charge = findViewById(R.id.table_packing_charge);
        tv_packing_charge = findViewById(R.id.tv_packing_charge);
        Input_pay_type = findViewById(R.id.order_conf_delivery_pay_type);
        Input_contact_add = findViewById(R.id.order_conf_del_contact_ad);
        TextView customer_paddress_holder_txt_view = findViewById(R.id.ord_conf_add_holder_txt_view);
        TextView order_conf_promo_code_txt = findViewById(R.id.order_conf_promo_code_txt);
        /**
         * Tells the list that its size does not change with the adapter contents.
         */
        Input_order_conf_list.setHasFixedSize(true);

        /**
         * Used for top and bottom decoration.
         */
        Input_order_conf_list.addItemDecoration(new MyCartItemOffsetDecor(this, R.dimen.my_cart_list_item_row_line_height));
        /**
         * Use a layout manager that arranges the child views in a vertical list.
         */
        Input_order_conf_list.setLayoutManager(new LinearLayoutManager(this));
        /**
         * The Instantiation of the order summary list adapter.
         */
        OrderAdapter = new OrderConfirmationAdapter1(this, response.getResponse().getAcceptedList());
        Input_order_conf_list.setAdapter(OrderAdapter);
        /**
         * The order summary sub total amount and insert the sub total in to the sub total  TextView
         */
        Input_sub_tot.setText("" + prefManager.getFormatCurrencyValue("" + response.getResponse().getSubTotal()));
        // Packing charge shows getDeliveryCost() raw after a literal "RM " prefix, without the
        // currency formatting used for the subtotal.
        tv_packing_charge.setText("RM " + response.getResponse().getDeliveryCost());
        // The tax row is hidden only when the amount is null or exactly the string "0". For
        // example, "0.00" is not equal to "0", so the row is shown.
        if (response.getResponse().getTaxAmount()!=null && !response.getResponse().getTaxAmount().equals("0")) {
            tax_layout.setVisibility(View.VISIBLE);
            Input_service_tax.setText("" + prefManager.getFormatCurrencyValue("" + response.getResponse().getTaxAmount()));
        }
        else
        {
            tax_layout.setVisibility(View.GONE);
        }

        // The delivery charge is always the literal "0", whatever the response holds.
        Input_del_charge.setText("0");

        /**
         * Format the grand total amount and insert it in to the total amount TextView
         */
        grand_total_amnnt = "" + prefManager.GetEngDecimalFormatValues(Float.parseFloat(("" + response.getResponse().getTotal())));
        // Example: a total of "12.5" is parsed to 12.5f, passed through GetEngDecimalFormatValues,
        // then currency-formatted. The parse sits outside the try block. A non-numeric total, or a
        // null one (which becomes the text "null"), throws NumberFormatException and ends
        // onCreate.
        Input_tot_amt.setText("" + prefManager.getFormatCurrencyValue("" + grand_total_amnnt));


        // Guards only the assignments below; any exception is logged under the tag
        // "ParseException", and the views set before it keep their text.
        try {
            Input_pay_type.setText("" + pay_type);

             order_conf_promo_code_txt.setText("RM 0");
            customer_paddress_holder_txt_view.setText("" + getString(R.string.my_ord_det_pick_up_address_txt));
            Input_contact_add.setText("12 Sample Road, Example Plaza, Demo District, 00000 Sample City, Exampleland");
            order_conf_gst_amt.setText("" + response.getResponse().getTaxAmount());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ParseException", "" + e.getMessage());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent tabIntent = new Intent(OrderConfirmationActivity1.this, MenuActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task that MenuActivity starts in, leaving
                // the menu as the only screen.
                tabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(tabIntent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity, so the menu is launched after that
        // and the later finish() repeats it.
        super.onBackPressed();
        Intent tabIntent = new Intent(OrderConfirmationActivity1.this, MenuActivity.class);
        tabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(tabIntent);
        finish();
    }
}
