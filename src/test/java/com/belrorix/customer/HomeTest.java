/*
 * Robolectric tests drive the customer app's menu screen and the screens it opens, each against a
 * fresh stub server whose store and routes a test may edit before the app starts. Every test goes
 * through startWith, which replaces the shared server field, runs its setup, then launches the
 * menu and keeps its controller for later lifecycle calls. Replies arrive asynchronously, so tests
 * poll with AppDriver.waitFor until a view, fragment, started intent or server call appears, then
 * assert on counts, texts, preferences and the stub store. Helpers read the fragment in the
 * content container, follow drawer items to the intent they start, and inspect hearts, banners and
 * login prompts.
 */
package com.belrorix.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Fragments.BrandFragment;
import com.belrorix.customer.Fragments.CartFragment;
import com.belrorix.customer.Fragments.HomeFragment;
import com.belrorix.customer.Fragments.NotificationFragment;
import com.belrorix.customer.Fragments.ProductFragment;
import com.belrorix.customer.Fragments.ViewAllProducts;
import com.belrorix.customer.Fragments.WishListFragment;
import com.belrorix.customer.RequestModels.BannerList;
import com.belrorix.customer.activity.AboutUs;
import com.belrorix.customer.activity.AddressList;
import com.belrorix.customer.activity.FAQListActivity;
import com.belrorix.customer.activity.HelpandSupport;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.MyCartActivity;
import com.belrorix.customer.activity.MyOrdersListActivity;
import com.belrorix.customer.activity.OffersActivity;
import com.belrorix.customer.activity.PickALocality;
import com.belrorix.customer.activity.TermsAndConditionsActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home and navigation: home screen, brands, deals, tabs, drawer, location, offers,
 * FAQ, support. On a phone-sized screen: Robolectric's default one leaves the brand page no room
 * for its product grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTest {
    /**
     * Replaced by startWith in each test; tests read its store and calls() to check what the app
     * sent, so it is only meaningful after startWith has run.
     */
    private StubServer server;
    /**
     * Kept so a test can pause and resume the same menu instance, which makes the menu re-read
     * stored state.
     */
    private ActivityController<MenuActivity> menuController;

    // ---- main flows -----------------------------------------------------------------------------

    @Test
    public void homeShowsTheBannersTheFirstEightBrandsAndTodaysDeals() throws Exception {
        // The cast assumes home is already in the content container when start returns; any other
        // fragment there would throw ClassCastException.
        HomeFragment home = home(start());
        GridView brands = home.getView().findViewById(R.id.home_expandable_height_grid_view);
        RecyclerView deals = home.getView().findViewById(R.id.rv_featureList);
        // Waiting for exactly 8 rather than any count: the grid starts collapsed, and the full
        // list holds 10 as the toggle below shows.
        AppDriver.waitFor("the brands", () -> brands.getCount() == 8);
        AppDriver.waitFor("the deals", () -> deals.getAdapter() != null);

        assertEquals(5, deals.getAdapter().getItemCount()); // deal 6 has ended
        assertEquals(4, bannerCount(home)); // banner 5 is switched off
        // The same label toggles the grid between 8 and 10 and its text to "Close"; both counts
        // are asserted with no wait, so the toggle works on data already loaded.
        TextView viewAll = home.getView().findViewById(R.id.tv_viewbrand);
        viewAll.performClick();
        assertEquals(10, brands.getCount());
        assertEquals("Close", viewAll.getText().toString());
        viewAll.performClick();
        assertEquals(8, brands.getCount());
    }

    @Test
    public void menuOpenedWithExtrasButNoOrderShowsHome() throws Exception {
        start();
        // Only a delivery-text extra is passed and no order extras, so this second menu must fall
        // back to home content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("DELIVERY_TEXT", "Express");
        // setup() runs create, start and resume, but the fragment may still be pending, hence the
        // poll that follows.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        waitForContent(menu, HomeFragment.class);
    }

    @Test
    public void aBrandTileOpensThatBrandsProductsAndAProductOpensItsPage() throws Exception {
        MenuActivity menu = start();
        GridView brands = home(menu).getView().findViewById(R.id.home_expandable_height_grid_view);
        AppDriver.waitFor("the brands", () -> brands.getCount() == 8);
        shadowOf(brands).performItemClick(0);
        BrandFragment brand = (BrandFragment) waitForContent(menu, BrandFragment.class);
        RecyclerView products = brand.getView().findViewById(R.id.brand_products_recycler_view);
        // A holder at position 0 exists only after layout, which needs the taller screen set in
        // the class config.
        AppDriver.waitFor("the brand's products", () -> products.findViewHolderForAdapterPosition(0) != null);

        // Counting from the store rather than a fixed number keeps the check true if the stub data
        // for brand 1 changes.
        assertEquals(server.store.filter("products", "brand_id", "1").size(), products.getAdapter().getItemCount());
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForContent(menu, ProductFragment.class);
    }

    @Test
    public void theHeartOfADealFollowsTheServersWishlistAtHomeAndInViewAll() throws Exception {
        // The setup runs on the fresh server before the menu launches, so the signed-in state
        // exists when the menu first reads it.
        MenuActivity menu = startWith(Start::signedIn);
        RecyclerView deals = home(menu).getView().findViewById(R.id.rv_featureList);
        AppDriver.waitFor("the deals", () -> deals.getAdapter() != null);
        heart(deals, 0).performClick();
        // Both the server row and the redrawn heart are awaited, since the heart must follow the
        // server's wishlist, not just the tap.
        AppDriver.waitFor("the wishlist row", () -> server.store.list("wishlist").size() == 1);
        AppDriver.waitFor("the red heart", () -> hearted(deals, 0));

        heart(deals, 0).performClick();
        AppDriver.waitFor("the row removed", () -> server.store.list("wishlist").size() == 0);
        AppDriver.waitFor("the empty heart", () -> !hearted(deals, 0));

        // View all lists the same 5 deals; position 1 is used so the stored product id proves
        // which tile was recorded.
        home(menu).getView().findViewById(R.id.tv_viewall).performClick();
        ViewAllProducts all = (ViewAllProducts) waitForContent(menu, ViewAllProducts.class);
        RecyclerView grid = all.getView().findViewById(R.id.recyclerview_list);
        AppDriver.waitFor("the deals", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
        heart(grid, 1).performClick();
        AppDriver.waitFor("the red heart", () -> hearted(grid, 1));
        JsonObject wish = server.store.list("wishlist").get(0).getAsJsonObject();
        assertEquals("5", wish.get("product_id").getAsString()); // the second deal, Galaxy S24
    }

    @Test
    public void signedInTabsShowTheirScreensAndSupportOpensWhatsApp() throws Exception {
        MenuActivity menu = startWith(Start::signedIn);
        // Index 0 is null so tab numbers line up with expected screens; tab 0 is checked
        // separately after the loop.
        Class<?>[] screens = {null, WishListFragment.class, NotificationFragment.class, CartFragment.class};
        for (int tab = 1; tab <= 3; tab++) {
            menu.tabLayout.getTabAt(tab).select();
            waitForContent(menu, screens[tab]);
        }
        menu.tabLayout.getTabAt(0).select();
        waitForContent(menu, HomeFragment.class);

        // Tab 4 starts an activity instead of swapping content, so its intent is read without
        // waiting.
        menu.tabLayout.getTabAt(4).select();
        Intent whatsApp = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals(Uri.parse("http://api.whatsapp.com/send?phone=60123456789"), whatsApp.getData());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MenuActivity menu = startWith(Start::signedIn);
        drawer(menu, R.id.nav_orders, MyOrdersListActivity.class);
        drawer(menu, R.id.nav_kuwait_city, AddressList.class);
        drawer(menu, R.id.nav_about_us, AboutUs.class);
        // Terms and privacy open the same activity; cmsText builds each page from its intent to
        // show which text it carries.
        Intent terms = drawer(menu, R.id.nav_t_and_c, TermsAndConditionsActivity.class);
        Intent privacy = drawer(menu, R.id.nav_privacy_and_policy, TermsAndConditionsActivity.class);
        assertEquals(menu.getString(R.string.terms_and_conditions_content), cmsText(terms));
        assertEquals(menu.getString(R.string.privacy_policy_content), cmsText(privacy));

        // The store link is an implicit VIEW intent checked by its data, so the drawer helper's
        // class check does not apply here.
        shadowOf(menu).clearNextStartedActivities();
        menu.navigationView.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        AppDriver.waitFor("the store link", () -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.belrorix.customer"),
                shadowOf(menu).getNextStartedActivity().getData());

        Intent offersIntent = drawer(menu, R.id.nav_offers, OffersActivity.class);
        // Robolectric records started intents instead of launching them, so the recorded intent is
        // replayed into a new activity.
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, offersIntent).setup().get();
        RecyclerView list = offers.findViewById(R.id.offers_recycler_view);
        AppDriver.waitFor("the offers", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount()); // coupon 4 has ended
    }

    @Test
    public void helpListsEveryFaqWithAnIconAndARowOpensItsPage() throws Exception {
        MenuActivity menu = start();
        FAQListActivity help = Robolectric.buildActivity(FAQListActivity.class,
                drawer(menu, R.id.nav_help_support, FAQListActivity.class)).setup().get();
        ListView faqs = help.findViewById(R.id.faq_list);
        // More than three children ensures row index 3 exists before getChildAt(3) is clicked.
        AppDriver.waitFor("the FAQ rows", () -> faqs.getAdapter() != null && faqs.getChildCount() > 3);

        assertEquals(4 + 1, faqs.getAdapter().getCount()); // four FAQs (more than the three icons) and the footer
        // Child 3 is the fourth FAQ, past the three icons, so a row beyond the icon count must
        // still open its page with its extras.
        faqs.getChildAt(3).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpandSupport.class.getName(), page.getComponent().getClassName());
        assertEquals("cms-page/faq-returns", page.getStringExtra("url_index"));
        assertEquals("How do I return a product?", page.getStringExtra("faq_title"));
    }

    @Test
    public void helpStaysOpenWhenTheServerFailsTheFaqList() throws Exception {
        // The route throws a 503 ApiError for the FAQ list; being in the setup, it is in place
        // before any request is made.
        MenuActivity menu = startWith(() -> server.route("cms-faq-list/1", r -> {
            throw new StubServer.ApiError(503, "The help pages are being updated.");
        }));
        FAQListActivity help = Robolectric.buildActivity(FAQListActivity.class,
                drawer(menu, R.id.nav_help_support, FAQListActivity.class)).setup().get();
        // Waiting for the call proves the request was sent; settle(300) then lets the failed reply
        // be handled before the list is checked.
        AppDriver.waitFor("the FAQ request", () -> server.calls().contains("cms-faq-list/1"));
        AppDriver.settle(300);
        // A null adapter shows the failure left the list unfilled while the activity stayed open
        // for the assertion.
        assertNull(((ListView) help.findViewById(R.id.faq_list)).getAdapter());
    }

    @Test
    public void offlineARecreatedScreenShowsTheNoInternetDialogOnItself() throws Exception {
        MenuActivity menu = start();
        ActivityController<FAQListActivity> help = Robolectric.buildActivity(FAQListActivity.class,
                drawer(menu, R.id.nav_help_support, FAQListActivity.class)).setup();
        // With no active network info the connectivity manager reports offline; recreate then
        // reruns the help screen's startup under that state.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        help.recreate();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Context owner = dialog.getContext();
        // The dialog context can be a wrapper, so base contexts are unwrapped until an Activity; a
        // context that is neither would throw ClassCastException.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // help.get() now returns the recreated instance, so the dialog must belong to it and not
        // to the destroyed one.
        assertSame(help.get(), owner);
    }

    @Test
    public void aPickedLocalityIsStoredAndShownInTheToolbar() throws Exception {
        MenuActivity menu = start();
        menu.findViewById(R.id.home_sele_loc_view_layout).performClick();
        PickALocality pick = AppDriver.follow(menu);
        ListView list = pick.findViewById(R.id.pick_locality_list_view);
        AppDriver.waitFor("the cities", () -> list.getAdapter() != null);
        // The picker first lists cities; tapping one swaps the same list view to that city's
        // places, and tapping a place finishes the picker.
        assertEquals("Kuala Lumpur", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        AppDriver.waitFor("the city's places", () -> "Bukit Bintang".equals(list.getAdapter().getItem(0)));
        shadowOf(list).performItemClick(1);
        assertTrue(pick.isFinishing());

        // The toolbar shows the locality only after the menu goes through pause and resume with
        // the stored values.
        menuController.pause().resume();
        assertEquals("Bangsar", ((TextView) menu.findViewById(R.id.home_selec_loc_name_txt)).getText().toString());
        assertEquals("1", new LoginPrefManager(menu).getCityID());
    }

    @Test
    public void aDismissedLocationPromptChangesNothing() throws Exception {
        MenuActivity menu = start();
        LoginPrefManager prefs = new LoginPrefManager(menu);
        String latitude = prefs.getStringValue("current_latitude");
        // Both request codes get empty permission and result arrays, as for a dismissed prompt;
        // the stored latitude must be unchanged.
        menu.onRequestPermissionsResult(150, new String[0], new int[0]);
        menu.onRequestPermissionsResult(199, new String[0], new int[0]);
        assertEquals(latitude, prefs.getStringValue("current_latitude"));
    }

    @Test
    public void menuStoresThePaymentGatewaysTheServerOffers() throws Exception {
        LoginPrefManager prefs = new LoginPrefManager(start());
        // The other values are asserted only once this one has arrived; cash on delivery and cash
        // gateway share the id "24".
        AppDriver.waitFor("the gateways", () -> !prefs.getStringValue("razorpay_PaymentGateWay_Id").isEmpty());

        assertEquals("24", prefs.getStringValue("COD_payment_id"));
        assertEquals("21", prefs.getStringValue("Ipay_payment_id"));
        assertEquals("24", prefs.getStringValue("Cash_PaymentGateWay_Id"));
        assertEquals("22", prefs.getStringValue("razorpay_PaymentGateWay_Id"));
        assertEquals("2.00", prefs.getStringValue("razorpay_Commision"));
    }

    @Test
    public void theToolbarCartOpensTheCartForASignedInUser() throws Exception {
        MenuActivity menu = startWith(Start::signedIn);
        menu.findViewById(R.id.cart_home).performClick();
        // Signed in, the cart opens the cart activity directly instead of the login prompt.
        assertEquals(MyCartActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- rules and error paths ------------------------------------------------------------------

    @Test
    public void bannerTapsOpenTheLinkTheBrandOrTheProductByType() throws Exception {
        MenuActivity menu = start();
        // Type 1 opens an external link, type 3 a brand and type 4 a product, each checked through
        // its argument.
        tapBanner(menu, 1);
        assertEquals(Uri.parse("https://www.belrorix.test/mega-sale"), shadowOf(menu).getNextStartedActivity().getData());
        tapBanner(menu, 3);
        assertEquals("2", waitForContent(menu, BrandFragment.class).getArguments().getString("brand_id"));
        // Going back returns to home, which the next tapBanner waits for before looking for
        // banners.
        menu.onBackPressed();
        tapBanner(menu, 4);
        assertEquals("1", waitForContent(menu, ProductFragment.class).getArguments().getString("product_id"));
    }

    @Test
    public void guestsAreAskedToLogInByTheGuardedTabsDrawerItemsCartAndHearts() throws Exception {
        MenuActivity menu = start();
        // Each guarded tab must raise the prompt; assertLoginPrompt dismisses it so the next check
        // needs a new dialog.
        for (int tab = 1; tab <= 3; tab++) {
            menu.tabLayout.getTabAt(tab).select();
            assertLoginPrompt(menu);
        }
        assertTrue(home(menu).isVisible()); // the content stays
        for (int item : new int[]{R.id.nav_orders, R.id.nav_kuwait_city, R.id.nav_account}) {
            menu.navigationView.getMenu().performIdentifierAction(item, 0);
            assertLoginPrompt(menu);
        }
        menu.findViewById(R.id.cart_home).performClick();
        assertLoginPrompt(menu);
        RecyclerView deals = home(menu).getView().findViewById(R.id.rv_featureList);
        AppDriver.waitFor("the deals", () -> deals.getAdapter() != null);
        heart(deals, 0).performClick();
        assertLoginPrompt(menu);
        // A guest's heart tap must not reach the server at all, not just fail there.
        assertFalse(server.calls().contains("add-to-wishlist"));
    }

    @Test
    public void withoutWhatsAppSupportShowsTheInstallHint() throws Exception {
        MenuActivity menu = start();
        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // resolves the intent, so the app falls back to its hint toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.tabLayout.getTabAt(4).select();
        assertEquals("Please install WhatsApp to contact our customer services.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutDealsViewAllIsHiddenAndWithEightBrandsTheToggleToo() throws Exception {
        HomeFragment home = home(startWith(() -> {
            // Empties the deals list; brands at index 9 then 8 are removed, higher first so the
            // lower index is unaffected, leaving eight.
            while (server.store.list("deals").size() > 0) {
                server.store.list("deals").remove(0);
            }
            server.store.list("brands").remove(9);
            server.store.list("brands").remove(8);
        }));
        // The deals request is awaited first so the hidden view-all is checked on the reply path.
        AppDriver.waitFor("the deals reply", () -> server.calls().contains("get-deal-products"));
        AppDriver.waitFor("view all to hide", () -> home.getView().findViewById(R.id.tv_viewall).getVisibility() == View.GONE);
        GridView brands = home.getView().findViewById(R.id.home_expandable_height_grid_view);
        AppDriver.waitFor("the brands", () -> brands.getCount() == 8);
        // With exactly eight brands there is nothing to expand, so the toggle is hidden too.
        assertEquals(View.GONE, home.getView().findViewById(R.id.tv_viewbrand).getVisibility());
    }

    @Test
    public void backOnTheLocalityStepReturnsToTheCities() throws Exception {
        MenuActivity menu = start();
        menu.findViewById(R.id.home_sele_loc_view_layout).performClick();
        PickALocality pick = AppDriver.follow(menu);
        ListView list = pick.findViewById(R.id.pick_locality_list_view);
        AppDriver.waitFor("the cities", () -> list.getAdapter() != null);
        shadowOf(list).performItemClick(0);
        AppDriver.waitFor("the city's places", () -> "Bukit Bintang".equals(list.getAdapter().getItem(0)));
        // Back on the places step returns the same list to cities without finishing the picker or
        // storing a name.
        pick.onBackPressed();
        assertEquals("Kuala Lumpur", list.getAdapter().getItem(0));
        assertFalse(pick.isFinishing());
        assertEquals("", new LoginPrefManager(menu).getLocName());
    }

    // ---- helpers --------------------------------------------------------------------------------

    private MenuActivity start() throws Exception {
        return startWith(() -> { });
    }

    /** SplashScreen → MenuActivity against a fresh server, after the setup has run. */
    private MenuActivity startWith(Runnable setup) throws Exception {
        // Replaces the previous test's server so no store edits or calls carry over.
        server = AppDriver.freshServer();
        // Runs before the app starts, so store edits and route overrides affect its first
        // requests.
        setup.run();
        // The controller is kept in the field for lifecycle calls later in the test.
        menuController = Start.menu();
        return menuController.get();
    }

    private static HomeFragment home(MenuActivity menu) {
        // Returns whatever fragment is in the content container; the cast fails if another screen
        // is shown.
        return (HomeFragment) menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt);
    }

    private static Fragment waitForContent(MenuActivity menu, Class<?> type) {
        // A non-null view is required because callers use getView() at once, and a fragment added
        // but not yet created has none.
        AppDriver.waitFor(type.getSimpleName(), () -> {
            Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt);
            return type.isInstance(shown) && shown.getView() != null;
        });
        // A fresh lookup after the wait returns the fragment the condition accepted.
        return menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt);
    }

    /** Picks the drawer item and returns the screen it starts, checking its class. */
    private static Intent drawer(MenuActivity menu, int item, Class<? extends Activity> screen) {
        // Clearing earlier intents means the peek below sees only what this item starts.
        shadowOf(menu).clearNextStartedActivities();
        menu.navigationView.getMenu().performIdentifierAction(item, 0);
        AppDriver.waitFor(screen.getSimpleName(), () -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        // The class check needs an explicit intent; an intent without a component would throw
        // here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String cmsText(Intent intent) {
        // setup() runs the full lifecycle so the page has filled its text from the intent.
        Activity page = Robolectric.buildActivity(TermsAndConditionsActivity.class, intent).setup().get();
        return ((TextView) page.findViewById(R.id.cms_page_content_txt_view)).getText().toString();
    }

    private static void assertLoginPrompt(MenuActivity menu) {
        // Both checks are needed because a dismissed prompt stays the latest dialog but is no
        // longer showing.
        AppDriver.waitFor("the login prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.home_login_access_it_txt), shadowOf(prompt).getMessage().toString());
        // Dismissing it makes the next call wait for a newly shown prompt.
        prompt.dismiss();
    }

    private static View heart(RecyclerView list, int position) {
        // Callers wait for the adapter first; a holder not yet laid out would make this throw.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.favorite_btn);
    }

    /** Whether the tile's heart is the red one the adapters draw for a wished product. */
    private static boolean hearted(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A tile not yet laid out counts as not hearted, so waits keep polling instead of failing.
        if (holder == null) {
            return false;
        }
        Drawable red = ContextCompat.getDrawable(list.getContext(), R.drawable.heart_color);
        // getDrawable returns a new Drawable each call, so the constant states, shared by
        // drawables from the same resource, are compared instead.
        return red.getConstantState().equals(holder.itemView.findViewById(R.id.favorite_btn).getBackground().getConstantState());
    }

    private static int bannerCount(HomeFragment home) {
        SliderLayout slider = home.getView().findViewById(R.id.banner_Slider);
        // The pager indicator has one child per slide, so its child count gives the number of
        // banners shown.
        return slider.getPagerIndicator().getChildCount();
    }

    /** Taps the home slider's first banner of that type. */
    private static void tapBanner(MenuActivity menu, int type) {
        HomeFragment home = (HomeFragment) waitForContent(menu, HomeFragment.class);
        // All four banners must be present before stepping through them, or the wanted type might
        // not be reached.
        AppDriver.waitFor("the banners", () -> bannerCount(home) == 4);
        SliderLayout slider = home.getView().findViewById(R.id.banner_Slider);
        for (int i = 0; i < bannerCount(home); i++) {
            // Jumping without smooth scroll makes getCurrentSlider return slide i at once.
            slider.setCurrentPosition(i, false);
            BaseSliderView slide = slider.getCurrentSlider();
            // Each slide carries its banner record in its bundle, which gives the type to match.
            if (((BannerList) slide.getBundle().get("banner_data")).getBanner_type() == type) {
                slide.getView().performClick();
                return;
            }
        }
        // Reached only when no shown banner has the requested type.
        throw new AssertionError("no banner of type " + type);
    }
}
