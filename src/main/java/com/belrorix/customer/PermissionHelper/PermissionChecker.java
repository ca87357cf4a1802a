package com.belrorix.customer.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent helper over the runtime-permission API:
 * <pre>
 * checker.check(perm1, perm2)
 *        .withDialogBeforeRun(titleRes, messageRes, okRes)
 *        .onSuccess(...).onDenied(...).onNeverAskAgain(...)
 *        .run();
 * </pre>
 * run() answers onSuccess at once when everything is already granted; otherwise it (optionally)
 * explains why in a dialog, then asks the system. The activity must pass its
 * onRequestPermissionsResult to this checker, which then answers onSuccess when all were granted,
 * onNeverAskAgain when one was refused for good, or onDenied.
 */
public class PermissionChecker {

    /**
     * Results are matched only by this code, so other requests from the same activity must use
     * different codes.
     */
    private static final int PERMISSION_REQUEST_CODE = 4123;

    private final Activity activity;

    /**
     * Empty until check() is called, so run() before that answers onSuccess at once.
     */
    private String[] permissions = new String[0];
    private boolean dialogBeforeRun = false;
    private int dialogTitleRes;
    private int dialogMessageRes;
    private int dialogPositiveButtonRes;
    /**
     * 0 keeps the dialog's default button colour.
     */
    private int dialogPositiveButtonColorRes = 0;
    private Runnable successListener;
    private Runnable deniedListener;
    private Runnable neverAskAgainListener;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts a new request for permissions; the dialog and callbacks of an earlier request are
     * forgotten.
     */
    public PermissionChecker check(String... permissions) {
        // A null array counts as no permissions, so run() then answers onSuccess at once.
        this.permissions = permissions == null ? new String[0] : permissions;
        // Only the flag is reset. The old title and message ids stay but are unused until
        // withDialogBeforeRun sets them again.
        this.dialogBeforeRun = false;
        this.dialogPositiveButtonColorRes = 0;
        this.successListener = null;
        this.deniedListener = null;
        this.neverAskAgainListener = null;
        return this;
    }

    /**
     * Shows a dialog (title, message, positive button text, all string resources) explaining the
     * request before the system asks. Backing out of it counts as denied.
     */
    public PermissionChecker withDialogBeforeRun(int titleRes, int messageRes, int positiveButtonRes) {
        this.dialogBeforeRun = true;
        this.dialogTitleRes = titleRes;
        this.dialogMessageRes = messageRes;
        this.dialogPositiveButtonRes = positiveButtonRes;
        return this;
    }

    /** Colour resource for the explaining dialog's positive button text. */
    public PermissionChecker setDialogPositiveButtonColor(int colorRes) {
        this.dialogPositiveButtonColorRes = colorRes;
        return this;
    }

    public PermissionChecker onSuccess(Runnable listener) {
        this.successListener = listener;
        return this;
    }

    public PermissionChecker onDenied(Runnable listener) {
        this.deniedListener = listener;
        return this;
    }

    public PermissionChecker onNeverAskAgain(Runnable listener) {
        this.neverAskAgainListener = listener;
        return this;
    }

    /**
     * Runs the request built so far.
     */
    public void run() {
        // Computed once; the dialog's button asks for this same list even if grants change while
        // the dialog is shown.
        final String[] missing = missingPermissions();
        if (missing.length == 0) {
            answer(successListener);
            return;
        }
        // No callback here. The answer comes later through onRequestPermissionsResult.
        if (!dialogBeforeRun) {
            ActivityCompat.requestPermissions(activity, missing, PERMISSION_REQUEST_CODE);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(dialogTitleRes)
                .setMessage(dialogMessageRes)
                .setPositiveButton(dialogPositiveButtonRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // dismiss() does not fire the cancel listener, so accepting never reports
                        // denied. Only back or touching outside cancels.
                        dialogInterface.dismiss();
                        ActivityCompat.requestPermissions(activity, missing, PERMISSION_REQUEST_CODE);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        answer(deniedListener);
                    }
                })
                .create();
        // getButton returns null until the dialog is shown, so the colour is applied after show().
        dialog.show();
        if (dialogPositiveButtonColorRes != 0) {
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setTextColor(ContextCompat.getColor(activity, dialogPositiveButtonColorRes));
            }
        }
    }

    /**
     * To be called from the activity's onRequestPermissionsResult; results of other requests are
     * ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result means the request was interrupted; nothing was granted.
        if (grantResults == null || grantResults.length == 0) {
            answer(deniedListener);
            return;
        }
        boolean allGranted = true;
        boolean neverAskAgain = false;
        // Bounded by both arrays so that unequal lengths cannot index past either one.
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // Refused, and the system would no longer show its prompt: "don't ask again".
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        // Priority: onSuccess when every permission is granted, else onNeverAskAgain if any
        // refusal was final, else onDenied.
        if (allGranted) {
            answer(successListener);
        } else if (neverAskAgain) {
            answer(neverAskAgainListener);
        } else {
            answer(deniedListener);
        }
    }

    /**
     * Opens this app's page in the system settings, where refused permissions can still be
     * granted.
     */
    public void startApplicationSettingsActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** The requested permissions that are not granted yet and can still be granted. */
    private String[] missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Skipped permissions count as granted. On Android 13 and later, asking only for
            // storage permissions answers onSuccess at once.
            if (!appliesOnThisDevice(permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * From Android 13 the broad storage permissions are never granted (media permissions replace
     * them), so asking for them would always end as "never ask again"; they are skipped there.
     */
    private static boolean appliesOnThisDevice(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return !Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    && !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
        }
        return true;
    }

    /**
     * Unset callbacks are ignored, so every listener is optional.
     */
    private static void answer(Runnable listener) {
        if (listener != null) {
            listener.run();
        }
    }
}
