/*
 * Robolectric tests for the address screens, run against a StubServer created anew before each
 * test, so a test may change store rows or routes before the app starts. openAddresses signs in,
 * opens the list from the drawer and waits for a given row count; form follows the add or edit
 * screen the list started and waits for its spinners; save clicks save and checks the result
 * returned to the list. Each test then compares what the screens show with the addresses rows on
 * the server. The Huawei test takes the same route with isHms set on the list, which leads to
 * HuaweiAddAddress instead.
 */
package com.belrorix.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.activity.AddAddressActivity;
import com.belrorix.customer.activity.AddressList;
import com.belrorix.customer.activity.HuaweiAddAddress;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address list, adding and editing an address with the map and the place search
 * (Google, and Huawei with isHms set), and deleting one, from the app's start against the stub
 * server (the demo user has one seeded address).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Created by startServer before every test, so each test starts from the seeded data with one
     * address.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.freshServer();
    }

    /** SplashScreen -> MenuActivity, signed in by the prefs SignInActivity stores -> drawer "addresses". */
    private ActivityController<AddressList> openAddresses(int rows) throws Exception {
        // Location permissions are granted before the app starts so the address screens open
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Start.signedIn();
        MenuActivity menu = Start.menu().get();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_kuwait_city, 0);
        // The list is built from the intent the menu started, so it gets the same extras the app
        // put on it.
        Intent intent = shadowOf(started(menu)).getNextStartedActivity();
        ActivityController<AddressList> list = Robolectric.buildActivity(AddressList.class, intent).setup();
        RecyclerView recycler = list.get().findViewById(R.id.recycle_address);
        // With rows 0 the wait is for the empty text to show; otherwise for the adapter to hold
        // exactly rows items; openAddresses(1) waits for the single seeded address.
        AppDriver.waitFor(rows + " address rows", () -> rows == 0
                ? list.get().findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE
                : recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Waits until from has started another screen and returns from itself, so a call can be
     * wrapped in AppDriver.follow.
     */
    private static Activity started(Activity from) {
        AppDriver.waitFor("a screen after " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return from;
    }

    /** Row i of the address list as its adapter makes it (the screen shows only the rows that fit). */
    private static View row(AddressList list, int i) {
        // Creating and binding a holder by hand reaches any position, even one the RecyclerView
        // has not laid out; the view type is always 0.
        RecyclerView recycler = list.findViewById(R.id.recycle_address);
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The add/edit screen the list asked for, once its address types and cities have loaded. */
    private static <T extends AddAddressActivity> T form(AddressList list) throws Exception {
        // Waits until both spinners hold three entries, so the index-based selections the tests
        // make fall on loaded items.
        T form = AppDriver.follow(started(list));
        AppDriver.waitFor("the address types and cities", () ->
                ((Spinner) form.findViewById(R.id.spinner_address_type)).getCount() == 3
                        && ((Spinner) form.findViewById(R.id.spinner_city)).getCount() == 3);
        return form;
    }

    /** Saves the form and waits for the screen to close with RESULT_OK and the server's message. */
    private static void save(AddAddressActivity form, String message) {
        // The screen closes only after the server accepts, and its result intent carries the
        // server's message under "result".
        form.findViewById(R.id.btn_save_address).performClick();
        AppDriver.waitFor("the form to close", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(message, shadowOf(form).getResultIntent().getStringExtra("result"));
    }

    private JsonObject address(int id) {
        // Looks up by the id as a string; returns null once the row is deleted.
        return server.store.find("addresses", "id", String.valueOf(id));
    }

    // ---- my addresses ------------------------------------------------------------------------------------

    @Test
    public void myAddressesShowsUnitAddressNameAndRemark() throws Exception {
        AddressList list = openAddresses(1).get();
        View row = row(list, 0);
        // The row text joins "Unit :", the flat number, " | " and the address; the title is the
        // name followed by the remark in brackets.
        assertEquals("Unit :A-12-3 | Lot 10, Jalan Bukit Bintang, 55100 Kuala Lumpur",
                text(row, R.id.proc_to_check_exp_list_row_type_txt));
        assertEquals("Demo User (Leave it at the guard house)", text(row, R.id.tv_title));
    }

    @Test
    public void myAddressesWithoutAnyShowsTheEmptyText() throws Exception {
        // Removing the seeded row from the store before the app starts makes get_address return an
        // empty list.
        server.store.list("addresses").remove(0);
        AddressList list = openAddresses(0).get();
        assertEquals(View.GONE, list.findViewById(R.id.recycle_address).getVisibility());
    }

    @Test
    public void myAddressesShowsTheEmptyTextWhenTheReplyHasNoList() throws Exception {
        // A reply with no address list at all must also lead to the empty text, not a crash.
        server.route("get_address", r -> new JsonParser().parse("{\"response\":{\"httpCode\":200,\"Message\":\"No addresses\"}}"));
        AddressList list = openAddresses(0).get();
        assertEquals(View.GONE, list.findViewById(R.id.recycle_address).getVisibility());
    }

    // ---- add an address -------------------------------------------------------------------------------------

    @Test
    public void addingAnAddressWithThePlaceSearchSavesItAndTheListShowsIt() throws Exception {
        ActivityController<AddressList> list = openAddresses(1);
        list.get().findViewById(R.id.lyt_address).performClick();
        // The list is paused while the form is open and resumed afterwards, which is when the new
        // row is expected to appear.
        list.pause();
        AddAddressActivity form = form(list.get());
        // The add path passes screen_flow "5", the edit path below "7".
        assertEquals("5", form.getIntent().getStringExtra("screen_flow"));

        AutocompleteSupportFragment search = (AutocompleteSupportFragment)
                form.getSupportFragmentManager().findFragmentById(R.id.search_container);
        ViewGroup searchView = (ViewGroup) search.getView();
        ((EditText) searchView.getChildAt(0)).setText("Petronas");
        ((ViewGroup) searchView.getChildAt(1)).getChildAt(0).performClick();
        // Choosing the place fills the address field with the place's full text.
        assertEquals("Kuala Lumpur City Centre, 50088 Kuala Lumpur, Malaysia", text(form.getWindow().getDecorView(), R.id.et_address));

        ((Spinner) form.findViewById(R.id.spinner_address_type)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_city)).setSelection(0);
        type(form, R.id.et_name, "Demo Office");
        type(form, R.id.et_contact, "012-345 6780");
        type(form, R.id.et_flat_number, "L3");
        type(form, R.id.et_remark, "Reception");
        save(form, "Your address has been saved.");
        JsonObject saved = address(2);
        // The contact typed as 012-345 6780 is saved as +60123456780, and the latitude and
        // longitude come from the chosen place.
        assertEquals("2|1|3.1579|101.7116|+60123456780", saved.get("address_type").getAsString() + "|"
                + saved.get("city_id").getAsString() + "|" + saved.get("latitude").getAsString() + "|"
                + saved.get("longitude").getAsString() + "|" + saved.get("contact").getAsString());

        list.resume();
        RecyclerView recycler = list.get().findViewById(R.id.recycle_address);
        // The second row only shows after the list is resumed and fetches again.
        AppDriver.waitFor("the new row", () -> recycler.getAdapter().getItemCount() == 2);
        assertEquals("Unit :L3 | Kuala Lumpur City Centre, 50088 Kuala Lumpur, Malaysia",
                text(row(list.get(), 1), R.id.proc_to_check_exp_list_row_type_txt));
        assertEquals("Demo Office (Reception)", text(row(list.get(), 1), R.id.tv_title));
    }

    @Test
    public void theFormNeedsNameContactAndAddressAndShowsTheServersRefusal() throws Exception {
        AddressList list = openAddresses(1).get();
        list.findViewById(R.id.lyt_address).performClick();
        AddAddressActivity form = form(list);

        // The three required fields get their errors at once on click, before any request.
        form.findViewById(R.id.btn_save_address).performClick();
        for (int id : new int[]{R.id.et_name, R.id.et_contact, R.id.et_address}) {
            assertNotNull(((EditText) form.findViewById(id)).getError());
        }
        // The settle lets any request start so that the absence of store_address means the form
        // was stopped locally.
        AppDriver.settle(200);
        assertFalse(server.calls().contains("store_address"));

        type(form, R.id.et_name, "Demo Office");
        // "12" passes the local check but the server refuses it, so the screen stays open and no
        // address is added.
        type(form, R.id.et_contact, "12");
        type(form, R.id.et_address, "Jalan Ampang");
        form.findViewById(R.id.btn_save_address).performClick();
        AppDriver.waitFor("the server's refusal", () ->
                "Please enter a valid contact number.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(1, server.store.list("addresses").size());
    }

    // ---- edit an address ------------------------------------------------------------------------------------

    @Test
    public void editingAnAddressFillsTheFormAndUpdatesIt() throws Exception {
        AddressList list = openAddresses(1).get();
        row(list, 0).findViewById(R.id.img_edit).performClick();
        AddAddressActivity form = form(list);
        // The edit form is filled from the row it was opened from, spinners included.
        assertEquals("7", form.getIntent().getStringExtra("screen_flow"));
        View screen = form.getWindow().getDecorView();
        assertEquals("Demo User|+60123456789|A-12-3|Leave it at the guard house", text(screen, R.id.et_name) + "|"
                + text(screen, R.id.et_contact) + "|" + text(screen, R.id.et_flat_number) + "|" + text(screen, R.id.et_remark));
        assertEquals("Home", ((Spinner) form.findViewById(R.id.spinner_address_type)).getSelectedItem());
        assertEquals("Kuala Lumpur", ((Spinner) form.findViewById(R.id.spinner_city)).getSelectedItem());

        type(form, R.id.et_remark, "Call on arrival");
        save(form, "Your address has been updated.");
        JsonObject saved = address(1);
        assertEquals("Call on arrival|1|3.1466|101.7101", saved.get("remark").getAsString() + "|"
                + saved.get("address_type").getAsString() + "|" + saved.get("latitude").getAsString() + "|"
                + saved.get("longitude").getAsString());
        // Editing changes row 1 in place without adding a second address.
        assertEquals(1, server.store.list("addresses").size());
    }

    // ---- delete an address ----------------------------------------------------------------------------------

    @Test
    public void deletingAnAddressAfterTheConfirmRemovesTheRow() throws Exception {
        AddressList list = openAddresses(1).get();
        row(list, 0).findViewById(R.id.img_delete).performClick();
        // Deleting first asks for confirmation in a dialog; its tv_ok button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        RecyclerView recycler = list.findViewById(R.id.recycle_address);
        AppDriver.waitFor("the row to go", () -> recycler.getAdapter().getItemCount() == 0);
        // The row disappears from the list and from the server, and the server's message is
        // toasted.
        assertEquals("The address has been deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(address(1));
    }

    // ---- the Huawei path ------------------------------------------------------------------------------------

    @Test
    public void onHuaweiTheSiteSearchFillsTheAddressAndItIsSaved() throws Exception {
        AddressList list = openAddresses(1).get();
        // isHms is set after the list has loaded and before the add click, so that click opens
        // HuaweiAddAddress.
        list.isHms = true;
        list.findViewById(R.id.lyt_address).performClick();
        HuaweiAddAddress form = form(list);

        type(form, R.id.et_hms_search, "Sentral");
        RecyclerView sites = form.findViewById(R.id.recycler_hms_sites);
        // Typing in the search field fills the sites list once matches arrive.
        AppDriver.waitFor("the matching sites", () -> sites.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder holder = sites.getAdapter().createViewHolder(sites, 0);
        sites.getAdapter().bindViewHolder(holder, 0);
        assertEquals("KL Sentral", text(holder.itemView, R.id.tvPlace));
        holder.itemView.findViewById(R.id.llContent).performClick();
        // Picking a site hides the sites list and fills the address field.
        assertEquals(View.GONE, sites.getVisibility());
        assertEquals("Jalan Stesen Sentral, 50470 Kuala Lumpur, Malaysia", text(form.getWindow().getDecorView(), R.id.et_address));

        type(form, R.id.et_name, "Demo Station");
        // A contact typed without spaces or dashes is accepted as well.
        type(form, R.id.et_contact, "0123456781");
        save(form, "Your address has been saved.");
        JsonObject saved = address(2);
        // The saved coordinates are those of the picked site.
        assertEquals("3.134|101.686", saved.get("latitude").getAsString() + "|" + saved.get("longitude").getAsString());
        assertTrue(saved.get("address").getAsString().startsWith("Jalan Stesen Sentral"));
    }
}
