/*
 * Exercises the cart, its addresses, checkout by delivery type, store acceptance, self pickup and
 * payment under Robolectric against a StubServer, whose in-memory store and call log are read
 * after each UI step. State is seeded by posting straight to the server as user 1, or by editing
 * store rows in place, before or during a flow. The tests then sign in through Start and drive
 * MenuActivity's Cart tab. The helpers chain: openCart waits for a new CartFragment with both
 * lists loaded, checkout picks an address and a type, and paymentScreen carries on through
 * ExpressDeliveryDetails to ExpressDeliveryPayment. Rows are reached by forcing a RecyclerView
 * layout, and popups are found by a view they contain.
 */
package com.belrorix.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.chat.ChatService;
import com.belrorix.customer.Fragments.CartFragment;
import com.belrorix.customer.Fragments.ExpressCashonDeliverFragment;
import com.belrorix.customer.Fragments.ExpressIPaymentFragment;
import com.belrorix.customer.Fragments.HomeFragment;
import com.belrorix.customer.Fragments.ProductFragment;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.activity.AddAddressActivity;
import com.belrorix.customer.activity.DeliveryTypeList;
import com.belrorix.customer.activity.ExpressDeliveryDetails;
import com.belrorix.customer.activity.ExpressDeliveryPayment;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.OrderConfirmationActivity1;
import com.belrorix.customer.activity.ShopList;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.ipay.IPayIH;
import com.ipay.IPayIHActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, its addresses, placing an order, vendor acceptance, self pickup and paying. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Starts the app as the demo user (the prefs SignInActivity stores) and returns MenuActivity. */
    static MenuActivity signedInMenu() throws Exception {
        // Start.signedIn prepares the signed-in state, and Start.menu() builds the MenuActivity
        // controller.
        Start.signedIn();
        MenuActivity menu = Start.menu().get();
        LoginPrefManager prefs = new LoginPrefManager(menu);
        // Returns only once the COD gateway id is stored, so later steps do not run before the
        // gateway list has loaded.
        AppDriver.waitFor("payment gateways", () -> !prefs.getStringValue("COD_payment_id").isEmpty());
        return menu;
    }

    /** Puts qty of a product variant into the demo user's cart, as ProductFragment's add_to_cart does. */
    static void addToCart(StubServer server, String productId, String sku, int qty) throws Exception {
        // qty becomes a string by concatenation; the fields go as name/value pairs for user 1.
        post(server, "add_to_cart", "user_id", "1", "product_id", productId, "qty", "" + qty, "variants_sku", sku);
    }

    /** Calls the stub server as the demo user, the way the app's header-form calls do. */
    static void post(StubServer server, String endpoint, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The call runs synchronously and the response is closed unread, so callers check its
        // effect through server.store.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + endpoint)
                .header("Authorization", "Bearer demo-token-1").post(form.build()).build()).execute().close();
    }

    /**
     * There is no real layout pass here, so the list is measured and laid out at a fixed 1080x6000
     * before its children can be found. findViewByPosition returns null for a position that is not
     * bound.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of a view in a list row, "" while the row is not laid out. */
    static String rowText(RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        // Mapping an unbound row to "" lets waitFor predicates poll before the adapter binds.
        return row == null ? "" : ((TextView) row.findViewById(viewId)).getText().toString();
    }

    static String toast() {
        // ShadowToast gives null when no toast has been shown, which is why some waits check for
        // null first.
        return ShadowToast.getTextOfLatestToast();
    }

    static JsonArray carts(StubServer server) {
        // Only user 1's cart rows, the demo user that post and addToCart act as.
        return server.store.filter("carts", "user_id", "1");
    }

    static JsonObject lastOrder(StubServer server) {
        JsonArray orders = server.store.list("orders");
        // The newest order is taken as the last element of the store's list; an empty list gives
        // null.
        return orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** The Cart tab (a new CartFragment) with its cart and address lists loaded. */
    static CartFragment openCart(MenuActivity menu) {
        // The current fragment is kept so the wait below accepts only a new instance, not the one
        // already shown.
        Object before = menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt);
        // Tab index 3 opens the Cart.
        menu.tabLayout.getTabAt(3).select();
        AppDriver.waitFor("cart", () -> {
            Object now = menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt);
            // An empty cart shows tv_nocart rather than setting the cart adapter, so either state
            // counts as loaded. The address list must have its adapter in both cases.
            return now != before && now instanceof CartFragment
                    && (cartList(menu).getAdapter() != null || menu.findViewById(R.id.tv_nocart).getVisibility() == View.VISIBLE)
                    && ((RecyclerView) menu.findViewById(R.id.expand_list)).getAdapter() != null;
        });
        return (CartFragment) menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt);
    }

    static RecyclerView cartList(MenuActivity menu) {
        return menu.findViewById(R.id.recycle_cartlist);
    }

    /** In the open cart: the first address, the delivery type button, checkout; waits for the next screen. */
    static void checkout(MenuActivity menu, int typeButton) {
        // Self pickup needs no delivery address, so only the other types tick the first address
        // row.
        if (typeButton != R.id.btn_selfpickup) {
            row(menu.findViewById(R.id.expand_list), 0).findViewById(R.id.proc_to_check_exp_list_add_row_check_box).performClick();
        }
        menu.findViewById(typeButton).performClick();
        menu.findViewById(R.id.lyt_checkout).performClick();
        // Peeking leaves the started intent for the caller's follow.
        AppDriver.waitFor("the order's next screen", () -> shadowOf(menu).peekNextStartedActivity() != null);
    }

    /** From the cart: Express checkout, the store accepts, "make payment": the payment screen. */
    static ExpressDeliveryPayment paymentScreen(MenuActivity menu) throws Exception {
        // Chains the whole way in: a fresh Cart tab, Express checkout with the first address, then
        // details until make-payment shows.
        openCart(menu);
        checkout(menu, R.id.btn_express);
        ExpressDeliveryDetails details = AppDriver.follow(menu);
        AppDriver.waitFor("accepted", () -> details.findViewById(R.id.btn_makepayment).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.btn_makepayment).performClick();
        ExpressDeliveryPayment pay = AppDriver.follow(details);
        // Gives the payment screen's fragments 200 ms to attach before a test looks them up.
        AppDriver.settle(200);
        return pay;
    }

    /**
     * Returns the first attached fragment of the type. It throws AssertionError rather than
     * returning null, so a missing fragment fails with its name.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Pays through the iPay88 stand-in, which answers as set (null: it cancels). */
    static void iPay88(Activity pay, View placeOrder, IPayIH.Result result) {
        // The result must be queued before the click, because the gateway activity answers as soon
        // as it is set up.
        IPayIH.setNextResult(result);
        placeOrder.performClick();
        // The payment screen starts the gateway for a result; its intent is taken off the shadow's
        // queue.
        Intent gateway = shadowOf(pay).getNextStartedActivityForResult().intent;
        // Building the gateway activity from that intent runs it, and it sets its result code and
        // intent during setup.
        Activity iPay = Robolectric.buildActivity(IPayIHActivity.class, gateway).setup().get();
        // Hands the gateway's result back to the payment screen, which Robolectric does not do
        // between activities.
        shadowOf(pay).receiveResult(gateway, shadowOf(iPay).getResultCode(), shadowOf(iPay).getResultIntent());
    }

    /** The showing dialog that holds the view, e.g. MenuActivity's order confirmation popup. */
    static Dialog dialogWith(int viewId) {
        // Scans every dialog shown so far but skips dismissed ones, returning the first that still
        // shows and holds the view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog shows " + viewId);
    }

    /**
     * Product page to cart: Purchase Now adds one unit, plus raises it to two on the server, and
     * delete empties the cart.
     */
    @Test
    public void cartTabShowsWhatPurchaseNowAddedAndChangesIt() throws Exception {
        StubServer server = AppDriver.freshServer();
        MenuActivity menu = signedInMenu();
        // The home deals load asynchronously; the first deal is clicked only after its list has
        // rows.
        AppDriver.waitFor("home deals", () -> {
            RecyclerView deals = menu.findViewById(R.id.rv_featureList);
            return deals != null && deals.getAdapter() != null && deals.getAdapter().getItemCount() > 0;
        });
        row(menu.findViewById(R.id.rv_featureList), 0).performClick();
        AppDriver.waitFor("product", () -> menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt) instanceof ProductFragment
                && server.calls().contains("product-view"));
        AppDriver.settle(300);
        menu.findViewById(R.id.tv_purchasenow).performClick();
        AppDriver.waitFor("cart rows", () -> menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt) instanceof CartFragment
                && cartList(menu).getAdapter() != null);
        assertEquals(1, cartList(menu).getAdapter().getItemCount());
        // The total with one unit.
        assertEquals("RM 3809", ((TextView) menu.findViewById(R.id.tv_totalamount)).getText().toString());

        row(cartList(menu), 0).findViewById(R.id.img_addproduct).performClick();
        AppDriver.waitFor("quantity 2", () -> "2".equals(rowText(cartList(menu), 0, R.id.tv_productcount)));
        // The server's own cart row must hold the new quantity, not just the row text.
        assertEquals(2, carts(server).get(0).getAsJsonObject().get("qty").getAsInt());
        // The total rises by 3799, from 3809 to 7608, not by the full 3809 of the first total.
        assertEquals("RM 7608", ((TextView) menu.findViewById(R.id.tv_totalamount)).getText().toString());

        row(cartList(menu), 0).findViewById(R.id.img_delete).performClick();
        // Deleting the only row leaves the cart empty, and the server has no cart rows for the
        // user.
        AppDriver.waitFor("empty cart text", () -> menu.findViewById(R.id.tv_nocart).getVisibility() == View.VISIBLE);
        assertEquals(0, carts(server).size());
    }

    /**
     * Minus at quantity 1 is refused by the server. Checkout then needs a chosen type, and each
     * type needs a chosen address, before any order is made.
     */
    @Test
    public void minusAtOneIsRefusedByTheServerAndTypesNeedACartAddressAndChoice() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        openCart(menu);
        row(cartList(menu), 0).findViewById(R.id.img_subproduct).performClick();
        // The toast shows the server's refusal text exactly, and the stored quantity stays at 1.
        AppDriver.waitFor("refusal", () -> "The quantity must at least one".equals(toast()));
        assertEquals(1, carts(server).get(0).getAsJsonObject().get("qty").getAsInt());

        menu.findViewById(R.id.lyt_checkout).performClick();
        // With no type chosen, checkout only opens DeliveryTypeList. getNextStartedActivity
        // consumes that intent, so the later check sees a new one.
        assertEquals(DeliveryTypeList.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btn_express).performClick();
        // No address was ticked, so both Express and Postal answer with the same toast.
        assertEquals("Select Address", toast());
        menu.findViewById(R.id.btn_postdelvry).performClick();
        assertEquals("Select Address", toast());
        menu.findViewById(R.id.lyt_checkout).performClick();
        assertEquals(DeliveryTypeList.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // No order was started by any of these clicks.
        assertFalse(server.calls().contains("express_initiate_order"));
    }

    /**
     * Adds a second address through AddAddressActivity, ticks the first, deletes the second, and
     * checks the server and the tick.
     */
    @Test
    public void addressesOfTheCartAreAddedSelectedAndDeleted() throws Exception {
        StubServer server = AppDriver.freshServer();
        MenuActivity menu = signedInMenu();
        openCart(menu);
        RecyclerView addresses = menu.findViewById(R.id.expand_list);
        // The fresh server holds one address for the demo user.
        assertEquals(1, addresses.getAdapter().getItemCount());

        menu.findViewById(R.id.lyt_address_selection).performClick();
        Intent add = shadowOf(menu).peekNextStartedActivityForResult().intent;
        // The address screen is opened for a result with screen_flow "5".
        assertEquals("5", add.getStringExtra("screen_flow"));
        AddAddressActivity form = AppDriver.follow(menu);
        ((EditText) form.findViewById(R.id.et_name)).setText("Office");
        ((EditText) form.findViewById(R.id.et_contact)).setText("+60198765432");
        ((EditText) form.findViewById(R.id.et_address)).setText("Menara 1, Jalan Ampang, Kuala Lumpur");
        form.findViewById(R.id.btn_save_address).performClick();
        // Saving finishes the form; only after that are its result code and intent set.
        AppDriver.waitFor("address saved", form::isFinishing);
        // The form's result is delivered by hand, and the cart then reloads its addresses to two.
        shadowOf(menu).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppDriver.waitFor("two addresses", () -> addresses.getAdapter().getItemCount() == 2);

        row(addresses, 0).findViewById(R.id.proc_to_check_exp_list_add_row_check_box).performClick();
        row(addresses, 1).findViewById(R.id.img_delete).performClick();
        // The confirm dialog is found by tv_cancel, which it holds, and then its tv_ok is pressed.
        dialogWith(R.id.tv_cancel).findViewById(R.id.tv_ok).performClick();
        AppDriver.waitFor("one address", () -> addresses.getAdapter().getItemCount() == 1);
        assertEquals(1, server.store.filter("addresses", "user_id", "1").size());
        // Deleting the other row leaves the first still ticked.
        assertTrue(((RadioButton) row(addresses, 0).findViewById(R.id.proc_to_check_exp_list_add_row_check_box)).isChecked());
    }

    /**
     * Deleting the ticked address clears the choice, both in the cart and in DeliveryTypeList, so
     * checkout asks for an address again.
     */
    @Test
    public void deletingTheChosenAddressAsksForItAgainHereAndInTheTypeList() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        // A second address is added at the given coordinates, so the cart shows two rows.
        CheckoutTest.addAddress(server, 3.1466, 101.6401);
        MenuActivity menu = signedInMenu();
        openCart(menu);
        RecyclerView addresses = menu.findViewById(R.id.expand_list);
        // Ticks the second address and chooses Express, then deletes that same address.
        row(addresses, 1).findViewById(R.id.proc_to_check_exp_list_add_row_check_box).performClick();
        menu.findViewById(R.id.btn_express).performClick();
        row(addresses, 1).findViewById(R.id.img_delete).performClick();
        dialogWith(R.id.tv_cancel).findViewById(R.id.tv_ok).performClick();
        AppDriver.waitFor("one address", () -> addresses.getAdapter().getItemCount() == 1);
        // With the chosen address gone, checkout opens the type list instead of placing an order.
        menu.findViewById(R.id.lyt_checkout).performClick();
        DeliveryTypeList types = AppDriver.follow(menu);
        RecyclerView typeAddresses = types.findViewById(R.id.expand_list);
        // DeliveryTypeList loads its own address list, which holds the one address left.
        AppDriver.waitFor("addresses", () -> typeAddresses.getAdapter() != null && typeAddresses.getAdapter().getItemCount() == 1);
        row(typeAddresses, 0).findViewById(R.id.proc_to_check_exp_list_add_row_check_box).performClick();
        row(typeAddresses, 0).findViewById(R.id.img_delete).performClick();
        dialogWith(R.id.tv_cancel).findViewById(R.id.tv_ok).performClick();
        // Ticking and then deleting the last address leaves none, so Express must again show
        // "Select Address".
        AppDriver.waitFor("no address", () -> typeAddresses.getAdapter().getItemCount() == 0);
        types.findViewById(R.id.btn_express).performClick();
        assertEquals("Select Address", toast());
        assertFalse(server.calls().contains("express_initiate_order"));
    }

    /**
     * Reloads after each quantity change must not clear the rows already shown when the reload
     * fails.
     */
    @Test
    public void aFailedCartReloadKeepsTheRowsItShows() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        openCart(menu);
        // The route is swapped only after the cart has loaded, so the first load succeeds and only
        // later reloads fail with 500.
        server.route("get_cart", r -> {
            throw new StubServer.ApiError(500, "The server is busy.");
        });
        row(cartList(menu), 0).findViewById(R.id.img_addproduct).performClick();
        // Waits until a get_cart call is logged after update_cart, meaning the failing reload has
        // happened.
        AppDriver.waitFor("the failed reload", () -> server.calls().lastIndexOf("get_cart") > server.calls().indexOf("update_cart"));
        AppDriver.settle(300);
        // The second click needs row 0 to still exist; the count of two update_cart calls proves
        // it was found.
        row(cartList(menu), 0).findViewById(R.id.img_addproduct).performClick();
        AppDriver.waitFor("a second update", () -> server.calls().stream().filter("update_cart"::equals).count() == 2);
    }

    /**
     * Colour codes without a leading '#' must not stop an accepted row from being shown ticked.
     */
    @Test
    public void aMalformedColourCodeStillShowsTheAcceptedRow() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        // Every colour in the store is rewritten before sign-in, so the cart and the details
        // screen both receive the bad code.
        for (com.google.gson.JsonElement colour : server.store.list("colors")) {
            colour.getAsJsonObject().addProperty("color_code", "1C1C1E");
        }
        MenuActivity menu = signedInMenu();
        openCart(menu);
        checkout(menu, R.id.btn_express);
        ExpressDeliveryDetails details = AppDriver.follow(menu);
        AppDriver.waitFor("accepted", () -> details.findViewById(R.id.btn_makepayment).getVisibility() == View.VISIBLE);
        assertTrue(((android.widget.CheckBox) row(details.findViewById(R.id.recycler_list), 0).findViewById(R.id.checkproduct)).isChecked());
    }

    /**
     * Adapter-level check: a holder bound first to an accepted item and then rebound to an
     * unaccepted one must not keep the tick or the vendor name.
     */
    @Test
    public void aRowReboundToAnItemNoStoreAcceptedShowsNoAcceptance() throws Exception {
        // A bare AppCompatActivity is only a context for inflating rows.
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Gson gson = new Gson();
        // Two cart items; only item 1 with SKU A appears in the accepted list below.
        String items = "[{\"product_id\":\"1\",\"product_variant_sku\":\"A\",\"color_code\":\"#000000\"},"
                + "{\"product_id\":\"2\",\"product_variant_sku\":\"B\",\"color_code\":\"#000000\"}]";
        List<ExpressDeliveryResponse.AcceptedList> accepted = java.util.Arrays.asList(gson.fromJson(
                "{\"product_id\":\"1\",\"product_variant_sku\":\"A\",\"outlet_name\":\"Pavilion\",\"contact_address\":\"Jalan\"}",
                ExpressDeliveryResponse.AcceptedList.class));
        com.belrorix.customer.Adapters.ExpressProductAdapter express = new com.belrorix.customer.Adapters.ExpressProductAdapter(activity, accepted,
                java.util.Arrays.asList(gson.fromJson(items, com.belrorix.customer.RequestModels.CartListResponse.Response.ProductList[].class)));
        com.belrorix.customer.Adapters.SelfProductAdapter self = new com.belrorix.customer.Adapters.SelfProductAdapter(activity, accepted,
                java.util.Arrays.asList(gson.fromJson(items, com.belrorix.customer.RequestModels.ProcToCheckCartItem.ProductList[].class)));
        // One holder for each adapter. Each holder is bound to position 0, which is accepted, and
        // then to position 1, which is not.
        RecyclerView.ViewHolder[] holders = {express.onCreateViewHolder(new android.widget.FrameLayout(activity), 0),
                self.onCreateViewHolder(new android.widget.FrameLayout(activity), 0)};
        express.onBindViewHolder((com.belrorix.customer.Adapters.ExpressProductAdapter.ViewHolder) holders[0], 0);
        express.onBindViewHolder((com.belrorix.customer.Adapters.ExpressProductAdapter.ViewHolder) holders[0], 1);
        self.onBindViewHolder((com.belrorix.customer.Adapters.SelfProductAdapter.ViewHolder) holders[1], 0);
        self.onBindViewHolder((com.belrorix.customer.Adapters.SelfProductAdapter.ViewHolder) holders[1], 1);
        // After the rebind to position 1, both adapters must show no tick and an empty vendor
        // name.
        for (RecyclerView.ViewHolder holder : holders) {
            assertFalse(((android.widget.CheckBox) holder.itemView.findViewById(R.id.checkproduct)).isChecked());
            assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_vendorname)).getText().toString());
        }
    }

    /**
     * Express checkout orders the quantity the cart shows at that moment, and opens the details
     * for that order.
     */
    @Test
    public void expressCheckoutOrdersTheCartAsItIsAndOpensTheDetails() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        openCart(menu);
        row(menu.findViewById(R.id.expand_list), 0).findViewById(R.id.proc_to_check_exp_list_add_row_check_box).performClick();
        menu.findViewById(R.id.btn_express).performClick();
        // The quantity is raised to 2 after the type is chosen, so the order must carry 2.
        row(cartList(menu), 0).findViewById(R.id.img_addproduct).performClick();
        AppDriver.waitFor("quantity 2", () -> "2".equals(rowText(cartList(menu), 0, R.id.tv_productcount)));

        menu.findViewById(R.id.lyt_checkout).performClick();
        AppDriver.waitFor("details", () -> shadowOf(menu).peekNextStartedActivity() != null);
        JsonObject order = lastOrder(server);
        // Express orders are stored with order_type 1.
        assertEquals(1, order.get("order_type").getAsInt());
        assertEquals(2, order.getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsInt());
        Intent details = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExpressDeliveryDetails.class.getName(), details.getComponent().getClassName());
        // The details screen gets the new order's order_key as its order_id extra.
        assertEquals(order.get("order_key").getAsString(), details.getStringExtra("order_id"));
        assertEquals("1", details.getStringExtra("delivery_type"));
    }

    /**
     * Postal goes to details with order_type 2 and pickup goes to ShopList with order_type 3; an
     * address out of range is refused by the server.
     */
    @Test
    public void postalAndPickupOrdersAndAServerRefusal() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        openCart(menu);
        checkout(menu, R.id.btn_postdelvry);
        Activity next = AppDriver.follow(menu);
        assertTrue(next instanceof ExpressDeliveryDetails);
        assertEquals(2, lastOrder(server).get("order_type").getAsInt());

        openCart(menu);
        checkout(menu, R.id.btn_selfpickup);
        next = AppDriver.follow(menu);
        assertTrue(next instanceof ShopList);
        assertEquals(3, lastOrder(server).get("order_type").getAsInt());
        // Pickup sends "0" as address_id because no address was ticked.
        assertEquals("0", next.getIntent().getStringExtra("address_id"));

        // An address 300 km away: the outlet does not deliver there, and the server's reason shows.
        JsonObject far = server.store.list("addresses").get(0).getAsJsonObject();
        // Moving the stored address is what makes the outlet refuse delivery.
        far.addProperty("latitude", 5.4141);
        far.addProperty("longitude", 100.3288);
        // The order count is kept so the assertion below proves the refusal made no order.
        int orders = server.store.list("orders").size();
        openCart(menu);
        // The cart is reopened as a new fragment, so the address and type must be chosen again.
        row(menu.findViewById(R.id.expand_list), 0).findViewById(R.id.proc_to_check_exp_list_add_row_check_box).performClick();
        menu.findViewById(R.id.btn_express).performClick();
        menu.findViewById(R.id.lyt_checkout).performClick();
        AppDriver.waitFor("refusal", () -> toast() != null && toast().contains("does not deliver to this address"));
        assertEquals(orders, server.store.list("orders").size());
    }

    /**
     * The details screen waits for acceptance, then a popup's OK and make-payment lead on to the
     * payment screen.
     */
    @Test
    public void detailsWaitForTheStoreThenOfferPayment() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        openCart(menu);
        checkout(menu, R.id.btn_express);
        ExpressDeliveryDetails details = AppDriver.follow(menu);
        AppDriver.waitFor("accepted", () -> details.findViewById(R.id.btn_makepayment).getVisibility() == View.VISIBLE);
        RecyclerView list = details.findViewById(R.id.recycler_list);
        assertTrue(((android.widget.CheckBox) row(list, 0).findViewById(R.id.checkproduct)).isChecked());
        // Dismissing the popup with tv_ok leaves the order at status 31.
        dialogWith(R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
        assertEquals(31, lastOrder(server).get("status_id").getAsInt());

        details.findViewById(R.id.btn_makepayment).performClick();
        Intent payment = shadowOf(details).getNextStartedActivity();
        assertEquals(ExpressDeliveryPayment.class.getName(), payment.getComponent().getClassName());
        // Moving on to payment finishes the details screen.
        assertTrue(details.isFinishing());
    }

    /**
     * When no store accepts, cancelling from the details screen cancels the order on the server
     * and sends one "my_order_list" broadcast.
     */
    @Test
    public void cancellingWhileNoStoreAcceptsCancelsTheOrderAndReloadsOrders() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        openCart(menu);
        checkout(menu, R.id.btn_express);
        // The outlet closes its account before it answers: no store stocks the item, none accepts.
        server.store.list("outlets").get(0).getAsJsonObject().addProperty("status", 0);
        ExpressDeliveryDetails details = AppDriver.follow(menu);
        List<String> reloads = new ArrayList<>();
        // The receiver is registered before the cancel, so the broadcast sent on cancel is caught
        // and counted.
        LocalBroadcastManager.getInstance(details).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads.add(intent.getAction());
            }
        }, new IntentFilter("my_order_list"));
        // Waits for at least one acceptance poll, then settles so the screen has reacted to it.
        AppDriver.waitFor("a poll", () -> server.calls().contains("check_vendor_acceptance_status"));
        AppDriver.settle(300);
        assertEquals(View.GONE, details.findViewById(R.id.btn_makepayment).getVisibility());
        // Two steps: the cancel-order button in one dialog, then tv_yes in the confirming one.
        dialogWith(R.id.tv_cancelorder).findViewById(R.id.tv_cancelorder).performClick();
        dialogWith(R.id.tv_yes).findViewById(R.id.tv_yes).performClick();
        AppDriver.waitFor("cancelled", details::isFinishing);
        assertEquals(11, lastOrder(server).get("status_id").getAsInt());
        // Exactly one broadcast is sent for the cancel.
        assertEquals(1, reloads.size());
    }

    /**
     * ShopList lists outlets near the stored location and, after a search, near a place; the
     * picked shop is the one that accepts the order.
     */
    @Test
    public void pickupShopsNearTheStoredLocationOrAPlaceAndThePickedShopAccepts() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        LoginPrefManager prefs = new LoginPrefManager(menu);
        // The location is stored before the cart is opened, so ShopList's first query uses it.
        prefs.setStringValue("current_latitude", "3.1466");
        prefs.setStringValue("current_longitude", "101.7101");
        openCart(menu);
        checkout(menu, R.id.btn_selfpickup);
        ShopList shops = AppDriver.follow(menu);
        RecyclerView list = shops.findViewById(R.id.recycler_shoplist);
        AppDriver.waitFor("shops", () -> list.getAdapter() != null);
        assertTrue(rowText(list, 0, R.id.tv_shopaddress).contains("Pavilion"));

        EditText search = shops.findViewById(R.id.places_autocomplete_search_input);
        search.setText("Sunway Pyramid");
        ((android.view.ViewGroup) ((android.view.ViewGroup) search.getParent()).getChildAt(1)).getChildAt(0).performClick();
        AppDriver.waitFor("shops near the place", () -> rowText(list, 0, R.id.tv_shopaddress).contains("SS2"));
        // One outlet list call for the stored location and one for the searched place.
        assertEquals(2, server.calls().stream().filter("outlet-list-byitems"::equals).count());

        row(list, 0).performClick();
        AppDriver.waitFor("details", () -> shadowOf(shops).peekNextStartedActivity() != null);
        ExpressDeliveryDetails details = AppDriver.follow(shops);
        // The details screen is opened with delivery_type "3" for pickup.
        assertEquals("3", details.getIntent().getStringExtra("delivery_type"));
        AppDriver.waitFor("accepted", () -> details.findViewById(R.id.btn_makepayment).getVisibility() == View.VISIBLE);
        JsonObject item = lastOrder(server).getAsJsonArray("items").get(0).getAsJsonObject();
        // The accepted outlet is the picked one, id 2, the first row after the search.
        assertEquals(2, item.get("accepted_outlet_id").getAsInt());
    }

    /**
     * No outlet near the default location gives a toast; a shop closed after listing refuses with
     * its name.
     */
    @Test
    public void noShopNearbyAndAClosedShopAreTold() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        openCart(menu);
        checkout(menu, R.id.btn_selfpickup);
        ShopList shops = AppDriver.follow(menu);
        // No location was stored, so the first query finds nothing and the toast says so.
        AppDriver.waitFor("nothing near 0,0", () -> "Outlet Not Available in this location".equals(toast()));

        EditText search = shops.findViewById(R.id.places_autocomplete_search_input);
        search.setText("Petronas");
        ((android.view.ViewGroup) ((android.view.ViewGroup) search.getParent()).getChildAt(1)).getChildAt(0).performClick();
        RecyclerView list = shops.findViewById(R.id.recycler_shoplist);
        AppDriver.waitFor("shops", () -> list.getAdapter() != null);
        // The outlet is closed after the list has loaded, so the row is still shown but the click
        // is refused.
        server.store.list("outlets").get(0).getAsJsonObject().addProperty("open", false);
        row(list, 0).performClick();
        AppDriver.waitFor("refusal", () -> "Belrorix Gadgets Pavilion is closed right now.".equals(toast()));
        // The refusal starts no details screen.
        assertNull(shadowOf(shops).peekNextStartedActivity());
    }

    /**
     * Cash on delivery asks for an OTP: a wrong code is refused, and the right one pays and opens
     * MenuActivity's confirmation popup.
     */
    @Test
    public void cashOnDeliveryIsConfirmedByOtpAndShowsTheOrder() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        ExpressDeliveryPayment pay = paymentScreen(menu);
        // The payment screen offers two tabs.
        assertEquals(2, ((TabLayout) pay.findViewById(R.id.pickup_pay_opt_tabLayout)).getTabCount());
        fragment(pay, ExpressCashonDeliverFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn).performClick();
        // The OTP is read from the server's store, since the app never shows it.
        AppDriver.waitFor("otp sent", () -> server.store.filter("otps", "purpose", "payment").size() == 1);
        Dialog otp = dialogWith(R.id.otp_dialog_otp_edt_txt);
        EditText code = otp.findViewById(R.id.otp_dialog_otp_edt_txt);
        String sent = server.store.filter("otps", "purpose", "payment").get(0).getAsJsonObject().get("otp").getAsString();

        // Picks a code sure to differ from the one sent: 2222 if the sent code is 1111, else 1111.
        code.setText(sent.equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.otp_dialog_submit_btn).performClick();
        // A refused code clears the field and keeps the dialog open, with no payment sent.
        AppDriver.waitFor("refusal", () -> server.calls().contains("check_otp") && code.getText().length() == 0);
        assertTrue(otp.isShowing());
        assertFalse(server.calls().contains("express_payment_accepted"));

        code.setText(sent);
        otp.findViewById(R.id.otp_dialog_submit_btn).performClick();
        AppDriver.waitFor("paid", pay::isFinishing);
        JsonObject order = lastOrder(server);
        assertEquals(1, order.get("status_id").getAsInt());
        assertEquals("cod", order.getAsJsonObject("payment").get("method").getAsString());
        // payment_array is sent as a JSON string inside the form and is parsed here. The delivery
        // charge and the payment amount are checked as sent.
        JsonObject sentArray = new JsonParser().parse(server.lastFields("express_payment_accepted").get("payment_array")).getAsJsonObject();
        assertEquals("10.00", sentArray.get("delivery_charge").getAsString());
        assertEquals("3809.00", sentArray.get("payment_amount").getAsString());

        // Clears ChatService's call log, so the last call read below is the popup's.
        ChatService.reset();
        MenuActivity done = AppDriver.follow(pay);
        Dialog popup = dialogWith(R.id.order_conf_tot);
        assertEquals("Cash On Delivery", ((TextView) popup.findViewById(R.id.order_conf_delivery_pay_type)).getText().toString());
        assertEquals("RM 3809.00", ((TextView) popup.findViewById(R.id.order_conf_tot)).getText().toString());
        RecyclerView items = popup.findViewById(R.id.order_conf_sum_list);
        assertEquals(1, items.getAdapter().getItemCount());
        popup.findViewById(R.id.tv_vendorchat).performClick();
        // The vendor chat button opens a chat with the vendor's id and name.
        assertEquals("openChat[v1, Belrorix Gadgets]", ChatService.getCalls().get(ChatService.getCalls().size() - 1).toString());
        row(items, 0).findViewById(R.id.img_chatvendor).performClick();
        // The row's chat icon opens a WhatsApp link with the vendor's number.
        assertEquals("http://api.whatsapp.com/send?phone=60321428800", shadowOf(done).getNextStartedActivity().getDataString());
    }

    /**
     * iPay88: a cancel and a failure each toast and leave the order unpaid; a success pays with
     * its transaction id.
     */
    @Test
    public void iPay88PaysWithItsGatewayAndACancelOrFailurePaysNothing() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        MenuActivity menu = signedInMenu();
        ExpressDeliveryPayment pay = paymentScreen(menu);
        View placeOrder = fragment(pay, ExpressIPaymentFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn);
        // Clears the gateway's queued results left over from other tests.
        IPayIH.resetTestState();
        iPay88(pay, placeOrder, null);
        assertEquals("The transaction has been cancelled.", toast());
        iPay88(pay, placeOrder, IPayIH.Result.failed("T-1", "Card declined"));
        assertEquals("Card declined", toast());
        // After the cancel and the failure the order is still at status 31, and no payment was
        // sent.
        assertEquals(31, lastOrder(server).get("status_id").getAsInt());
        assertFalse(server.calls().contains("express_payment_accepted"));

        iPay88(pay, placeOrder, IPayIH.Result.succeeded("T-88", "AUTH1"));
        AppDriver.waitFor("paid", pay::isFinishing);
        JsonObject payment = lastOrder(server).getAsJsonObject("payment");
        assertEquals(1, lastOrder(server).get("status_id").getAsInt());
        // The stored gateway id is "21" and the transaction id is the one the gateway returned.
        assertEquals("21", payment.get("payment_gateway_id").getAsString());
        assertEquals("T-88", payment.get("transaction_id").getAsString());
        AppDriver.follow(pay);
        assertEquals("IPay88", ((TextView) dialogWith(R.id.order_conf_tot).findViewById(R.id.order_conf_delivery_pay_type)).getText().toString());
    }

    /**
     * Cancels the order on the server while the payment screen is open, so the gateway's success
     * is refused and the screen stays.
     */
    @Test
    public void iPay88PaidForAnOrderCancelledMeanwhileTellsTheRefusal() throws Exception {
        StubServer server = AppDriver.freshServer();
        addToCart(server, "1", "IPHONE15-128GB-BLACK", 1);
        ExpressDeliveryPayment pay = paymentScreen(signedInMenu());
        // Cancels directly through the API by the order's numeric id, not through the UI.
        post(server, "cancel_order", "user_id", "1", "order_id", lastOrder(server).get("id").getAsString());
        View placeOrder = fragment(pay, ExpressIPaymentFragment.class).getView().findViewById(R.id.cash_on_deliv_place_order_btn);
        IPayIH.resetTestState();
        iPay88(pay, placeOrder, IPayIH.Result.succeeded("T-89", "AUTH1"));
        AppDriver.waitFor("refusal", () -> "This order has been cancelled.".equals(toast()));
        assertFalse(pay.isFinishing());
    }

    /**
     * The confirmation screen shows the tax row and its amount when the order has a tax amount.
     */
    @Test
    public void expressConfirmationShowsTheTaxCharged() {
        ExpressDeliveryResponse order = new Gson().fromJson("{\"response\":{\"accepted_list\":[],\"sub_total\":\"100.00\","
                + "\"delivery_cost\":\"0\",\"tax_amount\":\"6.00\",\"total\":\"106.00\"}}", ExpressDeliveryResponse.class);
        // The order object reaches the confirmation screen only as the "ORDER" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationActivity1.class).putExtra("ORDER", order);
        OrderConfirmationActivity1 done = Robolectric.buildActivity(OrderConfirmationActivity1.class, intent).setup().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.tax_confirm_layout).getVisibility());
        assertEquals("RM 6.00", ((TextView) done.findViewById(R.id.order_conf_tax_tot)).getText().toString());
    }
}
