/*
 * Loads a store's products for one vendor, outlet, category, subcategory and child category from
 * the web service, shows them in a vertical list, and shows an empty-state text when the server
 * returns none. onCreateView reads the ids from the arguments and sets up the list. It then
 * registers a local broadcast receiver and makes the first request with the progress dialog shown.
 * A "product_list_receiver" broadcast reloads the list without the dialog. The adapter's callback
 * reloads it with the dialog and, for logged-in users, asks for a cart-count refresh. The last
 * fetched list is kept so FilterMethod can narrow it by product name without another request.
 */
package com.belrorix.customer.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belrorix.customer.Adapters.ProductListAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.ProdListItemOffsetDecor;
import com.belrorix.customer.RequestModels.ChildSubcategoryList;
import com.belrorix.customer.RequestModels.ProductList;
import com.belrorix.customer.RequestModels.ProductList_Data;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListFragment extends Fragment implements ProductListAdapter.ProductListInterface {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Root view inflated in onCreateView and returned to the host; the other views are looked up
     * from it.
     */
    View Product_list_view;
    private ProductListAdapter prodListApater;
    private RecyclerView mrecyclerView;
    private DDProgressBarDialog ddProgressBarDialog;
    private LayerDrawable icon;
    private LoginPrefManager loginPrefManager;
    /**
     * The ids start as "" but are overwritten from the arguments. getString returns null for an
     * absent key, and the "" + concatenation in the request then sends the text "null".
     */
    private String cart_count, catego_name = "", vender_id = "", outlet_id = "", main_Categories_id = "", sub_categories_id = "";
    private BroadcastReceiver prod_list_receiver;
    private TextView prod_list_empty_txt_view;
    /**
     * The full list from the last non-empty response, replaced rather than merged on each load; it
     * is the base every search filters from.
     */
    private ArrayList<ProductList_Data> product_list_items = new ArrayList<>();
    private String outletStatus = "";
    /**
     * Only its child id is used, as the last request parameter.
     */
    private ChildSubcategoryList categoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Product_list_view = inflater.inflate(R.layout.activity_product_list, container, false);

        // Without arguments the ids keep their "" defaults.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            categoryList = (ChildSubcategoryList) bundle.getSerializable("categoryList");
            vender_id = bundle.getString("vender_id");
            outlet_id = bundle.getString("outlet_id");
            outletStatus = bundle.getString("outlet_status");
            main_Categories_id = bundle.getString("main_categories_id");
            sub_categories_id = bundle.getString("sub_categories_id");
        }
        Log.e("category_list", "" + categoryList);
        loginPrefManager = new LoginPrefManager(getActivity());
        ddProgressBarDialog = Webdata.getProgressBarDialog(getActivity());
        prod_list_empty_txt_view = Product_list_view.findViewById(R.id.prod_list_empty_txt_view);
        mrecyclerView = Product_list_view.findViewById(R.id.product_list_recycler);
        mrecyclerView.setHasFixedSize(true);
        mrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds spacing between rows from the prod_list_item_row_line_height dimension.
        mrecyclerView.addItemDecoration(new ProdListItemOffsetDecor(getActivity(), R.dimen.prod_list_item_row_line_height));

        /*Broadcast receiver that reloads the product list without the loader*/
        prod_list_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getProductListRequest(false);
            }
        };
        // The receiver is registered when the view is created and unregistered in onDestroyView,
        // so it lives as long as the view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(prod_list_receiver, new IntentFilter("product_list_receiver"));

        // The first load shows the progress dialog; reloads triggered by the broadcast do not.
        getProductListRequest(true);
        return Product_list_view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * isLoader decides whether the dialog is shown, and every exit path (response, failure,
     * exception) dismisses it only when isLoader is true, so calls made without the loader never
     * touch the dialog.
     */
    private void getProductListRequest(boolean isLoader) {
        Log.e("user_id", "-" + loginPrefManager.getStringValue("user_id"));
        Log.e("vender_id", "-" + vender_id);
        Log.e("main_Categories_id", "-" + main_Categories_id);
        Log.e("sub_categories_id", "-" + sub_categories_id);
        Log.e("outlet_id", "-" + outlet_id);
        Log.e("getChildId", "-" + categoryList.getChildId());
        try {
            if (isLoader) {
                if (ddProgressBarDialog != null) {
                    ddProgressBarDialog.show();
                }
            }
            String lang_code = loginPrefManager.getStringValue("Lang_code");
            String user_id = loginPrefManager.getStringValue("user_id");
            String user_token = loginPrefManager.getStringValue("user_token");
            // The city parameter is always sent empty.
            String userCity = "";
            Webdata.getRetrofit().create(APIService.class).get_store_product_list("" + lang_code, "" + user_id, "" + user_token, "" + vender_id, "" + main_Categories_id,
                    "" + sub_categories_id, "" + outlet_id, userCity, "" + categoryList.getChildId()).enqueue(new Callback<ProductList>() {

                @Override
                public void onResponse(Call<ProductList> call, Response<ProductList> response) {
                    if (isLoader) {
                        ddProgressBarDialog.dismiss();
                    }
                    try {
                        Log.e("ProductListInpt", "" + new Gson().toJson(response.raw().request().body()));
                        Log.e("ProductOutPt", "" + new Gson().toJson(response.body()));
                        // The code checked is the httpCode field inside the response body, not the
                        // HTTP status. A missing body makes this line throw, which the catch below
                        // logs.
                        int httpcode = response.body().getResponse().getHttpCode();
                        if (httpcode == 200) {
                            // A non-empty list gets a new adapter on every load, with this
                            // fragment registered as its callback so adapter events reach
                            // updateProdListandCartCount.
                            if (response.body().getResponse().getProductList_Data().size() > 0) {
                                product_list_items = (ArrayList<ProductList_Data>) response.body().getResponse().getProductList_Data();
                                prodListApater = new ProductListAdapter(getActivity(), response.body().getResponse().getProductList_Data(), vender_id,
                                        outlet_id, outletStatus);
                                prodListApater.ProdListInterface(ProductListFragment.this);
                                mrecyclerView.setAdapter(prodListApater);
                            } else {
                                // empty view
                                ShowEmptyViewMethod(0);
                            }
                        } else if (httpcode == 400) {
                            // A 400 shows the server's message; any other httpCode is ignored.
                            Toast.makeText(getActivity(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (isLoader) {
                            ddProgressBarDialog.dismiss();
                        }
                        Log.e("Exception Error ", "" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ProductList> call, Throwable t) {
                    // Network or parsing failure: only logged, the list keeps its current
                    // contents.
                    Log.e("onFailure", "" + t.getMessage());
                    if (isLoader) {
                        ddProgressBarDialog.dismiss();
                    }
                }

            });
        } catch (Exception e) {
            if (isLoader) {
                ddProgressBarDialog.dismiss();
            }
            Log.e("product_list Exception ", "" + e.getMessage());
        }
    }

    /**
     * Zero shows the empty text and any other count hides it. For example, a search with 3 matches
     * hides it and one with 0 matches shows it.
     */
    private void ShowEmptyViewMethod(int count) {
        if (count == 0) {
            prod_list_empty_txt_view.setVisibility(View.VISIBLE);
        } else {
            prod_list_empty_txt_view.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateProdListandCartCount() {
        /*Broadcast to update the cart count for logged-in users, then reload the product list*/
        if (!loginPrefManager.getStringValue("user_id").isEmpty()) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("product_cart_receiver"));
        }
        getProductListRequest(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so the receiver does not outlive the view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(prod_list_receiver);
    }

    /*Product list search method*/
    public void FilterMethod(String searchText) {
        // Each search starts again from the full list, so shortening the query widens the results
        // again.
        List<ProductList_Data> searchListItems = searchFilter(product_list_items, searchText);
        // Before the first non-empty load there is no adapter, and the search does nothing.
        if (prodListApater != null) {
            prodListApater.searchFilter(searchListItems);
            ShowEmptyViewMethod(searchListItems.size());
        }
    }

    /*Search filter logic to compare with product name and search text*/
    private List<ProductList_Data> searchFilter(ArrayList<ProductList_Data> searchList, String searchText) {
        // Case-insensitive substring match on the product name. For example, "TEA" matches "Green
        // tea", and an empty search text matches every product.
        String userInput = searchText.toLowerCase();
        List<ProductList_Data> newSearch_List = new ArrayList<>();
        for (ProductList_Data product : searchList) {
            if (product.getproductName().toLowerCase().contains(userInput)) {
                newSearch_List.add(product);
            }
        }
        return newSearch_List;
    }
}
