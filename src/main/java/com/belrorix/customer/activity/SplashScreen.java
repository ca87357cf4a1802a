package com.belrorix.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belrorix.customer.AppController;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.Language;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.NetworkStatus;

import org.json.JSONObject;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It makes sure this install has a device id and token, asks the server to
 * initiate the app (which hands out the API base URL, kept as "initiate_key", and the English
 * language id, kept as "en_Id") and then opens MenuActivity, where guests may browse.
 * <p>
 * Without a connection AppController shows its no-internet dialog over this screen; when the
 * connection comes back it calls ReloadPermissionMethod, which starts the initiation again.
 */
public class SplashScreen extends LocalizationActivity implements AppController.SplashScreenInterface {

    private static final String TAG = "SplashScreen";
    /** How long the splash stays up after the app is initiated. */
    private static final long SPLASH_DELAY_MS = 1500;
    /** initiate-app needs one form field; its value is not read. */
    private static final String INITIATE_TEST_VALUE = "1";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** True from the initiate-app request until its failure; stays true once the menu is scheduled. */
    private boolean initiating = false;

    private final Runnable openMenu = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashScreen.this, MenuActivity.class));
            finish();
        }
    };

    /** Lets AppController show or dismiss the no-internet dialog as the connection changes. */
    private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CheckNetworkStatusMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppController.CallSplashScreenInterface(this);
        storeDeviceIdentity();
        ReloadPermissionMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A system broadcast still reaches a receiver that is not exported.
            registerReceiver(networkChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkChangeReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; the receiver is only live while the screen is
        // in front.
        unregisterReceiver(networkChangeReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed during the delay must not open the menu afterwards.
        handler.removeCallbacks(openMenu);
        // Only clears the hook if it still points at this instance, so a newer splash stays
        // registered.
        if (AppController.splashScreenInterface_method == this) {
            AppController.CallSplashScreenInterface(null);
        }
        super.onDestroy();
    }

    /**
     * Starts the initiation when there is a connection and none is under way; without one,
     * AppController's no-internet dialog is up and calls this again once the connection is back.
     */
    @Override
    public void ReloadPermissionMethod() {
        // The no-internet dialog and the connectivity receiver can both call this, so a request
        // under way or a scheduled menu is never started twice.
        if (initiating || isFinishing()) {
            return;
        }
        if (!NetworkStatus.getConnectivityStatusBoolean(getApplicationContext())) {
            Log.e(TAG, "No connection; waiting for it to come back");
            return;
        }
        InitiateAppRequest();
    }

    /**
     * The device id is ANDROID_ID, or a random UUID where that is missing. There is no push
     * messaging service in this build, so a random token kept for the install stands in for the
     * push token. Both are made once and sent with sign-in and sign-up.
     */
    private void storeDeviceIdentity() {
        if (TextUtils.isEmpty(loginPrefManager.getStringValue("device_id"))) {
            // ANDROID_ID can be null or empty, hence the UUID fallback below.
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            loginPrefManager.setStringValue("device_id",
                    TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
        }
        if (TextUtils.isEmpty(loginPrefManager.getStringValue("device_token"))) {
            loginPrefManager.setStringValue("device_token", UUID.randomUUID().toString());
        }
    }

    /**
     * Asks initiate-app on the configured base URL (the initiate key is not known yet). A reply
     * with httpCode 200 and an initiate key stores the key and the English language id, lets
     * MenuActivity offer its location dialog again, and opens the menu after a short delay.
     */
    private void InitiateAppRequest() {
        initiating = true;
        // No initiate key is passed yet, so this uses the default base URL.
        Webdata.getRetrofit().create(APIService.class).getLanguage(INITIATE_TEST_VALUE).enqueue(new Callback<Language>() {
            @Override
            public void onResponse(Call<Language> call, Response<Language> response) {
                Language reply = response.body();
                if (reply != null && reply.getHttpCode() == 200 && !TextUtils.isEmpty(reply.getInitiateKey())) {
                    // Stored trimmed because later calls build their base URL from this key.
                    loginPrefManager.setStringValue("initiate_key", reply.getInitiateKey().trim());
                    // A missing English id is stored as "" rather than "null".
                    loginPrefManager.setStringValue("en_Id", reply.getEnId() == null ? "" : reply.getEnId());
                    loginPrefManager.setStringValue("location_dialog", "0");
                    // initiating stays true, so later reconnect calls do nothing while the menu is
                    // pending.
                    handler.postDelayed(openMenu, SPLASH_DELAY_MS);
                } else {
                    // Cleared so the next reconnect can try the initiation again.
                    initiating = false;
                    // The server's message comes from the body when there is one, otherwise from
                    // the error body's JSON.
                    String message = reply != null ? reply.getMessage() : errorMessage(response);
                    Log.e(TAG, "initiate-app refused: " + response.code() + " " + message);
                    showToast(message);
                }
            }

            @Override
            public void onFailure(Call<Language> call, Throwable t) {
                initiating = false;
                Log.e(TAG, "initiate-app onFailure: " + t.getMessage());
                showToast(t.getMessage());
            }
        });
    }

    /** The "message" of an error reply's JSON body, or null. */
    private static String errorMessage(Response<?> response) {
        try {
            return new JSONObject(response.errorBody().string()).optString("message", null);
        } catch (Exception e) {
            return null;
        }
    }

    private void showToast(String message) {
        // No toast from a reply that arrives after the splash has been finished.
        if (!TextUtils.isEmpty(message) && !isFinishing()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
