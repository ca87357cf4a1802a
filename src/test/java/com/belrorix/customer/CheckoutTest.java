/*
 * Drives the signed-in customer app under Robolectric through its checkout flows against a fresh
 * StubServer, then checks both the screens and the records the server stored. The static helpers
 * build on each other: myCart opens the toolbar cart, checkoutDetails continues from it,
 * pickAddress and pickupTab work on the loaded checkout, and paymentOptions chains these to reach
 * the payment tabs. Tests seed the server's carts and addresses through post calls before opening
 * any screen, since screens read that state when they load. Failures are injected with route
 * handlers, or by removing a cart row from server.store and putting it back.
 */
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
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrorix.customer.Fragments.CashonDeliverFragment;
import com.belrorix.customer.Fragments.CreditCardFragment;
import com.belrorix.customer.Fragments.DebitCardFragment;
import com.belrorix.customer.Fragments.IPaymentFragment;
import com.belrorix.customer.Fragments.PickUpFragment;
import com.belrorix.customer.Fragments.RazorPayFragment;
import com.belrorix.customer.RequestModels.ProcToCheckAvaliableSlotMob;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.activity.AddAddressActivity;
import com.belrorix.customer.activity.DeliveryTypeList;
import com.belrorix.customer.activity.ExpressDeliveryDetails;
import com.belrorix.customer.activity.ExpressDeliveryPayment;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.MyCartActivity;
import com.belrorix.customer.activity.OrderConfirmationActivity;
import com.belrorix.customer.activity.PickUpProceedToPayment;
import com.belrorix.customer.activity.ProceedToCheckActivity;
import com.belrorix.customer.activity.SelfProductList;
import com.belrorix.customer.activity.ShopList;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ipay.IPayIH;
import com.ipay.IPayIHActivity;
import com.ipay.IPayIHPayment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.belrorix.customer.CartTest.addToCart;
import static com.belrorix.customer.CartTest.carts;
import static com.belrorix.customer.CartTest.post;
import static com.belrorix.customer.CartTest.row;
import static com.belrorix.customer.CartTest.rowText;
import static com.belrorix.customer.CartTest.signedInMenu;
import static com.belrorix.customer.CartTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second checkout flow (MyCartActivity, checkout details, promo codes, payments). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /** Sets the quantity of a store product at an outlet, as ProductListAdapter's add_to_cart does (token field). */
    static void addStoreProduct(StubServer server, String productId, String outletId, int qty) throws Exception {
        // The quantity goes as a string field and sets, rather than adds to, the product's
        // quantity at that outlet; with a total below the minimum (product 513 at one unit)
        // checkout is stopped by a dialog.
        post(server, "add_to_cart", "user_id", "1", "token", "demo-token-1", "product_id", productId, "outlet_id", outletId, "qty", "" + qty);
    }

    /** A second saved address of the demo user at the point (address id 2). */
    static void addAddress(StubServer server, double lat, double lng) throws Exception {
        // Each call stores one more address, so with the demo user's own address at list position
        // 0 the first added one is id 2 at position 1 and a second one is id 3 at position 2.
        post(server, "store_address", "user_id", "1", "name", "Office", "contact", "+60198765432",
                "address", "Jalan Test", "latitude", "" + lat, "longtitude", "" + lng);
    }

    /** The toolbar's cart icon: MyCartActivity with its rows (or its empty text) loaded. */
    static MyCartActivity myCart(MenuActivity menu) throws Exception {
        // Opening the cart is asynchronous: the rows come from the server, so the caller gets the
        // activity only once the list has an adapter, whether it holds rows or shows the empty
        // text.
        menu.findViewById(R.id.cart_home).performClick();
        MyCartActivity cart = AppDriver.follow(menu);
        RecyclerView rows = cart.findViewById(R.id.recyclerview_mycart);
        // Waiting on the adapter rather than on a row count lets an empty cart return too, which
        // the deletion test relies on.
        AppDriver.waitFor("my cart", () -> rows.getAdapter() != null);
        return cart;
    }

    /** MyCartActivity's checkout: ProceedToCheckActivity with its delivery details loaded. */
    static ProceedToCheckActivity checkoutDetails(MenuActivity menu) throws Exception {
        // Goes through the cart screen first, so this also requires a cart total at or above the
        // minimum; below it the dialog blocks the start and follow has no activity to take.
        MyCartActivity cart = myCart(menu);
        cart.findViewById(R.id.my_cart_proc_check_out_btn).performClick();
        ProceedToCheckActivity check = AppDriver.follow(cart);
        // The address list getting an adapter marks the checkout_detail answer as applied; the
        // charges and totals shown before an address is picked come from that answer.
        AppDriver.waitFor("checkout details", () -> ((ListView) check.findViewById(R.id.proc_to_che_deliv_address_expand_list)).getAdapter() != null);
        return check;
    }

    /** Picks the address row and waits until the distance service's answers are applied. */
    static void pickAddress(ProceedToCheckActivity check, int position) {
        ListView addresses = check.findViewById(R.id.proc_to_che_deliv_address_expand_list);
        // The row view is built from the adapter and clicked directly, so the position is an index
        // into the adapter's addresses, not into visible children.
        addresses.getAdapter().getView(position, null, addresses).performClick();
        // The distance lookup runs on a thread named GetDistanceTime and posts back to the main
        // looper, so the wait ends only when no such thread is alive and the looper has nothing
        // pending; idling on each poll runs whatever the thread already posted.
        AppDriver.waitFor("distance", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("GetDistanceTime"))
                    && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** The checkout's Self Pickup tab with the checkout loaded. */
    static View pickupTab(ProceedToCheckActivity check) {
        // The pickup tab loads its own details, so the grand total text turning non-empty is the
        // sign that its data has arrived.
        View tab = CartTest.fragment(check, PickUpFragment.class).getView();
        AppDriver.waitFor("pickup details", () -> !((TextView) tab.findViewById(R.id.pickup_grand_total_txt)).getText().toString().isEmpty());
        return tab;
    }

    /** Delivery details with the address at position picked, proceeded to the payment options. */
    static PickUpProceedToPayment paymentOptions(MenuActivity menu, int address) throws Exception {
        // Chains the cart, the checkout, the address pick and the proceed button; a position whose
        // distance lookup fails leaves no address chosen and follow would find no payment screen.
        ProceedToCheckActivity check = checkoutDetails(menu);
        pickAddress(check, address);
        check.findViewById(R.id.proceed_payment_but).performClick();
        PickUpProceedToPayment pay = AppDriver.follow(check);
        // A short settle lets the pager build its tab fragments before tests look them up.
        AppDriver.settle(200);
        return pay;
    }

    /**
     * Reads a TextView's current text from an activity; the cast fails if the id belongs to
     * another kind of view.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void toolbarCartChangesQuantitiesDeletesAndChecksOut() throws Exception {
        // One iPhone at RM 3799.00 plus the RM 10.00 default delivery charge gives RM 3809.00; at
        // two units the same rule gives 2 × 3799 + 10 = RM 7608.00, showing the charge is added
        // once.
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MyCartActivity cart = myCart(signedInMenu());
        RecyclerView rows = cart.findViewById(R.id.recyclerview_mycart);
        assertEquals("My Cart (1)", ((Toolbar) cart.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("RM 3809.00", ((TextView) cart.findViewById(R.id.my_cart_totle_with_tax_txt)).getText().toString());

        row(rows, 0).findViewById(R.id.my_cart_item_incre_btn).performClick();
        AppDriver.waitFor("quantity 2", () -> "2".equals(rowText(rows, 0, R.id.my_cart_item_prod_quantity_txt)));
        // The increment reaches the server's stored cart, not only the row shown.
        assertEquals(2, carts(server).get(0).getAsJsonObject().get("qty").getAsInt());
        assertEquals("RM 7608.00", ((TextView) cart.findViewById(R.id.my_cart_totle_with_tax_txt)).getText().toString());

        // Checkout is allowed here because the total is above the minimum; only the start of
        // ProceedToCheckActivity is checked and taken off the queue.
        cart.findViewById(R.id.my_cart_proc_check_out_btn).performClick();
        assertEquals(ProceedToCheckActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // Deleting the only row empties the server cart and switches the screen to its empty text.
        row(rows, 0).findViewById(R.id.my_cart_item_delete_btn).performClick();
        AppDriver.waitFor("empty", () -> cart.findViewById(R.id.my_cart_empty_txt_view).getVisibility() == View.VISIBLE);
        assertEquals(0, carts(server).size());
        // With nothing in the cart, checkout shows a toast and starts nothing.
        cart.findViewById(R.id.my_cart_proc_check_out_btn).performClick();
        assertEquals("Your cart is empty", toast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        // Add more finishes the cart screen to go back to the menu.
        cart.findViewById(R.id.my_cart_add_more_btn).performClick();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void belowTheMinimumTheDialogStopsCheckoutAndMinusAtOneIsRefused() throws Exception {
        StubServer server = AppDriver.freshServer();
        // One unit of product 513 leaves the total under the RM 30.0 minimum, which the dialog
        // title reports.
        addStoreProduct(server, "513", "3", 1);
        MyCartActivity cart = myCart(signedInMenu());
        cart.findViewById(R.id.my_cart_proc_check_out_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The minimum order amount is RM 30.0", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(cart).getNextStartedActivity());

        RecyclerView rows = cart.findViewById(R.id.recyclerview_mycart);
        // At quantity one the decrement is refused by a toast and the server quantity stays 1.
        row(rows, 0).findViewById(R.id.my_cart_item_decre_btn).performClick();
        AppDriver.waitFor("refusal", () -> toast() != null && toast().startsWith("The quantity must be at least one"));
        assertEquals(1, carts(server).get(0).getAsJsonObject().get("qty").getAsInt());
    }

    @Test
    public void deliveryDetailsCheckTheDistanceChargeTheSettingsAndHandOnTheChoice() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        // The first extra address (id 2, position 1) is one whose distance cannot be worked out;
        // the second (id 3, position 2) yields a delivery charge of RM 13.00.
        addAddress(server, 5.4141, 100.3288);
        addAddress(server, 3.1466, 101.6401);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        // Before any address is picked, the default charge of RM 10.00 is shown.
        assertEquals("RM 10.00", text(check, R.id.delivery_charges_txt));

        pickAddress(check, 1);
        // A failed distance lookup leaves no address chosen, so proceeding is refused with a
        // toast.
        assertEquals("Could not work out the delivery distance. Please try again.", toast());
        check.findViewById(R.id.proceed_payment_but).performClick();
        assertEquals("Please select a delivery address", toast());

        pickAddress(check, 2);
        // The charge for address id 3 replaces the default: 3799 + 13 = RM 3812.00.
        assertEquals("RM 13.00", text(check, R.id.delivery_charges_txt));
        assertEquals("RM 3812.00", text(check, R.id.grand_total_txt));
        ListView days = check.findViewById(R.id.pro_expand_deli_slot_list_view);
        // Day rows are matched by date rather than by position, since which days are listed
        // depends on the current date.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        int day = 0;
        while (!tomorrow.equals(((ProcToCheckAvaliableSlotMob) days.getAdapter().getItem(day)).getDate())) {
            day++;
        }
        days.getAdapter().getView(day, null, days).performClick();
        // Clicking a day opens a dialog whose content root's first child holds the slot list as
        // its second child; picking the first slot closes the dialog.
        Dialog slots = ShadowDialog.getLatestDialog();
        ViewGroup content = slots.getWindow().getDecorView().findViewById(android.R.id.content);
        row((RecyclerView) ((ViewGroup) content.getChildAt(0)).getChildAt(1), 0).performClick();
        assertFalse(slots.isShowing());
        ((EditText) check.findViewById(R.id.del_instruction)).setText("Ring twice");

        check.findViewById(R.id.proceed_payment_but).performClick();
        // The choices travel to the payment screen as the serializable ORDER_DETAILS extra, so
        // each picked value is read back from it.
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(PickUpProceedToPayment.class.getName(), next.getComponent().getClassName());
        ProcToCheckResp order = (ProcToCheckResp) next.getSerializableExtra("ORDER_DETAILS");
        assertEquals("3", order.getDelivery_Addr_id());
        assertEquals("13.00", order.getDeliveryCost());
        // The total is compared as a number because its string form is not checked here.
        assertEquals(3812.0, Double.parseDouble(order.getTotal()), 0.001);
        assertEquals("Ring twice", order.getDelivery_Instruction());
        assertEquals(tomorrow, order.getDelivery_date_time());
        // Slot 11 is the first slot listed for tomorrow in the stub data.
        assertEquals("11", order.getDeliverySlotId());
    }

    @Test
    public void anAddressAddedAtCheckoutIsListedByTheReloadedCheckout() throws Exception {
        addToCart(AppDriver.freshServer(), "1", "IPHONE15-128GB-BLACK", 1);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        check.findViewById(R.id.add_adr_but).performClick();
        AddAddressActivity form = AppDriver.follow(check);
        // The city spinner filling with its three entries shows the form's data has loaded; saving
        // before that would find no city selected.
        AppDriver.waitFor("the cities", () -> ((Spinner) form.findViewById(R.id.spinner_city)).getCount() == 3);
        ((EditText) form.findViewById(R.id.et_name)).setText("Demo Office");
        ((EditText) form.findViewById(R.id.et_contact)).setText("012-345 6780");
        ((EditText) form.findViewById(R.id.et_address)).setText("Jalan Ampang");
        form.findViewById(R.id.btn_save_address).performClick();
        // Saving is asynchronous, so the form closing marks the address as stored.
        AppDriver.waitFor("the form to close", form::isFinishing);

        // The form reopens the checkout, which reloads its addresses and now lists the new one
        // beside the existing one.
        ProceedToCheckActivity reloaded = AppDriver.follow(form);
        ListView addresses = reloaded.findViewById(R.id.proc_to_che_deliv_address_expand_list);
        AppDriver.waitFor("both addresses", () -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
    }

    @Test
    public void pickupDetailsPlaceThePickupOrderAndItsOutletAcceptsIt() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        // Self pickup uses the outlet's address and no delivery charge, so no address is picked.
        View pickup = pickupTab(check);
        assertEquals("Lot 3.01, Pavilion KL, Jalan Bukit Bintang", ((TextView) pickup.findViewById(R.id.pickup_outlet_add_txt)).getText().toString());
        ((EditText) pickup.findViewById(R.id.pickup_deliv_instru_edit_txt)).setText("At 5 pm");
        pickup.findViewById(R.id.pickup_proc_to_pay_btn).performClick();
        // Proceeding from the pickup tab places the order at once, before any payment, and then
        // opens a waiting screen.
        AppDriver.waitFor("waiting screen", () -> shadowOf(check).peekNextStartedActivity() != null);
        JsonObject order = CartTest.lastOrder(server);
        assertEquals(3, order.get("order_type").getAsInt());
        assertEquals("At 5 pm", order.get("delivery_instructions").getAsString());

        // The pickup total shown equals the order total sent to the server.
        assertEquals(order.get("total").getAsString(), ((TextView) pickup.findViewById(R.id.pickup_grand_total_txt)).getText().toString());
        SelfProductList waiting = AppDriver.follow(check);
        // The waiting screen gets the order's order_key, not its id, under the order_id extra.
        assertEquals(order.get("order_key").getAsString(), waiting.getIntent().getStringExtra("order_id"));
        // The pay button appears only once an outlet has accepted the order, and the order records
        // outlet 1 as the one that did.
        AppDriver.waitFor("accepted", () -> waiting.findViewById(R.id.btn_makepayment).getVisibility() == View.VISIBLE);
        assertEquals(1, order.getAsJsonArray("items").get(0).getAsJsonObject().get("accepted_outlet_id").getAsInt());
        waiting.findViewById(R.id.btn_makepayment).performClick();
        ExpressDeliveryPayment pay = AppDriver.follow(waiting);
        // The payment screen shows RM3799.00, the item price without the RM 10.00 delivery charge.
        assertEquals("RM3799.00", text(pay, R.id.pay_opt_tit_amount_txt));
    }

    @Test
    public void promoCodesTakeOffTheirAmountAndRemovingRestoresTheTotal() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        EditText code = check.findViewById(R.id.coupon_code_edt_txt);
        // An unknown code is refused by a toast naming it.
        code.setText("NOPE");
        check.findViewById(R.id.apply_but).performClick();
        AppDriver.waitFor("refusal", () -> "The promo code NOPE is not valid.".equals(toast()));
        // Two rounds show that a removed code can be applied again and gives the same result each
        // time.
        for (int round = 0; round < 2; round++) {
            code.setText("FLAT20");
            check.findViewById(R.id.apply_but).performClick();
            AppDriver.waitFor("applied", () -> check.findViewById(R.id.deliv_valide_promo_code_table_row).getVisibility() == View.VISIBLE);
            // FLAT20 takes RM 20.00 off: 3809 − 20 = RM 3789.00; removing it puts back RM 3809.00.
            assertEquals("RM 3789.00", text(check, R.id.grand_total_txt));
            assertEquals("RM 20.00", text(check, R.id.deliv_vali_promo_code_amt_txt));
            check.findViewById(R.id.pickup_remove_but).performClick();
            AppDriver.waitFor("restored", () -> "RM 3809.00".equals(text(check, R.id.grand_total_txt)));
        }
    }

    @Test
    public void aPercentageCodeIsPaidAsTheCheckoutShowsIt() throws Exception {
        StubServer server = AppDriver.freshServer();
        // Two units of product 512 come to RM 176.00, as the pickup test shows, and the first
        // address adds RM 5.00 of delivery.
        addStoreProduct(server, "512", "3", 2);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        pickAddress(check, 0);
        ((EditText) check.findViewById(R.id.coupon_code_edt_txt)).setText("WELCOME10");
        check.findViewById(R.id.apply_but).performClick();
        // WELCOME10 takes off RM 18.00, so 176 + 5 − 18 = RM 163.00, and that is the total sent
        // with the cash order.
        AppDriver.waitFor("applied", () -> "RM 163.00".equals(text(check, R.id.grand_total_txt)));
        assertEquals("RM 18.00", text(check, R.id.deliv_vali_promo_code_amt_txt));
        check.findViewById(R.id.proceed_payment_but).performClick();
        PickUpProceedToPayment pay = AppDriver.follow(check);
        AppDriver.settle(200);
        // Cash on delivery is the first tab, so its fragment exists as soon as the payment screen
        // settles.
        CartTest.fragment(pay, CashonDeliverFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn).performClick();
        AppDriver.waitFor("paid", pay::isFinishing);
        JsonObject order = CartTest.lastOrder(server);
        assertEquals("WELCOME10", order.get("coupon_code").getAsString());
        assertEquals("163.00", order.get("total").getAsString());
    }

    @Test
    public void aFlatCodeThenAnAddressBeyondTheFixedKmIsPaidAsTheCheckoutShowsIt() throws Exception {
        StubServer server = AppDriver.freshServer();
        // The added address at position 1 is farther out and costs RM 5.00 more than the default
        // delivery charge.
        addStoreProduct(server, "512", "3", 2);
        addAddress(server, 3.2250, 101.671);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        ((EditText) check.findViewById(R.id.coupon_code_edt_txt)).setText("FLAT20");
        check.findViewById(R.id.apply_but).performClick();
        // With the default delivery of RM 5.00 and FLAT20 applied: 176 + 5 − 20 = RM 161.00.
        AppDriver.waitFor("applied", () -> "RM 161.00".equals(text(check, R.id.grand_total_txt)));
        pickAddress(check, 1);
        // Picking the farther address after the code keeps the RM 20.00 discount and raises the
        // total by RM 5.00 to RM 166.00, which is what the order sends.
        assertEquals("RM 166.00", text(check, R.id.grand_total_txt));
        check.findViewById(R.id.proceed_payment_but).performClick();
        PickUpProceedToPayment pay = AppDriver.follow(check);
        AppDriver.settle(200);
        CartTest.fragment(pay, CashonDeliverFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn).performClick();
        AppDriver.waitFor("paid", pay::isFinishing);
        assertEquals("166.00", CartTest.lastOrder(server).get("total").getAsString());
    }

    @Test
    public void pickupPercentageCodeIsTakenOffTheTotalItSends() throws Exception {
        StubServer server = AppDriver.freshServer();
        addStoreProduct(server, "512", "3", 2);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        View pickup = pickupTab(check);
        TextView total = pickup.findViewById(R.id.pickup_grand_total_txt);
        // The pickup total has no RM prefix until a code is applied, which the wait below relies
        // on.
        assertEquals("176.00", total.getText().toString());
        for (int round = 0; round < 2; round++) {
            ((EditText) pickup.findViewById(R.id.pickup_coupon_code_edt_txt)).setText("WELCOME10");
            pickup.findViewById(R.id.pickup_apply_but).performClick();
            AppDriver.waitFor("applied", () -> total.getText().toString().startsWith("RM"));
            // The code is checked against the undiscounted RM 176.00 on each round, so the RM
            // 18.00 discount does not pile up over repeated applies.
            assertEquals("176.00", server.lastFields("update_promocode").get("total"));
            // 176 − 18 = RM 158.00 is shown with the RM prefix; removing the code puts back the
            // plain 176.00.
            assertEquals("RM 158.00", total.getText().toString());
            pickup.findViewById(R.id.pickup_remove_but).performClick();
            AppDriver.waitFor("restored", () -> "176.00".equals(total.getText().toString()));
        }
    }

    @Test
    public void aRefusedCartDeleteKeepsTheRowAndAFailedCheckoutLoadTakesNoCodeNorProceed() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        MyCartActivity cart = myCart(menu);
        // From here every delete_cart call fails with a server error, so the row must stay both in
        // the server cart and on screen.
        server.route("delete_cart", r -> {
            throw new StubServer.ApiError(500, "The server is busy.");
        });
        row(cart.findViewById(R.id.recyclerview_mycart), 0).findViewById(R.id.my_cart_item_delete_btn).performClick();
        // The wait only proves the call was made; the settle gives the app time to react to the
        // failure before the count is checked.
        AppDriver.waitFor("the refusal", () -> server.calls().contains("delete_cart"));
        AppDriver.settle(300);
        assertEquals(1, carts(server).size());

        // Every checkout_detail call now fails; the checkout makes two of them (the wait expects
        // exactly two) and both must fail before the buttons are tried.
        server.route("checkout_detail", r -> {
            throw new StubServer.ApiError(500, "The server is busy.");
        });
        cart.findViewById(R.id.my_cart_proc_check_out_btn).performClick();
        ProceedToCheckActivity check = AppDriver.follow(cart);
        AppDriver.waitFor("both loads", () -> server.calls().stream().filter("checkout_detail"::equals).count() == 2);
        AppDriver.settle(300);
        ((EditText) check.findViewById(R.id.coupon_code_edt_txt)).setText("FLAT20");
        check.findViewById(R.id.apply_but).performClick();
        View pickup = CartTest.fragment(check, PickUpFragment.class).getView();
        ((EditText) pickup.findViewById(R.id.pickup_coupon_code_edt_txt)).setText("FLAT20");
        pickup.findViewById(R.id.pickup_apply_but).performClick();
        pickup.findViewById(R.id.pickup_proc_to_pay_btn).performClick();
        AppDriver.settle(300);
        assertFalse(server.calls().contains("update_promocode"));
        assertFalse(server.calls().contains("express_initiate_order"));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void aSlotChosenForOneCheckoutIsNotSentByTheNext() throws Exception {
        StubServer server = AppDriver.freshServer();
        addStoreProduct(server, "512", "3", 2);
        MenuActivity menu = signedInMenu();
        ProceedToCheckActivity check = checkoutDetails(menu);
        pickAddress(check, 0);
        ListView days = check.findViewById(R.id.pro_expand_deli_slot_list_view);
        // The last listed day is picked so that a date and slot are set on the first checkout.
        days.getAdapter().getView(days.getAdapter().getCount() - 1, null, days).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        row((RecyclerView) ((ViewGroup) content.getChildAt(0)).getChildAt(1), 0).performClick();
        check.findViewById(R.id.proceed_payment_but).performClick();
        ProcToCheckResp first = (ProcToCheckResp) shadowOf(check).getNextStartedActivity().getSerializableExtra("ORDER_DETAILS");
        assertFalse(first.getDelivery_date_time().isEmpty());

        // A second checkout from the same menu must start with no slot: it sends an empty date and
        // slot id 0 when proceeding without choosing one.
        ProceedToCheckActivity again = checkoutDetails(menu);
        pickAddress(again, 0);
        again.findViewById(R.id.proceed_payment_but).performClick();
        ProcToCheckResp next = (ProcToCheckResp) shadowOf(again).getNextStartedActivity().getSerializableExtra("ORDER_DETAILS");
        assertEquals("", next.getDelivery_date_time());
        assertEquals("0", next.getDeliverySlotId());
    }

    @Test
    public void aPartlyAcceptedPickupShowsOneAcceptanceDialogWhileItWaits() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        // Items from two outlets make the pickup order wait on more than one acceptance.
        addStoreProduct(server, "512", "3", 2);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        View pickup = pickupTab(check);
        pickup.findViewById(R.id.pickup_proc_to_pay_btn).performClick();
        AppDriver.waitFor("waiting screen", () -> shadowOf(check).peekNextStartedActivity() != null);
        // Setting status 0 on the third outlet in the store after the order is placed leaves part
        // of the order unaccepted while polling goes on.
        server.store.list("outlets").get(2).getAsJsonObject().addProperty("status", 0);
        SelfProductList waiting = AppDriver.follow(check);
        // After at least three status polls, the pay button is shown and exactly one showing
        // dialog with an ok button is open, so repeated polls do not stack dialogs.
        AppDriver.waitFor("three polls", () -> server.calls().stream().filter("check_vendor_acceptance_status"::equals).count() >= 3);
        AppDriver.settle(300);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_makepayment).getVisibility());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_ok) != null).count());
    }

    @Test
    public void paymentTabsPayTheDeliveryByCashAndConfirmIt() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        addAddress(server, 3.1466, 101.6401);
        PickUpProceedToPayment pay = paymentOptions(signedInMenu(), 1);
        // The five tabs are, by index, cash on delivery, Razorpay, iPay88, credit card and debit
        // card, matching the fragments the tests look up.
        assertEquals(5, ((TabLayout) pay.findViewById(R.id.pay_opt_tabLayout)).getTabCount());
        CartTest.fragment(pay, CashonDeliverFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn).performClick();
        AppDriver.waitFor("paid", pay::isFinishing);
        JsonObject order = CartTest.lastOrder(server);
        assertEquals(1, order.get("status_id").getAsInt());
        assertEquals(1, order.get("order_type").getAsInt());
        // Position 1 is the first added address, id 2, whose RM 13.00 charge makes 3799 + 13 = RM
        // 3812.00.
        assertEquals(2, order.get("delivery_address_id").getAsInt());
        assertEquals("3812.00", order.get("total").getAsString());
        assertEquals("cod", order.getAsJsonObject("payment").get("method").getAsString());

        // After payment the confirmation screen repeats the total, the charge, the payment type
        // and one summary row for the single cart item.
        OrderConfirmationActivity done = AppDriver.follow(pay);
        assertEquals("RM 3812.00", text(done, R.id.order_conf_tot));
        assertEquals("RM 13.00", text(done, R.id.order_conf_del_charge));
        assertEquals("Cash On Delivery", text(done, R.id.order_conf_delivery_pay_type));
        assertEquals(1, ((RecyclerView) done.findViewById(R.id.order_conf_sum_list)).getAdapter().getItemCount());
    }

    @Test
    public void iPay88TabPaysNothingOnACancelAndChargesTheOrdersAmount() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        PickUpProceedToPayment pay = paymentOptions(signedInMenu(), 0);
        ((TabLayout) pay.findViewById(R.id.pay_opt_tabLayout)).getTabAt(2).select();
        AppDriver.settle(200);
        View placeOrder = CartTest.fragment(pay, IPaymentFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn);
        // Clears any result left in IPayIH by an earlier test, so a null result below acts as a
        // cancel.
        IPayIH.resetTestState();
        // A cancelled gateway shows a toast and stores no order, though the gateway activity was
        // started.
        CartTest.iPay88(pay, placeOrder, null);
        assertEquals("The transaction has been cancelled.", toast());
        assertEquals(IPayIHActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.store.list("orders").size());

        IPayIH.setNextResult(IPayIH.Result.succeeded("T-21", "AUTH"));
        placeOrder.performClick();
        // The payment object is found by type among the extras, so the check does not depend on
        // the extra's key.
        Intent gateway = shadowOf(pay).peekNextStartedActivityForResult().intent;
        IPayIHPayment charged = null;
        for (String key : gateway.getExtras().keySet()) {
            if (gateway.getExtras().get(key) instanceof IPayIHPayment) {
                charged = (IPayIHPayment) gateway.getExtras().get(key);
            }
        }
        // The gateway is charged the order's RM 3809.00 as a two-decimal string.
        assertEquals("3809.00", charged.getAmount());
        CartTest.iPay88(pay, placeOrder, IPayIH.Result.succeeded("T-21", "AUTH"));
        AppDriver.waitFor("paid", pay::isFinishing);
        JsonObject payment = CartTest.lastOrder(server).getAsJsonObject("payment");
        // The stored payment records gateway 21 and the transaction id returned by the gateway.
        assertEquals("21", payment.get("payment_gateway_id").getAsString());
        assertEquals("T-21", payment.get("transaction_id").getAsString());
        OrderConfirmationActivity done = AppDriver.follow(pay);
        assertEquals("Ipay88", text(done, R.id.order_conf_delivery_pay_type));
    }

    @Test
    public void razorpayChecksOutTheOrdersAmountAndItsSuccessPlacesThePaidOrder() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        PickUpProceedToPayment pay = paymentOptions(signedInMenu(), 0);
        ((TabLayout) pay.findViewById(R.id.pay_opt_tabLayout)).getTabAt(1).select();
        AppDriver.settle(200);
        CartTest.fragment(pay, RazorPayFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn).performClick();
        AppDriver.waitFor("checkout", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(pay).getNextStartedActivity();
        // Razorpay's checkout is started by class name; its options JSON gives the amount in
        // hundredths: 3809.00 × 100 = 380900.
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        assertEquals(380900, new JSONObject(checkout.getStringExtra("OPTIONS")).getInt("amount"));

        // The success callback is called directly with a payment id, as the checkout would on
        // returning.
        pay.onPaymentSuccess("pay_RZP1");
        AppDriver.waitFor("paid", pay::isFinishing);
        JsonObject order = CartTest.lastOrder(server);
        // Exactly one order exists afterward, holding the Razorpay method, that id and RM 3809.00.
        assertEquals(1, server.store.list("orders").size());
        assertEquals("razorpay", order.getAsJsonObject("payment").get("method").getAsString());
        assertEquals("pay_RZP1", order.getAsJsonObject("payment").get("transaction_id").getAsString());
        assertEquals("3809.00", order.getAsJsonObject("payment").get("amount").getAsString());
        assertEquals("Razorpay", text(AppDriver.follow(pay), R.id.order_conf_delivery_pay_type));
    }

    @Test
    public void cardFormsCheckNumberNameAndCvvAndOfferMonthsAndYears() throws Exception {
        addToCart(AppDriver.freshServer(), "1", "IPHONE15-128GB-BLACK", 1);
        PickUpProceedToPayment pay = paymentOptions(signedInMenu(), 0);
        TabLayout tabs = pay.findViewById(R.id.pay_opt_tabLayout);
        tabs.getTabAt(3).select();
        AppDriver.settle(200);
        View form = CartTest.fragment(pay, CreditCardFragment.class).getView();
        // The month spinner lists 12 months and the year spinner 12 entries, with the current year
        // at index 1.
        assertEquals(12, ((Spinner) form.findViewById(R.id.pay_opt_card_month_spinner)).getAdapter().getCount());
        Spinner years = form.findViewById(R.id.pay_opt_card_year_spinner);
        assertEquals(12, years.getAdapter().getCount());
        assertEquals("" + LocalDate.now().getYear(), years.getAdapter().getItem(1));
        // Each row pairs a TextInputLayout, which shows the error, with the EditText it wraps, in
        // the order the form checks them.
        int[][] fields = {{R.id.pay_opt_card_num_txt_lay, R.id.pay_opt_card_num_edt_txt},
                {R.id.pay_opt_card_name_on_card_txt_lay, R.id.pay_opt_card_name_on_card_edt_txt},
                {R.id.pay_opt_card_cvv_num_txt_lay, R.id.pay_opt_card_cvv_num_edt_txt}};
        String[] errors = {"Enter a valid card number", "Enter the name on the card", "Enter a valid CVV"};
        // Each round clicks pay with the fields from i on still empty, expects the error for field
        // i, then fills field i so the next round reaches the next field; number and CVV get the
        // same digits.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.pay_opt_card_pay_btn).performClick();
            assertEquals(errors[i], "" + ((TextInputLayout) form.findViewById(fields[i][0])).getError());
            ((EditText) form.findViewById(fields[i][1])).setText(i == 1 ? "DEMO USER" : "4111111111111111");
        }
        // The debit card tab builds its own form with the same 12 months.
        tabs.getTabAt(4).select();
        AppDriver.settle(200);
        assertEquals(12, ((Spinner) CartTest.fragment(pay, DebitCardFragment.class).getView()
                .findViewById(R.id.pay_opt_card_month_spinner)).getAdapter().getCount());
    }

    @Test
    public void cashTabRebuiltByThePagerSendsEachItemOnceAndTellsARefusal() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        PickUpProceedToPayment pay = paymentOptions(signedInMenu(), 0);
        ViewPager pages = pay.findViewById(R.id.pay_opt_view_pager);
        // Moving to the last page and back makes the pager rebuild the cash fragment, so the order
        // sent after that is checked for duplicates.
        pages.setCurrentItem(4, false);
        AppDriver.settle(200);
        pages.setCurrentItem(0, false);
        AppDriver.settle(200);
        JsonObject cart = carts(server).get(0).getAsJsonObject();
        // Taking the only cart row out of the store makes the server refuse with Your cart is
        // empty., which the tab shows as a toast while staying open.
        server.store.list("carts").remove(cart);
        View placeOrder = CartTest.fragment(pay, CashonDeliverFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn);
        placeOrder.performClick();
        AppDriver.waitFor("refusal", () -> "Your cart is empty.".equals(toast()));
        assertFalse(pay.isFinishing());

        // With the row put back the same button pays, and the sent payment_array holds the one
        // item once and a packaging charge of 0.
        server.store.list("carts").add(cart);
        placeOrder.performClick();
        AppDriver.waitFor("paid", pay::isFinishing);
        JsonObject sent = new JsonParser().parse(server.lastFields("express_payment_accepted").get("payment_array")).getAsJsonObject();
        assertEquals(1, sent.getAsJsonArray("items").size());
        assertEquals("0", sent.get("packaging_charge").getAsString());
    }

    @Test
    public void iPay88TabSendsTheCheckoutsCouponAndPackagingCharge() throws Exception {
        StubServer server = AppDriver.freshServer();
        // Two units of product 512 with WELCOME10 reproduce the RM 163.00 checkout so iPay88 is
        // paid for a discounted order.
        addStoreProduct(server, "512", "3", 2);
        ProceedToCheckActivity check = checkoutDetails(signedInMenu());
        pickAddress(check, 0);
        ((EditText) check.findViewById(R.id.coupon_code_edt_txt)).setText("WELCOME10");
        check.findViewById(R.id.apply_but).performClick();
        AppDriver.waitFor("applied", () -> "RM 163.00".equals(text(check, R.id.grand_total_txt)));
        check.findViewById(R.id.proceed_payment_but).performClick();
        PickUpProceedToPayment pay = AppDriver.follow(check);
        AppDriver.settle(200);
        ((TabLayout) pay.findViewById(R.id.pay_opt_tabLayout)).getTabAt(2).select();
        AppDriver.settle(200);
        View placeOrder = CartTest.fragment(pay, IPaymentFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn);
        IPayIH.resetTestState();
        // The helper clicks the button and answers the gateway with a success in one step.
        CartTest.iPay88(pay, placeOrder, IPayIH.Result.succeeded("T-22", "AUTH"));
        AppDriver.waitFor("paid", pay::isFinishing);
        JsonObject sent = new JsonParser().parse(server.lastFields("express_payment_accepted").get("payment_array")).getAsJsonObject();
        assertEquals("0", sent.get("packaging_charge").getAsString());
        assertEquals("percentage", sent.get("coupon_type").getAsString());
        // The percentage coupon goes with the payment as its type and its amount of 18.0, the RM
        // 18.00 taken off at checkout.
        assertEquals("18.0", sent.get("coupon_amount").getAsString());
    }

    @Test
    public void razorpayRefusalIsToldAndItsCommissionKeepsItsCents() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        PickUpProceedToPayment pay = paymentOptions(signedInMenu(), 0);
        JsonObject cart = carts(server).get(0).getAsJsonObject();
        // Removing the cart makes the first success callback refused, so the screen stays open;
        // with it restored, the same payment id succeeds.
        server.store.list("carts").remove(cart);
        pay.onPaymentSuccess("pay_RZP2");
        AppDriver.waitFor("refusal", () -> "Your cart is empty.".equals(toast()));
        assertFalse(pay.isFinishing());

        server.store.list("carts").add(cart);
        pay.onPaymentSuccess("pay_RZP2");
        AppDriver.waitFor("paid", pay::isFinishing);
        JsonObject sent = new JsonParser().parse(server.lastFields("razor_online_payment").get("payment_array")).getAsJsonObject();
        // The commission sent to razor_online_payment keeps two decimals.
        assertEquals("85.98", sent.get("admin_commission").getAsString());
    }

    @Test
    public void cartCheckoutWithoutATypeOpensTheDeliveryTypeListWhoseExpressPlacesTheOrder() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        // The cart opened from the menu has its own checkout button, which goes to the delivery
        // type list instead of the checkout screen.
        CartTest.openCart(menu);
        menu.findViewById(R.id.lyt_checkout).performClick();
        DeliveryTypeList types = AppDriver.follow(menu);
        RecyclerView addresses = types.findViewById(R.id.expand_list);
        // Express is refused until an address is picked, so the addresses and the
        // delivery-utilities answer must both be loaded first.
        AppDriver.waitFor("addresses and types", () -> addresses.getAdapter() != null && server.calls().contains("delivery-utilities"));
        types.findViewById(R.id.btn_express).performClick();
        assertEquals("Select Address", toast());

        row(addresses, 0).findViewById(R.id.proc_to_check_exp_list_add_row_check_box).performClick();
        types.findViewById(R.id.btn_express).performClick();
        // Express places an order of type 1 before showing its details, and the details screen
        // gets that order's id.
        AppDriver.waitFor("details", () -> shadowOf(types).peekNextStartedActivity() != null);
        JsonObject order = CartTest.lastOrder(server);
        assertEquals(1, order.get("order_type").getAsInt());
        ExpressDeliveryDetails details = AppDriver.follow(types);
        assertEquals(order.get("id").getAsString(), details.getIntent().getStringExtra("order_id"));
        // The pay button appears once the order is accepted.
        AppDriver.waitFor("accepted", () -> details.findViewById(R.id.btn_makepayment).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deliveryTypeListKeepsTheChosenAddressOnADeleteAndPostalAndSelfPickupPlaceTheirOrders() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        addAddress(server, 3.1466, 101.6401);
        MenuActivity menu = signedInMenu();
        CartTest.openCart(menu);
        menu.findViewById(R.id.lyt_checkout).performClick();
        DeliveryTypeList types = AppDriver.follow(menu);
        RecyclerView addresses = types.findViewById(R.id.expand_list);
        AppDriver.waitFor("addresses and types", () -> addresses.getAdapter() != null && server.calls().contains("delivery-utilities"));
        // The first address is chosen, then the second is deleted through the confirmation dialog
        // found by its cancel button.
        row(addresses, 0).findViewById(R.id.proc_to_check_exp_list_add_row_check_box).performClick();
        row(addresses, 1).findViewById(R.id.img_delete).performClick();
        CartTest.dialogWith(R.id.tv_cancel).findViewById(R.id.tv_ok).performClick();
        AppDriver.waitFor("one address", () -> addresses.getAdapter().getItemCount() == 1);
        // After the list reloads to one row, the chosen address is still checked.
        assertTrue(((RadioButton) row(addresses, 0).findViewById(R.id.proc_to_check_exp_list_add_row_check_box)).isChecked());

        // Postal delivery places an order of type 2 and opens the details screen with
        // delivery_type 2.
        types.findViewById(R.id.btn_postdelvry).performClick();
        AppDriver.waitFor("details", () -> shadowOf(types).peekNextStartedActivity() != null);
        assertEquals(2, CartTest.lastOrder(server).get("order_type").getAsInt());
        Intent details = shadowOf(types).getNextStartedActivity();
        assertEquals(ExpressDeliveryDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("delivery_type"));

        // A new list from the menu takes self pickup without choosing an address; it places an
        // order of type 3 and opens the shop list.
        menu.findViewById(R.id.lyt_checkout).performClick();
        DeliveryTypeList again = AppDriver.follow(menu);
        AppDriver.waitFor("addresses", () -> ((RecyclerView) again.findViewById(R.id.expand_list)).getAdapter() != null);
        again.findViewById(R.id.btn_selfpickup).performClick();
        AppDriver.waitFor("shops", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(3, CartTest.lastOrder(server).get("order_type").getAsInt());
        assertEquals(ShopList.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
