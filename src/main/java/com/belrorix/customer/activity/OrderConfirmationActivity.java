/*
 * Builds a read-only order summary from the ProcToCheckResp and makes no network call. The
 * products of all cart entries go into one RecyclerView through OrderConfirmationAdapter, and each
 * money field is shown through formatAmount with the inherited loginPrefManager's formatting. Tax
 * and packing rows appear only when charged. The delivery charge and the delivery address appear
 * only for delivery type 1, and any other type shows the self-pickup label. The chat link opens
 * the vendor's chat, and close, the up arrow and Back all go through goHome, which starts
 * MenuActivity in a cleared task.
 */
package com.belrorix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.OrderConfirmationAdapter;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.MyCartItemOffsetDecor;
import com.belrorix.customer.RequestModels.ProToCheckAddressList;
import com.belrorix.customer.RequestModels.ProcToCheckCartItem;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.localization.LocalizationActivity;

import java.util.ArrayList;

/**
 * Confirmation of an order placed from the checkout screens. Everything shown comes from the
 * launching intent: the checkout (ProcToCheckResp) under "ORDER" and the payment type text under
 * "PAYMENT_TYPE". OrderConfirmationActivity1 is the same page for express orders, which carry an
 * ExpressDeliveryResponse instead.
 */
public class OrderConfirmationActivity extends LocalizationActivity {

