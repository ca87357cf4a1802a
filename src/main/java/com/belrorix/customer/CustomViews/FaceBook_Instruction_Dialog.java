package com.belrorix.customer.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.SocUserCredReqResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.PhoneFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks a Facebook/Google sign-up for what the social account did not give: an email address
 * (pre-filled when the account had one) and a Malaysian mobile number (typed without "+60").
 * "OK" checks both with the server (check-social-user-credientials). When they are free the
 * bundle gets "email_id" and "phone_no", the dialog closes and FB_Ok_Button_Method registers the
 * user; when the server refuses them, FB_Verify_Email_Phone_Error_Method gets the bundle with the
 * typed values, the server's code and message, so the caller can reopen this dialog in error
 * mode (isError true), which shows that message instead of the instructions.
 */
public class FaceBook_Instruction_Dialog extends Dialog {

    private static final String TAG = "FaceBook_Instr_Dialog";
    private static final String COUNTRY_CODE = "+60";

    private final Context context;
    private final Bundle facebookBundle;
    private final boolean isError;
    private final int errorCode;
    private final String errorMessage;
    private final int socialType;
    private final LoginPrefManager loginPrefManager;
    private FB_Login_Dialog_Interface fbLoginDialogInterface;
    private DDProgressBarDialog progressBarDialog;
    private EditText emailEditText;
    private EditText phoneEditText;

    /**
     * Callbacks to the sign-in screen.
     */
    public interface FB_Login_Dialog_Interface {
        /** The user gave up; the caller logs out of the social account and closes the dialog. */
        void FB_Login_Cancel_Btn_Method();

        /** Email and phone were accepted; the bundle holds everything needed to register. */
        void FB_Ok_Button_Method(Bundle facebook_bundle);

        /** The server refused the email or phone with error_code and message. */
        void FB_Verify_Email_Phone_Error_Method(Bundle facebook_bundle, Integer error_code, String message);
    }

    /**
     * bundle carries the social account ("id", "email_id", "name", "firstName", "lastName",
     * "gender", "piictureURL", "socialType" and, after an error, "phone_no"). isError, errorCode and
     * message describe the refusal this dialog is reopened for; socialType is the social login type
     * used when the bundle has no "socialType".
     */
    public FaceBook_Instruction_Dialog(Context context, int theme, Bundle bundle, boolean isError,
                                       int errorCode, String message, int socialType) {
        super(context, theme);
        this.context = context;
        // A null bundle is replaced so the later puts never fail. Otherwise the caller's own
        // bundle is written into and handed back through the callbacks.
        this.facebookBundle = bundle == null ? new Bundle() : bundle;
        this.isError = isError;
        this.errorCode = errorCode;
        this.errorMessage = message;
        this.socialType = socialType;
        this.loginPrefManager = new LoginPrefManager(context);
        // A "socialType" already in the bundle wins over the parameter, so a reopened dialog keeps
        // the value it was first given.
        if (!this.facebookBundle.containsKey("socialType")) {
            this.facebookBundle.putString("socialType", String.valueOf(socialType));
        }
    }

    /**
     * Sets who receives the button outcomes.
     */
    public void FB_Login_Call_Back_Method(FB_Login_Dialog_Interface fbLoginDialogInterface) {
        this.fbLoginDialogInterface = fbLoginDialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fb_instruction_dialog_layout);
        // Only the buttons close it, so the caller always hears how it ended.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progressBarDialog = Webdata.getProgressBarDialog(context);

        TextView messageText = findViewById(R.id.fb_dialog_message_txt);
        emailEditText = findViewById(R.id.fb_dialog_email_edt_txt);
        phoneEditText = findViewById(R.id.fb_dialog_phone_edt_txt);
        Button okButton = findViewById(R.id.fb_dialog_ok_btn);
        Button cancelButton = findViewById(R.id.fb_dialog_cancel_btn);

        String email = bundleValue("email_id");
        String phone = bundleValue("phone_no");
        emailEditText.setText(email);
        phoneEditText.setText(phone);
        // An email that came from the social account stays fixed, unless the server refused it.
        emailEditText.setEnabled(isError || email.isEmpty());

