/*
 * Robolectric tests of the store screens: categories, store lists, outlets, the store page,
 * reviews and store products. These screens are separate activities, so next() builds each one by
 * hand from the last intent the previous screen queued, and the helpers take the activity they
 * read. start sets the shared server, menu and prefs. choose writes the location prefs that the
 * store list request carries. The error-path tests change the server with route, which swaps one
 * endpoint's reply or throws an ApiError, and with stop.
 */
package com.belrorix.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.CustomViews.StoProdCategBannerView;
import com.belrorix.customer.activity.FiltersActivity;
import com.belrorix.customer.activity.LocationBasedOutLetListActivity;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.MyCartActivity;
import com.belrorix.customer.activity.PickALocality;
import com.belrorix.customer.activity.ProductDetailActivity;
import com.belrorix.customer.activity.ProductListTabLayoutActivity;
import com.belrorix.customer.activity.StoreInfoActivity;
import com.belrorix.customer.activity.StoreProductCategoriesActivity;
import com.belrorix.customer.activity.StoreReviewPageActivity;
import com.belrorix.customer.activity.StoresListingActivity;
import com.belrorix.customer.activity.SubCategoriesActivity;
import com.belrorix.customer.activity.VenderOutLetActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store categories, stores, outlets, the store page, reviews and store products. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Replaced by each start; the tests read its calls and its store.
     */
    private StubServer server;
    /**
     * The menu activity that start builds; its drawer holds the store categories.
     */
    private MenuActivity menu;
    /**
     * The app's login prefs; choose writes the location into them, and one test reads back the
     * city and location the app saved.
     */
    private LoginPrefManager prefs;

    // ---- main flows -----------------------------------------------------------------------

    @Test
    public void aSubCategoryListsItsStoresWithTheirBadgesOnceALocationIsChosen() throws Exception {
        start(false);
        // Opening the category asks subcategorylist with category_id "1".
        SubCategoriesActivity sub = category("Food & Grocery");
        assertEquals("1", server.lastFields("subcategorylist").get("category_id"));
        AdapterView<?> grid = sub.findViewById(R.id.home_expandable_height_grid_view);
        assertEquals(2, grid.getAdapter().getCount());

        // Before a location is chosen, a sub-category tap only shows a toast and starts nothing.
        grid.performItemClick(null, 0, 0);
        assertEquals(sub.getString(R.string.ple_select_a_loc_txt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sub).peekNextStartedActivity());

        // City 1, location 1 is written straight into the prefs, as a pick would leave it.
        choose("1", "1");
        grid.performItemClick(null, 0, 0);
        StoresListingActivity stores = next(sub);
        AppDriver.waitFor("stores", () -> count(stores, R.id.recyclerview_store_list) == 3);
        Map<String, String> sent = server.lastFields("store_list_mob");
        // The first sub-category sends category_ids "11" along with location "1".
        assertEquals("11", sent.get("category_ids"));
        assertEquals("1", sent.get("location"));
        // banners must be asked after the store list; lastIndexOf and indexOf compare the last
        // banners call with the first store_list_mob call.
        assertTrue(server.calls().lastIndexOf("banners") > server.calls().indexOf("store_list_mob"));
        // Three rows are one header and two stores. The header shows the delivering-store count
        // "2", and the stores follow as one open and one closed.
        assertEquals("2", text(row(stores, R.id.recyclerview_store_list, 0), R.id.home_menu_banner_deliv_store_count_txt_view));
        assertEquals("FreshMart", text(row(stores, R.id.recyclerview_store_list, 1), R.id.sto_item_row_store_name_txt_view));
        assertEquals(stores.getString(R.string.open), text(row(stores, R.id.recyclerview_store_list, 1), R.id.sto_item_row_store_open_txt_view));
        assertEquals("Green Grocer", text(row(stores, R.id.recyclerview_store_list, 2), R.id.sto_item_row_store_name_txt_view));
        assertEquals(stores.getString(R.string.close), text(row(stores, R.id.recyclerview_store_list, 2), R.id.sto_item_row_store_open_txt_view));
    }

    @Test
    public void theToolbarSearchAndTheFilterAskTheStoreListAgain() throws Exception {
        StoresListingActivity stores = stores(false, "Food & Grocery", 0, "000");
        SearchView search = (SearchView) menuOf(stores).findItem(R.id.action_search).getActionView();
        // A three-letter query is refused with a toast, and the last request still carries an
        // empty keyword.
        search.setQuery("frm", true);
        assertEquals("please enter more than 4 character", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.lastFields("store_list_mob").get("keyword"));
        search.setQuery("fresh", true);
        AppDriver.waitFor("the search", () -> "fresh".equals(server.lastFields("store_list_mob").get("keyword")));
        // Two rows are the header plus the one store matching "fresh".
        AppDriver.waitFor("one store", () -> count(stores, R.id.recyclerview_store_list) == 2);

        // The filter screen's apply starts a new StoresListingActivity and finishes the old one,
        // so the sorted list is read from the new activity.
        shadowOf(stores).clickMenuItem(R.id.action_filter);
        FiltersActivity filters = next(stores);
        ((RadioGroup) filters.findViewById(R.id.filter_sort_radio_group)).check(R.id.filter_sort_name_radio);
        ((RadioGroup) filters.findViewById(R.id.filter_order_radio_group)).check(R.id.filter_order_desc_radio);
        filters.findViewById(R.id.filter_apply_btn).performClick();
        StoresListingActivity sorted = next(filters);
        assertTrue(stores.isFinishing());
        AppDriver.waitFor("sorted", () -> count(sorted, R.id.recyclerview_store_list) == 3);
        assertEquals("name", server.lastFields("store_list_mob").get("sortby"));
        assertEquals("desc", server.lastFields("store_list_mob").get("orderby"));
        // Sorted by name in descending order, Green Grocer becomes the first store row.
        assertEquals("Green Grocer", text(row(sorted, R.id.recyclerview_store_list, 1), R.id.sto_item_row_store_name_txt_view));
    }

    @Test
    public void aStoreOfSeveralOutletsListsThemAndAChosenPlaceShowsTheOutletsNearIt() throws Exception {
        StoresListingActivity stores = stores(false, "Food & Grocery", 0, "000");
        // Store row 1 has several outlets, so it opens the outlet list for store_id 2, and an
        // outlet row opens that store's page.
        tap(stores, R.id.recyclerview_store_list, 1);
        VenderOutLetActivity outlets = next(stores);
        AppDriver.waitFor("outlets", () -> count(outlets, R.id.my_outlet_recycler_view) == 2);
        assertEquals("2", server.lastFields("store_outlet_list").get("store_id"));
        tap(outlets, R.id.my_outlet_recycler_view, 1);
        StoreProductCategoriesActivity page = next(outlets);
        assertEquals("2", page.getIntent().getStringExtra("vender_id"));

        menu.findViewById(R.id.home_sele_loc_view_layout).performClick();
        // follow returns the PickALocality the home location view starts.
        PickALocality pick = AppDriver.follow(menu);
        // The first pick makes the app ask locationlist; the settle lets those rows fill the list
        // before the second pick at the same position.
        pickRow(pick, 0);
        AppDriver.waitFor("locations", () -> server.calls().contains("locationlist"));
        AppDriver.settle(300);
        pickRow(pick, 0);
        LocationBasedOutLetListActivity near = next(pick);
        AppDriver.waitFor("near outlets", () -> count(near, R.id.my_loc_outlet_recycler_view) == 3);
        // Choosing the location stores city 1 and its name, and asks location_outlet for the
        // outlets near its latitude.
        assertEquals("3.1466", server.lastFields("location_outlet").get("latitude"));
        assertEquals("1", prefs.getCityID());
        assertEquals("Bukit Bintang", prefs.getLocName());
    }

    @Test
    public void theStorePageShowsItsStoreFavouritesItAndTakesAPrescription() throws Exception {
        StoreProductCategoriesActivity page = storePage(true, "Health & Pharmacy", "3", 1);
        // Row 0 of the store page list is the banner header; the 2 counted below are that header
        // and one category.
        View header = row(page, R.id.store_prod_catego_recycler_view, 0);
        AppDriver.waitFor("the banner", () -> text(header, R.id.sto_prod_bann_ven_name_txt).equals("CarePlus Mont Kiara"));
        assertEquals("4.0", text(header, R.id.sto_prod_bann_ven_rate_value_txt));
        assertEquals(2, count(page, R.id.store_prod_catego_recycler_view));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_upload_prescription).getVisibility());

        // The heart saves a store favourite for the page's outlet, 7.
        header.findViewById(R.id.sto_prod_banner_fav_img).performClick();
        AppDriver.waitFor("favourite", () -> server.store.list("store_favourites").size() == 1);
        assertEquals(7, server.store.list("store_favourites").get(0).getAsJsonObject().get("outlet_id").getAsInt());

        header.findViewById(R.id.sto_prod_banner_info_img).performClick();
        StoreInfoActivity info = next(page);
        assertEquals("7", info.getIntent().getStringExtra("outlet_id"));

        Application app = page.getApplication();
        // With these permissions granted, the upload button goes straight to the chooser started
        // for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.btn_upload_prescription).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // A real 700 by 700 PNG is written to the cache, and its file Uri is handed back as the
        // chooser's result.
        File picture = new File(app.getCacheDir(), "prescription.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppDriver.waitFor("the upload", () -> server.store.list("prescriptions").size() == 1);
        JsonObject prescription = server.store.list("prescriptions").get(0).getAsJsonObject();
        assertEquals(7, prescription.get("outlet_id").getAsInt());
        // A positive size shows that the file's bytes reached the server, not just the request.
        assertTrue(prescription.get("size").getAsInt() > 0);
        AppDriver.waitFor("its label", () -> ((TextView) page.findViewById(R.id.tv_upload_prescription)).getText().toString().equals("Image Uploaded"));
    }

    @Test
    public void theReviewIconListsTheReviewsWithTheStoresHeader() throws Exception {
        StoreProductCategoriesActivity page = storePage(true, "Food & Grocery", "2", 1);
        // The store at row 1 for location "2" is outlet 3, whose reviews are asked.
        row(page, R.id.store_prod_catego_recycler_view, 0).findViewById(R.id.sto_prod_banner_review_img).performClick();
        StoreReviewPageActivity reviews = next(page);
        AppDriver.waitFor("reviews", () -> count(reviews, R.id.recyclerview_store_review) == 3);
        assertEquals("3", server.lastFields("store_review").get("outlet_id"));
        assertEquals(View.GONE, reviews.findViewById(R.id.store_review_empty_txt_view).getVisibility());

        // The reviews list also starts with a header row that has its own heart and info icons.
        View header = row(reviews, R.id.recyclerview_store_review, 0);
        header.findViewById(R.id.sto_review_header_banner_fav_img).performClick();
        AppDriver.waitFor("favourite", () -> server.store.list("store_favourites").size() == 1);
        header.findViewById(R.id.sto_review_header_banner_info_img).performClick();
        StoreInfoActivity info = next(reviews);
        assertEquals("3", info.getIntent().getStringExtra("outlet_id"));
    }

    @Test
    public void storeProductsGoInAndOutOfTheCartWithTheBadgeAndOpenTheirDetailAndTheCart() throws Exception {
        StoreProductCategoriesActivity page = storePage(true, "Food & Grocery", "1", 1);
        // Category row 1 opens the product tabs, which ask store_product_mob for sub-category 202.
        tap(page, R.id.store_prod_catego_recycler_view, 1);
        ProductListTabLayoutActivity tabs = next(page);
        RecyclerView products = products(tabs);
        assertEquals("202", server.lastFields("store_product_mob").get("product_sub_category_id"));

        // The plus button adds a cart row with qty 1.
        productRow(products, 0).findViewById(R.id.prod_list_item_incre_img_btn).performClick();
        AppDriver.waitFor("in the cart", () -> server.store.list("carts").size() == 1);
        assertEquals(1, server.store.list("carts").get(0).getAsJsonObject().get("qty").getAsInt());
        // The cart badge is a layer of the cart menu icon; its count is read by reflection from
        // that layer's mCount field.
        LayerDrawable icon = (LayerDrawable) menuOf(tabs).findItem(R.id.action_carts).getIcon();
        AppDriver.waitFor("the badge", () -> "1".equals(ReflectionHelpers.getField(icon.findDrawableByLayerId(R.id.ic_badge), "mCount")));

        AppDriver.waitFor("the row's count", () -> text(productRow(products, 0), R.id.prod_list_item_prod_quantity_txt).equals("1"));
        // The minus button at qty 1 removes the cart row, and the badge drops to "0".
        productRow(products, 0).findViewById(R.id.prod_list_item_decr_img_btn).performClick();
        AppDriver.waitFor("out of the cart", () -> server.store.list("carts").size() == 0);
        AppDriver.waitFor("no badge", () -> "0".equals(ReflectionHelpers.getField(icon.findDrawableByLayerId(R.id.ic_badge), "mCount")));

        // Tapping the row opens the detail of product 511; the cart menu item opens
        // MyCartActivity.
        productRow(products, 0).performClick();
        ProductDetailActivity detail = next(tabs);
        assertEquals("511", detail.getIntent().getStringExtra("product_id"));
        shadowOf(tabs).clickMenuItem(R.id.action_carts);
        Activity cart = next(tabs);
        assertTrue(cart instanceof MyCartActivity);
    }

    // ---- rules and error paths ------------------------------------------------------------

    @Test
    public void aProductWithoutADiscountPriceShowsNoStruckPrice() throws Exception {
        StoreProductCategoriesActivity page = storePage(true, "Food & Grocery", "1", 1);
        // The discount price is zeroed before the tab loads, so the row is built from a product
        // with no discount and hides both prices.
        server.store.find("store_products", "id", "511").addProperty("discount_price", "0");
        tap(page, R.id.store_prod_catego_recycler_view, 1);
        View row = productRow(products(next(page)), 0);
        assertEquals(View.GONE, row.findViewById(R.id.product_list_recycler_view_price_).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.product_list_recycler_view_price_deleted).getVisibility());
    }

    @Test
    public void aClosedStoreTellsSoInsteadOfOpeningItsProducts() throws Exception {
        // Row 2 at location "1" is a closed store: a category tap shows a toast and starts
        // nothing.
        StoreProductCategoriesActivity page = storePage(false, "Food & Grocery", "1", 2);
        tap(page, R.id.store_prod_catego_recycler_view, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Store is closed"));
        assertNull(shadowOf(page).peekNextStartedActivity());
    }

    @Test
    public void aGuestIsAskedToSignInForTheHeartAndThePrescription() throws Exception {
        StoreProductCategoriesActivity page = storePage(false, "Health & Pharmacy", "3", 1);
        // As a guest, both the heart and the upload show a dialog instead of sending a request.
        row(page, R.id.store_prod_catego_recycler_view, 0).findViewById(R.id.sto_prod_banner_fav_img).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // Reset so the second check sees the upload's dialog and not the heart's.
        ShadowAlertDialog.reset();
        page.findViewById(R.id.btn_upload_prescription).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        AppDriver.settle(300);
        assertFalse(server.calls().contains("addto_favourite") || server.calls().contains("prescription_upload"));
    }

    @Test
    public void anOutletWithoutReviewsShowsTheEmptyText() throws Exception {
        // That store's outlet, 9, has no reviews, so the empty text shows.
        StoreProductCategoriesActivity page = storePage(false, "Food & Grocery", "1", 2);
        row(page, R.id.store_prod_catego_recycler_view, 0).findViewById(R.id.sto_prod_banner_review_img).performClick();
        StoreReviewPageActivity reviews = next(page);
        AppDriver.waitFor("the empty text", () ->
                reviews.findViewById(R.id.store_review_empty_txt_view).getVisibility() == View.VISIBLE);
        assertEquals("9", server.lastFields("store_review").get("outlet_id"));
    }

    @Test
    public void aSearchWithoutMatchShowsTheComingSoonPanel() throws Exception {
        StoresListingActivity stores = stores(false, "Food & Grocery", 0, "1");
        SearchView search = (SearchView) menuOf(stores).findItem(R.id.action_search).getActionView();
        search.setQuery("nothing here", true);
        // With no match the list keeps only its header row, and the coming-soon panel shows.
        AppDriver.waitFor("the empty answer", () -> count(stores, R.id.recyclerview_store_list) == 1);
        assertEquals(View.VISIBLE, stores.findViewById(R.id.mComing_soon_linear).getVisibility());
    }

    @Test
    public void storeBannersBearAnOutletWithoutRatingAndAServerError() throws Exception {
        StoreProductCategoriesActivity page = storePage(true, "Food & Grocery", "2", 1);
        View header = row(page, R.id.store_prod_catego_recycler_view, 0);
        // The banner view is read from the page's private field so its store info request can be
        // run again by hand.
        StoProdCategBannerView banner = ReflectionHelpers.getField(page, "stoProdCategBannerView");
        // The reply has no rating key; the banner must still show the name and the delivery time.
        server.route("store_info_mob", r -> outletWithoutRating("Corner Shop", "25"));
        banner.StoreVenderInfo();
        AppDriver.waitFor("the outlet's time", () -> text(header, R.id.sto_prod_bann_ven_time_txt).contains("25"));
        assertEquals("Corner Shop", text(header, R.id.sto_prod_bann_ven_name_txt));

        // From here both endpoints answer 503: the banner keeps the last good name, and no
        // favourite is stored.
        server.route("store_info_mob", r -> { throw new StubServer.ApiError(503, "Busy"); });
        server.route("addto_favourite", r -> { throw new StubServer.ApiError(503, "Busy"); });
        banner.StoreVenderInfo();
        header.findViewById(R.id.sto_prod_banner_fav_img).performClick();
        header.findViewById(R.id.sto_prod_banner_review_img).performClick();
        StoreReviewPageActivity reviews = next(page);
        row(reviews, R.id.recyclerview_store_review, 0).findViewById(R.id.sto_review_header_banner_fav_img).performClick();
        // Waits for both favourite taps and at least five store info calls, so every failing reply
        // has been handled before the checks.
        AppDriver.waitFor("every request", () -> server.calls().stream().filter("addto_favourite"::equals).count() == 2
                && server.calls().stream().filter("store_info_mob"::equals).count() >= 5);
        AppDriver.settle(300);
        assertEquals("Corner Shop", text(header, R.id.sto_prod_bann_ven_name_txt));
        assertEquals(0, server.store.list("store_favourites").size());
    }

    @Test
    public void aPrescriptionNotSentIsNotShownAsUploaded() throws Exception {
        StoreProductCategoriesActivity page = storePage(true, "Health & Pharmacy", "3", 1);
        // Without camera permission the button shows a prompt, and its positive button asks for
        // the permission.
        page.findViewById(R.id.btn_upload_prescription).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(100);
        // Refused for good: the screen points to the settings instead.
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        Application app = page.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file that does not exist is handed back; the progress dialog must not be left showing.
        pickPrescription(page, new File(app.getCacheDir(), "missing.png"));
        assertFalse(((Dialog) ReflectionHelpers.getField(page, "ddProgressBarDialog")).isShowing());

        File picture = new File(app.getCacheDir(), "prescription.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextView label = page.findViewById(R.id.tv_upload_prescription);
        // A 503 reply to the upload leaves the label at "Image not Uploaded".
        server.route("prescription_upload", r -> { throw new StubServer.ApiError(503, "Busy"); });
        pickPrescription(page, picture);
        AppDriver.waitFor("the refusal", () -> label.getText().toString().equals("Image not Uploaded"));
        // With the server stopped, the request fails outright, and the label still shows "Image
        // not Uploaded".
        server.stop();
        pickPrescription(page, picture);
        AppDriver.waitFor("the failure", () -> label.getText().toString().equals("Image not Uploaded"));
    }

    // ---- helpers --------------------------------------------------------------------------

    /** A store_info_mob reply for an outlet that has no average rating yet. */
    private static JsonObject outletWithoutRating(String name, String deliveryTime) {
        // Builds {"response": {"httpCode": 200, "vendor_detail": {...}}} with only the name and
        // the delivery time, and no rating key.
        JsonObject detail = new JsonObject();
        detail.addProperty("outlet_name", name);
        detail.addProperty("outlets_delivery_time", deliveryTime);
        JsonObject response = new JsonObject();
        response.addProperty("httpCode", 200);
        response.add("vendor_detail", detail);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        return reply;
    }

    /** Taps the upload button (permissions granted) and hands back the picture as chosen. */
    private static void pickPrescription(Activity page, File picture) {
        // Assumes the permissions are granted, so the click starts the chooser for a result; the
        // file's Uri is returned as if the user had picked it.
        page.findViewById(R.id.btn_upload_prescription).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Splash to Home against a fresh server, until the drawer holds the store categories. */
    private void start(boolean signedIn) throws Exception {
        // prefs is bound before the sign-in prefs are written and before the menu starts.
        server = AppDriver.freshServer();
        prefs = new LoginPrefManager(AppController.getContext());
        if (signedIn) {
            Start.signedIn();
        }
        menu = Start.menu().get();
        // The drawer is filled from the server, so the wait lasts until the "Food & Grocery" item
        // exists.
        AppDriver.waitFor("store categories", () -> item(menu.navigationView.getMenu(), "Food & Grocery") != null);
    }

    /** The drawer's store category, tapped, until its sub-categories are shown. */
    private SubCategoriesActivity category(String name) throws Exception {
        // Calls the drawer's listener directly with the item found by title, then waits until the
        // sub-category grid has at least one item.
        menu.onNavigationItemSelected(item(menu.navigationView.getMenu(), name));
        SubCategoriesActivity sub = next(menu);
        AdapterView<?> grid = sub.findViewById(R.id.home_expandable_height_grid_view);
        AppDriver.waitFor("sub-categories", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return sub;
    }

    /** What PickALocality stores for a picked location ("000": a typed address). */
    private void choose(String cityId, String locationId) {
        prefs.setCityIDandName(cityId, "Kuala Lumpur");
        prefs.setLocIDandName(locationId, "Somewhere");
    }

    private StoresListingActivity stores(boolean signedIn, String category, int sub, String locationId) throws Exception {
        start(signedIn);
        choose("1", locationId);
        SubCategoriesActivity subs = category(category);
        ((AdapterView<?>) subs.findViewById(R.id.home_expandable_height_grid_view)).performItemClick(null, sub, 0);
        StoresListingActivity stores = next(subs);
        // More than one row means the header plus at least one store.
        AppDriver.waitFor("stores", () -> count(stores, R.id.recyclerview_store_list) > 1);
        return stores;
    }

    /** The page of the store at the list position, in the location (one outlet each there). */
    private StoreProductCategoriesActivity storePage(boolean signedIn, String category, String locationId, int position) throws Exception {
        // Goes through stores, so start, the location prefs and the category are all set here.
        StoresListingActivity stores = stores(signedIn, category, 0, locationId);
        tap(stores, R.id.recyclerview_store_list, position);
        StoreProductCategoriesActivity page = next(stores);
        // More than one row means the banner header plus at least one category.
        AppDriver.waitFor("categories", () -> count(page, R.id.store_prod_catego_recycler_view) > 1);
        return page;
    }

    private RecyclerView products(FragmentActivity tabs) {
        // Waits until the product list exists and has rows, then looks it up again to return it.
        AppDriver.waitFor("products", () -> {
            RecyclerView list = tabs.findViewById(R.id.product_list_recycler);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return tabs.findViewById(R.id.product_list_recycler);
    }

    private View productRow(RecyclerView list, int position) {
        // No wait here; the caller passes a list that products() has already waited for.
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first item whose title matches exactly, or null, which start's wait relies on.
     */
    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** The options menu of the activity's toolbar (the support action bar). */
    private static Menu menuOf(Activity activity) {
        // settle lets the options menu be created before the toolbar is searched.
        AppDriver.settle(100);
        Toolbar toolbar = (Toolbar) findToolbar(activity.getWindow().getDecorView());
        return toolbar.getMenu();
    }

    private static View findToolbar(View view) {
        // Returns the first toolbar, depth-first, that already has menu items.
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().size() > 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void pickRow(PickALocality pick, int position) {
        ListView list = pick.findViewById(R.id.pick_locality_list_view);
        AppDriver.waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // performItemClick needs a row view, so the adapter builds one for the position; the
        // position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Starts the screen the activity asked for last (the system's own requests left aside). */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) throws Exception {
        // Empties the started queue and keeps the last intent that names a component, then builds
        // and sets up that activity from the same intent, so it sees the extras the app put on it.
        AppDriver.settle(100);
        Intent last = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            last = i.getComponent() != null ? i : last;
        }
        Class<T> type = (Class<T>) Class.forName(last.getComponent().getClassName());
        return Robolectric.buildActivity(type, last).setup().get();
    }

    /**
     * Taller than ProductTest's 4000 pixels, so more rows are bound before a view holder is looked
     * up.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    /**
     * Unlike ProductTest's count, a hidden list still counts its rows here; only a missing list or
     * adapter gives 0.
     */
    private static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(Activity activity, int listId, int position) {
        // Waits until the position exists, then lays the list out so the row's view holder is
        // bound.
        AppDriver.waitFor("row " + position, () -> count(activity, listId) > position);
        RecyclerView list = activity.findViewById(listId);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity activity, int listId, int position) {
        row(activity, listId, position).performClick();
        AppDriver.settle(100);
    }

    /**
     * The view with the id must be a TextView, or the cast throws.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
