package com.belrorix.customer.CustomViews;

import android.content.Context;

import com.belrorix.customer.Interface.OtpConfirmedListener;
import com.belrorix.customer.RequestModels.SendOTP;

import retrofit2.Call;

/**
 * Verifies a newly registered account with the OTP the server sent at registration. The user id
 * is the stored "user_id" preference, which the sign-in screen sets before opening this dialog.
 * The code is checked with check-otp-registration; "Resend" asks reg-resend-otp for a new one.
 * A confirmed code closes the dialog and calls onOtpConfirmed() on the caller, which then
 * carries on with the login.
 */
public class SignupOTPDialogView extends OTPDialogView {

    public SignupOTPDialogView(Context context, OtpConfirmedListener verifiedCallback) {
        super(context, verifiedCallback);
    }

    /** Registration already sent the code, so opening sends none. */
    @Override
    protected boolean sendsOnOpen() {
        return false;
    }

    @Override
    protected boolean showsConfirmation() {
        // The server's message is also shown when the code is accepted.
        return true;
    }

    @Override
    protected Call<SendOTP> sendCall() {
        // Unlike the parent's calls, this sends no "user_token", only the stored user id and
        // language.
        return service().resendOTP("" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("Lang_code"));
    }

    @Override
    protected Call<SendOTP> checkCall(String otp) {
        // Only the user id and the code are sent, with no language.
        return service().signupcheckOTP("" + loginPrefManager.getStringValue("user_id"), otp);
    }
}
