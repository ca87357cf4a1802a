/*
 * Robolectric tests that walk the account screens from the app's start and check three places at
 * once: the views, the LoginPrefManager prefs and the rows of the StubServer's store (users,
 * sessions, otps, password_resets). Each test gets a new server through startWith or
 * AppDriver.freshServer, then reaches a screen by clicking through the drawer header and following
 * the intent that screen started with AppDriver.follow. Server replies arrive asynchronously, so
 * every step that waits on one goes through AppDriver.waitFor or settle before asserting. The
 * helpers demoUser, lastUser and otpOf read the current server, so they work only after a server
 * has been created.
 */
package com.belrorix.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrorix.customer.CustomViews.FaceBook_Instruction_Dialog;
import com.belrorix.customer.CustomViews.SignupOTPDialogView;
import com.belrorix.customer.Fragments.ProfileFragment;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.ForgotPassowordActivity;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.customer.activity.SignUpActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: sign in, sign up with OTP, forgot password, social sign-in, profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Replaced at the start of every test; stays null until then, and the helpers that read the
     * store dereference it.
     */
    private StubServer server;

    // ---- main flows -----------------------------------------------------------------------------

    @Test
    public void signInFromTheDrawerHeaderStoresTheUserAndShowsTheName() throws Exception {
        // openSignIn(start()) goes from a fresh app start through the drawer header link, which
        // opens SignInActivity while no one is signed in.
        SignInActivity signIn = openSignIn(start());
        type(signIn, R.id.input_email, "demo@belrorix.test");
        type(signIn, R.id.input_password, "demo1234");
        signIn.findViewById(R.id.btn_signIn).performClick();
        // The sign-in screen only asks for MenuActivity, so the test waits for that intent rather
        // than for a finished activity.
        waitForStart(MenuActivity.class);

        LoginPrefManager prefs = new LoginPrefManager(signIn);
        // "1" is the demo user's id, the same row demoUser() looks up.
        assertEquals("1", prefs.getStringValue("user_id"));
        // The token written to prefs must match a sessions row on the server, which shows the app
        // stored the token it was given rather than one of its own.
        assertNotNull(server.store.find("sessions", "token", prefs.getStringValue("user_token")));
        // Builds the MenuActivity from the intent the sign-in screen started, so the drawer header
        // can be checked for the name from the server's reply.
        MenuActivity menu = AppDriver.follow(signIn);
        assertEquals("Demo User", header(menu, R.id.nav_menu_tit_txt_view).getText().toString());
    }

    @Test
    public void signInKeepsNoCopyOfThePassword() throws Exception {
        SignInActivity signIn = openSignIn(start());
        type(signIn, R.id.input_email, "demo@belrorix.test");
        type(signIn, R.id.input_password, "demo1234");
        signIn.findViewById(R.id.btn_signIn).performClick();
        waitForStart(MenuActivity.class);
        // The password pref reads as the empty string after a successful sign-in, so no copy of
        // the typed password is left behind.
        assertEquals("", new LoginPrefManager(signIn).getStringValue("login_password"));
    }

    @Test
    public void signUpVerifiesTheOtpAndSignsIn() throws Exception {
        SignInActivity signIn = openSignIn(start());
        // The "create one" link on the sign-in screen leads to SignUpActivity.
        signIn.findViewById(R.id.layout_create_one).performClick();
        SignUpActivity signUp = AppDriver.follow(signIn);
        fillSignUp(signUp, "nur@belrorix.test");
        SignupOTPDialogView otpDialog = waitForDialog(SignupOTPDialogView.class);

        // The user row already exists with verified false while the OTP dialog is open, so sign-up
        // creates the account before the OTP is checked.
        JsonObject user = server.store.find("users", "email", "nur@belrorix.test");
        assertFalse(user.get("verified").getAsBoolean());
        enterOtp(otpDialog, otpOf(user));
        waitForStart(MenuActivity.class);

        // user was fetched before the OTP was entered, so this assertion expects that same row
        // object to show the change.
        assertTrue(user.get("verified").getAsBoolean());
        assertEquals(user.get("id").getAsString(), new LoginPrefManager(signUp).getStringValue("user_id"));
        // Typed as 019-876 5432 and expected back as +60198765432: the leading 0 becomes +60 and
        // the space and dash are gone.
        assertEquals("+60198765432", user.get("phone").getAsString());
    }

    @Test
    public void signUpWithAProfilePictureSendsItAndTheUserType() throws Exception {
        // This test calls the API directly through Retrofit on the server's base URL rather than
        // through a screen, so it only needs a server and no started app.
        server = AppDriver.freshServer();
        APIService api = Webdata.getRetrofit(server.baseUrl()).create(APIService.class);
        // The parts are positional: the tenth one, "2", is expected back as user_type, and the
        // three-byte image as image_size 3.
        api.Sign_up_with_prof_img_call(part("Nur"), part("Aina"), part("nur@belrorix.test"), part("secret12"),
                part("019-876 5432"), part("female"), part("1"), part("1"), part("1"), part("2"), part("device-1"), part("token-1"),
                MultipartBody.Part.createFormData("image", "me.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})))
                .execute();

        JsonObject user = server.store.find("users", "email", "nur@belrorix.test");
        assertEquals("2", user.get("user_type").getAsString());
        assertEquals(3, user.get("image_size").getAsInt());
    }

    @Test
    public void forgotPasswordRecordsAResetForAKnownEmail() throws Exception {
        ForgotPassowordActivity forgot = openForgot();
        type(forgot, R.id.forgot_input_email, "demo@belrorix.test");
        forgot.findViewById(R.id.forgot_submit_btn).performClick();
        // On success the forgot-password screen closes, so isFinishing marks the point where the
        // request has been answered.
        AppDriver.waitFor("the screen to close", forgot::isFinishing);

        assertNotNull(server.store.find("password_resets", "email", "demo@belrorix.test"));
    }

    @Test
    public void googleSignInOfAKnownAccountSignsInAndLogsOut() throws Exception {
        // The google_id is set on the demo user before the app starts, so the Google account
        // answered below matches an existing user rather than creating a new one.
        SignInActivity signIn = openSignIn(startWith(() -> demoUser().addProperty("google_id", "g-100")));
        signIn.findViewById(R.id.sign_in_button).performClick();
        // The Google button starts an activity for result, and that intent is taken so the result
        // can be delivered against it.
        Intent asked = shadowOf(signIn).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-100\",\"email\":\"demo@belrorix.test\","
                + "\"displayName\":\"Demo User\",\"givenName\":\"Demo\",\"familyName\":\"User\","
                + "\"expirationTime\":\"9999999999\",\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[\"email\"]}");
        // The account goes back under the extra key googleSignInAccount with RESULT_OK, which lets
        // the screen go on without the real Google sign-in UI.
        shadowOf(signIn).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitForStart(MenuActivity.class);

        LoginPrefManager prefs = new LoginPrefManager(signIn);
        assertEquals("1", prefs.getStringValue("user_id"));
        // The fb_login flag is also expected to be set after this Google sign-in.
        assertTrue(prefs.getBooleanValue("fb_login"));
        // server.calls() lists the endpoint names the app requested, so this shows the Google path
        // used signup_google_user.
        assertTrue(server.calls().contains("signup_google_user"));
        MenuActivity menu = AppDriver.follow(signIn);
        // While signed in, the same header link offers logout; it asks for confirmation, and its
        // positive button is pressed next.
        header(menu, R.id.nav_menu_tit_sub_data_txt_view).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the logout work time to run before the pref is checked.
        AppDriver.settle(100);
        assertEquals("", prefs.getStringValue("user_id"));
    }

    @Test
    public void facebookSignInOfANewUserAsksThePhoneThenTheOtp() throws Exception {
        SignInActivity signIn = openSignIn(start());
        signIn.findViewById(R.id.btn_sign_in_with_facebook).performClick();
        // Only the launch of FacebookActivity is checked here; the Graph reply is then fed in by
        // facebookMe.
        assertEquals(FacebookActivity.class.getName(), shadowOf(signIn).getNextStartedActivityForResult().intent.getComponent().getClassName());
        facebookMe(signIn, true);
        FaceBook_Instruction_Dialog details = waitForDialog(FaceBook_Instruction_Dialog.class);
        // The email from the Graph reply is prefilled in the details dialog.
        assertEquals("aina@belrorix.test", ((EditText) details.findViewById(R.id.fb_dialog_email_edt_txt)).getText().toString());
        ((EditText) details.findViewById(R.id.fb_dialog_phone_edt_txt)).setText("017-123 4567");
        details.findViewById(R.id.fb_dialog_ok_btn).performClick();
        SignupOTPDialogView otpDialog = waitForDialog(SignupOTPDialogView.class);

        JsonObject user = server.store.find("users", "facebook_id", "fb-200");
        // The phone typed as 017-123 4567 is stored as +60171234567, the same form as on sign-up.
        assertEquals("+60171234567", user.get("phone").getAsString());
        enterOtp(otpDialog, otpOf(user));
        waitForStart(MenuActivity.class);
        assertTrue(user.get("verified").getAsBoolean());
        assertEquals(user.get("id").getAsString(), new LoginPrefManager(signIn).getStringValue("user_id"));
    }

    @Test
    public void facebookSignUpFromAnotherScreenReturnsThereAfterTheOtp() throws Exception {
        start();
        // The extra login_type "others" opens sign-in as if from another screen; start() still
        // runs first to create the server and the started app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("login_type", "others");
        // Built directly with Robolectric instead of through the drawer so that the intent can
        // carry the extra.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        facebookMe(signIn, true);
        FaceBook_Instruction_Dialog details = waitForDialog(FaceBook_Instruction_Dialog.class);
        ((EditText) details.findViewById(R.id.fb_dialog_phone_edt_txt)).setText("017-123 4567");
        details.findViewById(R.id.fb_dialog_ok_btn).performClick();
        SignupOTPDialogView otpDialog = waitForDialog(SignupOTPDialogView.class);
        enterOtp(otpDialog, otpOf(server.store.find("users", "facebook_id", "fb-200")));
        // From this entry the OTP step ends by closing the sign-in screen rather than by asking
        // for MenuActivity.
        AppDriver.waitFor("sign-in to close", signIn::isFinishing);
    }

    @Test
    public void profileShowsTheServersDetailsAndSavesAnEdit() throws Exception {
        ProfileFragment profile = openProfile();
        EditText phone = profile.getView().findViewById(R.id.profile_phone_edt);
        // Waits until the phone field shows the server's value, so the edit below is made after
        // the fields have been filled from user_detail.
        AppDriver.waitFor("user_detail", () -> phone.getText().toString().equals("+60123456789"));

        ((EditText) profile.getView().findViewById(R.id.profile_first_name_edt)).setText("Dina");
        profile.getView().findViewById(R.id.profile_save_btn).performClick();
        LoginPrefManager prefs = new LoginPrefManager(profile.requireContext());
        // Saving makes the app read the profile again, and the new first name reaches the prefs
        // only through that.
        AppDriver.waitFor("the profile re-read", () -> prefs.getStringValue("user_first_name").equals("Dina"));
        // The edit also reached the server's user row.
        assertEquals("Dina", demoUser().get("first_name").getAsString());
    }

    @Test
    public void logoutClearsTheUserKeepsTheGatewaysAndGuardedTabsAskForLogin() throws Exception {
        MenuActivity menu = startWith(Start::signedIn);
        // Waits for a gateway pref to be filled so the later check that the iPay88 pref survives
        // logout is made on values that were loaded.
        AppDriver.waitFor("the gateways", () -> !new LoginPrefManager(menu).getStringValue("razorpay_Commision").isEmpty());
        TextView link = header(menu, R.id.nav_menu_tit_sub_data_txt_view);
        assertEquals(menu.getString(R.string.nav_logout_txt), link.getText().toString());
        link.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(100);

        assertEquals("", new LoginPrefManager(menu).getStringValue("user_id"));
        // The iPay88 payment id pref keeps its value after logout while user_id is cleared.
        assertEquals("21", new LoginPrefManager(menu).getStringValue("Ipay_payment_id"));
        assertEquals(menu.getString(R.string.nav_welcome_guest_txt), header(menu, R.id.nav_menu_tit_txt_view).getText().toString());
        // The same header link flips back to the login text, reusing the TextView taken before
        // logout.
        assertEquals(menu.getString(R.string.nav_login_txt), link.getText().toString());
        // Tab 1 is guarded: as a guest, selecting it shows the login prompt instead.
        menu.tabLayout.getTabAt(1).select();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.home_login_access_it_txt), shadowOf(prompt).getMessage().toString());
    }

    // ---- rules and error paths ------------------------------------------------------------------

    @Test
    public void signInChecksTheFieldsAndShowsTheServersRefusal() throws Exception {
        SignInActivity signIn = openSignIn(start());
        // Clicking with an empty form must fail locally; the settle gives a request time to happen
        // so the check that login_user was not called has weight.
        signIn.findViewById(R.id.btn_signIn).performClick();
        AppDriver.settle(200);
        assertEquals(signIn.getString(R.string.err_msg_email_ph),
                ((TextInputLayout) signIn.findViewById(R.id.input_layout_email)).getError().toString());
        assertFalse(server.calls().contains("login_user"));

        type(signIn, R.id.input_email, "demo@belrorix.test");
        type(signIn, R.id.input_password, "wrong-one");
        signIn.findViewById(R.id.btn_signIn).performClick();
        // The server's refusal text is shown as-is in a toast.
        AppDriver.waitFor("the refusal", () -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", new LoginPrefManager(signIn).getStringValue("user_id"));
        // A refused sign-in starts no screen and stores no user.
        assertNull(shadowOf(signIn).peekNextStartedActivity());
    }

    @Test
    public void signInFromAnotherScreenJustReturnsThere() throws Exception {
        start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("login_type", "others");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        // The phone number, typed with spaces and a dash, also works as the login name for the
        // demo user.
        type(signIn, R.id.input_email, "+60 12-345 6789");
        type(signIn, R.id.input_password, "demo1234");
        signIn.findViewById(R.id.btn_signIn).performClick();
        AppDriver.waitFor("sign-in to close", signIn::isFinishing);

        assertEquals("1", new LoginPrefManager(signIn).getStringValue("user_id"));
        assertNull(shadowOf(signIn).peekNextStartedActivity());
    }

    @Test
    public void anUnverifiedAccountGetsTheSignupOtpDialog() throws Exception {
        // The demo user is made unverified before the app starts, so sign-in leads to the sign-up
        // OTP dialog instead of the menu.
        SignInActivity signIn = openSignIn(startWith(() -> demoUser().addProperty("verified", false)));
        type(signIn, R.id.input_email, "demo@belrorix.test");
        type(signIn, R.id.input_password, "demo1234");
        signIn.findViewById(R.id.btn_signIn).performClick();
        SignupOTPDialogView otpDialog = waitForDialog(SignupOTPDialogView.class);

        // user_id is stored before the OTP is entered; only after a correct OTP does the app move
        // on to the menu.
        assertEquals("1", new LoginPrefManager(signIn).getStringValue("user_id"));
        enterOtp(otpDialog, otpOf(demoUser()));
        waitForStart(MenuActivity.class);
        assertTrue(demoUser().get("verified").getAsBoolean());
        // After verification the session token in prefs still matches a server sessions row.
        assertNotNull(server.store.find("sessions", "token", new LoginPrefManager(signIn).getStringValue("user_token")));
        MenuActivity menu = AppDriver.follow(signIn);
        assertEquals("Demo User", header(menu, R.id.nav_menu_tit_txt_view).getText().toString());
    }

    @Test
    public void signUpRefusesATakenEmailAndAWrongOtp() throws Exception {
        SignInActivity signIn = openSignIn(start());
        signIn.findViewById(R.id.layout_create_one).performClick();
        SignUpActivity signUp = AppDriver.follow(signIn);
        fillSignUp(signUp, "demo@belrorix.test");
        // The taken email is refused with the server's text and no new user row is added, so only
        // the demo user remains.
        AppDriver.waitFor("the refusal", () -> "The email has already been taken.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.list("users").size());

        // The second attempt is made on the same screen with a fresh email, which gets as far as
        // the OTP dialog.
        fillSignUp(signUp, "nur@belrorix.test");
        SignupOTPDialogView otpDialog = waitForDialog(SignupOTPDialogView.class);
        // Picks a code that cannot match: if the real OTP is "0000" it sends "1111", otherwise
        // "0000".
        enterOtp(otpDialog, "0000".equals(otpOf(lastUser())) ? "1111" : "0000");
        AppDriver.waitFor("the OTP refusal", () -> "The OTP you entered is invalid.".equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong OTP the dialog stays open for another try and the user stays unverified.
        assertTrue(otpDialog.isShowing());
        assertFalse(lastUser().get("verified").getAsBoolean());

        // Cancelling the OTP dialog leaves the app signed out even though the user row exists.
        otpDialog.findViewById(R.id.otp_dialog_cancel_btn).performClick();
        AppDriver.settle(100);
        assertEquals("", new LoginPrefManager(signUp).getStringValue("user_id"));
    }

    @Test
    public void forgotPasswordShowsTheServersMessageForAnUnknownEmail() throws Exception {
        ForgotPassowordActivity forgot = openForgot();
        type(forgot, R.id.forgot_input_email, "nobody@belrorix.test");
        forgot.findViewById(R.id.forgot_submit_btn).performClick();
        AppDriver.waitFor("the refusal", () ->
                "We could not find an account with that email address.".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown email keeps the screen open and records no reset.
        assertFalse(forgot.isFinishing());
        assertEquals(0, server.store.list("password_resets").size());
    }

    @Test
    public void socialSignUpWithATakenPhoneReopensTheDialogWithTheServersMessage() throws Exception {
        SignInActivity signIn = openSignIn(start());
        // Without an email in the Graph reply the dialog's email field is enabled so the user can
        // type one.
        facebookMe(signIn, false);
        FaceBook_Instruction_Dialog details = waitForDialog(FaceBook_Instruction_Dialog.class);
        EditText email = details.findViewById(R.id.fb_dialog_email_edt_txt);
        assertTrue(email.isEnabled());
        email.setText("aina@belrorix.test");
        ((EditText) details.findViewById(R.id.fb_dialog_phone_edt_txt)).setText("012-345 6789");
        details.findViewById(R.id.fb_dialog_ok_btn).performClick();
        // The error is shown in a new dialog of the same type, so the wait needs a showing
        // instance other than the first one.
        AppDriver.waitFor("the error dialog", () -> showing(FaceBook_Instruction_Dialog.class) != null
                && showing(FaceBook_Instruction_Dialog.class) != details);

        Dialog again = showing(FaceBook_Instruction_Dialog.class);
        assertEquals("This mobile number is already registered with another account.",
                ((TextView) again.findViewById(R.id.fb_dialog_message_txt)).getText().toString());
        // The first details dialog is closed, and no user with that facebook_id was created.
        assertFalse(details.isShowing());
        assertNull(server.store.find("users", "facebook_id", "fb-200"));
    }

    @Test
    public void profileRefusesAnEmptyNameAndAWrongOldPassword() throws Exception {
        ProfileFragment profile = openProfile();
        View view = profile.getView();
        EditText firstName = view.findViewById(R.id.profile_first_name_edt);
        // Waits for user_detail to be requested before clearing the name.
        AppDriver.waitFor("user_detail", () -> server.calls().contains("user_detail"));
        firstName.setText("");
        view.findViewById(R.id.profile_save_btn).performClick();
        AppDriver.settle(200);
        // An empty first name is refused on the field itself and update_profile is never called.
        assertEquals(profile.getString(R.string.account_err_msg_first_name), firstName.getError().toString());
        assertFalse(server.calls().contains("update_profile"));

        // The stored password is kept to prove the refused change leaves it untouched.
        String stored = demoUser().get("password").getAsString();
        ((EditText) view.findViewById(R.id.profile_old_password_edt)).setText("not-mine");
        ((EditText) view.findViewById(R.id.profile_new_password_edt)).setText("newpass99");
        ((EditText) view.findViewById(R.id.profile_confirm_password_edt)).setText("newpass99");
        view.findViewById(R.id.profile_change_password_btn).performClick();
        AppDriver.waitFor("the refusal", () -> "Your current password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored, demoUser().get("password").getAsString());

        ((EditText) view.findViewById(R.id.profile_old_password_edt)).setText("demo1234");
        view.findViewById(R.id.profile_change_password_btn).performClick();
        // Success is detected by the stored password no longer equalling the saved value.
        AppDriver.waitFor("the change", () -> !stored.equals(demoUser().get("password").getAsString()));
    }

    @Test
    public void aPickedProfilePictureIsUploaded() throws Exception {
        ProfileFragment profile = openProfile();
        // The camera permission is granted first so the click goes straight on to the image
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        profile.getView().findViewById(R.id.profile_change_photo_txt).performClick();
        MenuActivity menu = (MenuActivity) profile.requireActivity();
        // The chooser is started from the hosting MenuActivity, so its result must be delivered
        // there.
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A 40 by 40 bitmap goes back as the "data" extra, the shape of a camera thumbnail result.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The upload is seen on the server as image user_1_v1.png for user 1 with a non-zero size.
        AppDriver.waitFor("the upload", () -> demoUser().get("image").getAsString().equals("user_1_v1.png"));
        assertTrue(demoUser().get("image_size").getAsInt() > 0);
    }

    // ---- helpers --------------------------------------------------------------------------------

    private MenuActivity start() throws Exception {
        // A start with no extra setup against the default data.
        return startWith(() -> { });
    }

    /** SplashScreen → MenuActivity against a fresh server, after the setup has run. */
    private MenuActivity startWith(Runnable setup) throws Exception {
        // server is assigned before setup runs, so setup can use demoUser() to change the seeded
        // rows the app reads when it starts.
        server = AppDriver.freshServer();
        setup.run();
        return Start.menu().get();
    }

    /**
     * The demo user has id "1"; returns null if that row is gone.
     */
    private JsonObject demoUser() {
        return server.store.find("users", "id", "1");
    }

    /**
     * Walks all users and keeps the last one in store order; returns null when there are no users.
     */
    private JsonObject lastUser() {
        JsonObject last = null;
        for (JsonElement row : server.store.list("users")) {
            last = row.getAsJsonObject();
        }
        return last;
    }

    /**
     * The drawer has a single header view, index 0, holding the name text and the login/logout
     * link.
     */
    private static TextView header(MenuActivity menu, int id) {
        return menu.navigationView.getHeaderView(0).findViewById(id);
    }

    private SignInActivity openSignIn(MenuActivity menu) throws Exception {
        // Only valid for a guest: while signed in, this link starts the logout confirmation
        // instead of sign-in.
        header(menu, R.id.nav_menu_tit_sub_data_txt_view).performClick();
        return AppDriver.follow(menu);
    }

    private ForgotPassowordActivity openForgot() throws Exception {
        SignInActivity signIn = openSignIn(start());
        signIn.findViewById(R.id.text_forgot_password).performClick();
        return AppDriver.follow(signIn);
    }

    /** Drawer "account" as a signed-in user: ProfileFragment in the content frame. */
    private ProfileFragment openProfile() throws Exception {
        // The drawer's account item swaps ProfileFragment into the content frame asynchronously,
        // so both the fragment and its view are waited for before use.
        MenuActivity menu = startWith(Start::signedIn);
        menu.navigationView.getMenu().performIdentifierAction(R.id.nav_account, 0);
        AppDriver.waitFor("ProfileFragment", () ->
                menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt) instanceof ProfileFragment);
        Fragment profile = menu.getSupportFragmentManager().findFragmentById(R.id.lyt_conetnt);
        AppDriver.waitFor("its view", () -> profile.getView() != null);
        return (ProfileFragment) profile;
    }

    /**
     * Each text field of the multipart sign-up goes as its own text/plain part.
     */
    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The terms box is checked every time so only the email differs between calls.
     */
    private static void fillSignUp(SignUpActivity signUp, String email) {
        type(signUp, R.id.signup_input_first_name, "Nur");
        type(signUp, R.id.signup_input_last_name, "Aina");
        type(signUp, R.id.signup_input_email, email);
        type(signUp, R.id.signup_input_phone, "019-876 5432");
        type(signUp, R.id.signup_input_password, "secret12");
        ((CheckBox) signUp.findViewById(R.id.signup_terms_check)).setChecked(true);
        signUp.findViewById(R.id.btn_signUp).performClick();
    }

    /**
     * The Facebook Graph "/me" reply arriving, with the fields SignInActivity asks for: its
     * callback hands the object to FaceBookAccVerifyReqMethod, which the test calls the same way
     * (the SDK itself cannot reach Facebook here).
     */
    private static void facebookMe(SignInActivity signIn, boolean withEmail) throws Exception {
        // The id fb-200 is the facebook_id the tests later look for on the server.
        JSONObject me = new JSONObject().put("id", "fb-200").put("name", "Aina Rahman")
                .put("first_name", "Aina").put("last_name", "Rahman")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://graph.example/p.png")));
        if (withEmail) {
            me.put("email", "aina@belrorix.test");
        }
        // FaceBookAccVerifyReqMethod is private, so it is reached by reflection; renaming it or
        // changing its parameter type breaks this lookup.
        Method method = SignInActivity.class.getDeclaredMethod("FaceBookAccVerifyReqMethod", JSONObject.class);
        method.setAccessible(true);
        method.invoke(signIn, me);
    }

    /** Waits until the app asks for the screen (Robolectric keeps the started intents app-wide, last first). */
    private static void waitForStart(Class<? extends Activity> screen) {
        AppDriver.waitFor(screen.getSimpleName() + " to start", () -> {
            // peekNextStartedActivity does not remove the intent, so repeated checks see the same
            // one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // The component null check skips intents started by action alone, which have no class
            // name to compare.
            return next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The last shown dialog of the type, once one is showing. */
    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        // Waits until a showing dialog of the type exists, then returns the last one from the
        // shown list.
        AppDriver.waitFor(type.getSimpleName(), () -> showing(type) != null);
        return showing(type);
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // Goes over every dialog ever shown and keeps the last one that is of the type and still
        // showing; returns null if none is.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /** The OTP the server "texted" to the user (it keeps the last one per user). */
    private String otpOf(JsonObject user) {
        // Returns the first OTP row for the user; when there is none it fails with an
        // AssertionError that names the user.
        for (JsonElement row : server.store.filter("otps", "user_id", user.get("id").getAsString())) {
            return row.getAsJsonObject().get("otp").getAsString();
        }
        throw new AssertionError("no OTP for user " + user.get("id"));
    }

    /**
     * Typing the code alone does nothing; submit sends it to the server.
     */
    private static void enterOtp(SignupOTPDialogView dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.otp_dialog_otp_edt_txt)).setText(otp);
        dialog.findViewById(R.id.otp_dialog_submit_btn).performClick();
    }
}
