/*
 * Signs a customer in with email and password, or through Facebook or Google. On success it writes
 * the returned session (user id, token, name, image and more) into LoginPrefManager, then opens
 * MenuActivity or simply finishes, as the login_type extra decides. Each social path first asks
 * the server through CheckFaceBookLoginReqMethod about the social id. A reply code of 0 opens
 * FaceBook_Instruction_Dialog to collect details; any other code goes straight to
 * FBRegisterationRequest through FB_Ok_Button_Method. Facebook and Google results both come back
 * through onActivityResult, which routes them by request code. Some server replies open
 * SignupOTPDialogView, and its confirmation either completes the sign-in or repeats the email
 * login.
 */
package com.belrorix.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.belrorix.customer.CustomViews.FaceBook_Instruction_Dialog;
import com.belrorix.customer.CustomViews.SignupOTPDialogView;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.Interface.OtpConfirmedListener;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.FaceBookRegReq;
import com.belrorix.customer.RequestModels.FaceBookReq;
import com.belrorix.customer.RequestModels.Login;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.NetworkStatus;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the dialog's callback interface so FaceBook_Instruction_Dialog can hand cancel,
 * confirm and error events back here; every dialog built in this class gets
 * FB_Login_Call_Back_Method(this) before it is shown.
 */
public class SignInActivity extends LocalizationActivity implements FaceBook_Instruction_Dialog.FB_Login_Dialog_Interface {

    /**
     * Progress indicator for the email and password login only; the Facebook and Google flows show
     * and dismiss the inherited progressBarDialog instead.
     */
    private DDProgressBarDialog progress;
    private TextInputLayout inputLayoutEmail, inputLayoutPassword;
    private EditText inputEmail, inputPassword;
    /**
     * Created in onCreate and used to store or clear the session. Reads made before it exists,
     * such as the HMS token, go through the inherited loginPrefManager.
     */
    private LoginPrefManager prefManager;
    /**
     * Taken from the "login_type" extra and left as "" when the intent has no extras. "menu_page"
     * sends a finished sign-in to MenuActivity on a fresh task, "welcome_page" makes the cancel
     * button do the same, and any other value just finishes.
     */
    private String login_type = "";
    private String login_mobile;
    FaceBook_Instruction_Dialog faceBook_instruction_dialog;
    CallbackManager callbackManager;
    AccessTokenTracker mAccessTokenTracker;
    /**
     * No code in this class assigns it, so every gender sent to the server or put in a dialog
     * bundle is the empty string.
     */
    private String fb_gender = "";
    private JSONObject face_book_JsonObject;
    /**
     * Read from preferences in onCreate and passed to Webdata.getRetrofit for every server call
     * this class makes.
     */
    String initiate_key;
    /**
     * Together with hmsDevice, replaced by the stored HMS token and "1" only when the inherited
     * isHms flag is true; otherwise they keep "" and "0".
     */
    String hmsToken = "";
    String hmsDevice = "0";
    LoginManager mLoginManager;
    private Button btnSignInWithGoogle, btnSignInWithFacebook;
    /**
     * Request code for the Google sign-in intent. onActivityResult treats this value as Google and
     * hands every other code to the Facebook callbackManager, so it must not clash with a code the
     * Facebook SDK uses.
     */
    private int RC_SIGN_IN = 888;
    GoogleSignInClient mGoogleSignInClient;

