package com.belrorix.customer.localization;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.belrorix.chat.ChatService;
import com.belrorix.customer.AppController;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Base of the app's screens. It shows each screen in the language the user picked and gives
 * subclasses, ready once super.onCreate has run, the preferences, a progress dialog, the
 * network check and the chat calls.
 * <p>
 * The language comes from the "Lang_code" preference when that holds a language tag such as
 * "en" or "ms-MY"; the server may store a numeric language id there instead, and then the
 * "Lang" preference (set beside it) names the language. With neither, the device language
 * stays.
 */
public class LocalizationActivity extends AppCompatActivity {
    /**
     * Two or three letters, then optional "-" or "_" subtags of two to eight letters or digits:
     * "en", "ms_MY" and "zh-Hant-TW" match, but a numeric id such as "3" does not.
     */
    private static final Pattern LANGUAGE_TAG = Pattern.compile("[a-zA-Z]{2,3}([-_][a-zA-Z0-9]{2,8})*");

    protected LoginPrefManager loginPrefManager;
    protected DDProgressBarDialog progressBarDialog;
    /** Whether Huawei Mobile Services are used instead of Google's; this build has none. */
    public boolean isHms = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so loginPrefManager is not set yet and localizedContext builds its
        // own; every resource loaded later sees the chosen locale.
        super.attachBaseContext(localizedContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPrefManager = new LoginPrefManager(this);
        progressBarDialog = Webdata.getProgressBarDialog(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so its window does not outlive the activity.
        if (progressBarDialog != null) {
            progressBarDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows the app's no-internet dialog when the connection is gone and hides it when it is
     * back; called when connectivity changes.
     */
    public void CheckNetworkStatusMethod() {
        Application application = getApplication();
        if (application instanceof AppController) {
            ((AppController) application).CallNetworkDialogMethod();
        }
    }

    /**
     * Signs the user in to chat. Empty arguments stand for the signed-in user stored in the
     * preferences ("user_id", "user_name"); nothing happens without a user id.
     */
    public void connectAppLozic(String userId, String userName) {
        String id = TextUtils.isEmpty(userId) ? loginPrefManager.getStringValue("user_id") : userId;
        String name = TextUtils.isEmpty(userName) ? loginPrefManager.getStringValue("user_name") : userName;
        // Checked after the fallback, so only an id missing both as argument and in the
        // preferences stops the call.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ChatService.connect(this, id, name);
    }

    /** Signs the user out of chat, as part of signing out of the app. */
    public void disconnectAppLozic() {
        ChatService.disconnect(this);
    }

    /** Opens the conversation with the given chat user, e.g. a vendor "v17". */
    public void openChat(String id, String name) {
        ChatService.openChat(this, id, name);
    }

    private static Context localizedContext(Context base) {
        Locale locale = preferredLocale(new LoginPrefManager(base));
        if (locale == null) {
            return base;
        }
        // Also changes the process default, so Locale-dependent formatting elsewhere follows the
        // chosen language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Flips layouts for right-to-left languages.
        configuration.setLayoutDirection(locale);
        return base.createConfigurationContext(configuration);
    }

    private static Locale preferredLocale(LoginPrefManager prefs) {
        for (String key : new String[]{"Lang_code", "Lang"}) {
            // A never-set key reads as "", which fails the pattern, so the loop moves on.
            String tag = prefs.getStringValue(key).trim();
            if (LANGUAGE_TAG.matcher(tag).matches()) {
                // Underscores become hyphens because forLanguageTag reads only hyphens, e.g.
                // "ms_MY" becomes "ms-MY".
                return Locale.forLanguageTag(tag.replace('_', '-'));
            }
        }
        return null;
    }
}
