/*
 * Shows a dialog that collects a star rating and a written review for one product and posts them
 * to the server. onCreate inflates the layout, turns off closing by back press or outside touch,
 * looks up the views, then wires the cancel and submit buttons. Submit sends only when the review
 * text is non-empty. It shows a progress dialog during the asynchronous call and closes the dialog
 * when the reply carries code 200.
 */
package com.belrorix.customer.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.RatingResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductRatingDialogView extends Dialog {
    private Context context;
    private EditText reviewText;
    private RatingBar ratingBar;
    private Button submitBtn, cancelBtn;
    /**
     * These ids are passed unchanged into the rating request to identify what is being rated.
     */
    private String vendorID, outletID, productID;


    public ProductRatingDialogView(Context context, String vendorID, String outletID, String productID) {
        super(context);
        this.context = context;
        this.vendorID = vendorID;
        this.outletID = outletID;
        this.productID = productID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_rating_dialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Must run before the two click-wiring calls, because they set listeners on submitBtn and
        // cancelBtn, which are null until found here.
        intializeView();
        clickEventForCancel();
        clickEventForSubmit();

    }

    /*
    Submit button for review call
     */
    private void clickEventForSubmit() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty review puts an error on the field instead of sending. The rating itself
                // is not checked here, and text of only spaces counts as non-empty.
                if (!reviewText.getText().toString().isEmpty()) {
                    postRatingAPICall();
                } else {
                    reviewText.setError(context.getString(R.string.hint_err_review));
                }
            }
        });
    }

    /*
    Post Rating for product API call
     */

    private void postRatingAPICall() {
        LoginPrefManager loginPrefManager = new LoginPrefManager(context);
        DDProgressBarDialog mProgress = new DDProgressBarDialog(context);
        // A new client is built on each submit, using the stored "initiate_key" preference value.
        APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);

        try {
            mProgress.show();
            Log.e("rating",""+(int) ratingBar.getRating());
            // The float rating is truncated to an int and sent as a string, so 3.5 stars goes out
            // as "3". The user id comes from preferences.
            Call<RatingResponse> call = service.product_rating_api("" + (int) ratingBar.getRating(), reviewText.getText().toString(),
                    loginPrefManager.getStringValue("user_id"), vendorID, outletID, productID);
            call.enqueue(new Callback<RatingResponse>() {
                @Override
                public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                    mProgress.dismiss();
                    // With no parsed body, only the progress dialog closes; the rating dialog
                    // stays open and shows no message.
                    if (response.body() == null) {
                        return;
                    }
                    // Only code 200 inside the body closes the dialog; any other code shows the
                    // server message and leaves the dialog open for another try.
                    if (response.body().getResponse().getHttpCode()==200){
                        // successfully rating posted
                        showToast(response.body().getResponse().getMessage());
                        dismiss();
                    }else {
                        showToast(response.body().getResponse().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<RatingResponse> call, Throwable t) {
                    // On a network failure the progress dialog is hidden and the rating dialog
                    // stays open without a message.
                    mProgress.dismiss();
                }
            });
        } catch (Exception e) {

        }

    }

    private void showToast(String message){
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    }

    private void clickEventForCancel() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without sending anything.
                dismiss();
            }
        });
    }

    private void intializeView() {
        ratingBar = findViewById(R.id.ratingBar);
        reviewText = findViewById(R.id.review_edt_text);
        submitBtn = findViewById(R.id.btn_submit);
        cancelBtn = findViewById(R.id.btn_cancel);

    }

}
