package com.belrorix.customer.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.Interface.OtpConfirmedListener;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.SendOTP;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms a cash-on-delivery order with a one-time password. When it opens it asks the server to
 * send an OTP to the logged-in user (send_otp); the code typed in is checked with check_otp, and
 * only a confirmed code closes the dialog and calls onOtpConfirmed() on the caller, which
 * then places the order. "Resend" asks for a new code; "Cancel" closes without placing anything.
 */
public class OTPDialogView extends Dialog {

    private static final String TAG = "OTPDialogView";
    /** otp_option value asking for the code by SMS to the account's mobile number. */
    private static final String OTP_OPTION_MOBILE = "1";

    protected final Context context;
    protected final LoginPrefManager loginPrefManager;
    private final OtpConfirmedListener offlinePaymentMethod;
    private DDProgressBarDialog progressBarDialog;
    private EditText otpEditText;

    public OTPDialogView(Context context, OtpConfirmedListener offlinePaymentMethod) {
        super(context);
        this.context = context;
        this.offlinePaymentMethod = offlinePaymentMethod;
        this.loginPrefManager = new LoginPrefManager(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_dialog_view_layout);
        progressBarDialog = Webdata.getProgressBarDialog(context);

        otpEditText = findViewById(R.id.otp_dialog_otp_edt_txt);
        Button submitButton = findViewById(R.id.otp_dialog_submit_btn);
        TextView resendText = findViewById(R.id.otp_dialog_resend_txt);
        Button cancelButton = findViewById(R.id.otp_dialog_cancel_btn);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = otpEditText.getText().toString().trim();
                // An empty code is never sent to the server.
                if (otp.isEmpty()) {
                    otpEditText.setError(context.getString(R.string.err_msg_otp));
                    otpEditText.requestFocus();
                } else {
                    checkOtpRequest(otp);
                }
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtpRequest();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not call the listener, so no order is placed.
                dismiss();
            }
        });

        // Subclasses turn this off when the server has already sent a code.
        if (sendsOnOpen()) {
            sendOtpRequest();
        }
    }

    /**
     * A new service is built for each call with the current stored "initiate_key".
     */
    protected APIService service() {
        return Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
    }

    /** The order cannot be confirmed before a code was sent, so the first one goes out on open. */
    protected boolean sendsOnOpen() {
        return true;
    }

    /** Whether the server's message is shown for a confirmed code too, not only for a refusal. */
    protected boolean showsConfirmation() {
        return false;
    }

    /** Asks the server to send a (new) OTP to the logged-in user (send_otp). */
    protected Call<SendOTP> sendCall() {
        return service().sendOTP("Bearer " + loginPrefManager.getStringValue("user_token"),
                "" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("Lang_code"),
                OTP_OPTION_MOBILE);
    }

    /** Checks otp with check_otp. */
    protected Call<SendOTP> checkCall(String otp) {
        return service().checkOTP("Bearer " + loginPrefManager.getStringValue("user_token"),
                "" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("Lang_code"),
                otp);
    }

    private void sendOtpRequest() {
        progressBarDialog.show();
        sendCall().enqueue(new Callback<SendOTP>() {
            @Override
            public void onResponse(Call<SendOTP> call, Response<SendOTP> response) {
                progressBarDialog.dismiss();
                if (response.body() == null || response.body().getResponse() == null) {
                    // The path tells send and check calls (including subclass endpoints) apart in
                    // the log.
                    Log.e(TAG, call.request().url().encodedPath() + ": empty reply, code " + response.code());
                    return;
                }
                // The server's message is shown whether sending worked or not; an empty message
                // shows nothing.
                showToast(response.body().getResponse().getMessage());
            }

            @Override
            public void onFailure(Call<SendOTP> call, Throwable t) {
                progressBarDialog.dismiss();
                // Failures are only logged: the progress dialog disappears and the user gets no
                // message.
                Log.e(TAG, call.request().url().encodedPath() + " onFailure: " + t.getMessage());
            }
        });
    }

    /** A confirmed code closes the dialog and hands over to the caller. */
    private void checkOtpRequest(String otp) {
        progressBarDialog.show();
        checkCall(otp).enqueue(new Callback<SendOTP>() {
            @Override
            public void onResponse(Call<SendOTP> call, Response<SendOTP> response) {
                progressBarDialog.dismiss();
                if (response.body() == null || response.body().getResponse() == null) {
                    Log.e(TAG, call.request().url().encodedPath() + ": empty reply, code " + response.code());
                    return;
                }
                // Only httpCode 200 inside the body counts as confirmed, not the HTTP status of
                // the reply.
                boolean confirmed = response.body().getResponse().getHttpCode() == 200;
                if (!confirmed || showsConfirmation()) {
                    showToast(response.body().getResponse().getMessage());
                }
                if (confirmed) {
                    // The dialog closes before the listener runs. The listener is called without a
                    // null check, so the constructor must get a non-null one.
                    dismiss();
                    offlinePaymentMethod.onOtpConfirmed();
                } else {
                    // Wrong or expired code: the dialog stays open for another try or a resend.
                    otpEditText.setText("");
                }
            }

            @Override
            public void onFailure(Call<SendOTP> call, Throwable t) {
                progressBarDialog.dismiss();
                Log.e(TAG, call.request().url().encodedPath() + " onFailure: " + t.getMessage());
            }
        });
    }

    private void showToast(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
