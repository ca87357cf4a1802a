/*
 * Builds a store header for the review screen. It inflates a header layout, wires the heart and
 * info icons, and asks the server for the outlet's details, which supply the featured image, the
 * outlet name and the favourite state. The heart sends an add-to-favourite request when a user id
 * is stored and otherwise offers a sign-in prompt. The info icon opens the store info screen with
 * the ids and the name from the last details reply. A second public method repeats the details
 * request without loading the image, so callers can refresh the name and heart while the current
 * image stays.
 */
package com.belrorix.customer.CustomViews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.AddFavourites;
import com.belrorix.customer.RequestModels.StoProdVendorInfo;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.customer.activity.StoreInfoActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoProdCategoReviewBannerView extends LinearLayout {

    private Context context;
    private View bannerView;
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressDialog;
    TextView sto_prod_bann_ven_name_txt,sto_prod_bann_ven_desc_txt,sto_prod_bann_ven_rate_value_txt,sto_prod_bann_ven_time_txt,sto_prod_bann_ven_free_deliv_txt;
    RatingBar sto_prod_bann_ven_ratingBar;
    private ImageView sto_review_header_list_banner_img,sto_review_header_banner_fav_img,sto_review_header_banner_review_img,sto_review_header_banner_info_img;
    /**
     * These start empty, so the info screen gets "" rather than "null" before the details reply
     * sets outlet_name.
     */
    private String vender_id="",outlet_id="",outlet_name="";
    /**
     * Only the three-argument constructor builds the header; these two call super alone, so
     * nothing is inflated and context and prefs stay unset.
     */
    public StoProdCategoReviewBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoProdCategoReviewBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The fields must be assigned before init(), which starts the details request using outlet_id
     * and the stored preferences.
     */
    public StoProdCategoReviewBannerView(Context context, String vender_id, String outlet_id) {
        super(context);
        this.context=context;
        this.vender_id=vender_id;
        this.outlet_id=outlet_id;
        this.loginPrefManager=new LoginPrefManager(context);
        this.progressDialog= Webdata.getProgressBarDialog(context);
        init();
    }

    private void init() {
        // With this as the root, the layout is attached to the view and the view itself is
        // returned, so the lookups search its children.
        bannerView=inflate(getContext(), R.layout.store_review_header, this);
        sto_review_header_list_banner_img=bannerView.findViewById(R.id.sto_review_header_list_banner_img);
        sto_review_header_banner_fav_img=bannerView.findViewById(R.id.sto_review_header_banner_fav_img);
        sto_review_header_banner_review_img=bannerView.findViewById(R.id.sto_review_header_banner_review_img);
        sto_review_header_banner_info_img=bannerView.findViewById(R.id.sto_review_header_banner_info_img);
        // An empty stored user id means no one is signed in, so the tap shows the sign-in prompt
        // instead of sending a request.
        sto_review_header_banner_fav_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!loginPrefManager.getStringValue("user_id").isEmpty())
                {
                    StoreAddtoFavoriteRequest();
                }else{
                    LoginConfirmationDialog();
                }
            }
        });
        sto_review_header_banner_info_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreInfo();
            }
        });
         // Started after the listeners are set; a tap on info before the reply arrives sends
         // outlet_name as "".
         StoProdCategoReviewInfo();

    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing info screen in the task forward instead of
     * stacking a new one.
     */
    private void StoreInfo() {
        Intent intent=new Intent(context, StoreInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("vendor_id", "" + vender_id);
        intent.putExtra("outlet_id", "" + outlet_id);
        intent.putExtra("outlet_name", "" + outlet_name);
        context.startActivity(intent);
    }

    /**
     * STORE PRODUCT VENDER INFORMATION REQUEST AND RESPONSE HANDLING
     * **/
    public void StoProdCategoReviewInfo()
    {

        // The client is built with the stored initiate_key, and the ""+ prefixes send a null
        // preference as the text "null".
        APIService apiService= Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        apiService.get_store_Prod_VenderInfo(""+loginPrefManager.getStringValue("Lang_code"),""+outlet_id,""+loginPrefManager.getStringValue("user_id"),""+loginPrefManager.getStringValue("user_token")).enqueue(new Callback<StoProdVendorInfo>() {
            @Override
            public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {
                // A failed HTTP status has no body, and the banner keeps what it shows.
                if(response.body()==null)
                {
                    return;
                }
                if(response.body().getResponse().getHttpCode()==200)
                {
                    // Loading through the application context ties the request to the app rather
                    // than to the hosting screen, and DiskCacheStrategy.ALL keeps both the source
                    // and the resized image on disk for later loads of the same URL.
                    Glide.with(context.getApplicationContext()).
                            load(response.body().getResponse().getVendorDetail().getFeaturedImage()).
                            fitCenter().
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            into(sto_review_header_list_banner_img);


                    // Stored as returned, with no ""+ prefix; a null name still reaches the info
                    // screen as the text "null" through the intent's prefix.
                    outlet_name=response.body().getResponse().getVendorDetail().getOutletName();

                    // Only 1 and 0 change the heart; any other value leaves the icon already
                    // shown.
                    if(response.body().getResponse().getVendorDetail().getUserFavourite()==1)
                    {
                        sto_review_header_banner_fav_img.setImageResource(R.drawable.favorite);
                    }else if(response.body().getResponse().getVendorDetail().getUserFavourite()==0)
                    {
                        sto_review_header_banner_fav_img.setImageResource(R.drawable.favorite_empty);
                    }


                }else{

                    // Any httpCode other than 200 shows the server's message and leaves the image,
                    // name and heart unchanged.
                    Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<StoProdVendorInfo> call, Throwable t) {
                Log.e("StoreVenderInfo ","onFailure");

            }
        });

    }
    /**
     * Does the same request and handling as StoProdCategoReviewInfo but skips the Glide load. It
     * builds its client with getRetrofit() and no initiate_key argument, unlike the other requests
     * in this class.
     */
    public void StoProdCategoReviewWithoutGlideInfo()
    {

        APIService apiService= Webdata.getRetrofit().create(APIService.class);
        apiService.get_store_Prod_VenderInfo(""+loginPrefManager.getStringValue("Lang_code"),""+outlet_id,""+loginPrefManager.getStringValue("user_id"),""+loginPrefManager.getStringValue("user_token")).enqueue(new Callback<StoProdVendorInfo>() {
            @Override
            public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {
                // Like the main info request, a failed HTTP status (no body) changes nothing.
                if(response.body()==null)
                {
                    return;
                }
                if(response.body().getResponse().getHttpCode()==200)
                {

                    outlet_name=response.body().getResponse().getVendorDetail().getOutletName();

                    if(response.body().getResponse().getVendorDetail().getUserFavourite()==1)
                    {
                        sto_review_header_banner_fav_img.setImageResource(R.drawable.favorite);
                    }else if(response.body().getResponse().getVendorDetail().getUserFavourite()==0)
                    {
                        sto_review_header_banner_fav_img.setImageResource(R.drawable.favorite_empty);
                    }


                }else{

                    Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<StoProdVendorInfo> call, Throwable t) {
                Log.e("StoreVenderInfo ","onFailure");

            }
        });

    }
    /**
     * The heart follows only the status the server returns: 1 fills it and 0 empties it, whatever
     * it showed when tapped.
     */
    private void StoreAddtoFavoriteRequest() {
        if(progressDialog!=null)
        {
            progressDialog.show();
        }
        APIService apiService= Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        apiService.addto_favourite(""+loginPrefManager.getStringValue("user_id"),""+outlet_id,""+loginPrefManager.getStringValue("user_token"),""+loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<AddFavourites>() {
            @Override
            public void onResponse(Call<AddFavourites> call, Response<AddFavourites> response) {
                // Dismissed before reading the body. This assumes progressDialog is non-null,
                // although the show step above checks it. A failed HTTP status has no body and
                // leaves the icon as it is.
                progressDialog.dismiss();
                if(response.body()==null)
                {
                    return;
                }
                if(response.body().getResponse().getStatus()==1)
                {

                    sto_review_header_banner_fav_img.setImageResource(R.drawable.favorite);

                }else if(response.body().getResponse().getStatus()==0){


                    sto_review_header_banner_fav_img.setImageResource(R.drawable.favorite_empty);

                }
            }

            @Override
            public void onFailure(Call<AddFavourites> call, Throwable t) {
                // Dismissed on failure too, so the dialog does not stay up; the heart is left as
                // it was.
                progressDialog.dismiss();
                Log.e("StoreVenderInfo ","onFailure"+t.getMessage());

            }
        });


    }
    /**
     * Cancel only closes the prompt; Login closes it and opens the sign-in screen with login_type
     * set to "others".
     */
    private void LoginConfirmationDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(""+context.getString(R.string.message));
        builder.setMessage(""+context.getString(R.string.home_login_access_it_txt));
        builder.setNegativeButton(""+context.getString(R.string.cancel_btn_txt),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(""+context.getString(R.string.login_btn_txt),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent=new Intent(context, SignInActivity.class);
                intent.putExtra("login_type","others");
                context.startActivity(intent);
            }
        });
        builder.show();
    }
}