    /**
     * Sets up both social SDKs, reads the login_type extra and initiate_key, and wires every
     * button; nothing is sent to the server until the user taps one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        if (isHms) {
            hmsDevice = "1";
            hmsToken = loginPrefManager.getHmsToken();
        }
        // FaceBookRegisterCallBackMethod passes callbackManager to LoginManager, so facebookStuff
        // has to create that manager first.
        facebookStuff();
        FaceBookRegisterCallBackMethod();
        googleStuff();

        prefManager = new LoginPrefManager(SignInActivity.this);
        progress = Webdata.getProgressBarDialog(SignInActivity.this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            login_type = extras.getString("login_type");
        }

        // This only warns. The screen still loads, and later calls made without a connection end
        // in their onFailure handlers.
        if (!NetworkStatus.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_internet) + "", Toast.LENGTH_SHORT).show();
        }
        inputLayoutEmail = findViewById(R.id.input_layout_email);
        inputLayoutPassword = findViewById(R.id.input_layout_password);
        inputEmail = findViewById(R.id.input_email);
        inputPassword = findViewById(R.id.input_password);
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnSignIn = findViewById(R.id.btn_signIn);
        btnSignInWithFacebook = findViewById(R.id.btn_sign_in_with_facebook);
        initiate_key = loginPrefManager.getStringValue("initiate_key");

        TextView forgotPassword = findViewById(R.id.text_forgot_password);
        // ORs in the underline flag so the view's existing paint flags are kept.
        forgotPassword.setPaintFlags(forgotPassword.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
        forgotPassword.setText(getResources().getString(R.string.hint_forgotpassword));

        LinearLayout layout_create_one = findViewById(R.id.layout_create_one);
        // Both fields get a watcher, but only the password watcher does anything; see
        // MyTextWatcher.
        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        inputPassword.addTextChangedListener(new MyTextWatcher(inputPassword));

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInVerifiRequest();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the welcome page, cancelling still lands on MenuActivity, and the new-task
                // and clear-task flags replace the whole back stack so Back cannot return here.
                // From anywhere else it just closes this screen.
                if (login_type.equals("welcome_page")) {
                    Intent intent = new Intent(SignInActivity.this, MenuActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, ForgotPassowordActivity.class);
                startActivity(intent);
            }
        });
        layout_create_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });

        btnSignInWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFacebookLogin();
            }
        });
        Button signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleGoogleLogin();
            }
        });
    }

    /**
     * While a token is held, a tap only logs out and starts no login. The next tap, with no token,
     * starts the tracker and asks for profile and email read permission. The outcome returns
     * through onActivityResult to the callback registered in FaceBookRegisterCallBackMethod.
     */
    private void handleFacebookLogin() {
        if (AccessToken.getCurrentAccessToken() != null) {
            mLoginManager.logOut();
        } else {
            mAccessTokenTracker.startTracking();
            mLoginManager.logInWithReadPermissions(SignInActivity.this, Arrays.asList("public_profile", "email"));
        }
    }

    /**
     * Opens Google's account picker; the chosen account or the failure comes back in
     * onActivityResult under RC_SIGN_IN.
     */
    private void handleGoogleLogin() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void googleStuff() {
        // Asks for an ID token for the given web client id and for the account email, on top of
        // the default sign-in scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Takes the shared LoginManager and creates a fresh CallbackManager. The tracker's change
     * callback is empty, so token changes trigger nothing on this screen.
     */
    private void facebookStuff() {
        mLoginManager = com.facebook.login.LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();
        mAccessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };
    }

