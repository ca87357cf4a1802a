/*
 * Shows a two-column grid of stores for a location and category, fetched from the store-list web
 * service, with a banner header, a search box and a cart badge in the toolbar. onCreate reads the
 * location, category and sort extras and requests the list. Each successful response replaces
 * storeListArrayList and array_list_count, and createAdapter then either builds the adapter, grid
 * and header or only swaps in the new data. Submitting a search, closing the search box and
 * collapsing it all call the same request, where an empty query means the full list. onResume
 * refreshes the badge for a logged-in user, and a local broadcast on "my_store_list_filter"
 * finishes the screen; its receiver is registered in onCreate and removed in onDestroy.
 */
package com.belrorix.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.Adapters.ParallaxRecyclerAdapterForStoreList;
import com.belrorix.customer.CustomViews.BadgeDrawable;
import com.belrorix.customer.CustomViews.StoreBannerView;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.StoListItemOffsetDecor;
import com.belrorix.customer.RequestModels.CartCount;
import com.belrorix.customer.RequestModels.StoreList;
import com.belrorix.customer.RequestModels.StoreList_Data;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginConfirmDialiog;
import com.belrorix.customer.utils.LoginPrefManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoresListingActivity extends LocalizationActivity implements SearchView.OnQueryTextListener {

    /**
     * Holds the stores from the most recent successful list response. It is replaced whole on
     * every load, never appended to, and it is what createAdapter hands to the adapter.
     */
    private ArrayList<StoreList_Data> storeListArrayList = new ArrayList<>();
    private DDProgressBarDialog progressDialog;
    private LoginPrefManager loginPrefManager;
    /**
     * Filled from the launching intent's extras and sent with each list request. Bundle.getString
     * returns null for a missing key, and "" + null yields the text "null" wherever these values
     * are concatenated.
     */
    private String location_id = "",city_id="", category_id = "",sto_image_path = "", sortby = "", orderby = "",categoryname = "";
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private StoreBannerView storeBannerView;
    private TextView sto_list_empty_txt_view;
    private LinearLayout mComing_soon_linear;
    private BroadcastReceiver Filter_broadcastReceiver;
    /**
     * array_list_count is the row count the adapter reports. It must be updated before
     * createAdapter runs so that the grid matches the new list.
     */
    private int cart_count,array_list_count = 0;
    /**
     * The cart menu icon, a layered drawable whose ic_badge layer carries the count. It is set in
     * onCreateOptionsMenu and reused by the cart-count callback.
     */
    private LayerDrawable icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        // Extras are optional: with no bundle, every field keeps its empty-string default.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            location_id = b.getString("location_id");
            city_id = b.getString("city_id");
            category_id = b.getString("category_id");
            sto_image_path = b.getString("sto_image_path");
            sortby = b.getString("sortby");
            orderby = b.getString("orderby");
            categoryname = b.getString("category_name");
        }
        // Only category_id is normalised from null back to "", so the banner and filter screen get
        // an empty category rather than null when the extra is absent.
        if (category_id == null)
        category_id ="";
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_stores_txt));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        loginPrefManager = new LoginPrefManager(this);
        progressDialog = Webdata.getProgressBarDialog(StoresListingActivity.this);
        // Any local broadcast with this action finishes the activity, presumably so that a newly
        // launched filtered list takes its place. It works only while registered, from here until
        // onDestroy.
        Filter_broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(Filter_broadcastReceiver,
                        new IntentFilter("my_store_list_filter"));
        recyclerView = findViewById(R.id.recyclerview_store_list);
        sto_list_empty_txt_view = findViewById(R.id.sto_list_empty_txt_view);
        mComing_soon_linear = findViewById(R.id.mComing_soon_linear);
        // The first load sends an empty query, so the server returns the unfiltered list.
        HomePageStoreList("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_list_menu, menu);
        MenuItem item = menu.findItem(R.id.action_carts);
        // The cast assumes the cart item's icon is a LayerDrawable with an ic_badge layer. The
        // badge starts at "0" until the cart-count request answers.
        icon = (LayerDrawable) item.getIcon();
        // Update LayerDrawable's BadgeDrawable
        setBadgeCount(this, icon, "0");
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView)
                MenuItemCompat.getActionView(searchViewItem);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white_color));
        searchEditText.setHint(getString(R.string.store_list_search_hint));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white_color));
        searchEditText.setTextSize(15);
        // Collapsing the search item reloads with an empty query, which restores the full list
        // after a search. Returning true lets the item actually expand and collapse.
        searchViewItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                HomePageStoreList("");
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {

                return true;
            }
        });
        // Closing the search view does the same full reload as collapsing it, so either way of
        // leaving search clears the results.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                HomePageStoreList("");
                return true;
            }
        });
          // Reaches the private TextView field by reflection. If the field does not exist on the
          // running platform, the exception is caught and logged and the default cursor stays.
          try {
              Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
              mCursorDrawableRes.setAccessible(true);
              mCursorDrawableRes.set(searchEditText, 0); //This sets the cursor resource ID to 0 (@null)
          } catch (Exception e) {
              Log.e("Exception Cursor", "" + e.getMessage());
          }
            searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Only queries of four or more characters hit the server: "pizz" triggers a search, while
        // "piz" only shows the toast.
        if (query != null) {
            if (query.length() >= 4) {
                HomePageStoreList(query);
            } else {
                Toast.makeText(this, "please enter more than 4 character", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false lets SearchView carry out its default submit handling after the search
        // has been started.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone never filters; results change only when the query is submitted.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_carts) {
            // Opening the cart requires a stored user id. An empty id brings up the login
            // confirmation dialog instead.
            if (!loginPrefManager.getStringValue("user_id").isEmpty()) {
                startActivity(new Intent(this, MyCartActivity.class));
            } else {
                new LoginConfirmDialiog().LoginConfirmationDialog(this, "others");
            }
            return true;
        }
        if (id == R.id.action_filter) {
            // Each id is prefixed with "" so the extras are always strings; a null field is sent
            // as the text "null".
            Intent intent = new Intent(this, FiltersActivity.class);
            intent.putExtra("loc_id", "" + location_id);
            intent.putExtra("city_id", "" + city_id);
            intent.putExtra("catg_id", "" + category_id);
            intent.putExtra("sto_img_path", "" + sto_image_path);
            startActivity(intent);
            return true;
        }
        // Consuming the search item here keeps the superclass from handling it. The action view's
        // own expand listener does the work.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so the badge picks up cart changes made in other screens.
        // Guests skip the request and keep the "0" badge.
        if (!loginPrefManager.getStringValue("user_id").isEmpty()) {
            CartCountRequest();
        }
    }

    private void CartCountRequest() {
        APIService apiService = Webdata.getRetrofit().create(APIService.class);
        Call<CartCount> call = apiService.cart_count_call("" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("Lang_code"),
                "" + loginPrefManager.getStringValue("user_token"));
        // The request runs asynchronously. A missing body or an unexpected shape throws inside the
        // try and is only logged, which leaves the badge unchanged.
        call.enqueue(new Callback<CartCount>() {
            @Override
            public void onResponse(Call<CartCount> call, Response<CartCount> response) {
                try {
                    if (response.body().getResponse().getHttpCode() == 200) {
                        // The count is turned into text, so a count of 3 becomes "3" for the
                        // badge.
                        String badge_cout = "" + response.body().getResponse().getCartCount();
                        setBadgeCount(StoresListingActivity.this,icon,badge_cout);
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            @Override
            public void onFailure(Call<CartCount> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    private void setBadgeCount(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;
        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Reusing the existing BadgeDrawable means repeated updates change one drawable's text
        // instead of stacking new layers. A fresh badge is made only when the layer holds
        // something else.
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate() gives this icon its own drawable state, so that replacing the layer does not
        // alter other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /**
     * Loads stores for the current location, the saved city id (taken from preferences, not the
     * city_id extra), the language, the category, the query and the sort fields. The dialog is
     * shown before the call and dismissed in both callbacks.
     */
    private void HomePageStoreList(String query) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        Log.e("store_loc", "" + location_id);
        Log.e("city", "" + city_id);
        Log.e("log_city", "" + loginPrefManager.getCityID());
        Log.e("category_id", "" + category_id);
        Log.e("sort_by", "" + sortby);
        Log.e("order_by", "" + orderby);
        String lang_code = loginPrefManager.getStringValue("Lang_code");
        APIService searchService = Webdata.getRetrofit().create(APIService.class);
        Call<StoreList> userCall = searchService.get_home_page_storeList(
                "" + location_id,
                "" + loginPrefManager.getCityID(),
                "" + lang_code,
                "" + category_id, query,
                "" + sortby, "" + orderby);
        userCall.enqueue(new Callback<StoreList>() {
            @Override
            public void onResponse(Call<StoreList> call, Response<StoreList> response) {
                try {
                    // Dismissing first, inside the try, closes the dialog even if reading the body
                    // then throws, for example on a null body.
                    progressDialog.dismiss();
                    // A 200 replaces the list, a 400 shows the server's message, and any other
                    // code only closes the dialog, so the previous grid stays on screen.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        storeListArrayList = response.body().getResponse().getStoreList();
                        Log.e("store_list", "" + response.body().getResponse().getStoreList().size());
                        // The count is set before createAdapter because getItemCountImpl returns
                        // this field. With a stale value the grid could report more rows than the
                        // list holds.
                        array_list_count = storeListArrayList.size();
                        Log.e("array_list", "" + array_list_count);
                        createAdapter();
                        // Runs after createAdapter, which creates storeBannerView on the first
                        // load, so the banner exists by the time its visibility is set.
                        ShowEmptyViewMethod(storeListArrayList.size());
                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(StoresListingActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<StoreList> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    private void ShowEmptyViewMethod(int arraySize) {
        // An empty result hides the banner and shows the coming-soon layout. With 12 stores the
        // banner shows and that layout is hidden.
        if (arraySize == 0) {
            storeBannerView.setVisibility(View.GONE);
            mComing_soon_linear.setVisibility(View.VISIBLE);
        } else {
            // The banner is the same view on every load, so a load with stores shows it again.
            storeBannerView.setVisibility(View.VISIBLE);
            mComing_soon_linear.setVisibility(View.GONE);
        }
    }

    /**
     * Used for search results: zero matches fill the empty-state text with the
     * no-stores-for-search message and show it, and any match hides it.
     */
    private void ShowSearchEmptyViewMethod(int arraySize) {
        if (arraySize == 0) {
            sto_list_empty_txt_view.setText("" + getString(R.string.err_msg_empty_store_list_search_txt));
            sto_list_empty_txt_view.setVisibility(View.VISIBLE);
        } else {
            sto_list_empty_txt_view.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the list request with an empty query and the current sort fields. On a 200 it pushes
     * the new list into the existing adapter through setFilter instead of rebuilding it.
     */
    private void StoreListPageFilterRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        APIService searchService = Webdata.getRetrofit().create(APIService.class);
        Call<StoreList> userCall = searchService.get_home_page_storeList(
                "" + location_id,
                "" + loginPrefManager.getCityID(),
                "" + loginPrefManager.getStringValue("Lang_code"),
                "" + category_id, "",
                "" + sortby, "" + orderby);
        userCall.enqueue(new Callback<StoreList>() {
            @Override
            public void onResponse(Call<StoreList> call, Response<StoreList> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getResponse().getHttpCode() == 200) {
                        adapter.setFilter(response.body().getResponse().getStoreList());
                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(StoresListingActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<StoreList> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Created on the first successful load inside createAdapter and reused after that. Later loads
     * only replace its data.
     */
    private ParallaxRecyclerAdapterForStoreList<StoreList_Data> adapter;

    private void createAdapter() {
        // The banner view is built once, on the first load, and attached as the parallax header;
        // every load sets its store count.
        if (storeBannerView == null) storeBannerView = new StoreBannerView(this, category_id);
        storeBannerView.SetHomeMenuBannerStoreCount(storeListArrayList.size());
        // Sets the banner's fallback text to "---" on every load.
        TextView none_banner_txt = storeBannerView.findViewById(R.id.home_menu_offers_banner_empty_txt_view);
        none_banner_txt.setText("---");
        // The first branch runs once per activity: it builds the adapter, layout manager, item
        // decoration and parallax header. Later loads skip it, so the decoration is never added
        // twice.
        if ((recyclerView.getAdapter() == null)) {
            (adapter = new ParallaxRecyclerAdapterForStoreList<StoreList_Data>(storeListArrayList, this) {
                @Override
                public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, ParallaxRecyclerAdapterForStoreList<StoreList_Data> adapter, int position) {
                    // The cast holds because onCreateViewHolderImpl always builds this activity's
                    // ViewHolder.
                    StoresListingActivity.ViewHolder viewHolder = (StoresListingActivity.ViewHolder) holder;
                    Glide.with(StoresListingActivity.this).load("" + adapter.getData().get(position).getLogoImage()).into(viewHolder.store_item_row_img);
                    // The delivery time and the minutes label are on two lines in the button. A
                    // time of 30 shows "30", then the minutes text below it.
                    viewHolder.sto_item_row_del_time_btn.setText(adapter.getData().get(position).getVendorsDeliveryTime() + "\n" + getString(R.string.mins_txt));
                    viewHolder.sto_item_row_store_name_txt_view.setText(adapter.getData().get(position).getVendorName());
                    viewHolder.sto_item_row_short_desc.setText(adapter.getData().get(position).getCategoryIds());
                    // Parses only a non-null, non-empty rating. A value that is not numeric throws
                    // NumberFormatException, and the bind's caller has to handle that. When the
                    // check fails, the bar is emptied, so a recycled holder drops its old stars.
                    if ((adapter.getData().get(position).getVendorsAverageRating() != null) && !(adapter.getData().get(position).getVendorsAverageRating().equals("")) && !(adapter.getData().get(position).getVendorsAverageRating().equals("")))
                        viewHolder.sto_item_row_ratingBar.setRating(Float.parseFloat("" + adapter.getData().get(position).getVendorsAverageRating()));
                    else
                        viewHolder.sto_item_row_ratingBar.setRating(0);
                    viewHolder.sto_item_row_rating_txt.setText("" + adapter.getData().get(position).getVendorsAverageRating());
                    viewHolder.sto_item_row_duration_txt.setText(adapter.getData().get(position).getVendorsDeliveryTime() + " " + getString(R.string.mins_txt));
                    // The fixed delivery charge is formatted through the saved currency settings
                    // before the label is added in front of it.
                    viewHolder.sto_item_min_del_cost.setText(getString(R.string.mini_deli_cost_txt) + " " + loginPrefManager.getFormatCurrencyValue("" + adapter.getData().get(position).getFixedDeliveryCharges()));
                    // Status "1" shows the open badge and "0" the closed badge, while any other
                    // value hides the label. A "0" row also writes outlet_status false to
                    // preferences each time it is bound.
                    if (adapter.getData().get(position).getOutletStatus().equals("1")) {
                        viewHolder.sto_item_row_store_open_txt_view.setVisibility(View.VISIBLE);
                        viewHolder.sto_item_row_store_open_txt_view.setText(R.string.open);
                        viewHolder.sto_item_row_store_open_txt_view.setBackground(ContextCompat.getDrawable(StoresListingActivity.this, R.drawable.open_tv_bg));
                        viewHolder.sto_item_row_store_open_txt_view.setTextColor(ContextCompat.getColor(StoresListingActivity.this, R.color.white_color));
                    } else if (adapter.getData().get(position).getOutletStatus().equals("0")) {
                        loginPrefManager.setBooleanValue("outlet_status", false);
                        viewHolder.sto_item_row_store_open_txt_view.setVisibility(View.VISIBLE);
                        viewHolder.sto_item_row_store_open_txt_view.setText(R.string.close);
                        viewHolder.sto_item_row_store_open_txt_view.setBackground(ContextCompat.getDrawable(StoresListingActivity.this, R.drawable.closed_tv_bg));
                        viewHolder.sto_item_row_store_open_txt_view.setTextColor(ContextCompat.getColor(StoresListingActivity.this, R.color.white_color));
                    } else {
                        viewHolder.sto_item_row_store_open_txt_view.setVisibility(View.GONE);
                    }
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapterForStoreList<StoreList_Data> adapter, int viewType) {
                    return new StoresListingActivity.ViewHolder(getLayoutInflater().inflate(R.layout.adapter_store_list_row_layout, parent, false));
                }

                @Override
                public int getItemCountImpl(ParallaxRecyclerAdapterForStoreList<StoreList_Data> adapter) {
                    // The count comes from array_list_count, not the adapter's data, so it must be
                    // kept in step with each load.
                    return array_list_count;
                }
            }).setOnClickEvent(new ParallaxRecyclerAdapterForStoreList.OnClickEvent() {
                @Override
                public void onClick(View view, int position) {
                    // Clicking records whether the store is open ("1" stores true, any other value
                    // false) for the screens that follow. The next screen depends only on the
                    // outlet count, whether or not the status is empty.
                    StoreList_Data data = adapter.getItem(position);
                    if (data.getOutletStatus().equals("1"))
                        loginPrefManager.setBooleanValue("outlet_status", true);
                    else loginPrefManager.setBooleanValue("outlet_status", false);
                    Log.e("status", "----" + data.getOutletStatus());
                    if (data.getOutletStatus().isEmpty()) {
                        // A store with exactly one outlet goes straight to its product categories
                        // with vendor name, outlet id and vendor id. Any other count, including 0,
                        // opens the outlet chooser with vendor, location and city ids.
                        if (data.getOutletsCount() == 1) {
                            Intent i = new Intent(StoresListingActivity.this, StoreProductCategoriesActivity.class);
                            i.putExtra("vender_name", "" + data.getVendorName());
                            i.putExtra("outlet_id", "" + data.getOutletsId());
                            i.putExtra("vender_id", "" + data.getVendorsId());
                            startActivity(i);
                        } else {
                            Intent i = new Intent(StoresListingActivity.this, VenderOutLetActivity.class);
                            i.putExtra("vender_id", "" + data.getVendorsId());
                            i.putExtra("location_id", "" + location_id);
                            i.putExtra("city_id", "" + city_id);
                            Log.e("vener_id", "" + data.getVendorsId());
                            Log.e("location_id", "" + location_id);
                            Log.e("city_id", "" + city_id);
                            startActivity(i);
                        }
                    } else {
                        if (data.getOutletsCount() == 1) {
                            Intent i = new Intent(StoresListingActivity.this, StoreProductCategoriesActivity.class);
                            i.putExtra("vender_name", "" + data.getVendorName());
                            i.putExtra("outlet_id", "" + data.getOutletsId());
                            i.putExtra("vender_id", "" + data.getVendorsId());
                            startActivity(i);
                        } else {
                            Intent i = new Intent(StoresListingActivity.this, VenderOutLetActivity.class);
                            i.putExtra("vender_id", "" + data.getVendorsId());
                            i.putExtra("location_id", "" + location_id);
                            i.putExtra("city_id", "" + city_id);
                            Log.e("vener_id", "" + data.getVendorsId());
                            Log.e("location_id", "" + location_id);
                            Log.e("city_id", "" + city_id);
                            startActivity(i);
                        }
                    }
                }
            });
            adapter.setOnParallaxScroll(new ParallaxRecyclerAdapterForStoreList.OnParallaxScroll() {
                @Override
                public void onParallaxScroll(float percentage, float offset, View parallax) {
                    // Past 5 pixels of scroll, the toolbar tint's alpha follows the scroll
                    // percentage, capped at 0.8. At 0.5 the alpha is 127, giving 0x7F3F5574; at
                    // 0.9 it is capped to 204, giving 0xCC3F5574.
                    if (offset > 5) {
                        float percent;
                        if (percentage < 0.8) {
                            percent = percentage;
                        } else {
                            percent = 0.8f;
                        }
                        int alpha = (int) (percent * 255);
                        int color = (alpha << 24) | 0x003f5574;
                        toolbar.setBackgroundColor(color);
                    } else if (offset == 0) {
                        toolbar.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            });
            // The grid has two columns. Position 0 spans both and every other position takes one,
            // so stores fill the rows in pairs.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (position == 0) ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new StoListItemOffsetDecor(this, R.dimen.store_list_item_row_margin_size));
            // The header must be attached before setAdapter so the first layout already includes
            // the banner view.
            adapter.setParallaxHeader(storeBannerView, recyclerView);
            adapter.setData(storeListArrayList);
            recyclerView.setAdapter(adapter);
        } else {
            // Later loads only replace the adapter's data. The layout, decoration and header set
            // above are kept.
            adapter.setData(storeListArrayList);
        }
    }

    /**
     * Keeps stores whose vendor name contains the query, ignoring case and keeping the list order.
     * "PIZ" matches "Pizza Hub", and an empty query keeps every store.
     */
    private List<StoreList_Data> searchFilter(List<StoreList_Data> list, String query) {
        String lowerCaseQuery = query.toLowerCase();
        List<StoreList_Data> filteredModelList = new ArrayList<>();
        for (StoreList_Data storeList : list) {
            final String text = storeList.getVendorName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(storeList);
            }
        }
        return filteredModelList;
    }

    /**
     * Only stores the sort fields (order first, then sort). They take effect on the next list
     * request, not immediately.
     */
    public void FilterRequestMethod(String order_by, String sort_by) {
        sortby = sort_by;
        orderby = order_by;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the finished activity no longer receives
        // filter broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Filter_broadcastReceiver);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Looks up each row view of the store-row layout once per holder. The bind code reuses these
     * references on every recycle.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView store_item_row_img;
        public final Button sto_item_row_del_time_btn;
        public final TextView sto_item_row_store_open_txt_view;
        public final TextView sto_item_row_store_name_txt_view;
        public final TextView sto_item_row_short_desc;
        public final RatingBar sto_item_row_ratingBar;
        public final TextView sto_item_row_duration_txt;
        public final TextView sto_item_row_rating_txt;
        public final TextView sto_item_min_del_cost;
        public TextView sto_item_area;
        public final LinearLayout active_status_bg;

        public ViewHolder(View view) {
            super(view);
            this.store_item_row_img = view.findViewById(R.id.store_item_row_img);
            this.sto_item_row_del_time_btn = view.findViewById(R.id.sto_item_row_del_time_btn);
            this.sto_item_row_store_open_txt_view = view.findViewById(R.id.sto_item_row_store_open_txt_view);
            this.sto_item_row_store_name_txt_view = view.findViewById(R.id.sto_item_row_store_name_txt_view);
            this.sto_item_row_short_desc = view.findViewById(R.id.sto_item_row_short_desc);
            this.sto_item_row_ratingBar = view.findViewById(R.id.sto_item_row_ratingBar);
            this.sto_item_row_duration_txt = view.findViewById(R.id.sto_item_row_duration_txt);
            this.sto_item_row_rating_txt = view.findViewById(R.id.sto_item_row_rating_txt);
            this.sto_item_min_del_cost = view.findViewById(R.id.sto_list_row_mini_del_cost);
            this.active_status_bg = view.findViewById(R.id.active_status_bg);
        }
    }
}
