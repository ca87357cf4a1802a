/*
 * Shows the signed-in user's account, filling the fields from stored preferences first, then
 * fetching user_detail and overwriting both the fields and those preferences from the reply. There
 * are three actions: save details, change the password and pick a new picture. Each one checks its
 * input locally, shows the shared progress dialog and queues a Retrofit call. Each callback
 * returns early once the view is gone; otherwise it dismisses the dialog and toasts the server's
 * message. When a detail or picture change is accepted with httpCode 200, another user_detail read
 * follows. A photo goes through a camera permission check, a chooser started from this fragment,
 * onActivityResult, a file from PickedImageFiles and a multipart upload that deletes the file once
 * any reply or failure arrives.
 */
package com.belrorix.customer.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrorix.customer.CustomViews.CircleImageView;
import com.belrorix.customer.CustomViews.ImagePicker;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.PassWordUpdResponse;
import com.belrorix.customer.RequestModels.ProfImgUpdate;
import com.belrorix.customer.RequestModels.ProfUpdResponse;
import com.belrorix.customer.RequestModels.UserProfDet;
import com.belrorix.customer.RequestModels.UserProfResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.PickedImageFiles;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.PhoneFormat;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's account: the details from user_detail, which can be edited and saved with
 * update_profile, the profile picture (picked with ImagePicker's chooser and sent to
 * update_profile_image) and a password change (update_password). Every accepted change is read
 * back with user_detail, which also refreshes the stored user preferences.
 * <p>
 * Shown by MenuActivity for the drawer's "My Account".
 */
public class ProfileFragment extends Fragment {

    private static final String TAG = "ProfileFragment";
    /** ImagePicker's request code, which its getImageFromResult checks. */
    private static final int PICK_IMAGE_ID = 234;
    /**
     * Both the values selectedGender sends and the values showProfile matches, ignoring case,
     * against the server's gender.
     */
    private static final String GENDER_MALE = "male";
    private static final String GENDER_FEMALE = "female";
    /** Multipart name of the picture sent to update_profile_image. */
    private static final String IMAGE_PART_NAME = "profile_image";

    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressBarDialog;
    /**
     * The picked bitmap appears here at once, and the stored link is loaded back if the upload
     * does not go through.
     */
    private CircleImageView profileImg;
    private EditText firstNameEdt, lastNameEdt, emailEdt, phoneEdt;
    private EditText oldPasswordEdt, newPasswordEdt, confirmPasswordEdt;
    /**
     * Its checked button id maps to "male", "female" or "" in selectedGender.
     */
    private RadioGroup genderGroup;

