/*
 * Builds the shop home screen: a banner slider, a brand grid that shows eight entries until
 * expanded, and a two-column grid of today's deals, each filled by its own Retrofit request built
 * with the stored initiate key. onCreateView wires the views and starts the requests, and each
 * callback fills its section when it arrives, in any order. Taps on banners, brands, deals and the
 * search field swap this fragment for another in the lyt_conetnt container and push it on the back
 * stack. Deal taps come back through the FeatureAdapter callbacks as positions into list_products,
 * and any wishlist change re-fetches the deals so favourite states match the server.
 */
package com.belrorix.customer.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.material.tabs.TabLayout;
import com.belrorix.customer.Adapters.FeatureAdapter;
import com.belrorix.customer.Adapters.HomeExanpandapleGridAdapter;
import com.belrorix.customer.Adapters.SearchAdapter;
import com.belrorix.customer.CustomViews.ExpandableHeightGridView;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.BannerList;
import com.belrorix.customer.RequestModels.CategoriesDatum;
import com.belrorix.customer.RequestModels.CategoriesList;
import com.belrorix.customer.RequestModels.Offer;
import com.belrorix.customer.RequestModels.SearchResponse;
import com.belrorix.customer.RequestModels.StoreListBanner;
import com.belrorix.customer.RequestModels.TodaysDealModel;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements both FeatureAdapter callbacks so the deal grid reports taps as positions, which this
 * fragment turns into navigation or wishlist requests against the list it owns.
 */
public class HomeFragment extends Fragment implements FeatureAdapter.HomeProductInterface, FeatureAdapter.WishListInterface
{
    SliderLayout banner_Slider;
    ExpandableHeightGridView home_expandable_height_grid_view;
    TextView tv_viewall;
    TextView tv_viewbrand;
    RecyclerView rvFeatureList;
    EditText searchView;
    /**
     * Rebuilt each time brand data arrives and null until then, which is why the View All handler
     * checks it before use.
     */
    private HomeExanpandapleGridAdapter homeExanpandapleGridAdapter;
    private FeatureAdapter featureAdapter;
    SearchAdapter searchAdapter;
    /**
     * One dialog shared by the brand, banner and wishlist requests; whichever callback finishes
     * first dismisses it.
     */
    private DDProgressBarDialog progressDialog;
    TextView home_offers_empty_txt_view;
    LoginPrefManager loginPrefManager;
    /**
     * Read once in onCreateView and used to build the Retrofit client for banners, brands and
     * deals; the wishlist methods read it again from preferences.
     */
    String initiate_key;
    /**
     * The brands the grid shows while collapsed, at most eight, copied from home_brands; the same
     * list is also handed to FeatureAdapter.
     */
    private List<CategoriesDatum> homeTypeProp = new ArrayList<>();
    /**
     * The full brand list from the last response; its reference is replaced by each successful
     * response.
     */
    private List<CategoriesDatum> home_brands = new ArrayList<>();
    /**
     * Backs the deal grid; adapter positions index straight into it, so it must be the same list
     * the current FeatureAdapter was built with.
     */
    List<TodaysDealModel.Response.Products> list_products = new ArrayList<>();
    List<SearchResponse.Product> list_search_products = new ArrayList<>();

    GridLayoutManager gridLayoutManager;
    public BroadcastReceiver networkStatus;
    /**
     * Set to "2" just before a tap leaves for another screen and reset to "1" in onResume.
     */
    String value="1";
    String value2 = null;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflator.inflate(R.layout.home_fragment_view_layout, container, false);
        // Created first because initiate_key and the language code are read from it below and
        // inside every request.
        loginPrefManager=new LoginPrefManager(getContext());

