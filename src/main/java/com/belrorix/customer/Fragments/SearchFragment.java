/*
 * Runs a product search screen with a text box, a clear icon, a result list and a no-data view.
 * Each edit hides the results, and a timer sends a search request once typing has paused for two
 * seconds and the text is longer than one character. A 200 body code with products and a
 * still-valid query fills the list with a new adapter. Picking an item then opens ProductFragment
 * with that item's ids. The response handler replaces list_search_products and the selection
 * handler reads it by position, so both depend on the same list.
 */
package com.belrorix.customer.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.SearchAdapter;
import com.belrorix.customer.Adapters.SearchAdapter1;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.SearchResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment implements SearchAdapter.SearchProductInterface {

    /*Variable Declaration*/
    LoginPrefManager loginPrefManager;
    RecyclerView recycle_search;
    AutoCompleteTextView search_view;
    TextView tv_nodata;
    AppCompatImageView img_clear;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds the products from the latest search response. SearchProductSelection reads it by
     * adapter position, so it must be the same list the current adapter was built with.
     */
    List<SearchResponse.Product> list_search_products = new ArrayList<>();
    SearchAdapter1 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search, container, false);

        // Reset on every view creation, so a recreated view starts with no stored results.
        list_search_products = new ArrayList<>();
        loginPrefManager = new LoginPrefManager(getContext());
        ((MenuActivity) getActivity()).getSupportActionBar().hide();

        recycle_search = view.findViewById(R.id.recycle_search);
        search_view = view.findViewById(R.id.search_view);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        img_clear = view.findViewById(R.id.img_clear);

        linearLayoutManager = new LinearLayoutManager(getContext());
        recycle_search.setLayoutManager(linearLayoutManager);

        search_view.addTextChangedListener(new TextWatcher() {
            boolean isTyping = false;

            // The pause after the last edit before a search fires: 2000 ms, so typing "shoe"
            // quickly sends one request, not four.
            private final long DELAY = 2000; // milliseconds
            // One Timer per watcher; it is replaced on every edit because a cancelled Timer cannot
            // schedule new tasks.
            private Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.d("search_value", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Log.d("search_text", search_view.getText().toString());
                Log.d("search", s.toString());

                String search = search_view.getText().toString();

                // Every keystroke hides the old results and shows the no-data view until a new
                // response decides otherwise.
                recycle_search.setVisibility(View.GONE);
                tv_nodata.setVisibility(View.VISIBLE);

                if (search.isEmpty()) {
                    // The clear icon is hidden here only when there were stored results to drop.
                    // With an empty list it keeps its previous state, and the clear button hides
                    // it itself.
                    if (list_search_products != null && list_search_products.size() > 0) {
                        list_search_products.clear();
                        recycle_search.setVisibility(View.GONE);

                        img_clear.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }

                } else {
                    img_clear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(final Editable s) {
                Log.d("edittext_value", s.toString());
                if (!isTyping) {
                    isTyping = true;
                }
                // Restart the delay so the search runs only after typing pauses
                timer.cancel();
                timer = new Timer();
                // The task runs on the Timer's own thread once DELAY passes without another edit.
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                isTyping = false;
                                // Queries of two or more characters are sent, so "ab" triggers a
                                // search while "a" or "" only shows the no-data view.
                                if(s.toString().length()>1) {
                                    ProductSearch(s.toString());
                                }else {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                }
                            }
                        },
                        DELAY
                );

            }
        });

        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text goes back through the watcher, which clears the results and
                // schedules a task that finds length 0 and sends nothing.
                search_view.setText("");
                img_clear.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /*Search Product API*/
    private void ProductSearch(String search_query) {
        // A Retrofit service is built per request from the stored "initiate_key".
        APIService api_service = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);

        Log.d("search_api", "search");
        api_service.SearchProduct(search_query).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                try {
                    if (list_search_products != null && list_search_products.size() > 0) {
                        list_search_products.clear();
                    }
                    list_search_products = new ArrayList<>();
                    // This checks the code carried inside the response body, not the HTTP status.
                    // A null body throws, and the outer catch logs the exception.
                    if (response.body().getHttpCode() == 200) {
                        list_search_products = response.body().getResponse().getProducts();
                        // Results are shown only if the box still holds more than one character. A
                        // response that arrives after the text was cleared therefore leaves the
                        // no-data view in place.
                        if (list_search_products.size() > 0 && search_view.getText().toString().length() > 1) {
                            recycle_search.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);

                            // A fresh adapter is built for each response, and the selection
                            // callback is registered on it right after.
                            adapter = new SearchAdapter1(getContext(), list_search_products);
                            recycle_search.setAdapter(adapter);

                            adapter.SearchProductCallback(SearchFragment.this::SearchProductSelection);
                        } else {
                            recycle_search.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);

                        }

                    } else {
                        try {
                            // The error text is taken from the "message" field of the JSON error
                            // body. Any parse or read failure is only printed.
                            String message = new JSONObject(response.errorBody().string()).getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // A network failure only logs; the screen stays in the no-data state the watcher
                // set.
                Log.e("onFailure", "" + t.getMessage());

            }
        });
    }

    @Override
    public void SearchProductSelection(int position) {
        // The position indexes list_search_products as set by the last successful response.
        String product_id = list_search_products.get(position).getProductId();
        String variant_id = list_search_products.get(position).getVariantId();
        String product_name = list_search_products.get(position).getProductTitle();
        String product_series_id = list_search_products.get(position).getProduct_series_id();
        // Navigation happens only when the product id is present. The variant, name and series ids
        // are put in the bundle as they are, even when null.
        if (product_id != null) {

            Fragment frg = new ProductFragment();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // ProductFragment replaces whatever is in lyt_conetnt. Adding the transaction to the
            // back stack lets back return to this search screen.
            ft.replace(R.id.lyt_conetnt, frg);

            Bundle args = new Bundle();
            args.putString("product_id", product_id);
            args.putString("product_variant_id", variant_id);
            args.putString("product_name", product_name);
            args.putString("product_series_id", product_series_id);
            frg.setArguments(args);

            ft.addToBackStack(frg.getClass().getName());
            ft.commit();

        }


    }

    @Override
    public void onResume() {
        super.onResume();


    }


}
