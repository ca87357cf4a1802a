/*
 * Drives the customer app under Robolectric against a stub server to check the orders list, the
 * order detail and its actions, the live-tracking service and the notifications tabs. Each test
 * first builds server state over real HTTP with post and order, then launches the app through
 * start and navigates with openOrders, openDetail or notifications. It polls views through
 * AppDriver.waitFor before asserting on rows, toasts, dialogs and the server's store. The row and
 * count helpers read lists through their adapters, so checks work on rows whether or not they are
 * laid out on screen.
 */
package com.belrorix.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Fragments.GeneralNotificationFragment;
import com.belrorix.customer.Fragments.NotificationFragment;
import com.belrorix.customer.Fragments.OrderNotification;
import com.belrorix.customer.ServiceManager.UpdaterServiceManager;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.MyOrdersListActivity;
import com.belrorix.customer.activity.OrderDetailActivity;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.Orders;
import com.belrorix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The orders list, the order detail and its actions, and the notifications, from the
 * app's start against the stub server. Orders are made the way the cart and checkout make them:
 * HTTP calls to the stub server (add_to_cart, express_initiate_order, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Set before every test by startServer. post, stored and the tests read its baseUrl, store and
     * calls.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server from AppDriver.freshServer. Counts such as zero orders,
        // zero carts or exactly three order rows assume that only what the test itself created is
        // there.
        server = AppDriver.freshServer();
    }

    // ---- orders through the server, as the cart and checkout screens make them ----------------

    /** A form POST to the stub server signed in as the demo user; the reply's "response" (or the reply). */
    private JsonObject post(String endpoint, String... pairs) throws Exception {
        // Builds a form body from alternating name and value arguments. The count must be even, or
        // pairs[i + 1] throws ArrayIndexOutOfBoundsException on the last name.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Only values are URL-encoded and names are appended raw. For example ("order_key",
            // "K", "outlet_id", "1") gives "order_key=K&outlet_id=1".
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + endpoint).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form as its body.
        http.setDoOutput(true);
        // Every call carries the same fixed bearer token, so all orders, carts and ratings made
        // here belong to one user.
        http.setRequestProperty("Authorization", "Bearer demo-token-1");
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above, getInputStream throws, so the body is read from getErrorStream
        // instead. Either way the body must parse as a JSON object, or getAsJsonObject throws.
        boolean ok = http.getResponseCode() < 400;
        JsonObject reply = new JsonParser().parse(new InputStreamReader(ok ? http.getInputStream() : http.getErrorStream(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Unwraps a nested "response" object when there is one. If "response" is missing or is not
        // an object, the whole reply is returned.
        return reply.has("response") && reply.get("response").isJsonObject() ? reply.getAsJsonObject("response") : reply;
    }

    /**
     * Puts 2 chargers and a phone case (Belrorix Gadgets Pavilion) and a durian (FreshMart Bukit
     * Bintang) in the cart and orders them (express, or self pickup); a paid order is first
     * accepted by the stores, then paid online. Returns the order key.
     */
    private String order(boolean paid, int type) throws Exception {
        // Three cart lines across two outlets: products 501 (qty 2) and 503 (qty 1) at outlet 1,
        // and 512 (qty 1) at outlet 4. The tests later expect three item rows and three cart rows
        // after a reorder.
        post("add_to_cart", "product_id", "501", "outlet_id", "1", "qty", "2");
        post("add_to_cart", "product_id", "503", "outlet_id", "1", "qty", "1");
        post("add_to_cart", "product_id", "512", "outlet_id", "4", "qty", "1");
        // payment_array is one form field holding a JSON string, with type spliced in unquoted as
        // a number. The returned order_key is what every later call and assertion uses.
        String key = post("express_initiate_order", "payment_array",
                "{\"user_id\":\"1\",\"order_type\":" + type + ",\"delivery_address\":\"1\"}").get("order_key").getAsString();
        // Unpaid orders stop here and stay waiting for store acceptance, as the list test's status
        // text shows.
        if (paid) {
            // Only type 3 orders notify each outlet before the acceptance check. The pending-items
            // test instead notifies just outlet 1 on an unpaid type 3 order.
            if (type == 3) {
                post("ordernotify-vendors", "order_key", key, "outlet_id", "1");
                post("ordernotify-vendors", "order_key", key, "outlet_id", "4");
            }
            post("check_vendor_acceptance_status", "order_key", key);
            // The transaction id is derived from the key, so key K gives "pay_K" and each order
            // gets its own id.
            JsonObject placed = post("express_payment_accepted", "order_key", key,
                    "payment_array", "{\"payment_type\":\"razorpay\",\"payment_gateway_id\":\"22\",\"transaction_id\":\"pay_" + key + "\"}");
            // Fails at once with the full reply as the message if the payment call does not report
            // httpCode 200, instead of letting a later UI wait time out.
            assertEquals(placed.toString(), 200, placed.get("httpCode").getAsInt());
        }
        return key;
    }

    /**
     * The server's stored order row for a key. Tests read total, status_id, id and returns from it
     * to compare with what the app shows.
     */
    private JsonObject stored(String key) {
        return server.store.find("orders", "order_key", key);
    }

    // ---- the app ---------------------------------------------------------------------------------

    /** SplashScreen -> MenuActivity (location already allowed); signed in by the prefs SignInActivity stores. */
    private MenuActivity start(boolean signedIn) throws Exception {
        // Both location permissions are granted before launch, so the splash flow can go on to
        // MenuActivity; this must happen before Start.menu() runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (signedIn) {
            // Signed-out launches are used by the list test, which then signs in through
            // SignInActivity.
            Start.signedIn();
        }
        return Start.menu().get();
    }

    /**
     * Polls until from has started some activity, then returns it through AppDriver.follow. T is
     * fixed by the caller's assignment, so a different target type fails with ClassCastException
     * at the call site.
     */
    private static <T extends Activity> T next(Activity from) throws Exception {
        AppDriver.waitFor("a screen after " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppDriver.follow(from);
    }

    /** Drawer "orders" -> MyOrdersListActivity, once its list has loaded. */
    private MyOrdersListActivity openOrders(MenuActivity menu, int rows) throws Exception {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        // The drawer action only starts the activity, so next waits for and follows that start.
        MyOrdersListActivity list = next(menu);
        RecyclerView recycler = list.findViewById(R.id.my_orders_list_recycler_view);
        // count gives -1 while no adapter is set, so a zero-row wait watches the empty text
        // instead of a count.
        AppDriver.waitFor(rows + " order rows", () -> rows == 0
                ? list.findViewById(R.id.my_ord_list_empty_txt_view).getVisibility() == View.VISIBLE
                : count(recycler) == rows);
        return list;
    }

    /** Row i of a list as its adapter makes it (the screen shows only the rows that fit). */
    @SuppressWarnings("unchecked")
    private static View row(View list, int i) {
        // ListView rows come straight from Adapter.getView with no view to reuse.
        if (list instanceof ListView) {
            return ((ListView) list).getAdapter().getView(i, null, (ListView) list);
        }
        // For RecyclerView, a new holder is created and bound for position i. This means rows past
        // the visible area can still be read and clicked; the unchecked cast is why the method
        // suppresses warnings.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) list).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /**
     * Returns -1 while no adapter is attached, so waits such as count(list) == 3 keep polling
     * rather than matching too early.
     */
    private static int count(View list) {
        if (list instanceof ListView) {
            return ((ListView) list).getAdapter() == null ? -1 : ((ListView) list).getAdapter().getCount();
        }
        return ((RecyclerView) list).getAdapter() == null ? -1 : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /**
     * The id must name a TextView inside row. Otherwise this throws a ClassCastException, or a
     * NullPointerException when the id is not found.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drawer "orders" -> a row of the list (0 is the newest) -> OrderDetailActivity, once the order has loaded. */
    private OrderDetailActivity openDetail(MenuActivity menu, int rows, int row) throws Exception {
        // Requires exactly rows orders in the list before picking the row at index row.
        MyOrdersListActivity list = openOrders(menu, rows);
        row(list.findViewById(R.id.my_orders_list_recycler_view), row).performClick();
        OrderDetailActivity detail = next(list);
        // Waits until the item list has at least one row, so callers can read items, status and
        // total straight away.
        AppDriver.waitFor("the order's items", () -> count(detail.findViewById(R.id.recycler_order_items)) > 0);
        return detail;
    }

    /**
     * Compares only the latest toast, and exactly, so trailing spaces count: "Still Not Accepted
     * the Order " must end in its space.
     */
    private static void toast(String expected) {
        AppDriver.waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The short settle after a click gives posted work, such as a dialog being shown, time to run
     * before the next step reads ShadowDialog.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.settle(100);
    }

    /** The latest dialog when it is an AlertDialog (a list to pick from, a form, a message), else null. */
    private static AlertDialog alert() {
        // Returning null for other dialog types lets waits poll on alert() != null, and keeps
        // custom dialogs such as the cancel confirmation from being mistaken for an AlertDialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog ? (AlertDialog) latest : null;
    }

    // ---- my orders -------------------------------------------------------------------------------

    @Test
    public void myOrdersListsTheUsersOrdersAndReloadsOnTheBroadcast() throws Exception {
        // The paid order is made first and the unpaid one second, so the unpaid one is row 0 as
        // the newest.
        String placed = order(true, 1);
        String waiting = order(false, 1);
        // Starts signed out and signs in from the drawer header, so the list is reached through
        // the real sign-in screen.
        MenuActivity guest = start(false);
        ((NavigationView) guest.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.nav_menu_tit_sub_data_txt_view).performClick();
        SignInActivity signIn = next(guest);
        ((EditText) signIn.findViewById(R.id.input_email)).setText("demo@belrorix.test");
        ((EditText) signIn.findViewById(R.id.input_password)).setText("demo1234");
        signIn.findViewById(R.id.btn_signIn).performClick();
        MenuActivity menu = next(signIn);

        MyOrdersListActivity list = openOrders(menu, 2);
        RecyclerView rows = list.findViewById(R.id.my_orders_list_recycler_view);
        View newest = row(rows, 0);
        View older = row(rows, 1);
        assertEquals("#" + waiting, text(newest, R.id.tv_orderid));
        assertEquals("Waiting for store acceptance", text(newest, R.id.tv_orderstatus));
        assertEquals("#" + placed, text(older, R.id.tv_orderid));
        assertEquals("Order placed", text(older, R.id.tv_orderstatus));
        // The date column is compared with today's date in "MMM dd" English form, which holds
        // because the order was made during the test.
        assertEquals(new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(new Date()), text(older, R.id.tv_orderdate));
        // The price is the stored total string exactly, with "RM " in front.
        assertEquals("RM " + stored(placed).get("total").getAsString(), text(older, R.id.tv_orderprice));

        // Tapping an order no store has accepted only shows a toast; the null next activity proves
        // no detail screen opened.
        newest.performClick();
        toast("Still Not Accepted the Order ");
        assertNull(shadowOf(list).peekNextStartedActivity());

        // A third order is made after the list has loaded, so only a refetch triggered by the
        // "my_order_list" local broadcast can bring the count to 3.
        order(false, 1);
        LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent("my_order_list"));
        AppDriver.waitFor("the third order", () -> count(rows) == 3);
    }

    @Test
    public void myOrdersWithoutOrdersShowsTheEmptyText() throws Exception {
        // openOrders has already waited for the empty text; an adapter is still attached, holding
        // zero items.
        MyOrdersListActivity list = openOrders(start(true), 0);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.my_orders_list_recycler_view)).getAdapter().getItemCount());
    }

    // ---- order detail ------------------------------------------------------------------------------

    @Test
    public void orderDetailShowsEveryItemOfEveryOutletAndChatsWithTheVendor() throws Exception {
        String key = order(true, 1);
        OrderDetailActivity detail = openDetail(start(true), 1, 0);
        RecyclerView items = detail.findViewById(R.id.recycler_order_items);
        // One row per product across both outlets, not one per outlet.
        assertEquals(3, items.getAdapter().getItemCount());
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = row(items, i);
            // Each row becomes vendor|title|quantity|amount. The amount is the line total: the
            // charger line has quantity 2 and shows RM 158.00.
            seen.add(text(row, R.id.tv_vendorname) + "|" + text(row, R.id.order_sum_prod_title) + "|"
                    + text(row, R.id.order_sum_prod_quan) + "|" + text(row, R.id.order_sum_prod_amt));
        }
        assertEquals("[Belrorix Gadgets Pavilion|20W USB-C Charger|2|RM 158.00, "
                + "Belrorix Gadgets Pavilion|Clear Phone Case|1|RM 39.00, "
                + "FreshMart Bukit Bintang|Musang King Durian|1|RM 88.00]", seen.toString());
        // Status and total are looked up from the decor view because they sit outside the item
        // list.
        assertEquals("Order placed", text(detail.getWindow().getDecorView(), R.id.tv_order_status));
        assertEquals("RM " + stored(key).get("total").getAsString(), text(detail.getWindow().getDecorView(), R.id.tv_total));

        // Row 2 is the outlet 4 item. Tapping its chat icon must fire an ACTION_VIEW intent to a
        // chat link built from that vendor's phone number.
        row(items, 2).findViewById(R.id.img_chatvendor).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("http://api.whatsapp.com/send?phone=60321484404", chat.getDataString());
    }

    // ---- order actions -------------------------------------------------------------------------------

    @Test
    public void cancelThenReorderPutsTheItemsBackInTheCart() throws Exception {
        String key = order(true, 1);
        // Ordering leaves the cart empty, so the three cart rows found after reorder can only come
        // from the reorder.
        assertEquals(0, server.store.list("carts").size());
        OrderDetailActivity detail = openDetail(start(true), 1, 0);

        click(detail, R.id.btn_cancel_order);
        // The cancel confirmation is a custom Dialog with a tv_yes view, not an AlertDialog, so it
        // is read through ShadowDialog directly.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_yes).performClick();
        // The refund toast embeds the order key and the stored total.
        toast("Your order #" + key + " has been cancelled. RM" + stored(key).get("total").getAsString()
                + " will be refunded to your Razorpay account.");
        // The server's status_id has changed once the toast shows, but the on-screen status may
        // update later, hence the wait that follows.
        assertEquals(11, stored(key).get("status_id").getAsInt());
        TextView status = detail.findViewById(R.id.tv_order_status);
        AppDriver.waitFor("the cancelled status", () -> "Cancelled".contentEquals(status.getText()));

        click(detail, R.id.btn_reorder);
        toast("3 items are back in your cart.");
        assertEquals(3, server.store.list("carts").size());
    }

    @Test
    public void theServerRefusesWhatTheOrdersStateDoesNotAllow() throws Exception {
        String key = order(true, 1);
        OrderDetailActivity detail = openDetail(start(true), 1, 0);

        // Rating a store first shows a list of the order's stores. Picking item 0 and pressing the
        // form's positive button with nothing filled in must be refused by the server while the
        // order is undelivered.
        click(detail, R.id.btn_rate_store);
        alert().getListView().performItemClick(null, 0, 0);
        AppDriver.settle(100);
        AlertDialog rating = alert();
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("You can rate the store once your order has been delivered.");

        // markDelivered changes the store behind the app's back, so the detail screen still offers
        // cancel. The server's refusal leaves status_id at 5.
        Orders.markDelivered(server.store, key);
        click(detail, R.id.btn_cancel_order);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        toast("This order has already been delivered and can no longer be cancelled.");
        assertEquals(5, stored(key).get("status_id").getAsInt());
    }

    @Test
    public void returnNeedsAReasonAndSendsItWithTheComment() throws Exception {
        String key = order(true, 1);
        Orders.markDelivered(server.store, key);
        OrderDetailActivity detail = openDetail(start(true), 1, 0);

        click(detail, R.id.btn_return_order);
        // Picks the first store, then submits the empty form. No return_order call may reach the
        // server, and the first field must carry an error.
        alert().getListView().performItemClick(null, 0, 0);
        AppDriver.settle(100);
        AlertDialog form = alert();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(server.calls().contains("return_order"));
        // fields lists EditTexts in view-tree order. The stored record below shows index 0 is sent
        // as the reason and index 1 as the comments.
        List<EditText> fields = fields(form, EditText.class);
        assertNotNull(fields.get(0).getError());

        fields.get(0).setText("Wrong colour");
        fields.get(1).setText("Ordered black");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("Your return request for order #" + key + " has been received. The store will contact you.");
        JsonObject ret = stored(key).getAsJsonArray("returns").get(0).getAsJsonObject();
        assertEquals("Belrorix Gadgets|Wrong colour|Ordered black", ret.get("vendor_name").getAsString() + "|"
                + ret.get("reason").getAsString() + "|" + ret.get("comments").getAsString());
        // After a return request the stored status_id is 12.
        assertEquals(12, stored(key).get("status_id").getAsInt());
    }

    @Test
    public void ratingTheStoreAndAProductOfADeliveredOrder() throws Exception {
        String key = order(true, 1);
        Orders.markDelivered(server.store, key);
        OrderDetailActivity detail = openDetail(start(true), 1, 0);

        click(detail, R.id.btn_rate_store);
        // Item 1 of the store list is the second outlet, which is why the stored review has
        // outlet_id 4.
        alert().getListView().performItemClick(null, 1, 1);
        AppDriver.settle(100);
        AlertDialog form = alert();
        fields(form, RatingBar.class).get(0).setRating(4);
        fields(form, EditText.class).get(0).setText("Fast and fresh");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("Thank you! Your rating of FreshMart Bukit Bintang has been saved.");
        // Reviews are found by the order's numeric id from the stored row, not by its key.
        JsonObject review = server.store.filter("store_reviews", "order_id", stored(key).get("id").getAsString())
                .get(0).getAsJsonObject();
        // Outlet id and rating are both 4 here, so the stored fields are checked in a fixed order
        // to tell them apart.
        assertEquals("4|4|Fast and fresh", review.get("outlet_id").getAsString() + "|" + review.get("ratings").getAsString()
                + "|" + review.get("comments").getAsString());

        click(detail, R.id.btn_rate_product);
        // Rating a product takes two picks: store 0 (outlet 1), then that store's product 1, which
        // is stored as product 503.
        alert().getListView().performItemClick(null, 0, 0);
        AppDriver.settle(100);
        alert().getListView().performItemClick(null, 1, 1);
        AppDriver.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first submit, with no review text, must set an error on the review field and send no
        // product_rating call.
        dialog.findViewById(R.id.btn_submit).performClick();
        EditText reviewField = dialog.findViewById(R.id.review_edt_text);
        assertNotNull(reviewField.getError());
        assertFalse(server.calls().contains("product_rating"));
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        reviewField.setText("Sturdy case");
        dialog.findViewById(R.id.btn_submit).performClick();
        toast("Thank you for rating Clear Phone Case.");
        // After a valid submit the dialog closes.
        assertFalse(dialog.isShowing());
        JsonObject rated = server.store.filter("product_ratings", "product_id", "503").get(0).getAsJsonObject();
        assertEquals("1|5|Sturdy case", rated.get("outlet_id").getAsString() + "|" + rated.get("starrating").getAsString()
                + "|" + rated.get("comments").getAsString());
    }

    @Test
    public void pendingItemsListWhatNoStoreHasAcceptedYet() throws Exception {
        // Unpaid type 3 order where only outlet 1 is notified, with its vendor_id. After the
        // acceptance check only the outlet 4 item is left pending, shown as "name x qty" in the
        // alert's message.
        String key = order(false, 3);
        post("ordernotify-vendors", "order_key", key, "outlet_id", "1", "vendor_id", "1");
        post("check_vendor_acceptance_status", "order_key", key);
        OrderDetailActivity detail = openDetail(start(true), 1, 0);

        click(detail, R.id.btn_pending_items);
        // The pending list loads from the server, so the test waits for a showing AlertDialog
        // before reading it.
        AppDriver.waitFor("the pending items", () -> alert() != null && alert().isShowing());
        assertEquals("Musang King Durian x 1",
                ((TextView) alert().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void driverLocationShowsTheDriverAndStartsLiveTracking() throws Exception {
        // Type 1 is ordered first and type 3 second, so the type 3 order is row 0 and the type 1
        // order is row 1.
        order(true, 1);
        order(true, 3);
        MenuActivity menu = start(true);
        OrderDetailActivity pickup = openDetail(menu, 2, 0);
        // For the type 3 order, tracking shows a no-driver toast and leaves the driver layout
        // hidden.
        click(pickup, R.id.btn_track_driver);
        toast("This order is collected at the store, so it has no driver.");
        assertEquals(View.GONE, pickup.findViewById(R.id.lyt_driver).getVisibility());

        // The same menu is reused, opening the drawer list again for the other row.
        OrderDetailActivity express = openDetail(menu, 2, 1);
        click(express, R.id.btn_track_driver);
        AppDriver.waitFor("the driver", () -> express.findViewById(R.id.lyt_driver).getVisibility() == View.VISIBLE);
        assertTrue(text(express.getWindow().getDecorView(), R.id.tv_driver).contains("Ahmad Faiz"));
        // Robolectric only records started services, so the test takes the intent and runs the
        // service from it to see its notification.
        Intent service = shadowOf(express).getNextStartedService();
        assertEquals(UpdaterServiceManager.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdaterServiceManager.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) express.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification is posted under id 3 with the text "Live Tracking".
        assertEquals("Live Tracking", shadowOf(notifications).getNotification(3).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void liveTrackingRunsInTheForegroundWithItsNotificationAndEndsWithTheService() throws Exception {
        // Built without an intent. The first start command must put the service in the foreground
        // with its notification.
        ServiceController<UpdaterServiceManager> tracking = Robolectric.buildService(UpdaterServiceManager.class).create().startCommand(0, 1);
        Notification foreground = shadowOf(tracking.get()).getLastForegroundNotification();
        assertEquals("Live Tracking", foreground.extras.getString(Notification.EXTRA_TEXT));

        // After a second start and destroy, the logs are cleared and the main looper is run 20
        // seconds ahead; no "service" log may appear, so no work scheduled by the service may
        // still be running.
        tracking.startCommand(0, 2).destroy();
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(ShadowLog.getLogsForTag("service").isEmpty());
    }

    // ---- notifications -----------------------------------------------------------------------------------

    private NotificationFragment notifications(MenuActivity menu) {
        ((TabLayout) menu.findViewById(R.id.simpleTabLayout)).getTabAt(2).select();
        // Selecting tab index 2 swaps the content area; the wait ends only when lyt_conetnt holds
        // a NotificationFragment.
        AppDriver.waitFor("NotificationFragment", () ->
                menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt) instanceof NotificationFragment);
        return (NotificationFragment) menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt);
    }

    private static <T> T child(NotificationFragment tab, Class<T> type) {
        // Child fragments are added after the tab appears, so this waits for one of the type, then
        // returns the first match.
        AppDriver.waitFor(type.getSimpleName(), () -> tab.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(tab.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void notificationsListGeneralAndOrderOnesAndDeleteThem() throws Exception {
        String key = order(true, 1);
        NotificationFragment tab = notifications(start(true));

        View general = child(tab, GeneralNotificationFragment.class).getView();
        RecyclerView offers = general.findViewById(R.id.recycle_list);
        // With coupons active there are three general rows; the coupon test shows coupons feed
        // this list.
        AppDriver.waitFor("three offers", () -> count(offers) == 3);
        assertEquals("New offer", text(row(offers, 0), R.id.tv_title));
        assertEquals("RM5 off at FreshMart Bangsar. Use code FRESH5.", text(row(offers, 0), R.id.tv_message));
        row(offers, 0).findViewById(R.id.img_delete).performClick();
        AppDriver.waitFor("two offers", () -> count(offers) == 2);

        View order = child(tab, OrderNotification.class).getView();
        ListView list = order.findViewById(R.id.notification_list);
        // A single paid order gives three order notifications for that user.
        AppDriver.waitFor("the order's notifications", () -> count(list) == 3);
        assertEquals(key, text(row(list, 0), R.id.tv_order));
        assertTrue(text(row(list, 0), R.id.notf_title).startsWith("Your order #" + key + " has been placed"));
        row(list, 0).findViewById(R.id.notifi_row_del_btn).performClick();
        AppDriver.waitFor("two order notifications", () -> count(list) == 2);

        // Counts deleted flags across every stored notification. The two deletes, one per tab,
        // must both be recorded in the store.
        int deleted = 0;
        for (JsonElement n : server.store.list("notifications")) {
            deleted += n.getAsJsonObject().get("deleted").getAsBoolean() ? 1 : 0;
        }
        assertEquals(2, deleted);
    }

    @Test
    public void aGeneralNotificationEndingInItsDashShowsItsTitle() throws Exception {
        // Setting every coupon's status to 0 leaves the added notification as the only general
        // row.
        server.store.list("coupons").forEach(c -> c.getAsJsonObject().addProperty("status", 0));
        JsonObject note = new JsonObject();
        note.addProperty("id", 900);
        note.addProperty("user_id", 1);
        note.addProperty("type", "general");
        // The trailing dash is dropped on screen: "Store closed today-" is shown as "Store closed
        // today".
        note.addProperty("message", "Store closed today-");
        note.addProperty("created_date", "2024-05-01 10:00:00");
        note.addProperty("deleted", false);
        // Added straight into the store before launch, so the tab's first load includes it.
        server.store.list("notifications").add(note);
        NotificationFragment tab = notifications(start(true));

        RecyclerView list = child(tab, GeneralNotificationFragment.class).getView().findViewById(R.id.recycle_list);
        AppDriver.waitFor("the notification", () -> count(list) == 1);
        assertEquals("Store closed today", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void notificationsWithoutAnyShowTheEmptyTexts() throws Exception {
        // With coupons off and no order placed, both tabs must end up showing their empty text.
        server.store.list("coupons").forEach(c -> c.getAsJsonObject().addProperty("status", 0));
        NotificationFragment tab = notifications(start(true));
        View general = child(tab, GeneralNotificationFragment.class).getView();
        AppDriver.waitFor("the general empty text", () -> general.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        View order = child(tab, OrderNotification.class).getView();
        AppDriver.waitFor("the order empty text", () ->
                order.findViewById(R.id.notifi_list_empty_txt_view).getVisibility() == View.VISIBLE);
    }

    /** The views of a type in a dialog (the fields of a form), top to bottom. */
    private static <T extends View> List<T> fields(Dialog dialog, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searches the dialog's decor view, so both the AlertDialog's own views and any custom
        // content are covered.
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        // A matching view is not searched inside, so matches nested in it are skipped. Children
        // are visited depth first in child-index order.
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
