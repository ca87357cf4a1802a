/*
 * Shows one product's detail screen inside MenuActivity, where the user picks a series, model,
 * colour and storage, then adds the chosen variant to the cart, buys it at once or adds it to a
 * compare list. The current choice lives in shared string fields (product_id, product_variant_id,
 * product_variant_sku, color_id, storage, ram, prices). The two Retrofit requests fill these
 * fields and the selection callbacks overwrite them. ProductDetailRequest loads the series, models
 * and option lists and attaches the first adapters; ProductVariantAPIRequest loads one variant by
 * product, colour id and storage, replaces images and price, and attaches ProductColorAdapter1 and
 * PropertiesAdapter1, whose taps reach ProductColorSelection1 and PropertiesSelection1. A model or
 * series tap reruns the detail request, a colour or storage tap reruns the variant request, and
 * the cart, purchase and compare buttons first require a stored user id.
 */
package com.belrorix.customer.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.belrorix.customer.Adapters.ImageViewPagerAdapter;
import com.belrorix.customer.Adapters.ProductColorAdapter;
import com.belrorix.customer.Adapters.ProductColorAdapter1;
import com.belrorix.customer.Adapters.ProductModelAdapter;
import com.belrorix.customer.Adapters.ProductSeriesAdapter;
import com.belrorix.customer.Adapters.PropertiesAdapter;
import com.belrorix.customer.Adapters.PropertiesAdapter1;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProductDetailResponse;
import com.belrorix.customer.RequestModels.ProductVariantResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.FullImageActivity;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductFragment extends Fragment implements ProductModelAdapter.ModelInterface, ProductColorAdapter.ColorInterface, PropertiesAdapter.PropertiesInterface, ProductSeriesAdapter.SeriesInterface, ProductColorAdapter1.ColorInterface1, PropertiesAdapter1.PropertiesInterface1 {

    /**
     * Shown before each of the four requests and dismissed in their callbacks; Webdata supplies
     * it, so it can be null, which is why each show is guarded.
     */
    private DDProgressBarDialog progressDialog;
    /**
     * recycler_prouctcapacty and recyclelist_colors hold the detail-response adapters after
     * ProductDetailRequest and the variant-response adapters after ProductVariantAPIRequest, so
     * which callback a tap reaches depends on which response arrived last.
     */
    RecyclerView recycle_series, recycler_prouctcapacty, recyclerlist_model, recyclelist_colors;
    AppCompatImageView img_back;
    ProductSeriesAdapter productSeriesAdapter;
    ProductModelAdapter productModelAdapter;
    ProductColorAdapter productColorAdapter;
    ProductColorAdapter1 productColorAdapter1;
    PageIndicatorView pageIndicatorView;
    GridLayoutManager grid_properties;

    TextView tv_next, tv_model, tv_productname, tv_price, tv_noproductdata, tv_colour, tv_properties, tv_purchasenow;
    LinearLayout lyt_slctd_product, lyt_properties, lyt_viewpgr, lyt_buttons;
    LinearLayoutManager linear_series;
    LinearLayoutManager linear_colors;

    PropertiesAdapter propertiesAdapter;
    PropertiesAdapter1 propertiesAdapter1;
    String selected_variant;

    /**
     * Options from the last variant response; ProductColorSelection1 and PropertiesSelection1
     * index into these lists, so they must stay the same lists the *1 adapters were built from.
     */
    List<ProductVariantResponse.Ram> list_variant_ram = new ArrayList<>();
    List<ProductVariantResponse.InternalStorage> list_variant_storage = new ArrayList<>();
    /**
     * Variants of the current product from the detail response; index 0 supplies the first price
     * shown, and the colour callbacks search it for the RAM that goes with the chosen storage.
     */
    List<ProductDetailResponse.Variant> list_variants = new ArrayList<>();

    /**
     * Colour code of the chosen colour; when a variant response rebuilds the colour list, this
     * code is searched for to keep the same colour highlighted.
     */
    String color_key;
    /**
     * Option lists from the detail response's variant options; ProductColorSelection and
     * PropertiesSelection read the tapped entry from list_color and list_internalstorage by
     * adapter position.
     */
    List<ProductDetailResponse.Color> list_color = new ArrayList<>();
    List<ProductDetailResponse.Ram> list_ram = new ArrayList<>();
    List<ProductDetailResponse.InternalStorage> list_internalstorage = new ArrayList<>();

    /**
     * selected_color and selected_storage are markers: ProductDetailRequest sets them to null, a
     * colour tap sets "color" and a storage tap sets "property". The variant response keeps the
     * chosen option when a marker is set and falls back to the first option when it is null.
     */
    String specification, color_position = null, ram_position = null, property_position = null, selected_color, selected_storage;
    ViewPager img_selectedproduct;
    /**
     * product_id1 is the id sent with the detail request and searched for in the model list;
     * product_id is the id sent with the variant, cart and compare requests. storage and
     * originalStorage are set together on each option pick; only storage is sent, and only storage
     * is blanked by AddCartRequest.
     */
    String product_id1, product_id, product_name, product_variant_id1, product_variant_id, storage, ram, screensize, vendor_id, outlet_id, color_id, originalStorage,
            offerprice, actualprice, product_series_id, product_variant_sku;


    ImageViewPagerAdapter imageAdapter;
    List<ProductVariantResponse.Color> list_variant_color1 = new ArrayList<>();
    List<ProductDetailResponse.ProductsList> list_products = new ArrayList<>();
    List<ProductDetailResponse.Series> list_series = new ArrayList<>();
    /**
     * Kept as strings because ProductModelAdapter and ProductColorAdapter1 take a string position;
     * the property position is parsed to int for PropertiesAdapter1. Each tap callback resets both
     * to "0" before the next variant request.
     */
    String color_selected_position = "0", property_selected_position = "0";
    /**
     * The series adapter is created only while this is true, so later detail loads for another
     * series reuse it and keep the strip's scroll position.
     */
    boolean isFirstRequest = true;

    LoginPrefManager loginPrefManager;
    /**
     * true makes a successful add open the cart; tv_next sets it false so that button only shows
     * the server's message.
     */
    boolean isPurChase = true;
    boolean isValidVariant = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_productdetail, container, false);


        ((MenuActivity) getActivity()).getSupportActionBar().hide();
        // Cleared on each new view so a re-created view starts from the first options rather than
        // a previous selection.
        color_position = null;
        ram_position = null;
        property_position = null;
        loginPrefManager = new LoginPrefManager(getContext());
        progressDialog = Webdata.getProgressBarDialog(getContext());
        recycle_series = itemView.findViewById(R.id.recycle_series);

        recyclerlist_model = itemView.findViewById(R.id.recyclerlist_model);

        recyclelist_colors = itemView.findViewById(R.id.recyclelist_colors);

        recycler_prouctcapacty = itemView.findViewById(R.id.recycler_prouctcapacty);
        lyt_slctd_product = itemView.findViewById(R.id.lyt_slctd_product);
        lyt_properties = itemView.findViewById(R.id.lyt_properties);
        img_back = itemView.findViewById(R.id.img_back);
        tv_next = itemView.findViewById(R.id.tv_next);
        tv_purchasenow = itemView.findViewById(R.id.tv_purchasenow);
        tv_model = itemView.findViewById(R.id.tv_model);
        tv_colour = itemView.findViewById(R.id.tv_colour);
        tv_properties = itemView.findViewById(R.id.tv_properties);
        tv_productname = itemView.findViewById(R.id.tv_productname);
        tv_price = itemView.findViewById(R.id.tv_price);
        lyt_buttons = itemView.findViewById(R.id.lyt_buttons);
        tv_noproductdata = itemView.findViewById(R.id.tv_noproductdata);
        lyt_viewpgr = itemView.findViewById(R.id.lyt_viewpgr);

        //Hiding product visibilities
        tv_model.setVisibility(View.GONE);
        tv_colour.setVisibility(View.GONE);
        tv_properties.setVisibility(View.GONE);
        tv_price.setVisibility(View.GONE);
        lyt_buttons.setVisibility(View.GONE);
        tv_noproductdata.setVisibility(View.GONE);
        lyt_viewpgr.setVisibility(View.GONE);
        lyt_slctd_product.setVisibility(View.GONE);
        recycle_series.setVisibility(View.GONE);


        // Horizontal strip; the layout manager is set here once, while the series adapter is
        // attached only by the first successful detail load.
        linear_series = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycle_series.setLayoutManager(linear_series);

        img_selectedproduct = itemView.findViewById(R.id.img_selectedproduct);
        imageAdapter = new ImageViewPagerAdapter(getContext());
        img_selectedproduct.setAdapter(imageAdapter);

        pageIndicatorView = itemView.findViewById(R.id.pageIndicatorView);


        // A tap on a pager image opens FullImageActivity with the tapped image's URL under
        // "CaseImageUrl".
        imageAdapter.setOnItemClickListener(new ImageViewPagerAdapter.onClickViewPagerItemListener() {
            @Override
            public void onItemChildClickListener(ImageView view, String caseImages) {
                Intent i = new Intent(getActivity(), FullImageActivity.class);
                // Sending data to another Activity
                i.putExtra("CaseImageUrl", caseImages);
                startActivity(i);
            }
        });

        // Each value is cast to String, so callers must store these as strings; missing keys or no
        // bundle leave the fields null, and a null product_series_id is passed on to the detail
        // request as it is.
        Bundle bundle = getArguments();
        if (bundle != null) {

            product_id1 = (String) bundle.get("product_id");
            product_variant_id1 = (String) bundle.get("product_variant_id");
            product_name = (String) bundle.get("product_name");
            product_series_id = (String) bundle.get("product_series_id");
        }
        Log.d("product_ids", product_id1 + "," + product_variant_id1);
        // The argument name shows at once; a successful detail response later replaces it with the
        // matched model's name.
        if (product_name != null) {
            tv_productname.setText(product_name);
        }
        // Must be true before the request so its response creates and attaches the series adapter.
        isFirstRequest = true;
        ProductDetailRequest(product_series_id);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Adds the current variant to the cart and stays on this screen; without a stored user id
        // the sign-in prompt opens instead.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = loginPrefManager.getStringValue("user_id");
                if (user_id == null || user_id.isEmpty()) {
                    LoginConfirmationDialog();
                } else {
                    isPurChase = false;
                    AddCartRequest();
                }
            }
        });

        // Adds the current variant to the cart and, when the server reports success, moves to the
        // cart screen.
        tv_purchasenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = loginPrefManager.getStringValue("user_id");
                if (user_id == null || user_id.isEmpty()) {
                    LoginConfirmationDialog();
                } else {
                    isPurChase = true;
                    AddCartRequest();
                }
            }
        });

        // The shown variant joins the user's compare list, which then opens.
        itemView.findViewById(R.id.tv_compare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = loginPrefManager.getStringValue("user_id");
                if (user_id == null || user_id.isEmpty()) {
                    LoginConfirmationDialog();
                } else {
                    AddCompareRequest();
                }
            }
        });

        // "View all" under the series strip opens the product list with this product's id and name.
        itemView.findViewById(R.id.tv_viewseries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // product_id1 is the model last tapped, since ProductModelSelection copies the
                // model's product id into it.
                Bundle args = new Bundle();
                args.putString("product_id", product_id1);
                args.putString("product_name", tv_productname.getText().toString());
                OpenFragment(new ProductSeriesFragment(), args);
            }
        });

        return itemView;
    }

    /** Replaces the content with the fragment, which Back leaves. */
    private void OpenFragment(Fragment fragment, Bundle args) {
        // args may be null, as AddCompareRequest passes none to the compare list.
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.lyt_conetnt, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Adds the shown product variant (comparison-add) and shows the server's message. The compare
     * list opens on success, and also when the server refused (already listed, or the list is
     * full), so that the user can change the list there.
     */
    private void AddCompareRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String user_id = loginPrefManager.getStringValue("user_id");
        String usertoken = loginPrefManager.getStringValue("user_token");
        APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        // product_id and product_variant_id are whatever the last detail or variant response, or
        // model tap, left in the fields.
        service.addCompareList("Bearer " + usertoken, user_id, product_id, product_variant_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the isAdded check so the dialog closes even when the fragment
                // has left its activity.
                progressDialog.dismiss();
                // A detached fragment has no context or fragment manager, so the toast and
                // transaction below would fail.
                if (!isAdded()) {
                    return;
                }
                try {
                    // Retrofit keeps non-2xx payloads in errorBody, so both branches are parsed
                    // for the same "message" key; any parse failure is logged and the navigation
                    // check still runs.
                    String json = response.code() == 200 ? response.body().string() : response.errorBody().string();
                    Toast.makeText(getContext(), new JSONObject(json).getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("AddCompareRequest", "" + e.getMessage());
                }
                if (response.code() == 200 || response.code() == 400) {
                    OpenFragment(new CompareListFragment(), null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shown by the three buttons that need a signed-in user; Cancel only closes the dialog, while
     * Login closes it and starts SignInActivity.
     */
    public void LoginConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(""+getString(R.string.message));
        builder.setMessage(""+getString(R.string.home_login_access_it_txt));
        builder.setNegativeButton(""+getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(""+getString(R.string.login_btn_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CallSignInActivityMethod();
            }
        });
        builder.show();
    }

    private void CallSignInActivityMethod() {
        Intent menu_intent = new Intent(getContext(), SignInActivity.class);
        // The login_type extra "menu_page" is passed to SignInActivity.
        menu_intent.putExtra("login_type", "menu_page");
        startActivity(menu_intent);
    }

    /**
     * Loads the product list, series and option lists for product_id1 in the given series and
     * rebuilds the screen from them. It runs on first show, on a model tap and on a series tap,
     * and it may chain a variant request when product_id1 is not among the series' models.
     */
    private void ProductDetailRequest(String productSeriesId) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // Clearing the markers means the next variant response picks the first colour and first
        // storage until the user taps one again.
        color_position = null;
        ram_position = null;
        property_position = null;
        selected_color = null;
        selected_storage = null;
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        Log.d("product_ids", product_id1 + "," + productSeriesId);
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);
        // product_id1 changes only on a model tap, so a series tap asks for the same product id in
        // a different series.
        Call<ProductDetailResponse> call = service.getProductDetails(product_id1, productSeriesId);
        call.enqueue(new Callback<ProductDetailResponse>() {
            @Override
            public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {
                try {

                    // Dismissed first inside the try so the dialog closes even if a later step
                    // throws.
                    progressDialog.dismiss();
                    // Replaced before the status checks, so a failed response leaves both lists
                    // empty instead of holding the previous series' data.
                    list_color = new ArrayList<>();
                    list_products = new ArrayList<>();

                    if (response.code() == 200) {
                        // The body carries its own status code; an HTTP 200 whose body code is not
                        // 200 takes the no-data branch below.
                        if (response.body().getHttpCode() == 200) {
                            //ProductList
                            ProductDetailResponse responsePojo = response.body();
                            // Only the current product's single image is shown here; a variant
                            // response later replaces it with the variant's full image list.
                            String productImage = responsePojo.getResponse().getProducts().getCurrentProduct().getProductImage();
                            imageAdapter.clearData();
                            imageAdapter.addData(productImage);
                            imageAdapter.notifyDataSetChanged();
                            recycle_series.setVisibility(View.VISIBLE);
                            lyt_viewpgr.setVisibility(View.VISIBLE);


                            // These lists feed ProductColor and ProductProperties below and are
                            // what the first-stage colour and storage taps index into.
                            list_ram = responsePojo.getResponse().getVariantOptions().getRam();
                            list_color = new ArrayList<>();
                            list_color = responsePojo.getResponse().getVariantOptions().getColors();
                            list_internalstorage = responsePojo.getResponse().getVariantOptions().getInternalStorage();

                            list_products = responsePojo.getResponse().getProductsList();
                            // This is only a default SKU from the first listed product, when it has
                            // variants. It is replaced at the match below when product_id1 is found.
                            if (list_products != null && !list_products.isEmpty() && list_products.get(0).getVariants1() != null) {
                                // Reads element 0, so a product whose variant list is present but
                                // empty throws here and the outer catch skips the rest of the
                                // response.
                                product_variant_sku = list_products.get(0).getVariants1().get(0).getVariant_sku();
                                product_variant_id = list_products.get(0).getVariants1().get(0).getProductVariantId();
                            }

                            list_variants = responsePojo.getResponse().getProducts().getVariants();
                            // Series of the product; filtered below to those with status "1".
                            list_series = responsePojo.getResponse().getProducts().getSeries();

                            // Products with a null variant list are dropped because the later
                            // steps read each product's first variant; the remaining order is
                            // kept.
                            List<ProductDetailResponse.ProductsList> newListProduct = new ArrayList<>();
                            //Model
                            if (list_products != null) {
                                for (int i = 0; i < list_products.size(); i++) {
                                    if (list_products.get(i).getVariants1() != null) {
                                        newListProduct.add(list_products.get(i));
                                    }
                                }
                                tv_model.setVisibility(View.VISIBLE);
                                recyclerlist_model.setVisibility(View.VISIBLE);
                                // The response's own list is cleared and a fresh list filled, so
                                // list_products now holds only the filtered products.
                                list_products.clear();
                                list_products = new ArrayList<>();
                                if (newListProduct.size() > 0){
                                    for (int j = 0; j < newListProduct.size(); j++) {
                                        list_products.add(newListProduct.get(j));
                                    }
                                }
                            } else {
                                recyclerlist_model.setVisibility(View.GONE);
                                tv_model.setVisibility(View.GONE);
                            }
                            //Series
                            if (list_series != null) {
                                if (list_series.size() > 0) {
                                    List<ProductDetailResponse.Series> newProductSeries = new ArrayList<>();
                                    for (int j = 0; j < list_series.size(); j++) {
                                        if (list_series.get(j).getStatus().equals("1")){
                                            newProductSeries.add(list_series.get(j));
                                        }
                                    }
                                    list_series.clear();
                                    list_series = new ArrayList<>();
                                    for (int k = 0; k < newProductSeries.size(); k++) {
                                        list_series.add(newProductSeries.get(k));
                                    }
                                    newProductSeries.clear();

                                    // Later detail loads skip this block, so the adapter built
                                    // here stays attached and ProductSeriesSelection updates its
                                    // highlight through addAll.
                                    if (isFirstRequest) {
                                        isFirstRequest = false;
                                        int indexOfCurretnlySelected = 0;
                                        for (int i = 0; i < list_series.size(); i++) {
                                            // The loop does not break, so the last series with
                                            // that id wins; with no match the first series is
                                            // highlighted. Example: ids ["3","8"] with
                                            // productSeriesId "8" gives index 1.
                                            if (list_series.get(i).getId().equals(productSeriesId)) {
                                                indexOfCurretnlySelected = i;
                                            }
                                        }

                                        productSeriesAdapter = new ProductSeriesAdapter(getContext(), list_series, indexOfCurretnlySelected);
                                        recycle_series.setAdapter(productSeriesAdapter);
                                        // Scrolls so the selected series is on screen when it lies
                                        // past the visible part of the strip.
                                        recycle_series.scrollToPosition(indexOfCurretnlySelected);
                                        productSeriesAdapter.ProductSeriesCallback(ProductFragment.this::ProductSeriesSelection);
                                        recycle_series.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                            // Uses the first variant's offer price; if list_variants is null or
                            // empty this throws, and the outer catch then skips every step below,
                            // including the visibility updates.
                            String price =  loginPrefManager.formatPrice(list_variants.get(0).getOfferPrice());
                            tv_price.setText(loginPrefManager.getFormatCurrencyValue(price));


                            //color
                            if (list_color.size() > 0) {
                                color_key = list_color.get(0).getColorCode();
                                color_id = list_color.get(0).getId();
                                ProductColor(list_color);
                            } else {
                                tv_colour.setVisibility(View.GONE);
                            }

                            //Ram
                            if (list_ram != null) {
                                if (list_ram.size() > 0) {
                                    ram = list_ram.get(0).getValue();
                                } else {
                                    ram = "0";
                                }
                            } else {
                                ram = "0";
                            }
                            //Storage
                            if (list_internalstorage != null) {
                                if (list_internalstorage.size() > 0) {
                                    storage = list_internalstorage.get(0).getValue();
                                    originalStorage = list_internalstorage.get(0).getValue();
                                    if (list_internalstorage.size() > 0) {
                                        tv_properties.setVisibility(View.VISIBLE);
                                        lyt_properties.setVisibility(View.VISIBLE);
                                        ProductProperties(list_internalstorage, list_ram);
                                    } else {
                                        tv_properties.setVisibility(View.GONE);
                                        lyt_properties.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty storage list sets the "0" placeholder but leaves
                                    // the property views' visibility as it was.
                                    storage = "0";
                                }
                            } else {
                                storage = "0";
                                tv_properties.setVisibility(View.GONE);
                                lyt_properties.setVisibility(View.GONE);
                            }

                            // Finds the model whose product id equals product_id1 and takes its
                            // first variant's SKU and variant id; the values set after the loop
                            // come from that model, or from the first model when none matches.
                            if (list_products != null) {
                                if (list_products.size() > 0) {
                                    String positionProduct = "";
                                    int selectedPos = 0;

                                    // Example: with product ids ["12","17","20"] and product_id1
                                    // "17", selectedPos becomes 1 and positionProduct "1", so no
                                    // variant request follows.
                                    for (int j = 0; j < list_products.size(); j++) {
                                        if (list_products.get(j).getProductList().getProductId().equals(product_id1)) {
                                            selectedPos = j;
                                            positionProduct = String.valueOf(j);
                                            product_variant_sku = list_products.get(j).getVariants1().get(0).getVariant_sku();
                                            product_variant_id = list_products.get(j).getVariants1().get(0).getProductVariantId();
                                            break;
                                        }
                                    }
                                    vendor_id = list_products.get(selectedPos).getProductList().getVendorId();
                                    outlet_id = list_products.get(selectedPos).getProductList().getOutletId();
                                    product_id = list_products.get(selectedPos).getVariants1().get(0).getProductId();
                                    specification = list_products.get(selectedPos).getVariants1().get(0).getSpecifications();
                                    screensize = list_products.get(selectedPos).getVariants1().get(0).getScreenSize();
                                    offerprice = list_products.get(selectedPos).getVariants1().get(0).getOfferPrice();
                                    actualprice = list_products.get(selectedPos).getVariants1().get(0).getActualPrice();
                                    tv_productname.setText(list_products.get(selectedPos).getVariants1().get(0).getProductName());

                                    // With no match, this runs: the first model's first variant
                                    // supplies storage, SKU and variant id, and the variant
                                    // request goes out with an empty colour id; its response then
                                    // selects the first colour it lists.
                                    if (positionProduct.isEmpty()) {
                                        storage = list_products.get(selectedPos).getVariants1().get(0).getInternalStorage();
                                        originalStorage = list_products.get(selectedPos).getVariants1().get(0).getInternalStorage();
                                        product_variant_sku = list_products.get(selectedPos).getVariants1().get(0).getVariant_sku();
                                        product_variant_id = list_products.get(selectedPos).getVariants1().get(0).getProductVariantId();
                                        color_id = "";
                                        Log.d("storage", storage);
                                        ProductVariantAPIRequest(product_id);
                                    }
                                    // Rebuilds the model list with selectedPos highlighted, which
                                    // is 0 when product_id1 was not found.
                                    productModelAdapter(list_products, selectedPos);

                                } else {
                                    tv_model.setVisibility(View.GONE);
                                }
                            } else {
                                tv_model.setVisibility(View.GONE);
                            }


                            // A null product list shows only the no-data text; a present list,
                            // even after filtering, shows all product sections.
                            if (list_products == null) {
                                tv_noproductdata.setVisibility(View.VISIBLE);

                                tv_price.setVisibility(View.GONE);
                                lyt_buttons.setVisibility(View.GONE);
                                lyt_slctd_product.setVisibility(View.GONE);


                                tv_price.setVisibility(View.GONE);

                                recyclerlist_model.setVisibility(View.GONE);
                                recycler_prouctcapacty.setVisibility(View.GONE);
                                recyclelist_colors.setVisibility(View.GONE);
                                tv_properties.setVisibility(View.GONE);
                                tv_colour.setVisibility(View.GONE);
                            } else {
                                tv_noproductdata.setVisibility(View.GONE);
                                tv_price.setVisibility(View.VISIBLE);
                                lyt_buttons.setVisibility(View.VISIBLE);
                                lyt_slctd_product.setVisibility(View.VISIBLE);
                                tv_price.setVisibility(View.VISIBLE);
                                recyclerlist_model.setVisibility(View.VISIBLE);
                                recyclelist_colors.setVisibility(View.VISIBLE);
                                recycler_prouctcapacty.setVisibility(View.VISIBLE);
                                tv_colour.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // HTTP 200 with a non-200 body code: the no-data text and image pager
                            // show, and a failure to read a message from errorBody is only
                            // printed.
                            tv_noproductdata.setVisibility(View.VISIBLE);
                            lyt_viewpgr.setVisibility(View.VISIBLE);
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                String message = jsonObject.getString("message");
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any non-200 HTTP status hides the product sections but keeps the series
                        // strip visible, so another series can still be picked.
                        tv_noproductdata.setVisibility(View.VISIBLE);
                        lyt_viewpgr.setVisibility(View.VISIBLE);
                        tv_price.setVisibility(View.GONE);
                        lyt_buttons.setVisibility(View.GONE);
                        lyt_slctd_product.setVisibility(View.GONE);

                        recycle_series.setVisibility(View.VISIBLE);
                        recyclerlist_model.setVisibility(View.GONE);
                        recyclelist_colors.setVisibility(View.GONE);
                        recycler_prouctcapacty.setVisibility(View.GONE);
                        tv_colour.setVisibility(View.GONE);
                        tv_properties.setVisibility(View.GONE);
                        tv_model.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    // Any exception while building the screen is only logged, leaving the views in
                    // whatever state the steps before it reached.
                    Log.e("Exception Error", "" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ProductDetailResponse> call, Throwable t) {
                // A network failure shows the no-data text while keeping the series strip and
                // pager visible.
                Log.e("onFailure", "" + t.getMessage());
                tv_noproductdata.setVisibility(View.VISIBLE);
                lyt_viewpgr.setVisibility(View.VISIBLE);
                recycle_series.setVisibility(View.VISIBLE);

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Asks for the one variant that matches productId, color_id and storage, then updates SKU,
     * variant id, prices and images and rebuilds the colour and storage lists from the response.
     * Called after a colour or storage tap, and from ProductDetailRequest when product_id1 is not
     * among the series' models.
     */
    private void ProductVariantAPIRequest(String productId) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        // storage keeps its unit ("128GB"), as the storage lists give it, whichever list it was
        // tapped in. Only storage is sent to the server.
        Log.d("variant_request", productId + "," + color_id + "," + storage + ", " + originalStorage);
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);
        Call<ProductVariantResponse> call = service.ProductVariantDetails(productId, color_id, storage);
        call.enqueue(new Callback<ProductVariantResponse>() {
            @Override
            public void onResponse(Call<ProductVariantResponse> call, Response<ProductVariantResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        // A 200 response whose body code is not 200 changes nothing on screen.
                        if (response.body().getHttpCode() == 200) {
                            isValidVariant = true;
                            ProductVariantResponse responsePojo = response.body();

                            // Only the first element of the response list is used as the chosen
                            // variant.
                            product_variant_sku = responsePojo.getResponse().get(0).getVariant_sku();
                            product_variant_id = responsePojo.getResponse().get(0).getProductVariantId();
                            String price =  loginPrefManager.formatPrice(responsePojo.getResponse().get(0).getOfferPrice());
                            tv_price.setText(loginPrefManager.getFormatCurrencyValue(price));
                            // Kept for AddCartRequest, which sends both prices with the cart item.
                            offerprice = responsePojo.getResponse().get(0).getOfferPrice();
                            actualprice = responsePojo.getResponse().get(0).getActualPrice();
                            // These replace the previous variant's options; the *1 adapters built
                            // below and the *1 callbacks both use these lists.
                            list_variant_color1 = responsePojo.getResponse().get(0).getColors();
                            list_variant_ram = responsePojo.getResponse().get(0).getRam();
                            list_variant_storage = responsePojo.getResponse().get(0).getInternalStorage();
                            final List<String> product_images = responsePojo.getResponse().get(0).getProduct_images();
                            Log.e("product_images", product_images.toString());

                            // Replaces the single product image with the variant's full image
                            // list.
                            imageAdapter.clearData();
                            imageAdapter.addAllData(product_images);
                            imageAdapter.notifyDataSetChanged();

                            img_selectedproduct.invalidate();

                            // Keeps the first colour for each id. Example: ids ["5","5","7"]
                            // become ["5","7"], so positions in the rebuilt list differ from the
                            // raw response.
                            if (list_variant_color1.size() > 0) {
                                // Drop colours with a repeated id
                                ArrayList<String> idList = new ArrayList<>();
                                List<ProductVariantResponse.Color> newList = new ArrayList<>();
                                for (int i = 0; i < list_variant_color1.size(); i++) {
                                    String id = list_variant_color1.get(i).getId();

                                    if (!idList.contains(id)) {
                                        idList.add(id);
                                        newList.add(list_variant_color1.get(i));
                                    }
                                }

                                list_variant_color1.clear();
                                list_variant_color1 = new ArrayList<>();
                                for (int i = 0; i < newList.size(); i++) {
                                    list_variant_color1.add(newList.get(i));
                                }

                            tv_colour.setVisibility(View.VISIBLE);
                            recyclelist_colors.setVisibility(View.VISIBLE);
                            //Color has been selected
                            if (selected_color != null) {
                                if (selected_color.equals("color")) {
                                    for (int i = 0; i < list_variant_color1.size(); i++) {
                                        // If no colour has this code, color_id and
                                        // color_selected_position keep their earlier values; each
                                        // tap callback resets the position to "0", so the first
                                        // chip is highlighted while color_id stays the tapped
                                        // colour's id.
                                        if (color_key.equals(list_variant_color1.get(i).getColorCode())) {
                                            color_selected_position = String.valueOf(i);
                                            color_key = list_variant_color1.get(i).getColorCode();
                                            color_id = list_variant_color1.get(i).getId();
                                            break;
                                        }
                                    }
                                    //First color option
                                } else {
                                    color_selected_position = "0";
                                    color_key = list_variant_color1.get(0).getColorCode();
                                    color_id = list_variant_color1.get(0).getId();
                                }
                                // Replaces ProductColorAdapter on this list, so later colour taps
                                // reach ProductColorSelection1 and index list_variant_color1.
                                productColorAdapter1 = new ProductColorAdapter1(getContext(), list_variant_color1, color_selected_position);
                                recyclelist_colors.setAdapter(productColorAdapter1);
                                productColorAdapter1.ProductColorInterfaceCallback1(ProductFragment.this::ProductColorSelection1);
                            } else {
                                //Default using 1st color inside the list for start up
                                color_key = list_variant_color1.get(0).getColorCode();
                                color_id = list_variant_color1.get(0).getId();
                                productColorAdapter1 = new ProductColorAdapter1(getContext(), list_variant_color1, "0");
                                recyclelist_colors.setAdapter(productColorAdapter1);
                                productColorAdapter1.ProductColorInterfaceCallback1(ProductFragment.this::ProductColorSelection1);
                            }
                        } else {
                            tv_colour.setVisibility(View.GONE);
                            recyclelist_colors.setVisibility(View.GONE);
                        }
                        //Property
                        if (list_variant_storage.size() > 0) {

                            //Property has been selected
                            if (selected_storage != null) {
                                //SelectedStorage is storage
                                if (selected_storage.equals("property")) {
                                    for (int i = 0; i < list_variant_storage.size(); i++) {
                                        String valueStorage = list_variant_storage.get(i).getValue();
                                        // With no matching value, property_selected_position stays
                                        // as the tap set it ("0") while storage keeps the tapped
                                        // value. Example: tapped "256GB" against options
                                        // ["64GB","128GB"] highlights index 0 but storage stays
                                        // "256GB".
                                        if (originalStorage.equals(valueStorage)) {
                                            property_selected_position = String.valueOf(i);
                                            storage = list_variant_storage.get(i).getValue();
                                            originalStorage = list_variant_storage.get(i).getValue();
                                            break;
                                        }
                                    }
                                }
                                //First property option
                            } else {
                                // After a detail load the first storage option is chosen and both
                                // storage fields take its value.
                                property_selected_position = "0";
                                storage = list_variant_storage.get(Integer.parseInt(property_selected_position)).getValue();
                                originalStorage = list_variant_storage.get(Integer.parseInt(property_selected_position)).getValue();
                            }
                            recycler_prouctcapacty.setVisibility(View.VISIBLE);
                            // Replaces PropertiesAdapter on this list, so later storage taps reach
                            // PropertiesSelection1 and index list_variant_storage.
                            propertiesAdapter1 = new PropertiesAdapter1(getContext(), list_variant_storage, list_variant_ram, Integer.parseInt(property_selected_position));
                            recycler_prouctcapacty.setAdapter(propertiesAdapter1);
                            propertiesAdapter1.PropertiesAdapterInterfaceCallback1(ProductFragment.this::PropertiesSelection1);
                        } else {
                            recycler_prouctcapacty.setVisibility(View.GONE);
                            tv_properties.setVisibility(View.GONE);
                        }
                        }
                    }else {
                            // Only a non-200 HTTP status reaches here; the server's "message" is
                            // shown when it can be parsed.
                            isValidVariant = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Exception Error", "" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ProductVariantResponse> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the current variant to the cart with quantity "1". On success it shows the server's
     * message and, for Purchase Now, opens the cart; any failure only shows or logs a message.
     */
    private void AddCartRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // Falls back to the ids from the fragment arguments when no response or model tap has set
        // them yet.
        if (product_id == null) {
            product_id = product_id1;
        }
        if (product_variant_id == null) {
            product_variant_id = product_variant_id1;
        }
        // The "0" placeholders set when no option list exists are sent as empty strings; the
        // fields stay changed afterwards, and originalStorage keeps its value.
        if (storage!=null && storage.equals("0")){
            storage = "";
        }

        if (screensize!=null && screensize.equals("0")){
            screensize = "";
        }
        String user_id = loginPrefManager.getStringValue("user_id");
        String usertoken = loginPrefManager.getStringValue("user_token");
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        Log.d("add_tocart_request", vendor_id + "," + outlet_id + "," + product_id + "," + product_variant_id + "," + color_id + "," + storage + "," + ram + "," + specification + "," + screensize + "," + offerprice + "," + actualprice);
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);
        System.out.println("%%%%% product_variant_sku = " + product_variant_sku);
        System.out.println("%%%%% product_variant_sku = " + product_variant_sku);
        // The "" + prefix turns a null specification into the text "null" rather than passing null
        // to Retrofit.
        Call<ResponseBody> call = service.AddCart("Bearer " + usertoken, user_id, vendor_id, outlet_id, product_id, "1", ram, storage, color_id, "" + specification, screensize, offerprice, actualprice, product_variant_sku);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    if (response.code() == 200) {

                        try {
                            // The success payload nests its text under "response" with the key
                            // "Message", unlike error payloads, which use a top-level lowercase
                            // "message".
                            JSONObject ress = new JSONObject(response.body().string());
                            JSONObject jsonObject = ress.getJSONObject("response");
                            String message = jsonObject.getString("Message");
                            Log.d("message_text", message);
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            // Only these two exact server messages count as success; any other
                            // text is just shown as a toast.
                            if (message.equals("The product quantity is increased in your cart.") || message.equals("The product has been added to your cart")) {
                                if (isPurChase) {
                                    CartFragment nextFrag1 = new CartFragment();
                                    FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
                                    fragmentTransaction1.replace(R.id.lyt_conetnt, nextFrag1);
                                    fragmentTransaction1.addToBackStack(nextFrag1.getClass().getName());
                                    fragmentTransaction1.commit();
                                    ((MenuActivity) getActivity()).tabLayout.getTabAt(3).select();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // A non-200 add shows the server's top-level "message"; parse failures
                            // are only printed.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    Log.e("Exception Error", "" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds the vertical model list with the given position highlighted; the position is passed
     * as a string, and taps reach ProductModelSelection.
     */
    private void productModelAdapter(List<ProductDetailResponse.ProductsList> list, int selected_postition) {
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        recyclerlist_model.setLayoutManager(layoutManager1);
        productModelAdapter = new ProductModelAdapter(getActivity(), list, String.valueOf(selected_postition));
        recyclerlist_model.setAdapter(productModelAdapter);
        productModelAdapter.ModelInterfaceCallback(ProductFragment.this::ProductModelSelection);

    }

    /**
     * Builds the horizontal colour list from the detail response with the first colour
     * highlighted; taps reach ProductColorSelection until a variant response swaps in
     * ProductColorAdapter1.
     */
    private void ProductColor(List<ProductDetailResponse.Color> list) {

        linear_colors = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclelist_colors.setLayoutManager(linear_colors);
        productColorAdapter = new ProductColorAdapter(getActivity(), list, "0");
        recyclelist_colors.setAdapter(productColorAdapter);
        productColorAdapter.ProductColorInterfaceCallback(ProductFragment.this::ProductColorSelection);

    }

    /**
     * Builds a two-column grid of storage options, with the RAM list passed alongside, and the
     * first option highlighted; taps reach PropertiesSelection until a variant response swaps in
     * PropertiesAdapter1.
     */
    private void ProductProperties(List<ProductDetailResponse.InternalStorage> list, List<ProductDetailResponse.Ram> list_ram) {
        grid_properties = new GridLayoutManager(getContext(), 2);
        recycler_prouctcapacty.setLayoutManager(grid_properties);
        propertiesAdapter = new PropertiesAdapter(getActivity(), list, list_ram, "0");
        recycler_prouctcapacty.setAdapter(propertiesAdapter);
        propertiesAdapter.PropertiesAdapterInterfaceCallback(ProductFragment.this::PropertiesSelection);
    }

    @Override
    public void ProductModelSelection(int selected_postition) {
        Log.d("product_selection", String.valueOf(selected_postition));
        ProductDetailResponse.ModelVariant variantsList = list_products.get(selected_postition).getVariants1().get(0);

        // The product id comes from the variant rather than the model entry, and is then copied
        // into product_id1.
        product_id = list_products.get(selected_postition).getVariants1().get(0).getProductId();
        outlet_id = list_products.get(selected_postition).getProductList().getOutletId();
        vendor_id = list_products.get(selected_postition).getProductList().getVendorId();
        specification = list_products.get(selected_postition).getVariants1().get(0).getSpecifications();
        screensize = list_products.get(selected_postition).getVariants1().get(0).getScreenSize();
        offerprice = list_products.get(selected_postition).getVariants1().get(0).getOfferPrice();
        actualprice = list_products.get(selected_postition).getVariants1().get(0).getActualPrice();

        // Reset the Storage position to the first position
        property_selected_position = "0";
        // Reset the color position to the first position
        color_selected_position = "0";

        String productName = list_products.get(selected_postition).getProductList().getProductName();
        tv_productname.setText(productName);
        // Needed so the detail request asks for this model and the match loop in its response
        // finds it and highlights it.
        product_id1 = product_id;

        if (productModelAdapter != null) {
            productModelAdapter.addAll(list_products, String.valueOf(selected_postition));
            selected_variant = "product";
            // The reload also clears the colour and storage markers, so the model's first colour
            // and storage are chosen afresh.
            ProductDetailRequest(product_series_id);
        }

    }

    @Override
    public void ProductColorSelection(int selected_postion) {
        Log.d("product_selection", String.valueOf(selected_postion));
        if (productColorAdapter != null) {
            color_key = list_color.get(selected_postion).getColorCode();
            color_id = list_color.get(selected_postion).getId();
            productColorAdapter.addAll(list_color, String.valueOf(selected_postion));
            selected_color = "color";
            property_selected_position = "0";
            color_selected_position = "0";
            // Takes the RAM of the first variant whose storage equals originalStorage; with no
            // match, or a null originalStorage, ram keeps its previous value. Example:
            // originalStorage "128GB" and variants ["64GB","128GB"] use the second variant's RAM.
            for (int i = 0; i < list_variants.size(); i++) {
                if (originalStorage != null && originalStorage.equals(list_variants.get(i).getInternalStorage())) {
                    ram = list_variants.get(i).getRam();
                    break;
                }

            }

            ProductVariantAPIRequest(product_id);

        }
    }

    @Override
    public void PropertiesSelection(int selected_postition) {
        Log.d("product_selection", String.valueOf(selected_postition));
        if (propertiesAdapter != null) {
            propertiesAdapter.addAll(list_internalstorage, String.valueOf(selected_postition));
            storage = list_internalstorage.get(selected_postition).getValue();
            originalStorage = list_internalstorage.get(selected_postition).getValue();
            selected_storage = "property";
            property_selected_position = "0";
            color_selected_position = "0";
            List<ProductDetailResponse.ModelVariant> variants1List = new ArrayList<>();
            // Finds the model whose product id equals product_id; if none does, the list stays
            // empty and ram is not changed.
            for (int i = 0; i < list_products.size(); i++) {
                if (product_id.equals(list_products.get(i).getProductList().getProductId())) {
                    variants1List = list_products.get(i).getVariants1();
                    break;
                }
            }

            // The first variant whose storage equals the tapped value supplies the RAM sent with
            // the variant and cart requests.
            for (int j = 0; j < variants1List.size(); j++) {
                if (originalStorage.equals(variants1List.get(j).getInternalStorage())) {
                    ram = variants1List.get(j).getRam();
                    break;
                }

            }


            ProductVariantAPIRequest(product_id);

        }

    }

    @Override
    public void ProductSeriesSelection(int selected_postition) {
        if (productSeriesAdapter != null) {
            productSeriesAdapter.addAll(list_series, selected_postition);
            product_series_id = list_series.get(selected_postition).getId();
            ProductDetailRequest(product_series_id);
        }
    }

    @Override
    public void ProductColorSelection1(int selected_postion) {
        if (productColorAdapter1 != null) {
            color_key = list_variant_color1.get(selected_postion).getColorCode();
            color_id = list_variant_color1.get(selected_postion).getId();
            productColorAdapter1.addAll(list_variant_color1, String.valueOf(selected_postion));
        }

        // Set even if the adapter is null, so the variant response searches for color_key instead
        // of choosing the first colour.
        selected_color = "color";
        // Reset the Storage position to the first position
        property_selected_position = "0";
        // Reset the color position to the first position
        color_selected_position = "0";
        for (int i = 0; i < list_variants.size(); i++) {
            // This compares storage with variant storage values. It also requires the current
            // product id. If nothing matches, the previous RAM is kept.
            if (storage.equals(list_variants.get(i).getInternalStorage()) && product_id.equals(list_variants.get(i).getProductId())) {
                ram = list_variants.get(i).getRam();
                break;
            }
        }
        ProductVariantAPIRequest(product_id);
    }

    @Override
    public void PropertiesSelection1(int selected_postition) {

        if (propertiesAdapter1 != null) {
            propertiesAdapter1.addAll(list_variant_storage, list_variant_ram, selected_postition);
        }

        // Read outside the adapter check, so a position beyond list_variant_storage throws
        // IndexOutOfBoundsException.
        storage = list_variant_storage.get(selected_postition).getValue();
        originalStorage = list_variant_storage.get(selected_postition).getValue();
        selected_storage = "property";
        // Reset the Storage position to the first position
        property_selected_position = "0";
        // Reset the color position to the first position
        color_selected_position = "0";

        List<ProductDetailResponse.ModelVariant> variants1List = new ArrayList<>();
        // Same model and RAM lookup as PropertiesSelection; with no matching model or storage, ram
        // keeps its earlier value.
        for (int i = 0; i < list_products.size(); i++) {
            if (product_id.equals(list_products.get(i).getProductList().getProductId())) {
                variants1List = list_products.get(i).getVariants1();
                break;
            }
        }

        for (int j = 0; j < variants1List.size(); j++) {
            if (originalStorage.equals(variants1List.get(j).getInternalStorage())) {
                ram = variants1List.get(j).getRam();
                break;
            }

        }
        ProductVariantAPIRequest(product_id);

    }
}
