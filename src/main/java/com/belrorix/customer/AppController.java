/*
 * Starts the third-party SDKs when the application is created and tracks activity resumes to keep
 * a no-internet dialog tied to the current foreground activity. onActivityResumed updates
 * current_activity, rebuilds the dialog when another activity instance takes over, and calls
 * CallNetworkDialogMethod, which shows the dialog when offline and dismisses it once connected.
 * The dialog, its builder, the context and the splash callback are static, so only one dialog
 * exists at a time. The dialog's button opens AppFineshActivity in a cleared task, and a splash
 * screen can register a callback that reruns when connectivity returns.
 */
package com.belrorix.customer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.libraries.places.api.Places;
import com.huawei.hms.ads.HwAds;
import com.belrorix.customer.activity.AppFineshActivity;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.SplashScreen;
import com.belrorix.customer.utils.CustomFontStyle;
import com.belrorix.customer.utils.NetworkStatus;

import java.util.List;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Filled by checkDisplaySize; it stays at 0 by 0 until that call succeeds.
     */
    private static final Point displaySize = new Point();
    private static final String LOG_TAG = "CheckNetworkStatus";
    public static SplashScreenInterface splashScreenInterface_method;
    private static AlertDialog.Builder alertDialogBuilder = null;
    private static AlertDialog networkAlertDialog = null;
    /**
     * Set in onCreate; getContext returns null before that.
     */
    private static Context applicationContext;
    /**
     * The last resumed activity other than MenuActivity; the dialog is always built on this
     * activity's window.
     */
    public Activity current_activity = null;

    public static Context getContext() {
        return applicationContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so that classes in secondary dex files can be loaded
        // when the SDKs below start.
        MultiDex.install(this);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        HwAds.init(this);
        // Stored first so that getContext and the static helpers have a context before any
        // activity resumes.
        applicationContext = getApplicationContext();
        // Without this registration onActivityResumed never runs, so the network dialog is never
        // created.
        registerActivityLifecycleCallbacks(this);
        CustomFontStyle.replaceDefaultFount(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        MapsInitializer.initialize(getApplicationContext());
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_api_key));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // On the first resume the dialog is built on that activity, but connectivity is checked
        // only if it is the splash screen.
        if (current_activity == null) {
            current_activity = activity;
            CreateNetWorkAleartDialog(activity);
            if(current_activity.getClass().getName().equals(SplashScreen.class.getCanonicalName())){
                Log.e("onActivityResumed","Create firest time network aleart dialog ref");
                CallNetworkDialogMethod();
            }
        } else {
            // MenuActivity resumes are ignored entirely, so current_activity and the dialog stay
            // on the previous activity. For example, in the order Splash, Login, then Login again
            // after returning, the first Login resume only rebuilds the dialog and the second one
            // checks connectivity.
            if (!activity.getClass().getName().equals(MenuActivity.class.getCanonicalName())) {
                // If the same activity class resumes again, connectivity is checked again, with the
                // dialog rebuilt on a new instance (a recreated activity); a different class gets a
                // new dialog built on it.
                if (current_activity.getClass().getName().equals("" + activity.getClass().getName())) {
                    if (current_activity != activity) {
                        current_activity = activity;
                        CreateNetWorkAleartDialog(activity);
                    }
                    CallNetworkDialogMethod();
                } else {
                    current_activity = activity;
                    CreateNetWorkAleartDialog(activity);
                }
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass().getName().equals(MenuActivity.class.getCanonicalName());
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Drops the references to any earlier builder and dialog, then builds a new non-cancelable
     * dialog on the given activity, since an AlertDialog needs an activity window; its button
     * exits through AppExitMethod.
     */
    private void CreateNetWorkAleartDialog(Activity activity) {
        if (alertDialogBuilder != null) {
            alertDialogBuilder = null;
            networkAlertDialog = null;
        }
        alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(getString(R.string.no_internet_conn_tit_txt))
                .setMessage(getString(R.string.no_internet_conn_msg_txt)).setCancelable(false)
                .setPositiveButton(getString(R.string.no_internet_conn_ok_btn_txt),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int index) {
                                // The no-internet dialog's button exits the app
                                AppExitMethod();
                            }
                        });
        networkAlertDialog = alertDialogBuilder.create();
    }

    private void AppExitMethod() {
        Intent intent = new Intent(getApplicationContext(), AppFineshActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and together with
        // CLEAR_TASK it clears the existing task so AppFineshActivity becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void CallNetworkDialogMethod() {

        // Does nothing while another package is on top; the next resume that qualifies checks
        // again.
        if (isAppForground(applicationContext) == true) {

            if (networkAlertDialog != null && alertDialogBuilder != null) {
                // Only two cases act: a showing dialog with a connection now present is dismissed,
                // and a hidden dialog while offline is shown. A showing dialog while offline, or a
                // hidden one while online, is left as it is.
                if (networkAlertDialog.isShowing()) {
                    if (NetworkStatus.getConnectivityStatusBoolean(applicationContext) == true) {
                        networkAlertDialog.dismiss();
                        // After reconnecting on the splash screen, the registered callback reruns
                        // its permission step; if no callback is set, nothing more happens.
                        if (current_activity.getClass().getName().equals(SplashScreen.class.getCanonicalName())) {
                            if (AppController.splashScreenInterface_method != null) {
                                AppController.splashScreenInterface_method.ReloadPermissionMethod();
                            }
                        }
                    }
                } else {
                    if (NetworkStatus.getConnectivityStatusBoolean(applicationContext) == false) {
                        // We are not conecting the internet
                        networkAlertDialog.show();
                    }
                }
            }
        }
    }

    public static boolean isAppForground(Context mContext) {
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> activityTask = mActivityManager
                .getRunningTasks(1);
        if (activityTask.isEmpty() == false) {
            ActivityManager.RunningTaskInfo activityInfo = activityTask.get(0);
            ComponentName topActivity = activityInfo.topActivity;
            // Current App context
            String appModulePackageName = mContext.getPackageName();
            // true if your App is into foreground, false if it is in background
            return topActivity.getPackageName().equals(appModulePackageName);
        } else {
            // If your app is not current any activity i.e forground or background return true ( By default setup )
            return true;
        }
    }

    /**
     * Stores the default display's size in displaySize, using getWidth and getHeight below
     * HONEYCOMB_MR2 and getSize otherwise. Any exception, including one from a null
     * applicationContext before onCreate, is swallowed and leaves the previous size in place.
     */
    public static void checkDisplaySize() {
        try {

            WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                @SuppressWarnings("deprecation")
                Display display = wm.getDefaultDisplay();

                if (display != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                        // pick up the screen size
                        @SuppressWarnings("deprecation")
                        int desiredDisplayWidth = display.getWidth();
                        @SuppressWarnings("deprecation")
                        int desiredDisplayHeight = display.getHeight();

                        displaySize.set(desiredDisplayWidth, desiredDisplayHeight);
                    } else {
                        display.getSize(displaySize);
                    }

                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void CallSplashScreenInterface(SplashScreenInterface splashScreenInterface) {
        // Stored statically and read in CallNetworkDialogMethod after a reconnect; it stays until
        // it is replaced.
        AppController.splashScreenInterface_method = splashScreenInterface;
    }

    public interface SplashScreenInterface {
        void ReloadPermissionMethod();
    }

}