    /**
     * Required: onCreate reads its cart items right away, and the chat listener reads it again
     * later.
     */
    private ProcToCheckResp order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation_page_lay);

        order = (ProcToCheckResp) getIntent().getSerializableExtra("ORDER");
        String pay_type = getIntent().getStringExtra("PAYMENT_TYPE");

        // The action bar comes from the theme; this screen sets no toolbar of its own.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.nav_my_orders_conf));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        RecyclerView order_conf_sum_list = findViewById(R.id.order_conf_sum_list);
        TextView order_conf_tot = findViewById(R.id.order_conf_tot);
        TextView order_conf_sub_tot = findViewById(R.id.order_conf_sub_tot);
        TextView order_conf_tax_tot = findViewById(R.id.order_conf_tax_tot);
        TextView order_conf_del_charge = findViewById(R.id.order_conf_del_charge);
        LinearLayout order_conf_deliv_charge_layout = findViewById(R.id.order_conf_deliv_charge_layout);
        LinearLayout tax_confirm_layout = findViewById(R.id.tax_confirm_layout);
        TextView order_conf_gst_amt = findViewById(R.id.order_conf_gst_amt);
        TableRow table_packing_charge = findViewById(R.id.table_packing_charge);
        TextView tv_packing_charge = findViewById(R.id.tv_packing_charge);
        TextView order_conf_promo_code_txt = findViewById(R.id.order_conf_promo_code_txt);
        TextView order_conf_delivery_pay_type = findViewById(R.id.order_conf_delivery_pay_type);
        TextView ord_conf_add_holder_txt_view = findViewById(R.id.ord_conf_add_holder_txt_view);
        TextView order_conf_del_contact_ad = findViewById(R.id.order_conf_del_contact_ad);
        TextView tv_vendorchat = findViewById(R.id.tv_vendorchat);
        TextView tv_close = findViewById(R.id.tv_close);

        // every product of every cart entry, in one list
        ArrayList<ProcToCheckCartItem.ProductList> products = new ArrayList<>();
        // For example, cart entries with 2 and 3 products give 5 rows, in cart order.
        for (ProcToCheckCartItem cartItem : order.getCartItems()) {
            products.addAll(cartItem.getProduct_list());
        }
        // The list's size does not change after this point, so the fixed-size hint holds.
        order_conf_sum_list.setHasFixedSize(true);
        order_conf_sum_list.addItemDecoration(new MyCartItemOffsetDecor(this, R.dimen.my_cart_list_item_row_line_height));
        order_conf_sum_list.setLayoutManager(new LinearLayoutManager(this));
        order_conf_sum_list.setAdapter(new OrderConfirmationAdapter(this, products));

        // Each amount is the server's text, turned into a number and formatted as currency by
        // formatAmount.
        order_conf_sub_tot.setText(formatAmount(order.getSubTotal()));
        order_conf_gst_amt.setText(formatAmount(order.getgstamount()));
        order_conf_promo_code_txt.setText(formatAmount(order.getPromo_discount()));
        order_conf_tot.setText(formatAmount(order.getTotal()));
        // The "" + prefix shows a missing payment type as the text "null".
        order_conf_delivery_pay_type.setText("" + pay_type);

        // A bare "0" (or nothing) means the charge does not apply, so its row is hidden.
        if (isCharged(order.getTaxAmount())) {
            // The tax row is shown with the formatted tax only when isCharged accepts the amount.
            tax_confirm_layout.setVisibility(View.VISIBLE);
            order_conf_tax_tot.setText(formatAmount(order.getTaxAmount()));
        } else {
            tax_confirm_layout.setVisibility(View.GONE);
        }
        if (isCharged(order.getpackagingCharge())) {
            table_packing_charge.setVisibility(View.VISIBLE);
            tv_packing_charge.setText(formatAmount(order.getpackagingCharge()));
        } else {
            table_packing_charge.setVisibility(View.GONE);
        }

        // Only type 1 is home delivery; every other value is treated as self-pickup.
        if (order.getDeliveryType() == 1) {
            // Home delivery: the delivery charge and the address chosen at checkout.
            order_conf_deliv_charge_layout.setVisibility(View.VISIBLE);
            // The delivery charge is shown only for home delivery.
            order_conf_del_charge.setText(formatAmount(order.getDeliveryCost()));
            ord_conf_add_holder_txt_view.setText(getString(R.string.deliver_to_txt));
            // The address line shows the saved address picked at checkout, or nothing when none
            // matches.
            order_conf_del_contact_ad.setText(deliveryAddressText());
        } else {
            order_conf_deliv_charge_layout.setVisibility(View.GONE);
            ord_conf_add_holder_txt_view.setText(getString(R.string.self_pickup_txt));
            // Pickup orders show only the pickup label, with no address line.
            order_conf_del_contact_ad.setVisibility(View.GONE);
        }

        // The chat partner is the checkout outlet's vendor, shown with the first cart entry's
        // vendor name, so this needs at least one cart entry.
        tv_vendorchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Vendor chat ids are the vendor id prefixed with "v", e.g. vendor 17 is "v17".
                openChat("v" + order.getOutletDetail().getVendorId(), order.getCartItems().get(0).getVendorName());
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close leaves the same way as Back and the up arrow.
                goHome();
            }
        });
    }

    /**
     * Only an empty value and the exact text "0" count as not charged; "0.00" counts as charged
     * and shows as a formatted zero.
     */
    private boolean isCharged(String amount) {
        return !TextUtils.isEmpty(amount) && !amount.equals("0");
    }

    private String formatAmount(String amount) {
        // The text is parsed as a float, formatted with the English decimal pattern, then given
        // the currency. Text that is not a number, including a null amount (which becomes "null"),
        // makes parseFloat throw NumberFormatException.
        return loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat("" + amount)));
    }

    /**
     * The saved address whose id was chosen at checkout, as "flat number, address".
     */
    private String deliveryAddressText() {
        // Ids are compared as text, so address id 42 matches Delivery_Addr_id "42". When no
        // address matches, or there is no list, an empty string is returned.
        if (order.getAddressList() != null) {
            for (ProToCheckAddressList address : order.getAddressList()) {
                if (("" + address.getAddressId()).equals(order.getDelivery_Addr_id())) {
                    // Without a flat number only the address is shown, with no leading comma.
                    return TextUtils.isEmpty(address.getFlatNumber()) ? address.getAddress()
                            : address.getFlatNumber() + ", " + address.getAddress();
                }
            }
        }
        return "";
    }

    /**
     * Leaves for the home screen in a fresh task, so back cannot return to the checkout screens.
     */
    private void goHome() {
        Intent tabIntent = new Intent(OrderConfirmationActivity.this, MenuActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the old task, including this one and
        // the checkout screens, before MenuActivity starts.
        tabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(tabIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled here and goes home, not back to checkout.
        switch (item.getItemId()) {
            case android.R.id.home:
                goHome();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by goHome, so it never returns to the checkout screens.
        goHome();
    }
}
