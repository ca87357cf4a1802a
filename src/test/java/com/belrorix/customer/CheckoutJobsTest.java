package com.belrorix.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Fragments.PickUpFragment;
import com.belrorix.customer.RequestModels.ProcToCheckAvaliableSlotMob;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.activity.ExpressDeliveryPayment;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.MyCartActivity;
import com.belrorix.customer.activity.PickUpProceedToPayment;
import com.belrorix.customer.activity.ProceedToCheckActivity;
import com.belrorix.customer.activity.SelfProductList;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.belrorix.customer.CartJobsTest.addToCart;
import static com.belrorix.customer.CartJobsTest.carts;
import static com.belrorix.customer.CartJobsTest.post;
import static com.belrorix.customer.CartJobsTest.row;
import static com.belrorix.customer.CartJobsTest.rowText;
import static com.belrorix.customer.CartJobsTest.signedInMenu;
import static com.belrorix.customer.CartJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the second checkout flow (MyCartActivity, checkout details, promo codes, payments). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /** Sets the quantity of a store product at an outlet, as ProductListAdapter's add_to_cart does (token field). */
    static void addStoreProduct(StubServer server, String productId, String outletId, int qty) throws Exception {
        post(server, "add_to_cart", "user_id", "1", "token", "demo-token-1", "product_id", productId, "outlet_id", outletId, "qty", "" + qty);
    }

    /** A second saved address of the demo user at the point (address id 2). */
    static void addAddress(StubServer server, double lat, double lng) throws Exception {
        post(server, "store_address", "user_id", "1", "name", "Office", "contact", "+60198765432",
                "address", "Jalan Test", "latitude", "" + lat, "longtitude", "" + lng);
    }

    /** The toolbar's cart icon: MyCartActivity with its rows (or its empty text) loaded. */
    static MyCartActivity myCart(MenuActivity menu) throws Exception {
        menu.findViewById(R.id.cart_home).performClick();
        MyCartActivity cart = AppDriver.follow(menu);
        RecyclerView rows = cart.findViewById(R.id.recyclerview_mycart);
        AppDriver.waitFor("my cart", () -> rows.getAdapter() != null);
        return cart;
    }

    /** MyCartActivity's checkout: ProceedToCheckActivity with its delivery details loaded. */
    static ProceedToCheckActivity checkoutDetails(MenuActivity menu) throws Exception {
        MyCartActivity cart = myCart(menu);
        cart.findViewById(R.id.my_cart_proc_check_out_btn).performClick();
        ProceedToCheckActivity check = AppDriver.follow(cart);
        AppDriver.waitFor("checkout details", () -> ((ListView) check.findViewById(R.id.proc_to_che_deliv_address_expand_list)).getAdapter() != null);
        return check;
    }

    /** Picks the address row and waits until the distance service's answers are applied. */
    static void pickAddress(ProceedToCheckActivity check, int position) {
        ListView addresses = check.findViewById(R.id.proc_to_che_deliv_address_expand_list);
        addresses.getAdapter().getView(position, null, addresses).performClick();
        AppDriver.waitFor("distance", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("GetDistanceTime"))
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** The checkout's Self Pickup tab with the checkout loaded. */
    static View pickupTab(ProceedToCheckActivity check) {
        View tab = CartJobsTest.fragment(check, PickUpFragment.class).getView();
        AppDriver.waitFor("pickup details", () -> !((TextView) tab.findViewById(R.id.pickup_grand_total_txt)).getText().toString().isEmpty());
        return tab;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void toolbarCartChangesQuantitiesDeletesAndChecksOut() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MyCartActivity cart = myCart(signedInMenu());
        RecyclerView rows = cart.findViewById(R.id.recyclerview_mycart);
        assertEquals("My Cart (1)", ((Toolbar) cart.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("RM 3809.00", ((TextView) cart.findViewById(R.id.my_cart_totle_with_tax_txt)).getText().toString());

        row(rows, 0).findViewById(R.id.my_cart_item_incre_btn).performClick();
        AppDriver.waitFor("quantity 2", () -> "2".equals(rowText(rows, 0, R.id.my_cart_item_prod_quantity_txt)));
        assertEquals(2, carts(server).get(0).getAsJsonObject().get("qty").getAsInt());
        assertEquals("RM 7608.00", ((TextView) cart.findViewById(R.id.my_cart_totle_with_tax_txt)).getText().toString());

        cart.findViewById(R.id.my_cart_proc_check_out_btn).performClick();
        assertEquals(ProceedToCheckActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        row(rows, 0).findViewById(R.id.my_cart_item_delete_btn).performClick();
        AppDriver.waitFor("empty", () -> cart.findViewById(R.id.my_cart_empty_txt_view).getVisibility() == View.VISIBLE);
        assertEquals(0, carts(server).size());
        cart.findViewById(R.id.my_cart_proc_check_out_btn).performClick();
        assertEquals("Your cart is empty", toast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void belowTheMinimumTheDialogStopsCheckoutAndMinusAtOneIsRefused() throws Exception {
        StubServer server = AppDriver.freshServer();
        addStoreProduct(server, "513", "3", 1);
        MyCartActivity cart = myCart(signedInMenu());
        cart.findViewById(R.id.my_cart_proc_check_out_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The minimum order amount is RM 30.0", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(cart).getNextStartedActivity());

        RecyclerView rows = cart.findViewById(R.id.recyclerview_mycart);
        row(rows, 0).findViewById(R.id.my_cart_item_decre_btn).performClick();
        AppDriver.waitFor("refusal", () -> toast() != null && toast().startsWith("The quantity must be at least one"));
        assertEquals(1, carts(server).get(0).getAsJsonObject().get("qty").getAsInt());
    }

    @Test
    public void deliveryDetailsCheckTheDistanceChargeTheSettingsAndHandOnTheChoice() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        addAddress(server, 5.4141, 100.3288);
        addAddress(server, 3.1466, 101.6401);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        assertEquals("RM 10.00", text(check, R.id.delivery_charges_txt));

        pickAddress(check, 1);
        assertEquals("Could not work out the delivery distance. Please try again.", toast());
        check.findViewById(R.id.proceed_payment_but).performClick();
        assertEquals("Please select a delivery address", toast());

        pickAddress(check, 2);
        assertEquals("RM 13.00", text(check, R.id.delivery_charges_txt));
        assertEquals("RM 3812.00", text(check, R.id.grand_total_txt));
        ListView days = check.findViewById(R.id.pro_expand_deli_slot_list_view);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        int day = 0;
        while (!tomorrow.equals(((ProcToCheckAvaliableSlotMob) days.getAdapter().getItem(day)).getDate())) {
            day++;
        }
        days.getAdapter().getView(day, null, days).performClick();
        Dialog slots = ShadowDialog.getLatestDialog();
        ViewGroup content = slots.getWindow().getDecorView().findViewById(android.R.id.content);
        row((RecyclerView) ((ViewGroup) content.getChildAt(0)).getChildAt(1), 0).performClick();
        assertFalse(slots.isShowing());
        ((EditText) check.findViewById(R.id.del_instruction)).setText("Ring twice");

        check.findViewById(R.id.proceed_payment_but).performClick();
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(PickUpProceedToPayment.class.getName(), next.getComponent().getClassName());
        ProcToCheckResp order = (ProcToCheckResp) next.getSerializableExtra("ORDER_DETAILS");
        assertEquals("3", order.getDelivery_Addr_id());
        assertEquals("13.00", order.getDeliveryCost());
        assertEquals(3812.0, Double.parseDouble(order.getTotal()), 0.001);
        assertEquals("Ring twice", order.getDelivery_Instruction());
        assertEquals(tomorrow, order.getDelivery_date_time());
        assertEquals("11", order.getDeliverySlotId());
    }

    @Test
    public void pickupDetailsPlaceThePickupOrderAndItsOutletAcceptsIt() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        View pickup = pickupTab(check);
        assertEquals("Lot 3.01, Pavilion KL, Jalan Bukit Bintang", ((TextView) pickup.findViewById(R.id.pickup_outlet_add_txt)).getText().toString());
        ((EditText) pickup.findViewById(R.id.pickup_deliv_instru_edit_txt)).setText("At 5 pm");
        pickup.findViewById(R.id.pickup_proc_to_pay_btn).performClick();
        AppDriver.waitFor("waiting screen", () -> shadowOf(check).peekNextStartedActivity() != null);
        JsonObject order = CartJobsTest.lastOrder(server);
        assertEquals(3, order.get("order_type").getAsInt());
        assertEquals("At 5 pm", order.get("delivery_instructions").getAsString());

        SelfProductList waiting = AppDriver.follow(check);
        assertEquals(order.get("order_key").getAsString(), waiting.getIntent().getStringExtra("order_id"));
        AppDriver.waitFor("accepted", () -> waiting.findViewById(R.id.btn_makepayment).getVisibility() == View.VISIBLE);
        assertEquals(1, order.getAsJsonArray("items").get(0).getAsJsonObject().get("accepted_outlet_id").getAsInt());
        waiting.findViewById(R.id.btn_makepayment).performClick();
        ExpressDeliveryPayment pay = AppDriver.follow(waiting);
        assertEquals("RM3799.00", text(pay, R.id.pay_opt_tit_amount_txt));
    }
}