    /** The camera permission is asked before the chooser, which offers the camera. */
    private final ActivityResultLauncher<String> cameraPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                // Registered as a field initializer, during construction, which the Activity
                // Result API requires to happen before the fragment is created.
                @Override
                public void onActivityResult(Boolean granted) {
                    // A refusal only shows a message; the next tap checks the permission and asks
                    // again.
                    if (granted) {
                        openImagePicker();
                    } else {
                        showToast(getString(R.string.msg_perm_camera_profile));
                    }
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // The screen has its own header, as the other full screens in the menu do.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The support action bar can be absent, so it is hidden only when there is one.
        if (actionBar != null) {
            actionBar.hide();
        }
        // Holds the user id, token, language code and initiate_key that every request below reads.
        loginPrefManager = new LoginPrefManager(getActivity());
        // One dialog per view, shared by all four requests and dismissed in onDestroyView.
        progressBarDialog = Webdata.getProgressBarDialog(getActivity());

        AppCompatImageView imgBack = view.findViewById(R.id.img_back);
        profileImg = view.findViewById(R.id.profile_img);
        TextView changePhotoTxt = view.findViewById(R.id.profile_change_photo_txt);
        firstNameEdt = view.findViewById(R.id.profile_first_name_edt);
        lastNameEdt = view.findViewById(R.id.profile_last_name_edt);
        emailEdt = view.findViewById(R.id.profile_email_edt);
        phoneEdt = view.findViewById(R.id.profile_phone_edt);
        genderGroup = view.findViewById(R.id.profile_gender_group);
        Button saveBtn = view.findViewById(R.id.profile_save_btn);
        oldPasswordEdt = view.findViewById(R.id.profile_old_password_edt);
        newPasswordEdt = view.findViewById(R.id.profile_new_password_edt);
        confirmPasswordEdt = view.findViewById(R.id.profile_confirm_password_edt);
        Button changePasswordBtn = view.findViewById(R.id.profile_change_password_btn);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the system back button, popping this screen off the back stack.
                getActivity().onBackPressed();
            }
        });
        // The picture and the "change photo" text share this listener so both start the same
        // permission-then-chooser path.
        View.OnClickListener pickPhoto = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already granted the chooser opens directly; otherwise the
                // launcher asks, and its callback opens the chooser on a grant.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else {
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                }
            }
        };
        profileImg.setOnClickListener(pickPhoto);
        changePhotoTxt.setOnClickListener(pickPhoto);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProfileRequest();
            }
        });
        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePasswordRequest();
            }
        });

        // What was stored at sign-in shows at once; user_detail then brings the rest.
        firstNameEdt.setText(loginPrefManager.getStringValue("user_first_name"));
        lastNameEdt.setText(loginPrefManager.getStringValue("user_last_name"));
        emailEdt.setText(loginPrefManager.getStringValue("user_email"));
        phoneEdt.setText(loginPrefManager.getStringValue("user_mobile"));
        // An empty stored link shows the placeholder without calling Glide.
        loadProfileImage(loginPrefManager.getStringValue("user_image"));
        // The stored values stay on screen until this reply replaces them.
        UserDetailsRequest();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Callbacks that arrive after the view is gone return before dismissing, so this is where
        // a dialog left open by a request still in flight is closed.
        if (progressBarDialog != null) {
            progressBarDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * ImagePicker.pickImage starts the chooser from the activity, whose result MenuActivity keeps
     * for itself, so the fragment starts the same chooser (gallery, with the camera offered too)
     * to have the result come back here.
     */
    private void openImagePicker() {
        // Asks for any openable image from the content providers.
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.pick_image_intent_text));
        // EXTRA_INITIAL_INTENTS adds camera capture as an extra choice in the chooser alongside
        // the gallery apps.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(chooserIntent, PICK_IMAGE_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null bitmap ends here, and nothing is previewed or uploaded.
        Bitmap bitmap = ImagePicker.getImageFromResult(requireContext(), requestCode, resultCode, data);
        if (bitmap == null) {
            return;
        }
        // Previews before uploading; the upload paths load the stored picture back if the change
        // is not accepted.
        profileImg.setImageBitmap(bitmap);
        // The bitmap becomes a File for the multipart part, and UpdateProfileImageRequest checks
        // that it exists.
        UpdateProfileImageRequest(PickedImageFiles.getOutputMediaFile(bitmap));
    }

    /**
     * Builds a new service on each call, keyed with the stored initiate_key.
     */
    private APIService service() {
        return Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
    }

    /**
     * The stored user token in the Authorization header form the server expects.
     */
    private String authorization() {
        return "Bearer " + loginPrefManager.getStringValue("user_token");
    }

    /** Reads the profile, shows it and stores it as the signed-in user's preferences. */
    private void UserDetailsRequest() {
        // Shown before the call is queued and dismissed in both callbacks while the view is alive.
        progressBarDialog.show();
        service().user_Profile_Details(authorization(), loginPrefManager.getStringValue("user_id"))
                .enqueue(new Callback<UserProfDet>() {
                    @Override
                    public void onResponse(Call<UserProfDet> call, Response<UserProfDet> response) {
                        // Left early when the screen is gone; onDestroyView has already dismissed
                        // the dialog.
                        if (!isViewAlive()) {
                            return;
                        }
                        progressBarDialog.dismiss();
                        UserProfDet body = response.body();
                        // Retrofit gives a null body for a non-2xx reply, so the message is taken
                        // from the error body, and a toast appears only when one is found.
                        if (body == null || body.getResponse() == null) {
                            showToast(errorMessage(response));
                        } else if (body.getResponse().getHttpCode() == 200) {
                            // Only a 200 fills the screen and rewrites the stored preferences.
                            showProfile(body.getResponse());
                        } else {
                            showToast(body.getResponse().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserProfDet> call, Throwable t) {
                        if (!isViewAlive()) {
                            return;
                        }
                        progressBarDialog.dismiss();
                        Log.e(TAG, "user_detail onFailure: " + t.getMessage());
                        showToast(t.getMessage());
                    }
                });
    }

    private void showProfile(UserProfResponse profile) {
        // Null fields become "", so the edit texts and preferences get empty strings rather than
        // null.
        String firstName = textOf(profile.getFirstName());
        String lastName = textOf(profile.getLastName());
        String email = textOf(profile.getEmail());
        String phone = textOf(profile.getPhone());
        String image = textOf(profile.getImage());

        firstNameEdt.setText(firstName);
        lastNameEdt.setText(lastName);
        emailEdt.setText(email);
        phoneEdt.setText(phone);
        String gender = textOf(profile.getGender());
        // Ignoring case, "Male" checks the male button; any other value, including "", clears the
        // selection.
        if (GENDER_MALE.equalsIgnoreCase(gender)) {
            genderGroup.check(R.id.profile_gender_male);
        } else if (GENDER_FEMALE.equalsIgnoreCase(gender)) {
            genderGroup.check(R.id.profile_gender_female);
        } else {
            genderGroup.clearCheck();
        }
        loadProfileImage(image);

        loginPrefManager.setStringValue("user_first_name", firstName);
        loginPrefManager.setStringValue("user_last_name", lastName);
        // Trimmed so a missing last name does not leave a trailing space: "Ann" and "" give "Ann".
        loginPrefManager.setStringValue("user_name", (firstName + " " + lastName).trim());
        loginPrefManager.setStringValue("user_email", email);
        loginPrefManager.setStringValue("user_mobile", phone);
        // This stored link is what the picture falls back to after a failed upload.
        loginPrefManager.setStringValue("user_image", image);
    }

    /**
     * Saves the edited details. The first name may not be empty, the email must look like one,
     * and a phone number, when given, must read as one (sent in +60... form).
     */
    private void UpdateProfileRequest() {
        String firstName = firstNameEdt.getText().toString().trim();
        String email = emailEdt.getText().toString().trim();
        String phoneText = phoneEdt.getText().toString().trim();
        if (firstName.isEmpty()) {
            firstNameEdt.setError(getString(R.string.account_err_msg_first_name));
            firstNameEdt.requestFocus();
            return;
        }
        // An empty email fails this pattern too, so an email is required.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEdt.setError(getString(R.string.account_err_msg_email));
            emailEdt.requestFocus();
            return;
        }
        // An empty phone field is sent as "".
        String phone = "";
        if (!phoneText.isEmpty()) {
            // A null result from PhoneFormat is treated as an unreadable number and blocks the
            // save.
            phone = PhoneFormat.formatPhoneNumber(getActivity(), phoneText);
            if (phone == null) {
                phoneEdt.setError(getString(R.string.account_err_msg_phone));
                phoneEdt.requestFocus();
                return;
            }
        }

        progressBarDialog.show();
        // The last name is not checked and may be empty; the gender may be "" when neither button
        // is checked.
        service().update_profile(loginPrefManager.getStringValue("user_id"), firstName,
                lastNameEdt.getText().toString().trim(), phone, selectedGender(), email, authorization())
                .enqueue(new Callback<ProfUpdResponse>() {
                    @Override
                    public void onResponse(Call<ProfUpdResponse> call, Response<ProfUpdResponse> response) {
                        if (!isViewAlive()) {
                            return;
                        }
                        progressBarDialog.dismiss();
                        ProfUpdResponse body = response.body();
                        if (body == null || body.getResponse() == null) {
                            showToast(errorMessage(response));
                            return;
                        }
                        // The server's message shows whether the change was accepted or refused.
                        showToast(body.getResponse().getMessage());
                        if (body.getResponse().getHttpCode() == 200) {
                            // Reads the profile back so the fields and stored preferences match
                            // what the server saved.
                            UserDetailsRequest();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfUpdResponse> call, Throwable t) {
                        if (!isViewAlive()) {
                            return;
                        }
                        progressBarDialog.dismiss();
                        Log.e(TAG, "update_profile onFailure: " + t.getMessage());
                        showToast(t.getMessage());
                    }
                });
    }

    /** Uploads the picked picture; if the server refuses it, the stored picture shows again. */
    private void UpdateProfileImageRequest(File image) {
        // The bitmap is already previewed, so without a file the stored picture is loaded back.
        if (!image.exists()) {
            loadProfileImage(loginPrefManager.getStringValue("user_image"));
            return;
        }
        // Each text field goes as its own form part next to the image part.
        MediaType textType = MediaType.parse("multipart/form-data");
        RequestBody language = RequestBody.create(textType, loginPrefManager.getStringValue("Lang_code"));
        RequestBody token = RequestBody.create(textType, loginPrefManager.getStringValue("user_token"));
        RequestBody userId = RequestBody.create(textType, loginPrefManager.getStringValue("user_id"));
        // The part carries the temp file's name and is sent as image/jpeg.
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData(IMAGE_PART_NAME, image.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), image));

        progressBarDialog.show();
        // The token goes both in the Authorization header and as the token form part.
        service().UpdateProfilePicRequest(authorization(), language, token, userId, imagePart)
                .enqueue(new Callback<ProfImgUpdate>() {
                    @Override
                    public void onResponse(Call<ProfImgUpdate> call, Response<ProfImgUpdate> response) {
                        // Deleted before the view check so the temp file is removed even when the
                        // user has left the screen.
                        image.delete();
                        if (!isViewAlive()) {
                            return;
                        }
                        progressBarDialog.dismiss();
                        ProfImgUpdate body = response.body();
                        if (body == null || body.getResponse() == null) {
                            showToast(errorMessage(response));
                            // The reply carried no usable body, so the preview is rolled back to
                            // the stored picture.
                            loadProfileImage(loginPrefManager.getStringValue("user_image"));
                            return;
                        }
                        showToast(body.getResponse().getMessage());
                        if (body.getResponse().getHttpCode() == 200) {
                            // user_detail gives the new picture's link.
                            UserDetailsRequest();
                        } else {
                            // A refusal rolls the preview back as well.
                            loadProfileImage(loginPrefManager.getStringValue("user_image"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfImgUpdate> call, Throwable t) {
                        // The temp file is removed on a network failure too.
                        image.delete();
                        if (!isViewAlive()) {
                            return;
                        }
                        progressBarDialog.dismiss();
                        Log.e(TAG, "update_profile_image onFailure: " + t.getMessage());
                        showToast(t.getMessage());
                        loadProfileImage(loginPrefManager.getStringValue("user_image"));
                    }
                });
    }

    /** Changes the password; all three fields are needed and the new one must be typed twice. */
    private void UpdatePasswordRequest() {
        // Trimmed, so leading and trailing spaces are dropped from every password before checking
        // and sending.
        String oldPassword = oldPasswordEdt.getText().toString().trim();
        final String newPassword = newPasswordEdt.getText().toString().trim();
        String confirmPassword = confirmPasswordEdt.getText().toString().trim();
        if (oldPassword.isEmpty()) {
            oldPasswordEdt.setError(getString(R.string.err_msg_password));
            oldPasswordEdt.requestFocus();
            return;
        }
        if (newPassword.isEmpty()) {
            newPasswordEdt.setError(getString(R.string.err_msg_new_password));
            newPasswordEdt.requestFocus();
            return;
        }
        // Compared after trimming; a non-empty new password with an empty confirmation fails here.
        if (!newPassword.equals(confirmPassword)) {
            confirmPasswordEdt.setError(getString(R.string.err_msg_password_mismatch));
            confirmPasswordEdt.requestFocus();
            return;
        }

        progressBarDialog.show();
        // The confirmation is sent along with the new password, and the token goes both as a
        // header and as a field.
        service().update_password(authorization(), loginPrefManager.getStringValue("user_token"),
                loginPrefManager.getStringValue("user_id"), oldPassword, newPassword, confirmPassword,
                loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<PassWordUpdResponse>() {
            @Override
            public void onResponse(Call<PassWordUpdResponse> call, Response<PassWordUpdResponse> response) {
                if (!isViewAlive()) {
                    return;
                }
                progressBarDialog.dismiss();
                PassWordUpdResponse body = response.body();
                if (body == null || body.getResponse() == null) {
                    showToast(errorMessage(response));
                    return;
                }
                showToast(body.getResponse().getMessage());
                // Fields are cleared only on success, so after a refusal the user can correct what
                // they typed.
                if (body.getResponse().getHttpCode() == 200) {
                    oldPasswordEdt.setText("");
                    newPasswordEdt.setText("");
                    confirmPasswordEdt.setText("");
                }
            }

            @Override
            public void onFailure(Call<PassWordUpdResponse> call, Throwable t) {
                if (!isViewAlive()) {
                    return;
                }
                progressBarDialog.dismiss();
                Log.e(TAG, "update_password onFailure: " + t.getMessage());
                showToast(t.getMessage());
            }
        });
    }

    /** "male", "female", or "" when neither is picked. */
    private String selectedGender() {
        // The id is -1 when no button is checked, which falls through to "".
        int checked = genderGroup.getCheckedRadioButtonId();
        if (checked == R.id.profile_gender_male) {
            return GENDER_MALE;
        } else if (checked == R.id.profile_gender_female) {
            return GENDER_FEMALE;
        }
        return "";
    }

    /** Loads the picture without caching, so a new picture at the same link is fetched again. */
    private void loadProfileImage(String link) {
        // A null or empty link shows the placeholder without a network load.
        if (TextUtils.isEmpty(link)) {
            profileImg.setImageResource(R.drawable.nav_menu_empty_user_prof);
            return;
        }
        // Skips both Glide caches so that after an upload the same link is fetched again; the
        // placeholder also covers load errors.
        Glide.with(this).load(link).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .placeholder(R.drawable.nav_menu_empty_user_prof).error(R.drawable.nav_menu_empty_user_prof)
                .into(profileImg);
    }

    /** Replies can arrive after the user has left the screen. */
    private boolean isViewAlive() {
        // Being added is not enough; the view must still exist before its fields and dialog are
        // touched.
        return isAdded() && getView() != null;
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    /** The "message" of an error reply's JSON body, or null. */
    private static String errorMessage(Response<?> response) {
        try {
            // A null error body, as on a 200 with no body, throws inside the try and gives null,
            // as does a missing "message".
            return new JSONObject(response.errorBody().string()).optString("message", null);
        } catch (Exception e) {
            return null;
        }
    }

    private void showToast(String message) {
        // Null or empty messages and a detached fragment show nothing.
        if (!TextUtils.isEmpty(message) && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
