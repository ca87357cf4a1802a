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
import com.belrorix.customer.Interface.invokeOfflinePaymentMethod;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.SendOTP;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Verifies a newly registered account with the OTP the server sent at registration. The user id
 * is the stored "user_id" preference, which the sign-in screen sets before opening this dialog.
 * The code is checked with check-otp-registration; "Resend" asks reg-resend-otp for a new one.
 * A confirmed code closes the dialog and calls offlinePaymentMethod() on the caller, which then
 * carries on with the login.
 */
public class SignupOTPDialogView extends Dialog {

    private static final String TAG = "SignupOTPDialogView";

    private final Context context;
    private final invokeOfflinePaymentMethod verifiedCallback;
    private final LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressBarDialog;
    private EditText otpEditText;

    public SignupOTPDialogView(Context context, invokeOfflinePaymentMethod verifiedCallback) {
        super(context);
        this.context = context;
        this.verifiedCallback = verifiedCallback;
        this.loginPrefManager = new LoginPrefManager(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_dialog_view_layout);
        progressBarDialog = Webdata.getProgressBarDialog(context);

        otpEditText = (EditText) findViewById(R.id.otp_dialog_otp_edt_txt);
        Button submitButton = (Button) findViewById(R.id.otp_dialog_submit_btn);
        TextView resendText = (TextView) findViewById(R.id.otp_dialog_resend_txt);
        Button cancelButton = (Button) findViewById(R.id.otp_dialog_cancel_btn);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = otpEditText.getText().toString().trim();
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
                resendOtpRequest();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private APIService service() {
        return Webdata.getRetrofit1(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
    }

    private void checkOtpRequest(String otp) {
        progressBarDialog.show();
        service().signupcheckOTP("" + loginPrefManager.getStringValue("user_id"), otp).enqueue(new Callback<SendOTP>() {
            @Override
            public void onResponse(Call<SendOTP> call, Response<SendOTP> response) {
                progressBarDialog.dismiss();
                if (response.body() == null || response.body().getResponse() == null) {
                    Log.e(TAG, "check-otp-registration: empty reply, code " + response.code());
                    return;
                }
                showToast(response.body().getResponse().getMessage());
                if (response.body().getResponse().getHttpCode() == 200) {
                    dismiss();
                    verifiedCallback.offlinePaymentMethod();
                } else {
                    // Wrong or expired code: the dialog stays open for another try or a resend.
                    otpEditText.setText("");
                }
            }

            @Override
            public void onFailure(Call<SendOTP> call, Throwable t) {
                progressBarDialog.dismiss();
                Log.e(TAG, "check-otp-registration onFailure: " + t.getMessage());
            }
        });
    }

    private void resendOtpRequest() {
        progressBarDialog.show();
        service().resendOTP("" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<SendOTP>() {
            @Override
            public void onResponse(Call<SendOTP> call, Response<SendOTP> response) {
                progressBarDialog.dismiss();
                if (response.body() == null || response.body().getResponse() == null) {
                    Log.e(TAG, "reg-resend-otp: empty reply, code " + response.code());
                    return;
                }
                showToast(response.body().getResponse().getMessage());
            }

            @Override
            public void onFailure(Call<SendOTP> call, Throwable t) {
                progressBarDialog.dismiss();
                Log.e(TAG, "reg-resend-otp onFailure: " + t.getMessage());
            }
        });
    }

    private void showToast(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
