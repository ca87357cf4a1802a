/*
 * Builds the store header banner for one outlet. It inflates a layout, loads the featured image
 * passed in, then asks the server for the outlet's details and fills in the name, categories,
 * rating, delivery time and minimum order from the reply. Three icons act on the outlet. The heart
 * sends an add-to-favourite request when a user id is stored and otherwise offers a sign-in
 * prompt, while the review and info icons open other screens with the outlet's ids. The outlet
 * name sent to those screens is set only by the details reply, so it stays empty until that reply
 * arrives.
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
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.AddFavourites;
import com.belrorix.customer.RequestModels.StoProdVendorInfo;
import com.belrorix.customer.RequestModels.VendorDetail;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.customer.activity.StoreInfoActivity;
import com.belrorix.customer.activity.StoreReviewPageActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoProdCategBannerView extends LinearLayout {


    /**
     * Kept apart from getContext() because dialogs, toasts, Glide and startActivity all use it;
     * only the four-argument constructor sets it.
     */
    private Context context;
    private View bannerView;
    private DDProgressBarDialog progressDialog;
    private ImageView sto_prod_banner_fav_img,sto_prod_banner_review_img,sto_prod_banner_info_img;
    private ImageView sto_categ_list_banner_img;
    private TextView sto_prod_bann_ven_name_txt,sto_prod_bann_ven_desc_txt,sto_prod_bann_ven_rate_value_txt,sto_prod_bann_ven_time_txt,sto_prod_bann_ven_free_deliv_txt;
    private RatingBar sto_prod_bann_ven_ratingBar;
    /**
     * These start empty, so the screen extras read "" rather than "null" before values arrive;
     * outlet_name is filled only from the details reply.
     */
    private String vender_id="",outlet_id="",outlet_name="";
    private LoginPrefManager loginPrefManager;

    /**
     * Only the featured image URL is read from this object; the banner's texts come from the later
     * details request instead.
     */
    private VendorDetail vendorDetail;
    /**
     * Only the four-argument constructor builds the banner; these two call super alone, so no
     * layout is inflated and the fields stay unset.
     */
    public StoProdCategBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoProdCategBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The fields must be assigned before init(), which reads context, vendorDetail,
     * loginPrefManager and outlet_id and starts the details request at once.
     */
    public StoProdCategBannerView(Context context,String vender_id,String outlet_id,VendorDetail vendorDetail) {
        super(context);
        this.context=context;
        this.vender_id=vender_id;
        this.outlet_id=outlet_id;
        this.vendorDetail=vendorDetail;
        this.loginPrefManager=new LoginPrefManager(context);
        this.progressDialog= Webdata.getProgressBarDialog(context);
        init();
    }

    private void init() {

        // Passing this as the root attaches the inflated layout to the banner and returns the
        // banner itself, so the findViewById calls below search its new children.
        bannerView=inflate(getContext(), R.layout.store_listing_header, this);

        sto_categ_list_banner_img=bannerView.findViewById(R.id.sto_categ_list_banner_img);
        /**
         * Glide
         * **/
        Glide.with(context).load(vendorDetail.getFeaturedImage()).fitCenter().into(sto_categ_list_banner_img);
        sto_prod_banner_fav_img=bannerView.findViewById(R.id.sto_prod_banner_fav_img);
        sto_prod_banner_review_img=bannerView.findViewById(R.id.sto_prod_banner_review_img);
        sto_prod_banner_info_img=bannerView.findViewById(R.id.sto_prod_banner_info_img);
        sto_prod_bann_ven_name_txt=bannerView.findViewById(R.id.sto_prod_bann_ven_name_txt);
        sto_prod_bann_ven_desc_txt=bannerView.findViewById(R.id.sto_prod_bann_ven_desc_txt);
        sto_prod_bann_ven_ratingBar=bannerView.findViewById(R.id.sto_prod_bann_ven_ratingBar);
        sto_prod_bann_ven_rate_value_txt=bannerView.findViewById(R.id.sto_prod_bann_ven_rate_value_txt);
        sto_prod_bann_ven_time_txt=bannerView.findViewById(R.id.sto_prod_bann_ven_time_txt);
        sto_prod_bann_ven_free_deliv_txt=bannerView.findViewById(R.id.sto_prod_bann_ven_free_deliv_txt);



        // An empty stored user id is taken to mean no one is signed in, so the tap shows the
        // sign-in prompt instead of sending a request.
        sto_prod_banner_fav_img.setOnClickListener(new OnClickListener() {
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
        sto_prod_banner_review_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreReviewMethod();
            }
        });
        sto_prod_banner_info_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreInfo();
            }
        });
        // Started last so that every view the reply fills and every listener already exists when
        // the callback runs.
        StoreVenderInfo();
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing review screen in the task forward instead
     * of stacking a new one. If tapped before the details reply, outlet_name is sent as "".
     */
    private void StoreReviewMethod() {
            Intent intent = new Intent(context, StoreReviewPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("outlet_id", "" + outlet_id);
            intent.putExtra("vendor_id", "" + vender_id);
            intent.putExtra("outlet_name", "" + outlet_name);
            context.startActivity(intent);
    }

    /**
     * Sends the same three extras as the review screen, so both screens read outlet_id, vendor_id
     * and outlet_name.
     */
    private void StoreInfo() {
        Intent intent=new Intent(context, StoreInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("outlet_id", "" + outlet_id);
        intent.putExtra("outlet_name", "" + outlet_name);
        intent.putExtra("vendor_id", "" + vender_id);
        context.startActivity(intent);
    }

    /**
     * STORE PRODUCT VENDER INFORMATION REQUEST AND RESPONSE HANDLING
     * **/
    public void StoreVenderInfo()
    {

        // Each request builds its Retrofit client with the stored initiate_key. The ""+ prefixes
        // turn a null preference into the text "null" rather than passing null.
        APIService apiService=Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        try{
            apiService.get_store_Prod_VenderInfo(""+loginPrefManager.getStringValue("Lang_code"),""+outlet_id,""+loginPrefManager.getStringValue("user_id"),""+loginPrefManager.getStringValue("user_token")).enqueue(new Callback<StoProdVendorInfo>() {
                @Override
                public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {
                    // Success is judged by the httpCode inside the body, not the HTTP status. A
                    // failed HTTP status has no body, and the banner keeps what it shows.
                    if(response.body()==null)
                    {
                        return;
                    }
                    if(response.body().getResponse().getHttpCode()==200)
                    {

                        // Only 1 and 0 change the heart; any other value leaves the icon that is
                        // already shown.
                        if(response.body().getResponse().getVendorDetail().getUserFavourite()==1)
                        {
                            sto_prod_banner_fav_img.setImageResource(R.drawable.favorite);
                        }else if(response.body().getResponse().getVendorDetail().getUserFavourite()==0)
                        {
                            sto_prod_banner_fav_img.setImageResource(R.drawable.favorite_empty);
                        }

                        // Saved so the review and info screens receive the outlet name as an
                        // extra.
                        outlet_name=""+response.body().getResponse().getVendorDetail().getOutletName();
                        sto_prod_bann_ven_name_txt.setText(""+response.body().getResponse().getVendorDetail().getOutletName());
                        sto_prod_bann_ven_desc_txt.setText(""+response.body().getResponse().getVendorDetail().getCategoryIds());
                        // The rating is parsed from its text form, only when there is one.
                        if(response.body().getResponse().getVendorDetail().getOutletsAverageRating()!=null && !response.body().getResponse().getVendorDetail().getOutletsAverageRating().equals(""))
                        {
                            // For a rating of "4.5" the bar is set to 4.5 and the label below
                            // shows 4.5; a null or empty rating skips the bar, and the label then
                            // shows "null" or nothing.
                            sto_prod_bann_ven_ratingBar.setRating(Float.parseFloat(""+response.body().getResponse().getVendorDetail().getOutletsAverageRating()));
                        }
                        sto_prod_bann_ven_rate_value_txt.setText(""+response.body().getResponse().getVendorDetail().getOutletsAverageRating());
                        // For a delivery time of 30 this reads the estimated-time label, a space,
                        // 30, a space and the minutes label.
                        sto_prod_bann_ven_time_txt.setText(context.getString(R.string.estimated_time)+" "+response.body().getResponse().getVendorDetail().getOutletsDeliveryTime()+" "+context.getString(R.string.mins_txt));
                        // The minimum order amount is turned into text and passed through
                        // LoginPrefManager's currency formatter before the label is prefixed.
                        sto_prod_bann_ven_free_deliv_txt.setText(context.getString(R.string.mini_deli_cost_txt)+" "+loginPrefManager.getFormatCurrencyValue(""+response.body().getResponse().getVendorDetail().getMinimumOrderAmount()));

                    }else{

                        // Any httpCode other than 200 shows the server's message and leaves the
                        // banner's views as they were.
                        Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<StoProdVendorInfo> call, Throwable t) {
                    // A network failure is only logged; the banner keeps the passed-in image and
                    // the layout's default texts.
                    Log.e("StoreVenderInfo ","onFailure");

                }
            });
        }catch (Exception e){

        }

    }

    /**
     * The icon follows only the status the server returns, not the state at the time of the tap: 1
     * fills the heart and 0 empties it.
     */
    private void StoreAddtoFavoriteRequest() {
        if(progressDialog!=null)
        {
            progressDialog.show();
        }
        APIService apiService=Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        apiService.addto_favourite(""+loginPrefManager.getStringValue("user_id"),""+outlet_id,""+loginPrefManager.getStringValue("user_token"),""+loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<AddFavourites>() {
            @Override
            public void onResponse(Call<AddFavourites> call, Response<AddFavourites> response) {
                // The dialog is dismissed before the body is read; a failed HTTP status has no
                // body and leaves the icon as it is.
                progressDialog.dismiss();
                if(response.body()==null)
                {
                    return;
                }
                if(response.body().getResponse().getStatus()==1)
                {
                    sto_prod_banner_fav_img.setImageResource(R.drawable.favorite);
                }else if(response.body().getResponse().getStatus()==0){

                    sto_prod_banner_fav_img.setImageResource(R.drawable.favorite_empty);
                }
            }

            @Override
            public void onFailure(Call<AddFavourites> call, Throwable t) {
                // Dismissed on failure too, so the dialog does not stay up; the heart is left
                // unchanged.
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