        // An error with no message keeps the layout's instruction text.
        if (isError && !TextUtils.isEmpty(errorMessage)) {
            messageText.setText(errorMessage);
        }
        Log.d(TAG, "opened, error " + isError + " (" + errorCode + "), social type " + socialType);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && stops at the first failure, so the phone is only checked once the email
                // passes and only one error shows at a time.
                if (validateEmail() && validatePhone()) {
                    checkCredentialsRequest();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, closing is left to the caller's cancel handling; without one,
                // Cancel just closes.
                if (fbLoginDialogInterface != null) {
                    fbLoginDialogInterface.FB_Login_Cancel_Btn_Method();
                } else {
                    dismiss();
                }
            }
        });
    }

    /** Bundle value, with missing and "null" read as "". */
    private String bundleValue(String key) {
        String value = facebookBundle.getString(key);
        // A literal "null" string in the account data is treated like a missing value.
        if (value == null || value.trim().equals("null")) {
            return "";
        }
        return value.trim();
    }

    private boolean validateEmail() {
        String email = emailEditText.getText().toString().trim();
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEditText.setError(context.getString(R.string.err_msg_valid_email));
            emailEditText.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validatePhone() {
        String phone = localPhoneNumber();
        // A null result from PhoneFormat means "+60" followed by these digits is not accepted as a
        // number.
        if (phone.isEmpty() || PhoneFormat.formatPhoneNumber(context, COUNTRY_CODE + phone) == null) {
            phoneEditText.setError(context.getString(R.string.signin_err_msg_mobile));
            phoneEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The typed number as digits without the country code or the national "0", the form the
     * sign-up call puts "+60" in front of: "012-345 6789" gives "123456789".
     */
    private String localPhoneNumber() {
        String digits = phoneEditText.getText().toString().replaceAll("[^0-9]", "");
        // Every leading zero goes: "0012" gives "12", and "0" alone gives "", which validatePhone
        // rejects.
        while (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        return digits;
    }

    private void checkCredentialsRequest() {
        final String email = emailEditText.getText().toString().trim();
        final String phone = localPhoneNumber();
        // The constructor always stores a socialType, so this fallback only applies when the
        // stored text is empty or "null".
        String socialTypeValue = bundleValue("socialType");
        if (socialTypeValue.isEmpty()) {
            socialTypeValue = String.valueOf(socialType);
        }

        // Both callbacks dismiss the progress dialog.
        progressBarDialog.show();
        // The service is built for each request with the current stored "initiate_key".
        APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        service.CheckSocialUserCredientialsReqMethod("" + loginPrefManager.getStringValue("Lang_code"),
                context.getString(R.string.user_type), email, COUNTRY_CODE + phone, socialTypeValue,
                bundleValue("id"), context.getString(R.string.login_type)).enqueue(new Callback<SocUserCredReqResp>() {
            @Override
            public void onResponse(Call<SocUserCredReqResp> call, Response<SocUserCredReqResp> response) {
                progressBarDialog.dismiss();
                // On an empty reply nothing is stored and no callback runs, so the dialog stays
                // open with no message for the user.
                if (response.body() == null || response.body().getResponse() == null) {
                    Log.e(TAG, "check-social-user-credientials: empty reply, code " + response.code());
                    return;
                }
                // The trimmed email and the digits without "+60" are stored before the outcome is
                // routed. This happens even without a listener, so both callbacks get the typed
                // values.
                facebookBundle.putString("email_id", email);
                facebookBundle.putString("phone_no", phone);
                if (fbLoginDialogInterface == null) {
                    return;
                }
                int httpCode = response.body().getResponse().getHttpCode();
                if (httpCode == 200) {
                    // Only success closes the dialog here. On refusal it stays open and the caller
                    // decides whether to reopen it in error mode.
                    dismiss();
                    fbLoginDialogInterface.FB_Ok_Button_Method(facebookBundle);
                } else {
                    fbLoginDialogInterface.FB_Verify_Email_Phone_Error_Method(facebookBundle, httpCode,
                            "" + response.body().getResponse().getMessage());
                }
            }

            @Override
            public void onFailure(Call<SocUserCredReqResp> call, Throwable t) {
                progressBarDialog.dismiss();
                Log.e(TAG, "check-social-user-credientials onFailure: " + t.getMessage());
                // Any transport failure shows the no-internet toast and leaves the dialog open to
                // retry.
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
