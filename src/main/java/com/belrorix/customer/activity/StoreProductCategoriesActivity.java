/*
 * An activity that shows one store's product categories in a grid under a banner header. onCreate
 * reads the vendor and outlet ids from the launching Intent and requests the vendor info. A 200
 * response fills productCategoriesArrayList, and StoProdCategoAdapter then builds the adapter,
 * grid, parallax header and toolbar title. The outletStatus and vendorDetails fields from that
 * response are read later by category clicks and by the prescription upload, which runs permission
 * check, image picker, onActivityResult and then UploadPrescriptionImage in that order. A single
 * progress dialog is shown and dismissed by every request, and a cart badge on the menu icon is
 * refreshed in onResume.
 */
package com.belrorix.customer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.belrorix.customer.Adapters.StoreProductCategoriesAdapter;
import com.belrorix.customer.CustomViews.BadgeDrawable;
import com.belrorix.customer.CustomViews.ImagePicker;
import com.belrorix.customer.CustomViews.StoProdCategBannerView;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.Models.ImgUpload;
import com.belrorix.customer.Models.ProductCategories;
import com.belrorix.customer.PermissionHelper.PermissionChecker;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.StoProdCategoListItemOffsetDecor;
import com.belrorix.customer.RequestModels.CartCount;
import com.belrorix.customer.RequestModels.CategoryList;
import com.belrorix.customer.RequestModels.StoProdVendorInfo;
import com.belrorix.customer.RequestModels.VendorDetail;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginConfirmDialiog;
import com.belrorix.customer.utils.LoginPrefManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreProductCategoriesActivity extends LocalizationActivity {

    /**
     * Toolbar whose background the parallax callback recolors as the header scrolls.
     */
    private Toolbar store_prod_catego_toolbar;
    /**
     * These three ids keep their empty default when the Intent has no extras. If a key is missing,
     * getString returns null, and the later ""+ concatenations send the text null.
     */
    private String vender_name="";
    private String vender_id="";
    private String outlet_id="";
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog ddProgressBarDialog;
    private TextView sto_prod_categ_list_empty_txt_view;
    /**
     * Backing list shared by the adapter and the click handler. It is filled once per onCreate by
     * the vendor-info response and is never cleared.
     */
    private ArrayList<ProductCategories> productCategoriesArrayList;
    private RecyclerView store_prod_catego_recycler_view;
    private StoreProductCategoriesAdapter<ProductCategories> storeProductCategoriesAdapter;
    /**
     * Cart menu icon, set in onCreateOptionsMenu. If a cart-count response arrives while this is
     * still null, the exception is caught in CartCountRequest and only logged.
     */
    private LayerDrawable icon;
    private TypedArray drawerImgItems;
    private String[] drawerItems;
    /**
     * Null until the vendor-info response builds the adapter, so onResume checks it before
     * refreshing.
     */
    private StoProdCategBannerView stoProdCategBannerView;
    private PermissionChecker permissionChecker;
    private ScrollView scrollview_message;
    /**
     * Value from the vendor-info response. Only "1" lets a category click open the product list;
     * any other value shows the store-closed toast.
     */
    private String outletStatus;
    private  LinearLayout ll_upload_prescription;
    private Button btn_upload_prescription;
    private TextView tv_upload_prescription;
    /**
     * Set by the picker result and again by the upload outcome, so it holds whichever of the two
     * ran last.
     */
    private boolean upload_prescription=false;
    /**
     * Set only by a 200 vendor-info response. UploadPrescriptionImage reads its category id from
     * it.
     */
    private VendorDetail vendorDetails;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product_categories);

        // Created before the request so the response loop can append to it.
        productCategoriesArrayList = new ArrayList<>();

        store_prod_catego_toolbar = findViewById(R.id.store_prod_catego_toolbar);
        setSupportActionBar(store_prod_catego_toolbar);
        // Left blank until StoProdCategoAdapter sets the vendor name.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        // The up arrow closes this screen instead of navigating to a parent activity.
        store_prod_catego_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
           vender_name =  bundle.getString("vender_name");
           vender_id =  bundle.getString("vender_id");
           outlet_id =  bundle.getString("outlet_id");
        }
        loginPrefManager = new LoginPrefManager(this);
        // One dialog instance shared by the vendor-info, adapter and upload steps. Each of them
        // dismisses it when it finishes.
        ddProgressBarDialog = Webdata.getProgressBarDialog(this);
        permissionChecker = new PermissionChecker(this);

        sto_prod_categ_list_empty_txt_view = findViewById(R.id.sto_prod_categ_list_empty_txt_view);
        store_prod_catego_recycler_view = findViewById(R.id.store_prod_catego_recycler_view);
        ll_upload_prescription = findViewById(R.id.ll_upload_prescription);
        tv_upload_prescription = findViewById(R.id.tv_upload_prescription);
        btn_upload_prescription = findViewById(R.id.btn_upload_prescription);

        // A user counts as logged in when user_id is non-null and non-empty. Only then are
        // permissions requested; otherwise the local login dialog is shown.
        btn_upload_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loginPrefManager.getStringValue("user_id")!=null && !loginPrefManager.getStringValue("user_id").isEmpty()){
                    askCameraPermission();
                }else {
                    LoginConfirmationDialog();
                }
            }
        });
        // Fired last, so every view lookup above is done before the asynchronous callback touches
        // those views.
        StoreProdCategoListRequestMetnod();
    }

    /**
     * Shows the dialog, then requests vendor info with language, outlet id, user id and token, in
     * that argument order. On a 200 response it maps each category into productCategoriesArrayList
     * and hands off to StoProdCategoAdapter, which dismisses the dialog. Other codes show the
     * server message. Exceptions and network failures only log and dismiss.
     */
    private void StoreProdCategoListRequestMetnod(){

        if(ddProgressBarDialog!=null)
            ddProgressBarDialog.show();

        Log.e("Lang_code", ""+loginPrefManager.getStringValue("Lang_code"));
        Log.e("user_id", ""+loginPrefManager.getStringValue("user_id"));
        Log.e("vender_id", ""+vender_id);
        Log.e("outlet_id", ""+outlet_id);

        Webdata.getRetrofit().create(APIService.class).get_store_Prod_VenderInfo(""+loginPrefManager.getStringValue("Lang_code"),
                ""+outlet_id,""+loginPrefManager.getStringValue("user_id"),""+loginPrefManager.getStringValue("user_token")).enqueue(new Callback<StoProdVendorInfo>() {
            @Override
            public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {

                try {
                    Log.e("get_store_Prod_Input", ""+new Gson().toJson(response.raw().request().body()));
                    Log.e("get_store_Prod_Vend_Out", ""+new Gson().toJson(response.body()));

                    // A null body or null nested response throws here. The catch below then logs
                    // it and dismisses the dialog, and no list is built.
                    if(response.body().getResponse().getHttpCode()==200){

                        outletStatus = response.body().getResponse().getoutlet_status();
                        vendorDetails = response.body().getResponse().getVendorDetail();
                        // The upload row is made visible only when the category ids equal
                        // "Medicines", ignoring case. Otherwise it keeps its layout visibility.
                        if(vendorDetails.getCategoryIds().equalsIgnoreCase("Medicines")){
                            ll_upload_prescription.setVisibility(View.VISIBLE);
                        }
                        List<CategoryList> categoryList = response.body().getResponse().getVendorDetail().getCategoryList();

                        // The empty-state text shows for zero categories. The adapter is still
                        // built so the banner header appears.
                        if(categoryList.size()==0){
                            sto_prod_categ_list_empty_txt_view.setVisibility(View.VISIBLE);
                        }else {
                            sto_prod_categ_list_empty_txt_view.setVisibility(View.GONE);
                        }

                        // Each server category becomes a type 1 item. The server's main category
                        // id goes into MainSubCategoryId, and its sub category id, name, url key
                        // and image go into the plain category fields. The click handler reacts
                        // only to type 1.
                        for (int i=0;i<categoryList.size();i++){
                            ProductCategories productCategories = new ProductCategories();
                            productCategories.setType(1);
                            productCategories.setMainSubCategoryId(categoryList.get(i).getMainCategoryId());
                            productCategories.setCategoryId(categoryList.get(i).getSubCategoryId());
                            productCategories.setCategoryName(categoryList.get(i).getSubCategoryName());
                            productCategories.setCategoryUrlKey(categoryList.get(i).getSubCategoryUrlKey());
                            productCategories.setImageUrl(categoryList.get(i).getCategoryImage());
                            productCategories.setChildSubcategoryLists(categoryList.get(i).getChildSubCategories());
                            productCategoriesArrayList.add(productCategories);
                        }
                        // The success path dismisses the dialog inside this call, not here.
                        StoProdCategoAdapter(store_prod_catego_recycler_view,response.body().getResponse().getVendorDetail());

                    }else {
                        ddProgressBarDialog.dismiss();
                        Toast.makeText(StoreProductCategoriesActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e){
                    Log.e("Exception Error", ""+e.getMessage());
                    ddProgressBarDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<StoProdVendorInfo> call, Throwable t) {
                Log.e("StoreVenderInfoFailure ", ""+t.getMessage());
                ddProgressBarDialog.dismiss();
            }
        });
    }

    /**
     * Builds an anonymous adapter over productCategoriesArrayList, then adds a click handler, a
     * parallax listener, a three-column grid and the banner header. The header is attached before
     * setAdapter, and the dialog is dismissed last.
     */
    private void StoProdCategoAdapter(RecyclerView mRecyclerView, final VendorDetail vendorDetail) {

        (storeProductCategoriesAdapter = new StoreProductCategoriesAdapter<ProductCategories>(productCategoriesArrayList,this) {

            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, StoreProductCategoriesAdapter<ProductCategories> adapter, int position) {
                // Disk cache is off and the memory cache is skipped, so every bind fetches the
                // image again. A null URL becomes the text "null" through the concatenation.
                Glide.with(StoreProductCategoriesActivity.this)
                        .load(""+adapter.getData().get(position).getImageUrl())// Uri of the picture
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(((ViewHolder)viewHolder).CateImage);
                ((ViewHolder)viewHolder).progressBar.setVisibility(View.GONE);
                ((ViewHolder)viewHolder).CateName.setText(adapter.getData().get(position).getCategoryName());
                Log.e("cat_name", ""+adapter.getData().get(position).getCateImgId());
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, StoreProductCategoriesAdapter<ProductCategories> adapter, int viewType) {
                return new ViewHolder(getLayoutInflater().inflate(R.layout.store_prod_cat_lay, viewGroup, false));
            }

            @Override
            public int getItemCountImpl(StoreProductCategoriesAdapter<ProductCategories> adapter) {
                // Counts the field list, which is the same list passed to the constructor and to
                // setData.
                return productCategoriesArrayList.size();
            }
        }).setOnClickEvent(new StoreProductCategoriesAdapter.OnClickEvent() {
            @Override
            public void onClick(View view, int position) {

                // Position indexes productCategoriesArrayList directly. Items whose type is not 1
                // ignore clicks.
                if(productCategoriesArrayList.get(position).getType()== 1){
                    if(outletStatus.equals("1")) {

                        Intent intent = new Intent(StoreProductCategoriesActivity.this, ProductListTabLayoutActivity.class);
                        intent.putExtra("subcategory_name", "" + productCategoriesArrayList.get(position).getCategoryName());
                        Log.e("cat", "" + productCategoriesArrayList.get(position).getCategoryName());
                        intent.putExtra("vender_id", "" + vender_id);
                        intent.putExtra("outlet_id", "" + outlet_id);
                        intent.putExtra("outlet_status", "" + outletStatus);
                        intent.putExtra("main_categories_id", "" + productCategoriesArrayList.get(position).getMainSubCategoryId());
                        intent.putExtra("sub_categories_id", "" + productCategoriesArrayList.get(position).getCategoryId());
                        // Cast so that the Serializable overload of putExtra is chosen for the
                        // child list.
                        intent.putExtra("Child_categ", (Serializable) productCategoriesArrayList.get(position).getChildSubcategoryLists());
                        startActivity(intent);
                    }else {
                        Toast.makeText(getApplicationContext(), "Store is closed, If you place an order it will served, when we get opened.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        storeProductCategoriesAdapter.setOnParallaxScroll(new StoreProductCategoriesAdapter.OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float percentage, float offset, View parallax) {

                // Offsets above 5 tint the toolbar and an offset of exactly 0 clears it. Offsets
                // between 0 and 5 leave the last color in place.
                if(offset > 5) {
                    // cap the toolbar opacity
                    if (percentage > 0.8) {
                        percentage = 0.8f;
                    }
                    // For example, a percentage of 0.5 gives 127 (0x7F), so the color is
                    // 0x7F3F5574. The 0.8 cap gives 204 (0xCC), so the toolbar never becomes fully
                    // opaque.
                    int alpha = (int)(255f * percentage);
                    // Alpha goes into the top byte, and the low 24 bits stay fixed at 0x3f5574.
                    int color = (alpha << 24) | 0x3f5574;
                    store_prod_catego_toolbar.setBackgroundColor(color);

                } else if(offset==0){
                    store_prod_catego_toolbar.setBackgroundColor(Color.TRANSPARENT);
                }

            }
        });
        // Position 0 spans all three columns and every other position spans one. With a header
        // that means one full-width row followed by rows of three.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new StoProdCategoListItemOffsetDecor(this, R.dimen.item_offset));

        // Replaces the blank title set in onCreate with the vendor name from the response.
        getSupportActionBar().setTitle(""+vendorDetail.getVendorName());
        // Kept in a field so that onResume can call StoreVenderInfo on it later.
        stoProdCategBannerView = new StoProdCategBannerView(this,vender_id,outlet_id,vendorDetail);
        storeProductCategoriesAdapter.setParallaxHeader(stoProdCategBannerView,mRecyclerView);
        storeProductCategoriesAdapter.setData(productCategoriesArrayList);
        mRecyclerView.setAdapter(storeProductCategoriesAdapter);

        // Closes the dialog that StoreProdCategoListRequestMetnod opened.
        ddProgressBarDialog.dismiss();
    }

    /**
     * Holds the image, name and spinner views from store_prod_cat_lay. The bind code casts each
     * holder to this type.
     */
    static
    class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView CateImage;
        public final TextView CateName;
        public final ProgressBar progressBar;
        public ViewHolder(View view) {
            super(view);
            CateImage = view.findViewById(R.id.ho_sto_row_img_view);
            CateName = view.findViewById(R.id.ho_sto_row_name_txt_view);
            progressBar = view.findViewById(R.id.prodprogressBar);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cart item's icon must be a LayerDrawable with an ic_badge layer for the cast and
        // badge update to work. The badge starts at "0" until CartCountRequest replaces it.
        getMenuInflater().inflate(R.menu.menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_carts);

        icon = (LayerDrawable) menuItem.getIcon();
        setBadgeCount(this, icon, "0");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_carts:
                // Here login is judged only by a non-empty user_id. Logged-out users get
                // LoginConfirmDialiog with "others", the same login_type the local dialog sends.
                if(!loginPrefManager.getStringValue("user_id").isEmpty()){
                    Intent intent = new Intent(StoreProductCategoriesActivity.this, MyCartActivity.class);
                    startActivity(intent);

                }else {
                    LoginConfirmDialiog loginConfirmDialiog = new LoginConfirmDialiog();
                    loginConfirmDialiog.LoginConfirmationDialog(this,"others");
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // The cart count is requested only for logged-in users. On the first resume the banner is
        // usually still null because the vendor info is loaded asynchronously, so the refresh
        // happens on later resumes.
        if(!loginPrefManager.getStringValue("user_id").isEmpty()){
            CartCountRequest();
        }
        if(stoProdCategBannerView!=null){
            stoProdCategBannerView.StoreVenderInfo();
        }
    }

    /**
     * Sends user id, language and token, in an order different from the vendor-info call. Only a
     * 200 response updates the badge, with the count turned into a string. Other outcomes only
     * log.
     */
    private void CartCountRequest(){
        Webdata.getRetrofit().create(APIService.class).cart_count_call(""+loginPrefManager.getStringValue("user_id"),
                ""+loginPrefManager.getStringValue("Lang_code"),""+loginPrefManager.getStringValue("user_token")).enqueue(new Callback<CartCount>() {
            @Override
            public void onResponse(Call<CartCount> call, Response<CartCount> response) {

                try {
                    if (response.body().getResponse().getHttpCode()==200) {

                        String cartCount = ""+response.body().getResponse().getCartCount();
                        setBadgeCount(StoreProductCategoriesActivity.this, icon, cartCount);

                    }
                }catch (Exception e){
                    Log.e("Exception",""+e.toString());
                }
            }

            @Override
            public void onFailure(Call<CartCount> call, Throwable t) {
                Log.e("Exception",""+t.getMessage());
            }
        });
    }

    /**
     * Requests camera and both storage permissions together, after an explanatory dialog. Success
     * opens the image picker, a denial does nothing, and never-ask-again offers a shortcut to
     * settings.
     */
    private void askCameraPermission() {

        permissionChecker.check(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withDialogBeforeRun(R.string.title_permission, R.string.msg_perm_camera, R.string.btn_dialog_ok)
                .setDialogPositiveButtonColor(R.color.colorPrimary)
                .onSuccess(() -> onSuccess())
                .onDenied(() -> onDenied())
                .onNeverAskAgain(() -> onNeverAskAgain())
                .run();
    }

    /**
     * Nothing is shown, so the user can simply tap the upload button again.
     */
    private void onDenied() {
    }

    private void onNeverAskAgain() {

        // Anchored to the upload row. The Settings action opens this app's system settings page,
        // where the permissions can be granted by hand.
        Snackbar snackbar = Snackbar.make(ll_upload_prescription, "Please enable permission", Snackbar.LENGTH_LONG)
                .setAction("Settings", v -> permissionChecker.startApplicationSettingsActivity());
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        snackbar.show();
    }

    private void onSuccess() {

        ImagePicker.pickImage(this, "" + getString(R.string.pick_image_intent_text));
        // Sets a minimum image size of 600 by 600 on the picker.
        ImagePicker.setMinQuality(600, 600);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so the checker can route the result to the success, denied or never-ask-again
        // callback.
        permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK){
            // Only OK results with request code 234 are handled; all other results are ignored.
            if(requestCode == 234){
                Bitmap pic = ImagePicker.getImageFromResult(this, requestCode, resultCode, intent);
                // The destination File is obtained from the bitmap before knowing whether the
                // bitmap is null.
                File destination = PickedImageFiles.getOutputMediaFile(pic);

                // The label is set right away from whether a bitmap was returned. The upload
                // response or its failure may overwrite it afterwards.
                if (pic != null) {
                    upload_prescription = true;
                    tv_upload_prescription.setText("Image Uploaded");

                } else {
                    upload_prescription = false;
                    tv_upload_prescription.setText("Image not Uploaded");
                }
                // The upload is attempted in both branches. Its outcome may then overwrite the
                // label and the flag.
                UploadPrescriptionImage(destination);
            }
        }
    }

    /**
     * Builds a light-themed dialog. Cancel just closes it, and Login opens SignInActivity with
     * login_type "others".
     */
    private void LoginConfirmationDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // Set the alert dialog title
        builder.setTitle(""+getString(R.string.message));
        // Display a message on alert dialog
        builder.setMessage(""+getString(R.string.home_login_access_it_txt));
        // Set a negative button on alert dialog

        builder.setNegativeButton(
                ""+getString(R.string.cancel_btn_txt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(""+getString(R.string.login_btn_txt),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(StoreProductCategoriesActivity.this, SignInActivity.class);
                intent.putExtra("login_type", "others");
                startActivity(intent);
            }
        });

        // Display the alert dialog on interface
        builder.show();

    }

    /**
     * Sends the prescription image as multipart form data, together with the language, token,
     * user, vendor, outlet and merchant category. The request is made only if the file exists or
     * can be read, else the dialog is dismissed at once. The dialog is dismissed on every path
     * that finishes the request, and also in the outer catch.
     */
    private void UploadPrescriptionImage(File destination) {
        if(ddProgressBarDialog!=null)
            ddProgressBarDialog.show();

        try {
            // A null destination throws here, and the outer catch dismisses the dialog.
            if (destination.exists() || destination.canRead()) {

                // Each text field becomes its own RequestBody with a multipart/form-data type. The
                // ""+ prefix turns a missing preference into the text null.
                RequestBody filePart_langCode = RequestBody.create(
                        okhttp3.MediaType.parse("multipart/form-data"), ""+loginPrefManager.getStringValue("Lang_code"));
                RequestBody filePart_accessToken = RequestBody.create(
                        okhttp3.MediaType.parse("multipart/form-data"), ""+loginPrefManager.getStringValue("user_token"));
                RequestBody filePart_userId = RequestBody.create(
                        MediaType.parse("multipart/form-data"), ""+loginPrefManager.getStringValue("user_id"));
                // Throws when vendorDetails is still null, which happens if no 200 vendor-info
                // response has arrived. The outer catch then dismisses the dialog.
                RequestBody filePart_merchant_categ = RequestBody.create(
                            MediaType.parse("multipart/form-data"), ""+ vendorDetails.getcategoryid());
                RequestBody filePart_outlet_id = RequestBody.create(
                        MediaType.parse("multipart/form-data"),""+outlet_id);
                RequestBody filePart_vendor_id = RequestBody.create(
                        MediaType.parse("multipart/form-data"),""+vender_id);
                Log.e("abc", "UploadPrescriptionImage: "+outlet_id );

                // Create RequestBody instance from file
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),destination);
                // The file goes out under the form field prescription_image, using the file's own
                // name.
                MultipartBody.Part prescription_image = MultipartBody.Part.createFormData("prescription_image",
                        destination.getName(), requestFile);

                // The argument order is language, token, user, vendor, outlet, merchant category,
                // image. This differs from the order the parts are built in above.
                Webdata.getRetrofit().create(APIService.class).UpdateprescriptionPicRequest(filePart_langCode,filePart_accessToken,
                        filePart_userId,filePart_vendor_id,filePart_outlet_id,filePart_merchant_categ,prescription_image).enqueue(new Callback<ImgUpload>() {
                    @Override
                    public void onResponse(Call<ImgUpload> call, Response<ImgUpload> response) {
                        try {
                            // Dismissed before the body is read, so an exception below cannot
                            // leave the dialog open.
                            ddProgressBarDialog.dismiss();
                            // Code 200 marks the upload as done and adds a check icon. Any other
                            // code, or a failed HTTP status (no body), marks it as not uploaded.
                            if (response.body() == null) {
                                upload_prescription = false;
                                tv_upload_prescription.setText("Image not Uploaded");
                            } else if (response.body().getResponse().getHttpCode() == 200) {

                                upload_prescription = true;
                                // The check icon is only added here. The failure branches reset
                                // the text but leave an earlier check icon in place.
                                tv_upload_prescription.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_correct,0,0,0);
                                tv_upload_prescription.setText("Image Uploaded");
                                Toast.makeText(StoreProductCategoriesActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                            }else{
                                upload_prescription = false;
                                tv_upload_prescription.setText("Image not Uploaded");

                                Toast.makeText(StoreProductCategoriesActivity.this, ""+response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            ddProgressBarDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ImgUpload> call, Throwable t) {
                        ddProgressBarDialog.dismiss();
                        upload_prescription = false;
                        tv_upload_prescription.setText("Image not Uploaded");
                        Log.e("onFailure", "" + t.getMessage());
                    }
                });
            } else {
                ddProgressBarDialog.dismiss();
            }
        } catch (Exception e){
            ddProgressBarDialog.dismiss();
            Log.e("profilepic Excep", "" + e.getMessage());
        }
    }

    /**
     * Writes count into the ic_badge layer of the given icon. It reuses the existing BadgeDrawable
     * when the layer already holds one and creates a new one otherwise. For example, a server
     * count of 3 arrives as "3" and replaces the initial "0".
     */
    private void setBadgeCount(Context context, LayerDrawable icon, String count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // mutate gives this icon its own drawable state, so the badge change does not spread to
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