    /**
     * On a successful login, fetches the Graph "me" profile with the new token and passes it to
     * FaceBookAccVerifyReqMethod. Cancel does nothing, and errors are only logged.
     */
    private void FaceBookRegisterCallBackMethod() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // When the Graph call fails, object is null and toString throws; the catch
                        // logs it and the flow stops without a server call.
                        try {
                            Log.e("fb object", "response: " + object.toString());
                            face_book_JsonObject = object;
                            FaceBookAccVerifyReqMethod(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("btnSignInWithFacebook", "" + e.getMessage());
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // picture.type(large) gives the reply the picture.data.url path read later. Email
                // can be missing from the reply, which is why FaceBookAccVerifyReqMethod checks
                // object.has("email").
                parameters.putString("fields", "picture.type(large), id, first_name, last_name, email, name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("FacebookException", exception.getMessage());
            }
        });
    }

    // Method for verification if the facebook email exists or not and also for verfication if phone number exists
    private void FaceBookAccVerifyReqMethod(JSONObject object) {
        // Sends the Facebook id and passes null for the Google id. A reply code of 0 opens the
        // details dialog through getEmailFromUser, with an empty email when the profile has none.
        // Any other code builds the bundle from the server's stored email and mobile, tags it with
        // socialType "4", and registers at once through FB_Ok_Button_Method.
        try {
            if (progressBarDialog != null)
                progressBarDialog.show();
            Log.e("facebk_id", "" + object.getString("id"));
            // getEmailFromUser later parses this string with Integer.valueOf, so the resource must
            // hold a whole number or that call throws.
            String socialType = getResources().getString(R.string.user_type_fb);
            Webdata.getRetrofit(initiate_key).create(APIService.class).CheckFaceBookLoginReqMethod("" + loginPrefManager.getStringValue("Lang_code"), "" + socialType,
                    "" + object.getString("id"), null).enqueue(new Callback<FaceBookReq>() {
                @Override
                public void onResponse(Call<FaceBookReq> call, Response<FaceBookReq> response) {
                    Log.d("response_received", "received");
                    try {
                        // Dismissed first, so the dialog closes even when a null body or a missing
                        // JSON field throws into the catch below.
                        progressBarDialog.dismiss();
                        if (response.body().getResponse().getHttpCode() == 200) {
                            Log.e("Facebook getCode", "- " + response.body().getResponse().getCode());
                            if (response.body().getResponse().getCode() == 0) {
                                if (!object.has("email")) {
                                    getEmailFromUser("" + object.getString("id"), "", "" + object.getString("name"), "" + object.getString("first_name"),
                                            "" + object.getString("last_name"), "" + fb_gender, "" + object.getJSONObject("picture").getJSONObject("data").getString("url"), socialType);
                                } else {
                                    getEmailFromUser("" + object.getString("id"), "" + object.getString("email"), "" + object.getString("name"), "" + object.getString("first_name"),
                                            "" + object.getString("last_name"), "" + fb_gender, "" + object.getJSONObject("picture").getJSONObject("data").getString("url"), socialType);
                                }
                            } else {
                                Log.e("gender = ", "" + fb_gender);
                                Bundle facebookBundle = new Bundle();
                                facebookBundle.putString("id", "" + object.getString("id"));
                                facebookBundle.putString("email_id", "" + response.body().getResponse().getEmail());
                                facebookBundle.putString("name", "" + object.getString("name"));
                                facebookBundle.putString("firstName", "" + object.getString("first_name"));
                                facebookBundle.putString("lastName", "" + object.getString("last_name"));
                                facebookBundle.putString("gender", "" + fb_gender);
                                facebookBundle.putString("piictureURL", "" + object.getJSONObject("picture").getJSONObject("data").getString("url"));
                                facebookBundle.putString("phone_no", "" + response.body().getResponse().getMobile());
                                // The literal "4" is what makes FBRegisterationRequest call
                                // facebook_signup_user.
                                facebookBundle.putString("socialType", "4");
                                FB_Ok_Button_Method(facebookBundle);
                            }
                        } else {
                            // Any body code other than 200 only toasts the server's message; no
                            // session is stored or cleared.
                            Toast.makeText(SignInActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("onResponse", "" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<FaceBookReq> call, Throwable t) {
                    progressBarDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            // Reached when the profile lacks a field read above, such as "id"; no request is sent.
            Log.e("CheckFaBoLoginReqMet", "" + e.getMessage());
        }
    }

    // Method for open a dialog to get the user email if user does not allow to get the email and also the phone no if his phone no is not registered in server
    private void getEmailFromUser(final String social_id, String user_email, String full_name, String given_name, String family_name,
                                  String gender, String picture, String socialType) {
        // These keys, including the spelling "piictureURL", must match the ones
        // FB_Ok_Button_Method reads. No "phone_no" key is put here.
        Bundle facebookBundle = new Bundle();
        facebookBundle.putString("id", "" + social_id);
        facebookBundle.putString("email_id", "" + user_email);
        facebookBundle.putString("name", "" + full_name);
        facebookBundle.putString("firstName", "" + given_name);
        facebookBundle.putString("lastName", "" + family_name);
        facebookBundle.putString("gender", "" + gender);
        facebookBundle.putString("piictureURL", "" + picture);
        facebookBundle.putString("socialType", socialType);
        Log.d("email_method", "received");
        System.out.println("%%%%% social Type = " + socialType);
        // Built in normal mode. The false, 0 and "" are the error flag, code and message that
        // FB_Verify_Email_Phone_Error_Method fills in instead. The last argument is the parsed
        // social type, for example "4" becomes 4.
        faceBook_instruction_dialog = new FaceBook_Instruction_Dialog(SignInActivity.this,
                R.style.Theme_AppCompat_Translucent1, facebookBundle, false, 0, "", Integer.valueOf(socialType));
        // Registers this activity for the dialog's cancel, confirm and error callbacks before
        // showing it, so the dialog can reach FB_Ok_Button_Method.
        faceBook_instruction_dialog.FB_Login_Call_Back_Method(this);
        faceBook_instruction_dialog.show();

    }

    @Override
    public void FB_Login_Cancel_Btn_Method() {
        // Logging out here means the next tap on the Facebook button starts a new login, instead
        // of the logout-only branch in handleFacebookLogin.
        if (AccessToken.getCurrentAccessToken() != null) {
            mLoginManager.logOut();
        }
        faceBook_instruction_dialog.dismiss();
    }

    @Override
    public void FB_Ok_Button_Method(Bundle facebook_bundle) {
        // Called by the dialog and directly by both verify paths. Every string value goes through
        // "" + value, so a missing key arrives as the text "null". socialType is passed
        // unconverted and must be present, because FBRegisterationRequest calls equals on it.
        Log.e("id", "-" + facebook_bundle.getString("id"));
        Log.e("email_id", "-" + facebook_bundle.getString("email_id"));
        Log.e("phone_no", "-" + facebook_bundle.getString("phone_no"));
        // Prints every key and value of the bundle to standard output.
        Set<String> keys = facebook_bundle.keySet();
        for (String key : keys) {
            System.out.println("%%%% FB OK Button key = " + key + "  , value = " + facebook_bundle.getString(key));
        }

        FBRegisterationRequest("" + facebook_bundle.getString("id"), "" + facebook_bundle.getString("email_id"),
                "" + facebook_bundle.getString("name"), "" + facebook_bundle.getString("firstName"), "" + facebook_bundle.getString("lastName"),
                "" + facebook_bundle.getString("gender"), "" + facebook_bundle.getString("piictureURL"), loginPrefManager.getStringValue("device_id"),
                loginPrefManager.getStringValue("device_token"), loginPrefManager.getStringValue("Lang_code"), "" + getString(R.string.login_type),
                "" + facebook_bundle.getString("phone_no"), facebook_bundle.getString("socialType"));


    }

    @Override
    public void FB_Verify_Email_Phone_Error_Method(Bundle facebook_bundle, Integer error_code, String message) {
        // Replaces the open dialog with one in error mode that carries the same bundle plus the
        // server's code and message. Its social type is the literal 4, whatever the bundle's
        // "socialType" holds.
        faceBook_instruction_dialog.dismiss();
        System.out.println("%%%%% social type = " + facebook_bundle.getString("socialType"));
        faceBook_instruction_dialog = new FaceBook_Instruction_Dialog(SignInActivity.this,
                R.style.Theme_AppCompat_Translucent1, facebook_bundle, true, error_code, "" + message, 4);
        faceBook_instruction_dialog.FB_Login_Call_Back_Method(this);
        faceBook_instruction_dialog.show();
    }

    // Method to perform signin operation through facebook or google

    private void FBRegisterationRequest(String social_id, String email_id, String name, String firstName, String lastName, String gender, String image_url, String device_id,
                                        String device_token, String language, String login_type_data, String fb_phone_no, String socialType) {

        // socialType "4" calls facebook_signup_user; any other value, such as "5" from the Google
        // path, calls google_signup_user. The phone number is sent with "+60" put in front, so
        // "123456789" goes out as "+60123456789".
        if (progressBarDialog != null)
            progressBarDialog.show();

        Log.e("face", "" + social_id);
        Log.e("email", "" + email_id);
        Log.e("name", "" + name);
        Log.e("first_name", "" + firstName);
        Log.e("last_name", "" + lastName);
        Log.e("gender", "" + gender);
        Log.e("image_url", "" + image_url);
        Log.e("device_id", "" + device_id);
        Log.e("device_token", "" + device_token);
        Log.e("language", "" + language);
        Log.e("user_type_fb", "" + getString(R.string.user_type_fb));
        Log.e("login_type_data", "" + login_type_data);
        Log.e("phone_no", "" + fb_phone_no);
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);
        if (socialType.equals("4")) {
            service.facebook_signup_user("" + social_id, "" + email_id, "" + name, "" + firstName, "" + lastName,
                    "" + gender, "" + image_url, "" + device_id, "" + device_token, "" + language,
                    getString(R.string.user_type_fb), "" + login_type_data, "+60" + fb_phone_no).enqueue(new Callback<FaceBookRegReq>() {
                @Override
                public void onResponse(Call<FaceBookRegReq> call, Response<FaceBookRegReq> response) {
                    Log.d("request_received", "received");
                    try {
                        progressBarDialog.dismiss();
                        // Success needs both the HTTP status and the body's own code to equal 200.
                        // The whole session is stored before the next screen is chosen, so an OTP
                        // dialog opened on code 0 finds a non-empty user_token and, once
                        // confirmed, leaves without logging in again.
                        if (response.code() == 200 && response.body().getResponse().getHttpCode() == 200) {
                            prefManager.setStringValue("login_email", "" + response.body().getResponse().getEmail());
                            prefManager.setStringValue("login_password", "");
                            prefManager.setBooleanValue("fb_login", true);
                            prefManager.setStringValue("user_id", "" + response.body().getResponse().getUserId());
                            prefManager.setStringValue("user_token", "" + response.body().getResponse().getToken());
                            prefManager.setStringValue("user_email", "" + response.body().getResponse().getEmail());
                            prefManager.setStringValue("user_name", "" + response.body().getResponse().getName());
                            prefManager.setStringValue("user_social_title", "" + response.body().getResponse().getSocialTitle());
                            prefManager.setStringValue("user_first_name", "" + response.body().getResponse().getFirstName());
                            prefManager.setStringValue("user_last_name", "" + response.body().getResponse().getLastName());
                            prefManager.setStringValue("user_image", "" + response.body().getResponse().getImage());
                            prefManager.setStringValue("user_mobile", "" + response.body().getResponse().getMobile());
                            prefManager.setStringValue("user_type", "" + getString(R.string.user_type_fb));
                            Log.e("user_id", "" + response.body().getResponse().getUserId());
                            Log.e("fbuser_image", "" + response.body().getResponse().getImage());
                            // getCode returns an Integer that may be null, hence the check before
                            // comparing with 0. A null or non-zero code counts as a finished
                            // sign-in and follows the login_type rule.
                            if (response.body().getResponse().getCode() != null
                                    && response.body().getResponse().getCode() == 0) {
                                SignupOtpRequestMethod();
                            } else if (login_type.equals("menu_page")) {
                                Toast.makeText(SignInActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(SignInActivity.this, MenuActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                finish();
                            }
                        } else if (response.body().getResponse().getHttpCode() == 400) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                mLoginManager.logOut();
                            }
                            prefManager.setStringValue("login_email", "");
                            prefManager.setStringValue("login_password", "");
                            prefManager.setStringValue("user_id", "");
                            prefManager.setStringValue("user_token", "");
                            prefManager.setStringValue("user_email", "");
                            prefManager.setStringValue("user_name", "");
                            prefManager.setStringValue("user_social_title", "");
                            prefManager.setStringValue("user_first_name", "");
                            prefManager.setStringValue("user_last_name", "");
                            prefManager.setStringValue("user_image", "");
                            prefManager.setStringValue("user_mobile", "");
                            prefManager.setStringValue("user_type", "");
                            showToast(response.body().getResponse().getMessage());
                        }
                    } catch (Exception e) {
                        // A null body ends up here through the NullPointerException it causes,
                        // after the dialog has already closed.
                        Log.e("Facebook_signup_user", "" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<FaceBookRegReq> call, Throwable t) {
                    // Network and conversion failures close the dialog and toast the throwable's
                    // message.
                    progressBarDialog.dismiss();
                    showToast(t.getMessage());
                }
            });
        } else {
            // Mirrors the Facebook branch step for step. It differs only in the endpoint, in
            // sending user_type_google as the user type argument, and in its log tag.
            service.google_signup_user("" + social_id, "" + email_id, "" + name, "" + firstName, "" + lastName,
                    "" + gender, "" + image_url, "" + device_id, "" + device_token, "" + language,
                    getString(R.string.user_type_google), "" + login_type_data, "+60" + fb_phone_no).enqueue(new Callback<FaceBookRegReq>() {
                @Override
                public void onResponse(Call<FaceBookRegReq> call, Response<FaceBookRegReq> response) {
                    Log.d("request_received", "received");
                    try {
                        progressBarDialog.dismiss();
                        if (response.code() == 200 && response.body().getResponse().getHttpCode() == 200) {
                            prefManager.setStringValue("login_email", "" + response.body().getResponse().getEmail());
                            prefManager.setStringValue("login_password", "");
                            prefManager.setBooleanValue("fb_login", true);
                            prefManager.setStringValue("user_id", "" + response.body().getResponse().getUserId());
                            prefManager.setStringValue("user_token", "" + response.body().getResponse().getToken());
                            prefManager.setStringValue("user_email", "" + response.body().getResponse().getEmail());
                            prefManager.setStringValue("user_name", "" + response.body().getResponse().getName());
                            prefManager.setStringValue("user_social_title", "" + response.body().getResponse().getSocialTitle());
                            prefManager.setStringValue("user_first_name", "" + response.body().getResponse().getFirstName());
                            prefManager.setStringValue("user_last_name", "" + response.body().getResponse().getLastName());
                            prefManager.setStringValue("user_image", "" + response.body().getResponse().getImage());
                            prefManager.setStringValue("user_mobile", "" + response.body().getResponse().getMobile());
                            prefManager.setStringValue("user_type", "" + getString(R.string.user_type_fb));
                            Log.e("user_id", "" + response.body().getResponse().getUserId());
                            Log.e("fbuser_image", "" + response.body().getResponse().getImage());
                            if (response.body().getResponse().getCode() != null
                                    && response.body().getResponse().getCode() == 0) {
                                SignupOtpRequestMethod();
                            } else if (login_type.equals("menu_page")) {
                                Toast.makeText(SignInActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(SignInActivity.this, MenuActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                finish();
                            }
                        } else if (response.body().getResponse().getHttpCode() == 400) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                mLoginManager.logOut();
                            }
                            prefManager.setStringValue("login_email", "");
                            prefManager.setStringValue("login_password", "");
                            prefManager.setStringValue("user_id", "");
                            prefManager.setStringValue("user_token", "");
                            prefManager.setStringValue("user_email", "");
                            prefManager.setStringValue("user_name", "");
                            prefManager.setStringValue("user_social_title", "");
                            prefManager.setStringValue("user_first_name", "");
                            prefManager.setStringValue("user_last_name", "");
                            prefManager.setStringValue("user_image", "");
                            prefManager.setStringValue("user_mobile", "");
                            prefManager.setStringValue("user_type", "");
                            showToast(response.body().getResponse().getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("Google_signup_user", "" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<FaceBookRegReq> call, Throwable t) {
                    progressBarDialog.dismiss();
                    showToast(t.getMessage());
                }
            });
        }

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    // Method for sign in from my server
    private void signInVerifiRequest() {
        // Email is checked before password, so with both fields empty only the email field shows
        // its error and takes focus.
        hideKeyboard();
        if (!validateEmail()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        // Shown only after both checks pass; a failed check returns before any dialog or request.
        if (progress != null)
            progress.show();
        String strEmail = inputEmail.getText().toString().trim();
        String strPassword = inputPassword.getText().toString().trim();
        Log.e("deviceid",
                prefManager.getStringValue("device_id"));
        Log.e("device_token",
                prefManager.getStringValue("device_token"));
        Log.e("login_type", getString(R.string.login_type));
        Log.e("lang_code",
                prefManager.getStringValue("Lang_code"));
        // Sends the credentials with the stored device id, device token and language code, plus
        // the login_type and user_type resource strings.
        Webdata.getRetrofit(initiate_key).create(APIService.class).login_user(strEmail, strPassword,
                "" + getString(R.string.login_type), prefManager.getStringValue("device_id"), prefManager.getStringValue("device_token"),
                prefManager.getStringValue("Lang_code"), getString(R.string.user_type)).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                // Dismissed outside the try, so a null body still closes the dialog before the
                // catch logs the exception.
                progress.dismiss();
                hideKeyboard();
                try {
                    if (response.body().getResponse().getHttpCode() == 200) {
                        // Reads the field again instead of using strEmail, so any spaces the user
                        // typed around the address are kept in the stored login_email.
                        prefManager.setStringValue("login_email", "" + inputEmail.getText().toString());
                        prefManager.setStringValue("login_password", "");
                        // Marks the stored session as a password login; both social branches set
                        // this flag to true.
                        prefManager.setBooleanValue("fb_login", false);
                        prefManager.setStringValue("user_id", "" + response.body().getResponse().getUserId());
                        prefManager.setStringValue("user_token", "" + response.body().getResponse().getToken());
                        prefManager.setStringValue("user_email", "" + response.body().getResponse().getEmail());
                        prefManager.setStringValue("user_name", "" + response.body().getResponse().getName());
                        prefManager.setStringValue("user_social_title", "" + response.body().getResponse().getSocialTitle());
                        prefManager.setStringValue("user_first_name", "" + response.body().getResponse().getFirstName());
                        prefManager.setStringValue("user_last_name", "" + response.body().getResponse().getLastName());
                        prefManager.setStringValue("user_image", "" + response.body().getResponse().getImage());
                        prefManager.setStringValue("login_type", "" + getString(R.string.sign_up_login));
                        prefManager.setStringValue("user_type", "" + getString(R.string.login_type));
                        Log.e("user_image", "" + response.body().getResponse().getImage());
                        if (login_type.equals("menu_page")) {
                            Toast.makeText(SignInActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SignInActivity.this, MenuActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        // A 400 blanks the stored session. When the body's type is 0, it also
                        // keeps the user id through setUserId and opens the OTP dialog, whose
                        // confirmation repeats this request because user_token is now empty. The
                        // server message is toasted in every 400 case.
                        hideKeyboard();
                        prefManager.setStringValue("login_email", "");
                        prefManager.setStringValue("login_password", "");
                        prefManager.setStringValue("user_id", "");
                        prefManager.setStringValue("user_token", "");
                        prefManager.setStringValue("user_email", "");
                        prefManager.setStringValue("user_name", "");
                        prefManager.setStringValue("user_social_title", "");
                        prefManager.setStringValue("user_first_name", "");
                        prefManager.setStringValue("user_last_name", "");
                        prefManager.setStringValue("user_image", "");
                        prefManager.setStringValue("login_type", "");
                        if (response.body().getResponse().gettype() == 0) {
                            prefManager.setUserId(response.body().getResponse().getUserId());
                            SignupOtpRequestMethod();
                        }
                        Log.e("Login Response msg", "-" + response.body().getResponse().getMessage());
                        Toast.makeText(SignInActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    Log.e("onResponse: ", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Only hides the keyboard, logs and closes the dialog; the user sees no message.
                hideKeyboard();
                Log.e("SignInActivity", "onFailure :" + t.getMessage());
                progress.dismiss();
            }
        });
    }

    // Shows the signup OTP dialog
    private void SignupOtpRequestMethod() {
        // The listener below is the only callback this screen passes to SignupOTPDialogView, so
        // nothing here runs unless the OTP is confirmed.
        SignupOTPDialogView dialog = new SignupOTPDialogView(
                SignInActivity.this, new OtpConfirmedListener() {
            @Override
            public void onOtpConfirmed() {
                // A login refused as unverified stored no token: now verified, it signs in again.
                if (prefManager.getStringValue("user_token").isEmpty()) {
                    signInVerifiRequest();
                    return;
                }
                // With a token stored, the user is sent on by the same login_type rule as after a
                // direct sign-in; the social progress dialog is shown just before the activity
                // leaves.
                if (progressBarDialog != null)
                    progressBarDialog.show();

                if (login_type.equals("menu_page")) {
                    Intent intent = new Intent(SignInActivity.this, MenuActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Holds the field it was built for. afterTextChanged acts only when that field is
     * input_password, so each password edit re-validates live and shows or clears its error, while
     * email edits trigger nothing.
     */
    private class MyTextWatcher implements TextWatcher {
        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_password:
                    validatePassword();
                    break;
            }
        }
    }

    /**
     * Only checks that the trimmed text is non-empty, so a value like "abc" passes. On success it
     * clears the message with setError("") and leaves error display enabled.
     */
    private boolean validateEmail() {
        String strEmail = inputEmail.getText().toString().trim();
        if (strEmail.isEmpty()) {
            inputLayoutEmail.setError(getString(R.string.err_msg_email_ph));
            requestFocus(inputEmail);
            return false;
        } else {
            inputLayoutEmail.setError("");
        }

        return true;
    }
    // Validating form for Sign in with number
    private boolean signinvalidateMobile() {
        // Reads the same email field as validateEmail but shows a mobile-specific message. On
        // success it turns error display off with setErrorEnabled(false) instead of setting an
        // empty message.
        String strMobile = inputEmail.getText().toString().trim();
        if (strMobile.isEmpty()) {
            inputLayoutEmail.setError(getString(R.string.signin_err_msg_mobile));
            requestFocus(inputEmail);
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePassword() {
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setError(getString(R.string.err_msg_password));
            requestFocus(inputPassword);
            return false;
        } else {
            inputLayoutPassword.setError("");
        }

        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Forces the soft keyboard visible only when the view actually took focus, so a field that
     * cannot take focus leaves the keyboard as it was.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Does nothing when no view has focus, because there is no window token to hide the keyboard
     * from.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RC_SIGN_IN goes to Google handling. Every other code goes to callbackManager, which is
        // how Facebook login results reach the callback registered in
        // FaceBookRegisterCallBackMethod.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. The catch at the
            // bottom takes it, so no request is sent and no dialog is shown.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            account.getIdToken();
            String google_id = account.getId();

            if (progressBarDialog != null)
                progressBarDialog.show();

            Log.e("Google Id", "" + google_id);
            String socialType = getResources().getString(R.string.user_type_google);
            // Same lookup as the Facebook path, except the Facebook id is null and the Google id
            // is given.
            Webdata.getRetrofit(initiate_key).create(APIService.class).CheckFaceBookLoginReqMethod("" +
                            loginPrefManager.getStringValue("Lang_code"), "" + socialType,
                    null, google_id).enqueue(new Callback<FaceBookReq>() {
                @Override
                public void onResponse(Call<FaceBookReq> call, Response<FaceBookReq> response) {
                    Log.d("response_received", "received");
                    try {
                        progressBarDialog.dismiss();
                        if (response.body().getResponse().getHttpCode() == 200) {
                            Log.e("Facebook getCode", "- " + response.body().getResponse().getCode());
                            if (response.body().getResponse().getCode() == 0) {
                                // TextUtils.isEmpty covers both a null and an empty email. A null
                                // photo URL is sent as the text "null" because of the "" +
                                // concatenation.
                                if (TextUtils.isEmpty(account.getEmail())) {
                                    getEmailFromUser("" + account.getId(), "", "" + account.getDisplayName(), "" + account.getGivenName(),
                                            "" + account.getFamilyName(), "" + fb_gender, "" + account.getPhotoUrl(), socialType);
                                } else {
                                    getEmailFromUser("" + account.getId(), account.getEmail(), "" + account.getDisplayName(), "" + account.getGivenName(),
                                            "" + account.getFamilyName(), "" + fb_gender, "" + account.getPhotoUrl(), socialType);
                                }
                            } else {
                                Log.e("gender = ", "" + fb_gender);
                                Bundle facebookBundle = new Bundle();
                                facebookBundle.putString("id", "" + account.getId());
                                facebookBundle.putString("email_id", "" + response.body().getResponse().getEmail());
                                facebookBundle.putString("name", "" + account.getDisplayName());
                                facebookBundle.putString("firstName", "" + account.getGivenName());
                                facebookBundle.putString("lastName", "" + account.getFamilyName());
                                facebookBundle.putString("gender", "" + fb_gender);
                                facebookBundle.putString("piictureURL", "" + account.getPhotoUrl());
                                facebookBundle.putString("phone_no", "" + response.body().getResponse().getMobile());
                                // Any value other than "4" routes FBRegisterationRequest to
                                // google_signup_user; here "5" marks the request as Google.
                                facebookBundle.putString("socialType", "5");
                                FB_Ok_Button_Method(facebookBundle);
                            }
                        } else {
                            // A body code other than 200 only toasts the server's message.
                            Toast.makeText(SignInActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("onResponse", "" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<FaceBookReq> call, Throwable t) {
                    progressBarDialog.dismiss();
                }
            });

        } catch (ApiException e) {
            // Prints the failure message to standard output only; the user sees nothing and can
            // tap the Google button again.
            System.out.println("signInResult:failed code=" + e.getMessage());
        }
    }
}
