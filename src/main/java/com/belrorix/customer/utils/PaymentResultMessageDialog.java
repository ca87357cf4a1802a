package com.belrorix.customer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belrorix.customer.R;

/**
 * Shows an iPay88 outcome: the result title as the dialog title, then the info sentence and the
 * detail lines ("TransId = ...", "Amount = ...") as the message, with one OK button.
 */
public class PaymentResultMessageDialog extends AlertDialog {

    public PaymentResultMessageDialog(Context context, ResultPaymentMessage resultPaymentMessage) {
        super(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        setTitle(resultPaymentMessage.getStrResultTitle());

        StringBuilder message = new StringBuilder(resultPaymentMessage.getStrResultInfo());
        String extra = resultPaymentMessage.getStrResultExtra();
        // The getter answers "" for an unset text, so isEmpty needs no null check.
        if (!extra.isEmpty()) {
            // The blank line goes in only between two texts; with no info sentence the message
            // starts with the detail lines.
            if (message.length() > 0) {
                message.append("\n\n");
            }
            message.append(extra.trim());
        }
        setMessage(message.toString());

        // The only button just closes the dialog; nothing else happens on OK.
        setButton(BUTTON_POSITIVE, context.getString(R.string.btn_dialog_ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
