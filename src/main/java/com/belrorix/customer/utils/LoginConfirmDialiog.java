package com.belrorix.customer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belrorix.customer.R;
import com.belrorix.customer.activity.SignInActivity;

/**
 * Shared "please log in" prompt shown to guests: Cancel closes it, Login opens SignInActivity with
 * the given login_type extra, which decides where SignInActivity goes after a successful login.
 */
public class LoginConfirmDialiog {

    /**
     * Shows the prompt on context; loginType is passed on as the "login_type" extra (for example
     * "others" to simply return to the calling screen).
     */
    public void LoginConfirmationDialog(final Context context, final String loginType) {
        // context must be an Activity, since it both shows the dialog and starts SignInActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("" + context.getString(R.string.message));
        builder.setMessage("" + context.getString(R.string.home_login_access_it_txt));

        builder.setNegativeButton("" + context.getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("" + context.getString(R.string.login_btn_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closed before leaving, so the prompt is gone when the user comes back.
                dialog.dismiss();
                Intent intent = new Intent(context, SignInActivity.class);
                // The extra is set even when loginType is null, as a null value.
                intent.putExtra("login_type", loginType);
                context.startActivity(intent);
            }
        });

        builder.show();
    }
}
