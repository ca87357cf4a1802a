/*
 * Drives the app's launch under Robolectric against a fresh stub server. In the first test,
 * SplashScreen starts the next activity, stores the server's base URL under "initiate_key", and is
 * followed into MenuActivity until HomeFragment fills the content frame. In the second, the active
 * network is removed before the splash is built, and the positive button of the dialog it shows
 * leads to AppFineshActivity.
 */
package com.belrorix.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belrorix.customer.Fragments.HomeFragment;
import com.belrorix.customer.activity.AppFineshActivity;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.SplashScreen;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: SplashScreen against the stub server, and the no-internet path. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashStoresTheServersKeyAndMenuShowsHome() throws Exception {
        // A new server is made before the splash is built, so the splash's calls reach it; its
        // baseUrl is compared below.
        StubServer server = AppDriver.freshServer();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // setup() runs the splash through resume, but it starts the next screen later, so this
        // polls the shadow. Peeking leaves the intent in place for follow.
        AppDriver.waitFor("MenuActivity to start", () -> shadowOf(splash).peekNextStartedActivity() != null);

        // The stored key must be exactly the stub server's base URL.
        assertEquals(server.baseUrl(), new LoginPrefManager(splash).getStringValue("initiate_key"));
        // Robolectric does not launch started activities itself; follow builds the one the splash
        // started and returns it.
        MenuActivity menu = AppDriver.follow(splash);
        AppDriver.waitFor("HomeFragment", () ->
                menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt) instanceof HomeFragment);
    }

    @Test
    public void withoutInternetTheDialogsButtonClosesTheApp() throws Exception {
        AppDriver.freshServer();
        ConnectivityManager connectivity = (ConnectivityManager) AppController.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network must be set before the splash is built, so its start-up check
        // already sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The latest shown AlertDialog, or null if none was shown; the null case fails the
        // assertion rather than throwing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the click's work 200 ms to run before the started intent is read.
        AppDriver.settle(200);

        Intent next = shadowOf(splash.getApplication()).getNextStartedActivity();
        assertEquals(AppFineshActivity.class.getName(), next.getComponent().getClassName());
    }
}
