/*
 * Sign-up runs as a chain of asynchronous steps. SignUpRequest validates the form and posts
 * signup_user. A 200 reply stores the new user id and opens the OTP dialog, and the dialog's
 * confirmation triggers SignInRequest, which stores the session and restarts the app at
 * MenuActivity. The "user_id" preference is the state these steps share: it is set before the
 * dialog so the dialog can verify that account, and it is reset to "" whenever the chain stops
 * before a successful login. The otpVerified flag lets the dialog's dismiss listener tell a
 * confirmed close from an abandoned one.
 */
package com.belrorix.customer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.belrorix.customer.CustomViews.SignupOTPDialogView;
import com.belrorix.customer.Interface.OtpConfirmedListener;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.Login;
import com.belrorix.customer.RequestModels.Signup;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.NetworkStatus;
import com.belrorix.customer.utils.PhoneFormat;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account with signup_user. The server then sends an OTP, which SignupOTPDialogView
 * checks; once the account is verified the user is signed in with login_user, the preferences are
 * stored as SignInActivity stores them and MenuActivity opens afresh.
 */
public class SignUpActivity extends LocalizationActivity {

    /**
     * Tag for the Log.e calls in both network failure callbacks.
     */
    private static final String TAG = "SignUpActivity";
    /**
     * Values sent as the gender field; selectedGender returns one of these two or "".
     */
    private static final String GENDER_MALE = "male";
    private static final String GENDER_FEMALE = "female";
    /** terms_condition value once the box is ticked; sign-up is refused locally before that. */
    private static final String TERMS_ACCEPTED = "1";

