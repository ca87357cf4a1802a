/*
 * Checks the typed email, then asks forgot_password for a password reset through Retrofit and
 * shows the server's message as a toast. A submit click runs ForgotPasswordRequest, which checks
 * the address against the platform email pattern, shows the inherited progress dialog and enqueues
 * the call with the stored initiate_key and Lang_code. Both callbacks dismiss the dialog first. A
 * parsed reply with http code 200 closes the screen. Any other reply or a failed call leaves the
 * screen open. The toast text comes from the error body's JSON when Retrofit has no parsed body.
 */
package com.belrorix.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ForgotPassword;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks forgot_password to send a password reset to the account's email and shows the server's
 * message; once the server accepts, the screen closes back to sign-in.
 */
public class ForgotPassowordActivity extends LocalizationActivity {

    /**
     * Tag for the failure log written in onFailure.
     */
    private static final String TAG = "ForgotPassowordActivity";

    private TextInputLayout inputLayoutEmail;
    private EditText inputEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        AppCompatImageView imgBack = findViewById(R.id.img_back);
        inputLayoutEmail = findViewById(R.id.forgot_input_layout_email);
        inputEmail = findViewById(R.id.forgot_input_email);
        Button btnSubmit = findViewById(R.id.forgot_submit_btn);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPasswordRequest();
            }
        });
    }

    /**
     * Runs once per submit click, and a new request starts on every click.
     */
    private void ForgotPasswordRequest() {
        // The keyboard is hidden before validation, so it also closes when the address is
        // rejected.
        hideKeyboard();
        String email = inputEmail.getText().toString().trim();
        // Blank text and text that does not match Patterns.EMAIL_ADDRESS both show the field error
        // and send no request.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputLayoutEmail.setError(getString(R.string.account_err_msg_email));
            inputEmail.requestFocus();
            return;
        }
        // Clears an error left by an earlier rejected attempt.
        inputLayoutEmail.setError(null);

        progressBarDialog.show();
        // The Retrofit client is built with the stored initiate_key on each call, and the reply
        // language follows the stored Lang_code.
        Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class)
                .forgot_password(email, loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<ForgotPassword>() {
                    @Override
                    public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                        progressBarDialog.dismiss();
                        // Retrofit gives no parsed body for a non-2xx reply, so that case falls to
                        // errorMessage and reads the raw error body.
                        ForgotPassword body = response.body();
                        if (body == null || body.getResponse() == null) {
                            showToast(errorMessage(response));
                            return;
                        }
                        showToast(body.getResponse().getMessage());
                        // The message is shown for every parsed reply, but only http code 200
                        // closes the screen; any other code keeps the form for another try.
                        if (body.getResponse().getHttpCode() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotPassword> call, Throwable t) {
                        progressBarDialog.dismiss();
                        // A network or parsing failure ends here, and its exception text is both
                        // logged and shown.
                        Log.e(TAG, "forgot_password onFailure: " + t.getMessage());
                        showToast(t.getMessage());
                    }
                });
    }

    /** The "message" of an error reply's JSON body, or null. */
    private static String errorMessage(Response<?> response) {
        // A missing error body or text that is not JSON throws here, and the catch turns that into
        // null, so showToast then shows nothing.
        try {
            return new JSONObject(response.errorBody().string()).optString("message", null);
        } catch (Exception e) {
            return null;
        }
    }

    private void showToast(String message) {
        // Null or empty text is skipped, so an empty server message or a null exception message
        // raises no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to use, so the keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
