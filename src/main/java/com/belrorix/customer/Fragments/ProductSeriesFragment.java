/*
 * Fetches the user's product list with a bearer-token request and fills a two-column grid that is
 * bound to its adapter before the data arrives. The response body is parsed by hand: "Message" is
 * toasted and the "products" array is converted with Gson into the same list the adapter was
 * given. The adapter is then notified. Selecting a grid item builds a ProductFragment from that
 * item's ids and swaps it into the activity's content container on the back stack. The wishlist
 * callback is implemented but has no effect here.
 */
package com.belrorix.customer.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.BrandProductAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.BrandResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the product_list products in a two-column grid, a row opening its product, and hides the
 * host activity's action bar while open. The cast in onCreateView requires the host to be a
 * MenuActivity.
 */
public class ProductSeriesFragment extends Fragment implements BrandProductAdapter.BrandProductInterface,
        BrandProductAdapter.WishListIntereface {
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressDialog;
    AppCompatImageView img_back;
    RecyclerView recyclerview_list;
    GridLayoutManager gridLayoutManager;
    BrandProductAdapter productAdapter;
    /**
     * Handed to the adapter in AdapterClass; each successful response clears and refills this same
     * list before notifying the adapter.
     */
    List<BrandResponse.Products> products = new ArrayList<>();
    /**
     * Read from the arguments; the request itself is not parameterised by them.
     */
    String product_id, product_name;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_product_series,container,false);
        ((MenuActivity) getActivity()).getSupportActionBar().hide();
        progressDialog= Webdata.getProgressBarDialog(getContext());
        loginPrefManager=new LoginPrefManager(getContext());

        recyclerview_list=view.findViewById(R.id.recyclerview_list);
        img_back=view.findViewById(R.id.img_back);

        // Two spans per row.
        gridLayoutManager=new GridLayoutManager(getContext(), 2);
        recyclerview_list.setLayoutManager(gridLayoutManager);

        Bundle bundle=this.getArguments();
        if (bundle!=null) {
            // bundle.get returns Object, so the values are cast to String; a missing key yields
            // null.
            product_id = (String) bundle.get("product_id");
            product_name = (String) bundle.get("product_name");
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // The adapter is attached first with the empty list, so the grid stays empty until the
        // response arrives.
        AdapterClass();
        ProductListRequest();
        return view;
    }

    private void AdapterClass() {

        productAdapter=new BrandProductAdapter(getActivity(), products);
        productAdapter.BrandProductCallback(this);
        productAdapter.WishlistProductCallback(this);
        recyclerview_list.setAdapter(productAdapter);

    }

    @Override
    public void WishListSelection(int position) {
        // The hearts only show the wishlist state here.
    }

    @Override
    public void ProductSelection(int position) {
        // The item's first variant supplies the variant id, so each product needs at least one
        // variant.
        BrandResponse.CurrentProduct product = products.get(position).getCurrentProduct();
        Bundle args = new Bundle();
        args.putString("product_id", product.getProductId());
        args.putString("product_variant_id", products.get(position).getList_variants().get(0).getProductVariantId());
        args.putString("product_series_id", product.getProductSeriesId());
        args.putString("product_name", product.getProductName());
        Fragment fragment = new ProductFragment();
        fragment.setArguments(args);
        // Replaces the lyt_conetnt container and adds to the back stack under the fragment's class
        // name, so Back returns to this grid.
        getFragmentManager().beginTransaction().replace(R.id.lyt_conetnt, fragment)
                .addToBackStack(fragment.getClass().getName()).commit();
    }

    private void ProductListRequest() {

        if(progressDialog!=null)
        {
            progressDialog.show();
        }

        // initiate_key is passed to getRetrofit, and the user token goes out as "Bearer " + token.
        String initiat_key=loginPrefManager.getStringValue("initiate_key");
        String user_id=loginPrefManager.getStringValue("user_id");
        String lang_code=loginPrefManager.getStringValue("Lang_code");
        String user_token=loginPrefManager.getStringValue("user_token");
        // The response is read as a raw body: its "Message" is shown and its "products" fill the grid.
        Webdata.getRetrofit(initiat_key).create(APIService.class).ProductListRequest("Bearer "+user_token,user_id,lang_code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                try {
                    if(response.code()==200)
                    {
                        try {
                            // The raw body can be read only once, so it is turned into a
                            // JSONObject straight away.
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            // A missing "Message" throws JSONException here, before the list is
                            // touched, leaving the old products shown.
                            String Message=jsonObject.getString("Message");
                            Toast.makeText(getContext(), Message, Toast.LENGTH_SHORT).show();
                            // Clearing first makes a repeat load replace the products instead of
                            // appending to them.
                            products.clear();
                            // Gson reads the "products" array as BrandResponse.Products[], and
                            // Arrays.asList wraps it for addAll.
                            products.addAll(Arrays.asList(new Gson().fromJson(jsonObject.getJSONArray("products").toString(), BrandResponse.Products[].class)));
                            productAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(response.code()==400)
                    {
                        try {
                            // Retrofit places non-2xx bodies in errorBody, so the 400 message is
                            // read from there; other status codes are ignored.
                            JSONObject jsonObject=new JSONObject(response.errorBody().string());
                            String Message=jsonObject.getString("Message");
                            Toast.makeText(getContext(), Message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e)
                {
                    Log.e("Exception :",e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The dialog is dismissed on both success and failure paths, and a failure only
                // logs.
                progressDialog.dismiss();
                Log.e("onFailure",t.getMessage());
            }
        });
    }
}