    /**
     * Layouts that display validation errors. The last name is never validated here, so it has no
     * error layout.
     */
    private TextInputLayout inputLayoutFirstName, inputLayoutEmail, inputLayoutPhone, inputLayoutPassword;
    private EditText inputFirstName, inputLastName, inputEmail, inputPhone, inputPassword;
    private RadioGroup genderGroup;
    private CheckBox termsCheck;
    /** Whether the OTP dialog confirmed the new account before it closed. */
    private boolean otpVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // The warning is only a toast and the form stays usable; a request sent while offline ends
        // in onFailure.
        if (!NetworkStatus.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        AppCompatImageView imgBack = findViewById(R.id.img_back);
        inputLayoutFirstName = findViewById(R.id.signup_input_layout_first_name);
        inputLayoutEmail = findViewById(R.id.signup_input_layout_email);
        inputLayoutPhone = findViewById(R.id.signup_input_layout_phone);
        inputLayoutPassword = findViewById(R.id.signup_input_layout_password);
        inputFirstName = findViewById(R.id.signup_input_first_name);
        inputLastName = findViewById(R.id.signup_input_last_name);
        inputEmail = findViewById(R.id.signup_input_email);
        inputPhone = findViewById(R.id.signup_input_phone);
        inputPassword = findViewById(R.id.signup_input_password);
        genderGroup = findViewById(R.id.signup_gender_group);
        termsCheck = findViewById(R.id.signup_terms_check);
        TextView termsText = findViewById(R.id.signup_terms_txt);
        Button btnSignUp = findViewById(R.id.btn_signUp);
        TextView signInLink = findViewById(R.id.signup_sign_in_txt);

        // The back arrow closes the screen without sending anything.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cmstype "1" is the terms and conditions page, as in the drawer.
                Intent intent = new Intent(SignUpActivity.this, TermsAndConditionsActivity.class);
                intent.putExtra("cmstype", "1");
                startActivity(intent);
            }
        });
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap validates the form afresh and, if it passes, sends a new signup_user
                // request.
                SignUpRequest();
            }
        });
        // Sign-up is opened from SignInActivity, so going back there is enough.
        signInLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Checks the form, then sends signup_user without a profile picture. */
    private void SignUpRequest() {
        // The keyboard is hidden first so it does not cover the error text and toasts that follow.
        hideKeyboard();
        // The || chain stops at the first invalid field, so only that field gets its error and
        // focus. Fields after it keep whatever error state they had from an earlier attempt.
        if (!validateFirstName() || !validateEmail() || !validatePhone() || !validatePassword()) {
            return;
        }
        // The terms box is checked only after every field passes, so the terms toast appears only
        // once the form itself is valid.
        if (!termsCheck.isChecked()) {
            Toast.makeText(this, getString(R.string.err_msg_terms), Toast.LENGTH_SHORT).show();
            return;
        }
        final String email = inputEmail.getText().toString().trim();
        final String password = inputPassword.getText().toString().trim();
        // validatePhone has already shown that this call returns non-null for the same text, so a
        // formatted number is sent.
        String phone = PhoneFormat.formatPhoneNumber(this, inputPhone.getText().toString());

        // progressBarDialog is inherited, and each callback below dismisses it before doing
        // anything else.
        progressBarDialog.show();
        // Email and password are kept as finals because SignupOtpRequestMethod, and later
        // SignInRequest, log the new account in with the same credentials.
        service().signup_user_without_prof_img_call(inputFirstName.getText().toString().trim(),
                inputLastName.getText().toString().trim(), email, password, phone, selectedGender(), TERMS_ACCEPTED,
                getString(R.string.login_type), loginPrefManager.getStringValue("Lang_code"), getString(R.string.user_type),
                loginPrefManager.getStringValue("device_id"), loginPrefManager.getStringValue("device_token"))
                .enqueue(new Callback<Signup>() {
                    @Override
                    public void onResponse(Call<Signup> call, Response<Signup> response) {
                        progressBarDialog.dismiss();
                        // Retrofit leaves the body null on a non-2xx status; in that case the
                        // message comes from the error body instead.
                        Signup body = response.body();
                        if (body == null || body.getResponse() == null) {
                            showToast(errorMessage(response));
                            return;
                        }
                        // The server message is shown for every parsed reply, whether it succeeded
                        // or not; only httpCode 200 moves on to the OTP step.
                        showToast(body.getResponse().getMessage());
                        if (body.getResponse().getHttpCode() == 200) {
                            // SignupOTPDialogView verifies the account stored as "user_id".
                            loginPrefManager.setUserId("" + body.getResponse().getUserId());
                            SignupOtpRequestMethod(email, password);
                        }
                    }

                    @Override
                    public void onFailure(Call<Signup> call, Throwable t) {
                        progressBarDialog.dismiss();
                        Log.e(TAG, "signup_user onFailure: " + t.getMessage());
                        showToast(t.getMessage());
                    }
                });
    }

    /**
     * Shows the OTP dialog for the new account. A verified account is signed in; closing the
     * dialog without verifying clears "user_id" again, so the app stays signed out.
     */
    private void SignupOtpRequestMethod(final String email, final String password) {
        // Reset for each new dialog so that a confirmation from an earlier dialog cannot stop a
        // later, abandoned one from clearing "user_id".
        otpVerified = false;
        SignupOTPDialogView dialog = new SignupOTPDialogView(SignUpActivity.this, new OtpConfirmedListener() {
            @Override
            public void onOtpConfirmed() {
                otpVerified = true;
                // The login reuses the credentials typed into the form.
                SignInRequest(email, password);
            }
        });
        // The dialog calls back right after dismiss(), and dismiss listeners run later from the
        // main looper, so a verified account is already marked when this listener runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!otpVerified) {
                    // Any close without confirmation, such as the back key, lands here and undoes
                    // the user id stored after signup_user.
                    loginPrefManager.setUserId("");
                }
            }
        });
        // Touches outside the dialog do not close it, so a stray tap cannot clear "user_id"; the
        // back key still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Signs the verified account in with login_user and stores what SignInActivity stores after a
     * login, then opens MenuActivity as the only screen.
     */
    private void SignInRequest(final String email, final String password) {
        progressBarDialog.show();
        // login_user takes its arguments in a different order from signup_user: the device id and
        // token come before the language code.
        service().login_user(email, password, getString(R.string.login_type), loginPrefManager.getStringValue("device_id"),
                loginPrefManager.getStringValue("device_token"), loginPrefManager.getStringValue("Lang_code"),
                getString(R.string.user_type)).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                progressBarDialog.dismiss();
                Login body = response.body();
                // As in sign-up, a null body means a non-2xx reply. Clearing "user_id" leaves the
                // app signed out even though the account was verified.
                if (body == null || body.getResponse() == null) {
                    loginPrefManager.setUserId("");
                    showToast(errorMessage(response));
                    return;
                }
                Login.Response user = body.getResponse();
                // A parsed reply with any other httpCode also clears the id, so no partial session
                // remains.
                if (user.getHttpCode() != 200) {
                    loginPrefManager.setUserId("");
                    showToast(user.getMessage());
                    return;
                }
                loginPrefManager.setStringValue("login_email", email);
                // The password is stored as empty, so it is not kept on the device.
                loginPrefManager.setStringValue("login_password", "");
                loginPrefManager.setBooleanValue("fb_login", false);
                // This overwrites the id set after signup_user with the one that login_user
                // returns.
                loginPrefManager.setStringValue("user_id", "" + user.getUserId());
                loginPrefManager.setStringValue("user_token", "" + user.getToken());
                loginPrefManager.setStringValue("user_email", "" + user.getEmail());
                loginPrefManager.setStringValue("user_name", "" + user.getName());
                loginPrefManager.setStringValue("user_social_title", "" + user.getSocialTitle());
                loginPrefManager.setStringValue("user_first_name", "" + user.getFirstName());
                loginPrefManager.setStringValue("user_last_name", "" + user.getLastName());
                loginPrefManager.setStringValue("user_image", "" + user.getImage());
                loginPrefManager.setStringValue("login_type", "" + getString(R.string.sign_up_login));
                loginPrefManager.setStringValue("user_type", "" + getString(R.string.login_type));
                showToast(user.getMessage());

                Intent intent = new Intent(SignUpActivity.this, MenuActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this screen and everything under it
                // from the back stack, so Back from the menu does not return to sign-up.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                progressBarDialog.dismiss();
                // A network failure after verification also clears the id, and the user stays on
                // this screen signed out.
                loginPrefManager.setUserId("");
                Log.e(TAG, "login_user onFailure: " + t.getMessage());
                showToast(t.getMessage());
            }
        });
    }

    private APIService service() {
        // The base URL comes from "initiate_key", which the splash screen stores after
        // initiate-app; a new service is built for every request.
        return Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
    }

    /** "male", "female", or "" when neither is picked. */
    private String selectedGender() {
        // getCheckedRadioButtonId returns -1 when nothing is checked. That matches neither id, so
        // the method falls through to "".
        int checked = genderGroup.getCheckedRadioButtonId();
        if (checked == R.id.signup_gender_male) {
            return GENDER_MALE;
        } else if (checked == R.id.signup_gender_female) {
            return GENDER_FEMALE;
        }
        return "";
    }

    private boolean validateFirstName() {
        // Only emptiness after trimming is checked, so "  " fails but any single character passes.
        if (inputFirstName.getText().toString().trim().isEmpty()) {
            inputLayoutFirstName.setError(getString(R.string.account_err_msg_first_name));
            inputFirstName.requestFocus();
            return false;
        }
        inputLayoutFirstName.setError(null);
        return true;
    }

    private boolean validateEmail() {
        String email = inputEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputLayoutEmail.setError(getString(R.string.account_err_msg_email));
            inputEmail.requestFocus();
            return false;
        }
        inputLayoutEmail.setError(null);
        return true;
    }

    /** The number must read as a phone number; numbers without a country code count as Malaysian. */
    private boolean validatePhone() {
        // A null from PhoneFormat marks text it cannot read as a number; the same call later
        // produces the value that is sent.
        if (PhoneFormat.formatPhoneNumber(this, inputPhone.getText().toString()) == null) {
            inputLayoutPhone.setError(getString(R.string.account_err_msg_phone));
            inputPhone.requestFocus();
            return false;
        }
        inputLayoutPhone.setError(null);
        return true;
    }

    private boolean validatePassword() {
        // The password is trimmed both for this check and before sending, so leading or trailing
        // spaces never become part of it.
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setError(getString(R.string.err_msg_password));
            inputPassword.requestFocus();
            return false;
        }
        inputLayoutPassword.setError(null);
        return true;
    }

    /** The "message" of an error reply's JSON body, or null. */
    private static String errorMessage(Response<?> response) {
        try {
            // A null error body throws, and non-JSON text throws JSONException; both are caught
            // and give null. A JSON body without "message" also gives null, through the fallback.
            return new JSONObject(response.errorBody().string()).optString("message", null);
        } catch (Exception e) {
            return null;
        }
    }

    private void showToast(String message) {
        // Null or empty messages are dropped, so callers can pass server or error text without
        // checking it first.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