        progressDialog= Webdata.getProgressBarDialog(getContext());
        ((MenuActivity) getActivity()).getSupportActionBar().show();
        getActivity().registerReceiver(networkStatus, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        banner_Slider =  view.findViewById(R.id.banner_Slider);
        home_expandable_height_grid_view=view.findViewById(R.id.home_expandable_height_grid_view);
        home_offers_empty_txt_view=view.findViewById(R.id.home_offers_empty_txt_view);
        rvFeatureList=view.findViewById(R.id.rv_featureList);
        tv_viewall=view.findViewById(R.id.tv_viewall);
        tv_viewbrand=view.findViewById(R.id.tv_viewbrand);

        // Stays hidden until the brand response shows there are more than eight brands.
        tv_viewbrand.setVisibility(View.GONE);

        home_expandable_height_grid_view.setExpanded(true);
         // Two columns for the deal grid.
         gridLayoutManager =
                new GridLayoutManager(getContext(),2);
        rvFeatureList.setLayoutManager(gridLayoutManager);

        // Must be read before the requests below, since each builds its Retrofit client from it.
        initiate_key= loginPrefManager.getStringValue("initiate_key");

        // The search field belongs to MenuActivity, not this layout, so the listeners set below
        // replace any earlier ones on that shared view.
        searchView=  ((MenuActivity) getActivity()).search_view;
        // Dropping focus here means the focus listener below fires only when the user next focuses
        // the field, not because it kept focus from an earlier screen.
        searchView.clearFocus();

        TabLayout tabLayout=((MenuActivity) getActivity()).tabLayout;


        Log.d("initiate_key",initiate_key);

        // Starts the brand and banner requests; the deals request follows, and all answer
        // asynchronously in no fixed order.
        HomeOfferandBrandList();
        TodaysDealRequest();

        // Opens the full deals list; the back stack entry lets Back return to this screen.
        tv_viewall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                value="2";
                Fragment fragment = new ViewAllProducts();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.lyt_conetnt, fragment);
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
                fragmentTransaction.commit();

            }
        });


        // A tap on the search field opens SearchFragment in the shared content container.
        searchView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                Fragment fragment = new SearchFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.lyt_conetnt, fragment);
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
                fragmentTransaction.commit();

            }
        });

        // Gaining focus by other means, such as the keyboard, also leads to SearchFragment, so the
        // field never takes text on this screen.
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {

                if (hasFocus)
                {
                    Fragment fragment = new SearchFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.lyt_conetnt, fragment);
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.commit();

                }


            }
        });

        tv_viewbrand.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The label itself holds the state: "View All" means the grid shows the short
                // list, "Close" means it shows every brand.
                if (tv_viewbrand.getText().toString().equals("View All"))
                {
                    // The adapter is null until the brand response arrives, so a tap before then
                    // does nothing.
                    if (homeExanpandapleGridAdapter != null)
                    {
                        homeExanpandapleGridAdapter.addAll(home_brands);
                        homeExanpandapleGridAdapter.notifyDataSetChanged();
                        tv_viewbrand.setText("Close");
                    }
                }
                else
                {
                    if (homeExanpandapleGridAdapter != null)
                    {
                        homeExanpandapleGridAdapter.addAll(homeTypeProp);
                        homeExanpandapleGridAdapter.notifyDataSetChanged();
                        tv_viewbrand.setText("View All");
                    }
                }

            }
        });

        return view;
    }

    /**
     * Loads the brand grid and, through SetBannerDatas, the banner slider, showing the shared
     * progress dialog until the first of the two answers.
     */
    @SuppressLint("LongLogTag")
    private void HomeOfferandBrandList()
    {
        if (progressDialog != null)
        {
            progressDialog.show();
        }
        // Clearing matters because onCreateView runs again on the same instance when the user
        // comes back through the back stack, and the lists would otherwise keep the old entries.
        if (home_brands != null)
        {
            home_brands.clear();
        }
        if (homeTypeProp != null)
        {
            homeTypeProp.clear();
        }

        String lang_code = loginPrefManager.getStringValue("Lang_code");
        Log.d("language", lang_code);
        Log.d("initiate_key", initiate_key);

        // Banners come from their own request; its callback also dismisses the dialog shown above.
        SetBannerDatas(null);

        Retrofit retrofit = Webdata.getRetrofit(initiate_key);
        APIService apiService = retrofit.create(APIService.class);
        // Prefixing with an empty string makes each argument a String before the call.
        String Language_code = "" + loginPrefManager.getStringValue("Lang_code");
        String web_login_type = "" + getString(R.string.android_user_login_type);
        Call<CategoriesList> result = apiService.getOfferandBrands(Language_code,web_login_type);
        result.enqueue(new Callback<CategoriesList>()
        {
            @Override
            public void onResponse(Call<CategoriesList> call, Response<CategoriesList> response)
            {
                try
                {
                    // Dismissed before anything else so a failure below still closes the dialog.
                    progressDialog.dismiss();
                    // For a non-2xx status Retrofit leaves body() null, so this chain throws and
                    // the catch below only logs it.
                    int http_code = response.body().getResponse().getHttpCode();
                    if (http_code == 200)
                    {
                        // home_brands now points at the response's list; homeTypeProp is refilled
                        // from it.
                        home_brands = response.body().getResponse().getData();

                        // only the first eight brands are shown until "View All" is tapped
                        for (int i = 0; i < home_brands.size(); i++)
                        {
                            homeTypeProp.add(home_brands.get(i));
                            if (i == 7)
                                break;
                        }

                        // The expand link appears only when brands are left out: with 9 brands the
                        // loop above copies 8 and the link shows; with exactly 8 all are already
                        // on screen, so it stays hidden.
                        if (home_brands.size() > 0)
                        {
                            if (home_brands.size() > 8)
                            {
                                tv_viewbrand.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                tv_viewbrand.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            tv_viewbrand.setVisibility(View.GONE);
                        }


                        List<Offer> bannerLists = response.body().getResponse().getBannerlist();

                        HashMap<String, String> imageList = new HashMap<String, String>();
                        for (int i = 0; i < response.body().getResponse().getBannerlist().size(); i++)
                        {
                            imageList.put("Banner" + i, "" + response.body().getResponse().getBannerlist().get(i).getCouponImage());
                        }


                        // The grid starts on the short list; the View All handler switches the
                        // adapter's contents later.
                        SetCatagorydata(homeTypeProp);
                    }
                    else if (response.body().getResponse().getHttpCode() == 400)
                    {
                        Toast.makeText(getContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e)
                {
                    Log.e("Exception Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CategoriesList> call, Throwable t)
            {
                // On a network failure the dialog is closed so the screen does not stay blocked.
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Loads today's deals and rebuilds the deal grid; it is also called again after each wishlist
     * add or remove to refresh favourite states.
     */
    private void TodaysDealRequest()
    {
        // Passed as read, so for a guest it can be null or empty, the same case WishListSelection
        // checks.
        String user_id = loginPrefManager.getStringValue("user_id");

        Retrofit retrofit = Webdata.getRetrofit(initiate_key);
        APIService apiService = retrofit.create(APIService.class);

        // A limit of 1000 asks for up to 1000 products in one request, and no later pages are
        // fetched.
        String page_limit="1000";

        Call<TodaysDealModel> result = apiService.get_TodaysDeal(loginPrefManager.getStringValue("Lang_code"),page_limit,user_id);

        result.enqueue(new Callback<TodaysDealModel>()
        {
            @Override
            public void onResponse(Call<TodaysDealModel> call, Response<TodaysDealModel> response)
            {
                try
                {
                    // Checks the HTTP status itself, unlike the brand and banner callbacks, which
                    // read a code inside the body.
                    if (response.code() == 200)
                    {
                        // Replacing the field keeps ProductSelection and WishListSelection in step
                        // with the positions the new adapter reports.
                        list_products=response.body().getResponse().getProduct_list();

                        if(list_products.size()>0)
                        {
                            // A fresh adapter on each response, so after a wishlist change the
                            // grid redraws from the new data.
                            featureAdapter = new FeatureAdapter(getContext(), list_products, homeTypeProp);
                            rvFeatureList.setAdapter(featureAdapter);
                            // Method references route taps back to this fragment's handlers with
                            // the tapped position.
                            featureAdapter.HomeProductCallback(HomeFragment.this::ProductSelection);
                            featureAdapter.WishListProductCallback(HomeFragment.this::WishListSelection);
                        }
                        else
                        {
                            // With no deals the View All link is hidden, since there is nothing
                            // more to show.
                            tv_viewall.setVisibility(View.GONE);
                        }

                    }
                }
                catch(Exception e)
                {
                    Log.e("Exception Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TodaysDealModel> call, Throwable t)
            {
                Log.e("Error_Response", "" + t.getMessage());
            }
        });
    }

    /**
     * Attaches a new adapter over the given brand list and makes each cell open that brand's page.
     */
    private void SetCatagorydata(List<CategoriesDatum> homeTypeProp)
    {
        homeExanpandapleGridAdapter = new HomeExanpandapleGridAdapter(getContext(), homeTypeProp);
        home_expandable_height_grid_view.setAdapter(homeExanpandapleGridAdapter);
        home_expandable_height_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {

                // Reads the item from the adapter, not from a list, so the tap follows whichever
                // list the adapter holds after a View All toggle.
                CategoriesDatum modelData = (CategoriesDatum) homeExanpandapleGridAdapter.getItem(position);
                String logo_image = modelData.getLogoImage();
                value="2";
                openBrandFragment(modelData.getId() + "", modelData.getCategoryName(),
                        modelData.getBannerImage(), logo_image);
            }
        });
    }

    /**
     * Opens BrandFragment with the brand's id, name, banner image and logo in its arguments;
     * shared by brand cells and type-3 banners.
     */
    private void openBrandFragment(String id, String typeName,String typeImage,String logo_image)
    {
        Fragment fragment = new BrandFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        // Concatenation turns the id into its text form for the string argument.
        args.putString("brand_id", "" + id);
        // The banner image travels under the key sto_image_path and the logo under brand_image.
        args.putString("sto_image_path", "" + typeImage);
        args.putString("brand_name", typeName);
        args.putString("brand_image", logo_image);
        fragment.setArguments(args);
        fragmentTransaction.replace(R.id.lyt_conetnt, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Fetches the banner list and adds one auto-cycling slide per banner, each opening a link,
     * brand or product when tapped.
     */
    @SuppressLint("LongLogTag")
    private void SetBannerDatas(HashMap<String, String> file_maps)
    {
        Retrofit retrofit = Webdata.getRetrofit(initiate_key);
        APIService apiService = retrofit.create(APIService.class);
        Call<StoreListBanner> result = apiService.get_banners_list();
        result.enqueue(new Callback<StoreListBanner>()
        {
            @Override
            public void onResponse(Call<StoreListBanner> call, Response<StoreListBanner> response)
            {
                try
                {
                    progressDialog.dismiss();
                    int http_code = response.body().getResponse().getHttpCode();
                    if (http_code == 200)
                    {
                        List<BannerList> bannerLists = response.body().getResponse().getBanners();
                        // Each banner becomes one slide whose description and image come from its
                        // title and image fields.
                        for (BannerList bannerList : bannerLists)
                        {
                            DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
                            defaultSliderView
                                    .description(bannerList.getBannerTitle())
                                    .image(bannerList.getBannerImage())
                                    .setScaleType(BaseSliderView.ScaleType.Fit);
                            // Each slide carries its own banner in its bundle, so the click
                            // handler reads the tapped slide's data instead of relying on the loop
                            // variable.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("banner_data", bannerList);
                            defaultSliderView.bundle(bundle);
                            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener()
                            {
                                @Override
                                public void onSliderClick(BaseSliderView slider)
                                {
                                    // Reads back the banner stored under banner_data when this
                                    // slide was built.
                                    BannerList bannerList1 = (BannerList) slider.getBundle().get("banner_data");
                                    int banner_type = bannerList1.getBanner_type();
                                    // 1 = external link, 3 = brand page, 4 = product page
                                    switch (banner_type)
                                    {
                                        case 1:
                                            // A type-1 banner with an empty or null link does
                                            // nothing when tapped.
                                            if (!TextUtils.isEmpty(bannerList1.getBannerLink()))
                                            {
                                                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                                // The link opens in a Chrome Custom Tab over the
                                                // app, not inside this fragment.
                                                customTabsIntent.launchUrl(getActivity(), Uri.parse(bannerList1.getBannerLink()));
                                            }
                                            break;

                                        case 3:
                                            // The banner's own image is passed as the brand
                                            // banner, alongside the category logo.
                                            openBrandFragment(bannerList1.getCategory_id(), bannerList1.getCategory_name(),
                                                    bannerList1.getBannerImage(), bannerList1.getCategory_logo());

                                            break;

                                        case 4:
                                            // The product page gets the same argument keys that
                                            // ProductSelection sends.
                                            Fragment fragment = new ProductFragment();
                                            FragmentManager fragmentManager = getFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.replace(R.id.lyt_conetnt, fragment);
                                            Bundle args = new Bundle();
                                            args.putString("product_id", bannerList1.getProduct_id());
                                            // Appending an empty string turns each of these values
                                            // into text for the string arguments.
                                            args.putString("product_variant_id", bannerList1.getProduct_variants_id() + "");
                                            args.putString("product_series_id", bannerList1.getProduct_series_id() + "");
                                            args.putString("product_name", bannerList1.getProduct_name());
                                            args.putString("vendor_id", bannerList1.getVendor_id() + "");
                                            args.putString("outlet_id", bannerList1.getOutlet_id() + "");
                                            fragment.setArguments(args);
                                            fragmentTransaction.addToBackStack(fragment.getClass().getName());
                                            fragmentTransaction.commit();

                                            break;

                                        // Any other banner type, including 2, ignores taps.
                                        default:
                                            break;
                                    }
                                }
                            });
                            banner_Slider.addSlider(defaultSliderView);
                        }
                        // Slider settings are applied once, after all slides have been added.
                        banner_Slider.setPresetTransformer(SliderLayout.Transformer.Foreground2Background);
                        banner_Slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        banner_Slider.setCustomAnimation(new DescriptionAnimation());
                        // 5000 ms between automatic slide changes.
                        banner_Slider.setDuration(5000);
                        banner_Slider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                    }
                    else if (response.body().getResponse().getHttpCode() == 400)
                    {
                        Toast.makeText(getContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e)
                {
                    Log.e("Exception Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<StoreListBanner> call, Throwable t)
            {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    private void ToastMethod(String message)
    {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }



    /**
     * Runs each time the screen returns to the front, including after Back from a pushed fragment.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        value="1";
        // Clears any text left in the shared search field by the search screen.
        searchView.setText("");
        // Unlocks the activity's start drawer so it can be swiped open on this screen.
        DrawerLayout drawer = ((MenuActivity) getActivity()).drawer;
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
    }



    /**
     * pos is a deal grid position indexing list_products; a deal with a null product id is
     * ignored.
     */
    @Override
    public void ProductSelection(int pos)
    {
        // All six fields go to ProductFragment as string arguments.
        String  product_id     = list_products.get(pos).getProduct_id();
        String  product_variant_id   = list_products.get(pos).getProduct_variant_id();
        String  product_series_id   = list_products.get(pos).getProduct_series_id();
        String  product_name   = list_products.get(pos).getProduct_name();
        String  vendor_id   = list_products.get(pos).getVendor_id();
        String  outlet_id   = list_products.get(pos).getOutlet_id();

        if (product_id != null)
        {
            value="2";
            Fragment fragment = new ProductFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lyt_conetnt, fragment);
            Bundle args = new Bundle();
            args.putString("product_id", product_id);
            args.putString("product_variant_id",product_variant_id);
            args.putString("product_series_id", product_series_id);
            args.putString("product_name", product_name);
            args.putString("vendor_id", vendor_id);
            args.putString("outlet_id", outlet_id);
            fragment.setArguments(args);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }

    /**
     * Adds or removes the tapped deal from the wishlist; guests get a sign-in prompt instead.
     */
    @Override
    public void WishListSelection(int pos)
    {

        String  product_id     = list_products.get(pos).getProduct_id();
        String  product_variant_id   = list_products.get(pos).getProduct_variant_id();
        String  product_name   = list_products.get(pos).getProduct_name();
        String  vendor_id   = list_products.get(pos).getVendor_id();
        String  outlet_id   = list_products.get(pos).getOutlet_id();

        String user_id= loginPrefManager.getStringValue("user_id");

        // A null or empty stored user id counts as not signed in.
        if(user_id == null || user_id.isEmpty())
        {
            LoginConfirmationDialog();
        }
        else
        {
            // Example: a favourite status of "0" sends an add with product and variant ids; any
            // other value removes it by its favorite id.
            if(list_products.get(pos).getFavorite_status().equals("0"))
            {
                WishListAPIRequest(product_id, product_variant_id);
            }
            else
            {
                StoreRemoveFavoriteRequest(list_products.get(pos).getFavorite_id());
            }
        }
    }

    /**
     * Adds one product variant to the user's wishlist, shows the server's message, and re-fetches
     * the deals so the favourite mark updates.
     */
    private void WishListAPIRequest(String product_id, String product_variant_id)
    {
        if (progressDialog != null)
        {
            progressDialog.show();
        }
        String user_id=loginPrefManager.getStringValue("user_id");
        String user_token = loginPrefManager.getStringValue("user_token");
        // This local copy, read fresh from preferences, shadows the field of the same name.
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        String lan_code = loginPrefManager.getStringValue("Lang_code");
        // The stored user token is sent as a Bearer authorization value.
        String token = "Bearer " + user_token;


        Retrofit retrofit = Webdata.getRetrofit(initiate_key);
        APIService apiService = retrofit.create(APIService.class);
        Call<ResponseBody> result = apiService.addWishList(token,user_id,product_id,product_variant_id);
        result.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    progressDialog.dismiss();
                    if (response.code() == 200)
                    {
                        try
                        {
                            // On success the raw body is parsed as JSON and its message field is
                            // shown as a toast.
                            String jsonresponse = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonresponse);
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            // Re-fetching the deals rebuilds the grid with the new favourite
                            // status.
                            TodaysDealRequest();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else {
                        try
                        {
                            // On a non-200 status the message is read from the error body instead,
                            // since body() is null then.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }catch (Exception e)
                {
                    Log.e("Exception Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }

        });
    }


    /**
     * Removes a wishlist entry by its favorite id and re-fetches the deals on success.
     */
    private void StoreRemoveFavoriteRequest(String favorite_id)
    {
        if (progressDialog != null)
        {
            progressDialog.show();
        }
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        String user_token = loginPrefManager.getStringValue("user_token");
        String token = "Bearer " + user_token;
        Retrofit retrofit = Webdata.getRetrofit(initiate_key);
        APIService apiService = retrofit.create(APIService.class);
        Call<ResponseBody> result = apiService.Removefavourites(token,favorite_id);
        result.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    progressDialog.dismiss();
                    // A 200 refreshes the deals, a 400 is only logged, and any other status
                    // changes nothing on screen.
                    if (response.code() == 200)
                    {
                        TodaysDealRequest();

                    } else if(response.code() == 400)
                    {
                        Log.e("failure", "failure_response");
                    }
                } catch (Exception e)
                {
                    Log.e("StoreRemFavoriteRequest","Exception"+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                progressDialog.dismiss();
                Log.e("StoreRemFavoriteRequest","onFailure"+t.getMessage());
            }
        });
    }


    /**
     * Asks a guest to sign in before using the wishlist; Cancel only closes the dialog.
     */
    public void LoginConfirmationDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(""+getString(R.string.message));
        builder.setMessage(""+getString(R.string.home_login_access_it_txt));

        builder.setNegativeButton("" + getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
               dialog.dismiss();
            }
        });

        // Login closes the dialog first, then opens the sign-in screen.
        builder.setPositiveButton("" + getString(R.string.login_btn_txt), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                CallSignInActivityMethod();
            }
        });
        builder.show();
    }

    private void CallSignInActivityMethod()
    {
        Intent intent = new Intent(getContext(), SignInActivity.class);
        // login_type is set to menu_page so SignInActivity can tell where it was opened from.
        intent.putExtra("login_type", "menu_page");
        startActivity(intent);
    }
}
