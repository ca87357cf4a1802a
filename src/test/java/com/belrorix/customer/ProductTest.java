/*
 * Robolectric tests that drive MenuActivity against a StubServer. Each test taps views, waits with
 * AppDriver until the app calls an endpoint or a view changes, then checks two things: the fields
 * the app sent (server.lastFields) and the rows the server's store now holds. Every test begins
 * through start or openDeal, which set the shared server and menu fields. All later helpers read
 * the current screen through content(), the fragment in lyt_conetnt. The click and tapAndWait
 * helpers count earlier calls to an endpoint, so a wait is met only by a new request and never by
 * one made before the tap.
 */
package com.belrorix.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrorix.customer.Fragments.BrandFragment;
import com.belrorix.customer.Fragments.CartFragment;
import com.belrorix.customer.Fragments.CompareListFragment;
import com.belrorix.customer.Fragments.ComparisonFragment;
import com.belrorix.customer.Fragments.HomeFragment;
import com.belrorix.customer.Fragments.ProductFragment;
import com.belrorix.customer.Fragments.ProductSeriesFragment;
import com.belrorix.customer.Fragments.SearchFragment;
import com.belrorix.customer.Fragments.WishListFragment;
import com.belrorix.customer.activity.FullImageActivity;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page with its variants, cart, full image, search, wishlist, compare and series. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * Replaced by each start call; the helpers read its call log and its store, so they need start
     * to have run first.
     */
    private StubServer server;
    /**
     * The activity that hosts every fragment these tests check; set by start after the server is
     * in place.
     */
    private MenuActivity menu;

    // ---- main flows -----------------------------------------------------------------------

    @Test
    public void productDetailShowsTheDealsSeriesAndReloadsOnEveryChoice() throws Exception {
        // Position 0 of the featured list is the deal whose page shows iPhone 15 at RM 3,799.00,
        // with three series, two models, three colours and two storages.
        openDeal(false, 0);
        assertEquals(3, count(R.id.recycle_series));
        assertEquals(2, count(R.id.recyclerlist_model));
        assertEquals(3, count(R.id.recyclelist_colors));
        assertEquals(2, count(R.id.recycler_prouctcapacty));
        assertEquals("iPhone 15", own(R.id.tv_productname).getText().toString());
        assertEquals("RM 3,799.00", own(R.id.tv_price).getText().toString());

        // A colour row asks variants_detail with that colour's id ("3" for row 1), and the price
        // and the image pager are refilled from the variant that comes back.
        tapAndWait(R.id.recyclelist_colors, 1, "variants_detail");
        assertEquals("3", server.lastFields("variants_detail").get("color"));
        assertEquals("RM 3,999.00", own(R.id.tv_price).getText().toString());
        ViewPager pager = content().getView().findViewById(R.id.img_selectedproduct);
        assertEquals(2, pager.getAdapter().getCount());

        // A model row reloads the whole page through product-view rather than variants_detail; the
        // price is polled because the page fills only after the reply arrives.
        tapAndWait(R.id.recyclerlist_model, 1, "product-view");
        assertEquals("2", server.lastFields("product-view").get("productId"));
        AppDriver.waitFor("the Pro's price", () -> own(R.id.tv_price).getText().toString().equals("RM 5,299.00"));

        // A series row also goes through product-view, but keyed by productSeriesId, and the page
        // then shows the series' own model.
        tapAndWait(R.id.recycle_series, 1, "product-view");
        assertEquals("2", server.lastFields("product-view").get("productSeriesId"));
        AppDriver.waitFor("the iPhone 14", () -> own(R.id.tv_productname).getText().toString().equals("iPhone 14"));
    }

    @Test
    public void nextAddsTheChosenVariantAndPurchaseNowOpensTheCart() throws Exception {
        // Signed in, because the cart buttons otherwise only show the sign-in prompt (see the
        // guest test).
        openDeal(true, 0);
        tapAndWait(R.id.recycler_prouctcapacty, 1, "variants_detail");
        AppDriver.waitFor("256GB price", () -> own(R.id.tv_price).getText().toString().equals("RM 4,499.00"));

        // The toast and the stored row confirm the add, and the page stays on ProductFragment
        // rather than moving to the cart.
        click(R.id.tv_next, "add_to_cart");
        AppDriver.waitFor("toast", () -> "The product has been added to your cart".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(content() instanceof ProductFragment);
        JsonObject row = cartRow(2);
        assertEquals(1, row.get("qty").getAsInt());
        Map<String, String> sent = server.lastFields("add_to_cart");
        assertEquals("IPHONE15-256GB-BLACK", sent.get("variants_sku"));
        assertEquals("1", sent.get("color"));
        assertEquals("6GB", sent.get("ram"));
        assertEquals("4499.00", sent.get("offer_price"));
        // The storage sent to the cart must be the same string the variant request carried.
        assertEquals(server.lastFields("variants_detail").get("storage"), sent.get("storage"));

        // Purchase now adds the same variant again. cartRow asserts exactly one row, so qty rises
        // from 1 to 2 rather than a second row appearing, and the menu moves to tab 3.
        click(R.id.tv_purchasenow, "add_to_cart");
        AppDriver.waitFor("the cart tab", () -> content() instanceof CartFragment);
        assertEquals(3, menu.tabLayout.getSelectedTabPosition());
        assertEquals(2, cartRow(2).get("qty").getAsInt());
    }

    @Test
    public void aPagerImageOpensFullImage() throws Exception {
        openDeal(false, 0);
        ViewPager pager = content().getView().findViewById(R.id.img_selectedproduct);
        // The pager has no child views until it is measured and laid out; layOut gives it a fixed
        // size so getChildAt(0) exists.
        layOut(pager);
        pager.getChildAt(0).performClick();

        Intent intent = started();
        assertEquals(FullImageActivity.class.getName(), intent.getComponent().getClassName());
        // The expected URL is the server base with its /api/ segment replaced by /images/,
        // followed by the image's file name.
        assertEquals(server.baseUrl().replace("/api/", "/images/") + "iphone15.png", intent.getStringExtra("CaseImageUrl"));
        // Building the activity from the intent checks that it starts with those extras without
        // throwing.
        Robolectric.buildActivity(FullImageActivity.class, intent).setup();
    }

    @Test
    public void searchAsksAfterThePauseAndAResultOpensTheProduct() throws Exception {
        start(false);
        // setText fires the box's text watcher, and the request goes out only after a pause, so
        // the test polls until two result rows show.
        openSearch().setText("galaxy s");
        AppDriver.waitFor("results", () -> count(R.id.recycle_search) == 2);
        assertEquals("galaxy s", server.lastFields("search").get("keyword"));
        assertEquals(View.GONE, content().getView().findViewById(R.id.tv_nodata).getVisibility());

        // Result row 1 is expected to open product 6 of series 5.
        tap(R.id.recycle_search, 1);
        AppDriver.waitFor("the product", () -> content() instanceof ProductFragment && server.calls().contains("product-view"));
        assertEquals("6", server.lastFields("product-view").get("productId"));
        assertEquals("5", server.lastFields("product-view").get("productSeriesId"));
    }

    @Test
    public void wishlistShowsTheServersRowsTheHeartRemovesAndARowOpensTheProduct() throws Exception {
        start(true);
        // The rows are written straight into the store before the tab is selected, so the fragment
        // gets both from the server when it loads.
        wish(1, 1);
        wish(9, 27);
        menu.tabLayout.getTabAt(1).select();
        AppDriver.waitFor("wishlist", () -> content() instanceof WishListFragment && count(R.id.my_fav_recycler_view) == 2);

        // Only product 1 is left afterwards, so row 0 was product 9's row.
        row(R.id.my_fav_recycler_view, 0).findViewById(R.id.my_fav_fav_toogle_btn).performClick();
        AppDriver.waitFor("removed", () -> count(R.id.my_fav_recycler_view) == 1);
        assertEquals(1, server.store.list("wishlist").size());
        assertEquals(1, server.store.list("wishlist").get(0).getAsJsonObject().get("product_id").getAsInt());

        tap(R.id.my_fav_recycler_view, 0);
        AppDriver.waitFor("the product", () -> content() instanceof ProductFragment && server.calls().contains("product-view"));
        assertEquals("1", server.lastFields("product-view").get("productId"));
    }

    @Test
    public void compareAddsTwoListsThemComparesAndDeletes() throws Exception {
        openDeal(true, 0);
        // Compare adds the shown variant and moves to the compare list; with one entry the compare
        // button stays hidden.
        click(R.id.tv_compare, "comparison-add");
        AppDriver.waitFor("the list", () -> content() instanceof CompareListFragment && count(R.id.recyclerlist_compare) == 1);
        assertEquals(View.GONE, content().getView().findViewById(R.id.btn_compare).getVisibility());

        // Back returns to the product page, which loads its lists again before the second model is
        // picked.
        menu.onBackPressed();
        AppDriver.waitFor("the product", () -> content() instanceof ProductFragment && count(R.id.recyclerlist_model) == 2);
        tapAndWait(R.id.recyclerlist_model, 1, "product-view");
        AppDriver.waitFor("the Pro", () -> own(R.id.tv_productname).getText().toString().equals("iPhone 15 Pro"));
        click(R.id.tv_compare, "comparison-add");
        // The Pro's variant goes out as productVariantId 6.
        assertEquals("6", server.lastFields("comparison-add").get("productVariantId"));
        AppDriver.waitFor("two", () -> content() instanceof CompareListFragment && count(R.id.recyclerlist_compare) == 2);

        // With two entries the button shows, and ComparisonFragment lists both side by side.
        content().getView().findViewById(R.id.btn_compare).performClick();
        AppDriver.waitFor("side by side", () -> content() instanceof ComparisonFragment && count(R.id.recycle_productcompare) == 2);

        menu.onBackPressed();
        AppDriver.waitFor("the list again", () -> content() instanceof CompareListFragment && count(R.id.recyclerlist_compare) == 2);
        // Deleting row 0 leaves product 2's entry, and with only one left the compare button is
        // hidden again.
        row(R.id.recyclerlist_compare, 0).findViewById(R.id.img_delete).performClick();
        AppDriver.waitFor("one left", () -> count(R.id.recyclerlist_compare) == 1);
        assertEquals(1, server.store.list("comparisons").size());
        assertEquals(2, server.store.list("comparisons").get(0).getAsJsonObject().get("product_id").getAsInt());
        assertEquals(View.GONE, content().getView().findViewById(R.id.btn_compare).getVisibility());
    }

    @Test
    public void oneProductLeftToCompareShowsItsOwnColumn() throws Exception {
        openDeal(true, 0);
        // A comparison row saved earlier for product 5 is seeded, so adding the deal makes two.
        compared(5, 16);
        click(R.id.tv_compare, "comparison-add");
        AppDriver.waitFor("two", () -> content() instanceof CompareListFragment && count(R.id.recyclerlist_compare) == 2);
        // The list already shows two, but the comparison request then finds only the deal's own
        // product and shows that one column.
        server.store.list("comparisons").remove(0); // removed on another device meanwhile
        content().getView().findViewById(R.id.btn_compare).performClick();
        AppDriver.waitFor("one side", () -> content() instanceof ComparisonFragment && count(R.id.recycle_productcompare) == 1);
        TextView name = row(R.id.recycle_productcompare, 0).findViewById(R.id.tv_productname);
        assertEquals("iPhone 15", name.getText().toString());
    }

    @Test
    public void viewAllListsTheProductsAndARowOpensItsProduct() throws Exception {
        openDeal(true, 0);
        // The list is expected to hold exactly the products activeProducts counts: status 1 and at
        // least one variant.
        content().getView().findViewById(R.id.tv_viewseries).performClick();
        AppDriver.waitFor("the product list", () -> content() instanceof ProductSeriesFragment && count(R.id.recyclerview_list) == activeProducts());
        // user_id "1" is the id that Start.signedIn writes into the prefs.
        assertEquals("1", server.lastFields("product_list").get("user_id"));
        assertEquals(activeProducts() + " products", ShadowToast.getTextOfLatestToast());

        // Row 5 of that list is expected to be product 6.
        tap(R.id.recyclerview_list, 5);
        AppDriver.waitFor("the product", () -> content() instanceof ProductFragment && "6".equals(server.lastFields("product-view").get("productId")));
        AppDriver.waitFor("its name", () -> own(R.id.tv_productname).getText().toString().equals("Galaxy S24 Ultra"));
    }

    // ---- rules and error paths ------------------------------------------------------------

    @Test
    public void aBrandsProductOpensTheProductPage() throws Exception {
        start(false);
        // Position 1 of Home's brand grid is the brand whose list is checked; the wait needs more
        // than one grid item so that position exists.
        GridView brands = content().getView().findViewById(R.id.home_expandable_height_grid_view);
        AppDriver.waitFor("brands", () -> brands.getAdapter() != null && brands.getAdapter().getCount() > 1);
        // A null view is passed; the grid's item listener is given only the position.
        brands.performItemClick(null, 1, 0);
        AppDriver.waitFor("Samsung", () -> content() instanceof BrandFragment
                && count(R.id.brand_products_recycler_view) > 1);
        tap(R.id.brand_products_recycler_view, 1);
        AppDriver.waitFor("the product", () -> content() instanceof ProductFragment && server.calls().contains("product-view"));
        assertEquals("6", server.lastFields("product-view").get("productId"));
        AppDriver.waitFor("its name", () -> own(R.id.tv_productname).getText().toString().equals("Galaxy S24 Ultra"));
    }

    @Test
    public void aGuestIsAskedToSignInForCartAndCompare() throws Exception {
        openDeal(false, 0);
        // Each of the three buttons must show a prompt, and the negative button closes it without
        // any request going out.
        for (int button : new int[]{R.id.tv_next, R.id.tv_purchasenow, R.id.tv_compare}) {
            // Reset so getLatestAlertDialog returns this button's prompt and not the one from the
            // last round.
            ShadowAlertDialog.reset();
            content().getView().findViewById(button).performClick();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt != null && prompt.isShowing());
            prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        assertFalse(server.calls().contains("add_to_cart") || server.calls().contains("comparison-add"));
        content().getView().findViewById(R.id.tv_next).performClick();
        // The positive button leads to SignInActivity, with login_type "menu_page" telling it
        // where the user came from.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the start go through before started() empties the queue.
        AppDriver.settle(100);
        Intent intent = started();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("menu_page", intent.getStringExtra("login_type"));
    }

    @Test
    public void storageReachesTheServerInOneFormFromEitherStorageList() throws Exception {
        openDeal(true, 0);
        // Row 1 of the deal's storage list sends "256GB". The page then shows the variant's own
        // storage list of two, whose row 1 sends "128GB".
        tapAndWait(R.id.recycler_prouctcapacty, 1, "variants_detail");
        assertEquals("256GB", server.lastFields("variants_detail").get("storage"));
        AppDriver.waitFor("the variant's storage list", () -> count(R.id.recycler_prouctcapacty) == 2);
        tapAndWait(R.id.recycler_prouctcapacty, 1, "variants_detail");
        assertEquals("128GB", server.lastFields("variants_detail").get("storage"));
        AppDriver.waitFor("128GB deal price", () -> own(R.id.tv_price).getText().toString().equals("RM 3,799.00"));
        click(R.id.tv_next, "add_to_cart");
        assertEquals("128GB", server.lastFields("add_to_cart").get("storage"));
        // The cart then holds a single row, for variant 1.
        AppDriver.waitFor("in the cart", () -> server.store.list("carts").size() == 1);
        assertEquals(1, cartRow(1).get("qty").getAsInt());
    }

    @Test
    public void aColourTheChosenStorageLacksKeepsTheStoragesVariant() throws Exception {
        openDeal(true, 0);
        // Switch to the Pro first; its page has two colours.
        tapAndWait(R.id.recyclerlist_model, 1, "product-view");
        AppDriver.waitFor("the Pro's colours", () -> own(R.id.tv_price).getText().toString().equals("RM 5,299.00")
                && count(R.id.recyclelist_colors) == 2);
        tapAndWait(R.id.recyclelist_colors, 1, "variants_detail");
        assertEquals("2", server.lastFields("variants_detail").get("color"));
        // At the chosen 128GB only one colour remains, so the price and the SKU stay with the
        // 128GB Graphite variant.
        AppDriver.waitFor("only Graphite at 128GB", () -> count(R.id.recyclelist_colors) == 1);
        assertEquals("RM 5,299.00", own(R.id.tv_price).getText().toString());
        click(R.id.tv_next, "add_to_cart");
        assertEquals("IPHONE15PRO-128GB-GRAPHITE", server.lastFields("add_to_cart").get("variants_sku"));

        // Picking the other storage brings both colours back at 256GB.
        tapAndWait(R.id.recycler_prouctcapacty, 1, "variants_detail");
        AppDriver.waitFor("both colours at 256GB", () -> count(R.id.recyclelist_colors) == 2);
    }

    @Test
    public void aClosedOutletsRefusalIsToastedAndTheCartStaysEmpty() throws Exception {
        openDeal(true, 0);
        // With outlet 1 closed in the store, the add_to_cart reply is a refusal: the page stays
        // and no cart row is made.
        server.store.find("outlets", "id", "1").addProperty("open", false);
        click(R.id.tv_purchasenow, "add_to_cart");
        AppDriver.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().endsWith("is closed right now."));
        assertTrue(content() instanceof ProductFragment);
        assertEquals(0, server.store.list("carts").size());
    }

    @Test
    public void aProductViewRefusalShowsTheNoProductText() throws Exception {
        start(false);
        // row waits until the featured list is loaded, so the deal is still listed when its
        // products are switched off below.
        row(R.id.rv_featureList, 0);
        // With every product of series 1 at status 0, product-view refuses, and the page shows the
        // no-product text and hides its buttons.
        for (JsonElement product : server.store.filter("products", "series_id", "1")) {
            product.getAsJsonObject().addProperty("status", 0);
        }
        tap(R.id.rv_featureList, 0);
        AppDriver.waitFor("the refusal", () -> content() instanceof ProductFragment && server.calls().contains("product-view"));
        AppDriver.waitFor("no-product text", () -> content().getView().findViewById(R.id.tv_noproductdata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, content().getView().findViewById(R.id.lyt_buttons).getVisibility());
    }

    @Test
    public void theProductPageFillsWithoutASeriesIdOrWithoutAProductId() throws Exception {
        start(false);
        // Only product_id is given, with no series id; the page still fills the name, the series
        // list and the price.
        openProduct("product_id", "2");
        AppDriver.waitFor("the Pro and its series", () -> own(R.id.tv_productname).getText().toString().equals("iPhone 15 Pro")
                && count(R.id.recycle_series) == 3 && own(R.id.tv_price).getText().toString().equals("RM 5,299.00"));

        // Only a series id is given; the page shows that series' first model and its storages.
        openProduct("product_series_id", "2");
        AppDriver.waitFor("the series' first model", () -> own(R.id.tv_productname).getText().toString().equals("iPhone 14"));
        AppDriver.waitFor("its storage", () -> count(R.id.recycler_prouctcapacty) > 0);
    }

    @Test
    public void searchAsksNothingForOneCharacterAndShowsTheEmptyTextWithoutMatch() throws Exception {
        start(false);
        EditText box = openSearch();
        // A single character never sends a search, even after three seconds.
        box.setText("g");
        AppDriver.settle(3000);
        assertFalse(server.calls().contains("search"));
        // A term without a match still sends a search; then the empty text shows and the list is
        // hidden.
        box.setText("zzz");
        AppDriver.waitFor("the search", () -> server.calls().contains("search"));
        AppDriver.settle(300);
        assertEquals(View.VISIBLE, content().getView().findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, content().getView().findViewById(R.id.recycle_search).getVisibility());
    }

    @Test
    public void theWishlistsEmptyTextShowsWhenNoneIsLeftOrNoneWasThere() throws Exception {
        // With no rows seeded, the wishlist shows its empty text.
        start(true);
        menu.tabLayout.getTabAt(1).select();
        AppDriver.waitFor("empty text", () -> content() instanceof WishListFragment
                && content().getView().findViewById(R.id.my_fav_empt_msg_txt_view).getVisibility() == View.VISIBLE);

        // The row is seeded after the first load, so the tab is selected again to load it.
        wish(5, 16);
        menu.tabLayout.getTabAt(1).select();
        AppDriver.waitFor("one row", () -> count(R.id.my_fav_recycler_view) == 1);
        assertEquals(View.GONE, content().getView().findViewById(R.id.my_fav_empt_msg_txt_view).getVisibility());
        row(R.id.my_fav_recycler_view, 0).findViewById(R.id.my_fav_fav_toogle_btn).performClick();
        AppDriver.waitFor("empty text again", () ->
                content().getView().findViewById(R.id.my_fav_empt_msg_txt_view).getVisibility() == View.VISIBLE);
        assertEquals(0, server.store.list("wishlist").size());
    }

    @Test
    public void aThirdCompareIsRefused() throws Exception {
        openDeal(true, 0);
        // Two comparisons are seeded, so a third is refused with a toast, and the list still opens
        // showing the two.
        compared(5, 16);
        compared(7, 22);
        click(R.id.tv_compare, "comparison-add");
        AppDriver.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("You can compare only 2 products"));
        AppDriver.waitFor("the full list", () -> content() instanceof CompareListFragment && count(R.id.recyclerlist_compare) == 2);
    }

    // ---- helpers --------------------------------------------------------------------------

    /** Splash to Home against a fresh server; signed in by writing what the sign-in stores. */
    private void start(boolean signedIn) throws Exception {
        // The server is replaced before the prefs and the activity, so the app starts against this
        // one.
        server = AppDriver.freshServer();
        if (signedIn) {
            // Written before the menu is built, so the prefs are in place when the activity
            // starts.
            Start.signedIn();
        }
        menu = Start.menu().get();
        AppDriver.waitFor("HomeFragment", () -> content() instanceof HomeFragment);
    }

    /** Home, then a tap on today's deal at the position, until its page is filled. */
    private void openDeal(boolean signedIn, int position) throws Exception {
        start(signedIn);
        // The page counts as filled once the price is visible and the storage list has rows.
        tap(R.id.rv_featureList, position);
        AppDriver.waitFor("the product page", () -> content() instanceof ProductFragment
                && own(R.id.tv_price).getVisibility() == View.VISIBLE && count(R.id.recycler_prouctcapacty) > 0);
    }

    /** The product page opened with only the one argument, as the code allows. */
    private void openProduct(String key, String value) {
        // The fragment gets a single argument, product_id or product_series_id, to check the page
        // fills from either one alone.
        Bundle args = new Bundle();
        args.putString(key, value);
        Fragment fragment = new ProductFragment();
        fragment.setArguments(args);
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.lyt_conetnt, fragment).addToBackStack(null).commit();
        // Waits until content() returns this very instance, not merely some ProductFragment.
        AppDriver.waitFor("the product page", () -> content() == fragment);
    }

    /** The last screen the menu started (the system's permission request left aside). */
    private Intent started() {
        // Empties the queue of started intents and keeps the last one that has a component;
        // intents without a component are skipped. Returns null if none has one.
        Intent last = null;
        for (Intent i; (i = shadowOf(menu).getNextStartedActivity()) != null; ) {
            last = i.getComponent() != null ? i : last;
        }
        return last;
    }

    private EditText openSearch() {
        // Opens SearchFragment from the menu's search view and returns the fragment's own text
        // box.
        menu.search_view.performClick();
        AppDriver.waitFor("SearchFragment", () -> content() instanceof SearchFragment);
        return content().getView().findViewById(R.id.search_view);
    }

    private Fragment content() {
        // Runs committed transactions first, so a replace that was just committed is what
        // findFragmentById sees.
        menu.getSupportFragmentManager().executePendingTransactions();
        return menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt);
    }

    /** The content's own view of that id, not one inside its lists (their rows reuse some ids). */
    private TextView own(int id) {
        return (TextView) find(content().getView(), id);
    }

    /**
     * Depth-first search that returns the first view with the id, or null. It does not descend
     * into RecyclerViews, so row views that reuse the id are never matched.
     */
    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A fixed 1080 by 4000 pixel layout, so pagers and lists create and bind their child views and
     * rows can be looked up.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The rows the list shows (0 while it is hidden or has no adapter). */
    private int count(int listId) {
        // Returns 0 when the list is missing, not VISIBLE or without an adapter, so any wait on a
        // count also waits for the list to show.
        RecyclerView list = content().getView().findViewById(listId);
        return list == null || list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private View row(int listId, int position) {
        // Waits until the position exists, then lays the list out so the row's view holder is
        // bound before it is read.
        AppDriver.waitFor("row " + position, () -> count(listId) > position);
        RecyclerView list = content().getView().findViewById(listId);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int listId, int position) {
        row(listId, position).performClick();
        // settle lets the work the click posts run before the caller checks.
        AppDriver.settle(100);
    }

    /** Taps the row and waits for the app to ask the endpoint once more. */
    private void tapAndWait(int listId, int position, String endpoint) {
        // Counts the endpoint's earlier calls so that only a new call ends the wait; if it was
        // called once before, the wait needs a second call.
        long before = server.calls().stream().filter(endpoint::equals).count();
        tap(listId, position);
        AppDriver.waitFor(endpoint, () -> server.calls().stream().filter(endpoint::equals).count() > before);
        AppDriver.settle(200);
    }

    private void click(int viewId, String endpoint) {
        long before = server.calls().stream().filter(endpoint::equals).count();
        content().getView().findViewById(viewId).performClick();
        AppDriver.waitFor(endpoint, () -> server.calls().stream().filter(endpoint::equals).count() > before);
        AppDriver.settle(200);
    }

    /** The demo user's cart row of the variant. */
    private JsonObject cartRow(int variantId) {
        // Store rows are filtered by the variant id as a string. Exactly one row must exist, so a
        // duplicate fails here.
        JsonArray rows = server.store.filter("carts", "product_variant_id", String.valueOf(variantId));
        assertEquals(1, rows.size());
        return rows.get(0).getAsJsonObject();
    }

    private void wish(int productId, int variantId) {
        addRow("wishlist", productId, variantId);
    }

    private void compared(int productId, int variantId) {
        addRow("comparisons", productId, variantId);
    }

    /** A row the demo user saved before, as the server keeps it. */
    private void addRow(String list, int productId, int variantId) {
        // The row takes its id from the store's nextId; user_id 1 matches the signed-in demo user.
        JsonObject row = new JsonObject();
        row.addProperty("id", server.store.nextId(list));
        row.addProperty("user_id", 1);
        row.addProperty("product_id", productId);
        row.addProperty("product_variant_id", variantId);
        server.store.list(list).add(row);
    }

    /**
     * A product counts only if its status is 1 and its variants array is not empty; a status-1
     * product with no variants adds 0.
     */
    private int activeProducts() {
        int count = 0;
        for (JsonElement product : server.store.list("products")) {
            JsonObject row = product.getAsJsonObject();
            count += row.get("status").getAsInt() == 1 && row.getAsJsonArray("variants").size() > 0 ? 1 : 0;
        }
        return count;
    }
}
