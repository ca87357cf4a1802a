package com.belrorix.customer.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.BrandProductAdapter;
import com.belrorix.customer.Adapters.ProductCategryAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.StoListItemOffsetDecor;
import com.belrorix.customer.RequestModels.BrandResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One brand's page, opened from the home screen's brand grid or a brand banner: the brand's banner,
 * logo and name (from the arguments "sto_image_path", "brand_image" and "brand_name"), its types as
 * round tabs and its products in a two-column grid, both from category-view for "brand_id".
 * <p>
 * Tapping a type shows only that type's products and tapping it again shows all of them. Tapping a
 * product opens ProductFragment; the heart adds the product's first variant to the wish list or
 * removes it, after which the page is reloaded so the hearts match the server.
 */
public class BrandFragment extends Fragment implements BrandProductAdapter.BrandProductInterface,
        BrandProductAdapter.WishListIntereface, ProductCategryAdapter.ProductInterface {
    private DDProgressBarDialog progressDialog;
    private LoginPrefManager loginPrefManager;
    private RecyclerView brand_types_recycler_view;
    private RecyclerView brand_products_recycler_view;
    private TextView brand_products_empty_txt_view;
    private ProductCategryAdapter categoryAdapter;

    private String brand_id = "";
    /** The brand's types and all its products, as last loaded. */
    private List<BrandResponse.BrandType> brand_types = new ArrayList<>();
    private List<BrandResponse.Products> all_products = new ArrayList<>();
    /** The products the grid shows: all of them, or those of the selected type. */
    private List<BrandResponse.Products> shown_products = new ArrayList<>();
    /** Index of the selected type in brand_types; -1 while no type is selected (all products). */
    private int selected_type = -1;
    /** Whether a reply has arrived; until then an empty grid means "loading", not "no products". */
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand, container, false);

        // The brand page draws its own header with a back arrow, like the product page.
        ((MenuActivity) getActivity()).getSupportActionBar().hide();
        loginPrefManager = new LoginPrefManager(getActivity());
        progressDialog = Webdata.getProgressBarDialog(getActivity());

        String brand_name = "";
        String banner_image = "";
        String logo_image = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // HomeFragment prefixes the id and banner with "", so a missing one arrives as "null".
            brand_id = ArgumentOrEmpty(bundle.getString("brand_id"));
            banner_image = ArgumentOrEmpty(bundle.getString("sto_image_path"));
            brand_name = ArgumentOrEmpty(bundle.getString("brand_name"));
            logo_image = ArgumentOrEmpty(bundle.getString("brand_image"));
        }

        AppCompatImageView img_back = view.findViewById(R.id.img_back);
        TextView brand_title_txt_view = view.findViewById(R.id.brand_title_txt_view);
        AppCompatImageView brand_logo_img_view = view.findViewById(R.id.brand_logo_img_view);
        AppCompatImageView brand_banner_img_view = view.findViewById(R.id.brand_banner_img_view);
        brand_types_recycler_view = view.findViewById(R.id.brand_types_recycler_view);
        brand_products_recycler_view = view.findViewById(R.id.brand_products_recycler_view);
        brand_products_empty_txt_view = view.findViewById(R.id.brand_products_empty_txt_view);

        brand_title_txt_view.setText(brand_name);
        if (logo_image.isEmpty()) {
            brand_logo_img_view.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(logo_image).into(brand_logo_img_view);
        }
        if (banner_image.isEmpty()) {
            brand_banner_img_view.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(banner_image).into(brand_banner_img_view);
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        brand_types_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps the list and the selection it is given; ShowBrandTypes hands over
        // fresh ones after each load.
        categoryAdapter = new ProductCategryAdapter(getContext(), brand_types, selected_type);
        categoryAdapter.ProductCallback(this);
        brand_types_recycler_view.setAdapter(categoryAdapter);

        brand_products_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        brand_products_recycler_view.addItemDecoration(new StoListItemOffsetDecor(getContext(), R.dimen.store_list_item_row_margin_size));

        // Returning from a product page rebuilds the view: the last loaded page shows at once and
        // is then reloaded.
        ShowBrandTypes();
        ShowProducts();
        // Runs on every view creation, so a return from a product page also refreshes the hearts.
        BrandDetailsRequest();
        return view;
    }

    /** Loads the brand's types and products; the user id lets the server fill in the hearts. */
    private void BrandDetailsRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String user_id = loginPrefManager.getStringValue("user_id");
        String lang_code = loginPrefManager.getStringValue("Lang_code");
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        Call<BrandResponse> call = apiService.getBrandDetails(brand_id, user_id, lang_code);
        call.enqueue(new Callback<BrandResponse>() {
            @Override
            public void onResponse(Call<BrandResponse> call, Response<BrandResponse> response) {
                // The dialog is closed before the isAdded check, so it does not stay on screen
                // after the user leaves.
                progressDialog.dismiss();
                // Once detached, getContext() and the views can no longer be used.
                if (!isAdded()) {
                    return;
                }
                try {
                    BrandResponse body = response.body();
                    if (body != null && body.getResponse() != null && body.getResponse().getHttpCode() == 200) {
                        // A missing list becomes empty, so ShowBrandTypes and ShowProducts can
                        // always iterate.
                        brand_types = body.getResponse().getBrandTypes() != null
                                ? body.getResponse().getBrandTypes() : new ArrayList<BrandResponse.BrandType>();
                        all_products = body.getResponse().getProducts() != null
                                ? body.getResponse().getProducts() : new ArrayList<BrandResponse.Products>();
                        // A selection that no longer exists falls back to all products.
                        if (selected_type >= brand_types.size()) {
                            selected_type = -1;
                        }
                        // Set only by a 200 reply: until then, even after failures, the empty-grid
                        // text stays hidden.
                        loaded = true;
                        ShowBrandTypes();
                        ShowProducts();
                    } else if (body != null && body.getResponse() != null && !TextUtils.isEmpty(body.getResponse().getMessage())) {
                        Toast.makeText(getContext(), body.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged and leaves the page as it was.
                    Log.e("BrandDetailsRequest", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BrandResponse> call, Throwable t) {
                Log.e("BrandDetailsRequest", "onFailure " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    private void ShowBrandTypes() {
        categoryAdapter.addAll(brand_types, selected_type);
        // The tab row takes no space when the brand has no types.
        brand_types_recycler_view.setVisibility(brand_types.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the grid with the products of the selected type, or with all products. A new adapter
     * is set each time, because the product adapter has no way to swap its list.
     */
    private void ShowProducts() {
        shown_products = new ArrayList<>();
        // selected_type is an index into brand_types, kept in range by the reset after each load;
        // null here means no filter.
        String type_id = selected_type >= 0 ? brand_types.get(selected_type).getCategory_id() : null;
        for (BrandResponse.Products product : all_products) {
            // Products without variants are left out: the grid reads its price from the first.
            if (product.getList_variants() == null || product.getList_variants().isEmpty()) {
                continue;
            }
            // A product without a current product only appears in the unfiltered grid.
            if (type_id == null || (product.getCurrentProduct() != null
                    && type_id.equals(product.getCurrentProduct().getCategoryId()))) {
                shown_products.add(product);
            }
        }
        BrandProductAdapter productAdapter = new BrandProductAdapter(getContext(), shown_products);
        productAdapter.BrandProductCallback(this);
        productAdapter.WishlistProductCallback(this);
        brand_products_recycler_view.setAdapter(productAdapter);
        // Example: after a load, a type with no products shows the empty text; before the first
        // reply it is never shown.
        brand_products_empty_txt_view.setVisibility(loaded && shown_products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void CategryProductSelection(int position) {
        // Tapping the selected type again clears the filter.
        selected_type = position == selected_type ? -1 : position;
        // The tabs are refreshed first so the highlighted tab matches the filtered grid.
        categoryAdapter.addAll(brand_types, selected_type);
        ShowProducts();
    }

    @Override
    public void ProductSelection(int position) {
        // position refers to shown_products, the list the grid was built from, not all_products.
        BrandResponse.CurrentProduct product = shown_products.get(position).getCurrentProduct();
        // A product without an id opens nothing.
        if (product == null || product.getProductId() == null) {
            return;
        }
        Fragment fragment = new ProductFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.lyt_conetnt, fragment);
        Bundle args = new Bundle();
        args.putString("product_id", product.getProductId());
        // get(0) is safe here because ShowProducts keeps only products that have variants.
        args.putString("product_variant_id", shown_products.get(position).getList_variants().get(0).getProductVariantId());
        args.putString("product_series_id", product.getProductSeriesId());
        args.putString("product_name", product.getProductName());
        fragment.setArguments(args);
        // Back returns here, and onCreateView then rebuilds and reloads the page.
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public void WishListSelection(int position) {
        String user_id = loginPrefManager.getStringValue("user_id");
        // Favourites need a signed-in user.
        if (user_id == null || user_id.isEmpty()) {
            LoginConfirmationDialog();
            return;
        }
        BrandResponse.Products product = shown_products.get(position);
        // Every product in shown_products has at least one variant.
        BrandResponse.Variant variant = product.getList_variants().get(0);
        // The heart shows the first variant's status, so that status decides add or remove.
        if ("1".equals(variant.getFavourite_status())) {
            // Removal goes by the variant's favourite id, not by the product id.
            RemoveFavoriteRequest(variant.getFavorite_id());
        } else if (product.getCurrentProduct() != null) {
            WishListAPIRequest(product.getCurrentProduct().getProductId(), variant.getProductVariantId());
        }
    }

    private void WishListAPIRequest(String product_id, String product_variant_id) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String user_id = loginPrefManager.getStringValue("user_id");
        String token = "Bearer " + loginPrefManager.getStringValue("user_token");
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        Call<ResponseBody> call = apiService.addWishList(token, user_id, product_id, product_variant_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                try {
                    // The server's "message" is shown either way; a failed add has it in the
                    // error body.
                    String json = response.code() == 200 ? response.body().string() : response.errorBody().string();
                    Toast.makeText(getContext(), new JSONObject(json).getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("WishListAPIRequest", "" + e.getMessage());
                }
                // This is outside the try, so an unreadable message does not stop the reload after
                // a successful add.
                if (response.code() == 200) {
                    BrandDetailsRequest();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("WishListAPIRequest", "onFailure " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    private void RemoveFavoriteRequest(String favorite_id) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String token = "Bearer " + loginPrefManager.getStringValue("user_token");
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        Call<ResponseBody> call = apiService.Removefavourites(token, favorite_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                // A successful removal shows no message; only the reload changes the heart.
                if (response.code() == 200) {
                    BrandDetailsRequest();
                } else {
                    try {
                        Toast.makeText(getContext(), new JSONObject(response.errorBody().string()).getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("RemoveFavoriteRequest", "" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("RemoveFavoriteRequest", "onFailure " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Offers sign-in; SignInActivity is told it was opened from the menu pages with login_type
     * "menu_page".
     */
    private void LoginConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("" + getString(R.string.message));
        builder.setMessage("" + getString(R.string.home_login_access_it_txt));
        builder.setNegativeButton("" + getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("" + getString(R.string.login_btn_txt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getContext(), SignInActivity.class);
                intent.putExtra("login_type", "menu_page");
                startActivity(intent);
            }
        });
        builder.show();
    }

    /** The argument, or "" when it is missing or was sent as the text "null". */
    private static String ArgumentOrEmpty(String value) {
        // Example: " null " gives "", and " 12 " gives "12".
        return value == null || value.trim().isEmpty() || "null".equals(value.trim()) ? "" : value.trim();
    }
}
