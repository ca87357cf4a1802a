/*
 * Starts the app for both test classes. signedIn writes the prefs a sign-in leaves, and it must
 * run before menu to take effect. menu runs SplashScreen and builds MenuActivity from the intent
 * the splash starts.
 */
package com.belrorix.customer;

import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.SplashScreen;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.host.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The tests' start of the app: the demo user's sign-in, and SplashScreen → MenuActivity. */
final class Start {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Start() {
    }

    /** The prefs SignInActivity stores for the demo user. */
    static void signedIn() {
        // The user_id "1" written here is the id the tests expect the app to send and to find on
        // seeded rows.
        LoginPrefManager prefs = new LoginPrefManager(RuntimeEnvironment.getApplication());
        prefs.setStringValue("login_email", "demo@belrorix.test");
        prefs.setStringValue("user_id", "1");
        prefs.setStringValue("user_token", "demo-token-1");
        prefs.setStringValue("user_email", "demo@belrorix.test");
        prefs.setStringValue("user_first_name", "Demo");
        prefs.setStringValue("user_last_name", "User");
        prefs.setStringValue("user_name", "Demo User");
        prefs.setStringValue("login_type", "1");
        prefs.setStringValue("user_type", "2");
    }

    /** SplashScreen → MenuActivity against the running stub server, its location permission request cleared. */
    static ActivityController<MenuActivity> menu() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waits until the splash has started its next screen, then builds MenuActivity from
        // exactly that intent.
        AppDriver.waitFor("MenuActivity to start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // The menu's queued starts are cleared, so a later drain sees only the activities a test
        // starts.
        shadowOf(menu.get()).clearNextStartedActivities();
        return menu;
    }
}
