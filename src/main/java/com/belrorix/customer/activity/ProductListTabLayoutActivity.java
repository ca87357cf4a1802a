/*
 * Builds a tab page of product lists for one category and layers a name search and a cart count
 * over it. onCreate turns the extras into childCategories, which ProductListPagerAdapter uses as
 * its page list. The adapter records each fragment it attaches, so FilterCurrentTab can pass
 * searchText to the shown page as the query changes and when another tab is selected. The cart
 * badge lives in the icon field, which is set only once onCreateOptionsMenu runs. CartCountRequest
 * fills it from cart_count_call and is triggered from the menu setup, from onResume, and from the
 * broadcast receiver registered in onCreate and removed in onDestroy.
 */
package com.belrorix.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belrorix.customer.CustomViews.BadgeDrawable;
import com.belrorix.customer.Fragments.ProductListFragment;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CartCount;
import com.belrorix.customer.RequestModels.ChildSubcategoryList;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginConfirmDialiog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Products of one store category, one tab per child sub-category. Opened from
 * StoreProductCategoriesActivity; each tab is a ProductListFragment given that screen's ids and
 * its own ChildSubcategoryList. The toolbar has a product search over the shown tab and the cart
 * with its count badge, which is refreshed on resume and on the "product_cart_receiver" local
 * broadcast that the product lists send after a cart change.
 */
public class ProductListTabLayoutActivity extends LocalizationActivity implements SearchView.OnQueryTextListener {

    /**
     * Read with a "" default, so a missing extra never arrives as null; all of them are passed
     * unchanged to every page.
     */
    private String subcategory_name = "", vender_id = "", outlet_id = "", outlet_status = "",
            main_categories_id = "", sub_categories_id = "";
    /**
     * The page list: pager position i shows childCategories.get(i). It is only filled in onCreate,
     * so getCount stays fixed afterwards.
     */
    private final ArrayList<ChildSubcategoryList> childCategories = new ArrayList<>();
    private ViewPager prod_list_view_pager;
    private ProductListPagerAdapter pagerAdapter;
    /**
     * Null until onCreateOptionsMenu runs; each badge update checks it first.
     */
    private LayerDrawable icon;
    private BroadcastReceiver cart_count_receiver;
    /**
     * The last query, kept so a newly selected tab can be filtered with it; "" means no filter.
     */
    private String searchText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_tab_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subcategory_name = bundle.getString("subcategory_name", "");
            vender_id = bundle.getString("vender_id", "");
            outlet_id = bundle.getString("outlet_id", "");
            outlet_status = bundle.getString("outlet_status", "");
            main_categories_id = bundle.getString("main_categories_id", "");
            sub_categories_id = bundle.getString("sub_categories_id", "");
            Object children = bundle.getSerializable("Child_categ");
            // A missing extra or any value that is not a List leaves the list empty, and elements
            // of other types are skipped; both lead to the single-page case below.
            if (children instanceof List) {
                for (Object child : (List<?>) children) {
                    if (child instanceof ChildSubcategoryList) {
                        childCategories.add((ChildSubcategoryList) child);
                    }
                }
            }
        }

        Toolbar toolbar = findViewById(R.id.prod_list_tab_toolbar);
        toolbar.setTitle("" + subcategory_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TabLayout prod_list_tab_layout = findViewById(R.id.prod_list_tab_layout);
        prod_list_view_pager = findViewById(R.id.prod_list_view_pager);

        // A category without child sub-categories still gets one page, titled with the category
        // name. ProductListFragment needs a ChildSubcategoryList, so that page gets one without a
        // child id, and the tab strip is hidden.
        if (childCategories.isEmpty()) {
            ChildSubcategoryList whole = new ChildSubcategoryList();
            whole.setChildName(subcategory_name);
            childCategories.add(whole);
            prod_list_tab_layout.setVisibility(View.GONE);
        }

        pagerAdapter = new ProductListPagerAdapter(getSupportFragmentManager());
        prod_list_view_pager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the tabs take their titles from getPageTitle.
        prod_list_tab_layout.setupWithViewPager(prod_list_view_pager);
        prod_list_view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The search text follows the user to the newly shown tab.
                if (!searchText.isEmpty()) {
                    FilterCurrentTab(searchText);
                }
            }
        });

        cart_count_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CartCountRequest();
            }
        };
        // Registered here and removed in onDestroy, so cart broadcasts are heard even while
        // another screen, such as the product detail, is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(cart_count_receiver,
                new IntentFilter("product_cart_receiver"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The store list menu has search, filter and cart; store filtering means nothing here.
        getMenuInflater().inflate(R.menu.store_list_menu, menu);
        menu.findItem(R.id.action_filter).setVisible(false);

        MenuItem cartItem = menu.findItem(R.id.action_carts);
        // The cart item's icon must be a layer list with an ic_badge layer, since setBadgeCount
        // writes into that layer.
        icon = (LayerDrawable) cartItem.getIcon();
        // Shows 0 at once; a signed-in user's real count replaces it when the request answers.
        setBadgeCount(this, icon, "0");
        if (!loginPrefManager.getStringValue("user_id").isEmpty()) {
            CartCountRequest();
        }

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Without an action view the query hint and listener are skipped, and search filtering
        // then never runs.
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.search_products_hint));
            searchView.setOnQueryTextListener(this);
        }
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view open.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search shows the whole list of the tab again.
                searchText = "";
                FilterCurrentTab("");
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_carts) {
            if (!loginPrefManager.getStringValue("user_id").isEmpty()) {
                startActivity(new Intent(this, MyCartActivity.class));
            } else {
                new LoginConfirmDialiog().LoginConfirmationDialog(this, "others");
            }
            return true;
        }
        // The search item opens as its action view, so nothing more is done for it here.
        if (id == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // follows every keystroke in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A null query is treated as "", which shows the whole list.
        searchText = newText == null ? "" : newText;
        FilterCurrentTab(searchText);
        return true;
    }

    /**
     * Filters the product list of the shown tab by product name. A tab whose list has not loaded
     * yet ignores it.
     */
    private void FilterCurrentTab(String text) {
        // getFragment returns null for a page the pager has not attached yet, and the next check
        // tolerates that.
        ProductListFragment fragment = pagerAdapter.getFragment(prod_list_view_pager.getCurrentItem());
        if (fragment != null && fragment.getView() != null) {
            fragment.FilterMethod(text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge follows cart changes made on other screens (detail, cart). Guests keep "0".
        // Before the menu exists there is no icon yet; onCreateOptionsMenu asks for the count.
        if (icon != null && !loginPrefManager.getStringValue("user_id").isEmpty()) {
            CartCountRequest();
        }
    }

    /**
     * The callers differ: menu setup and onResume only call this for a signed-in user, while the
     * broadcast receiver calls it on every cart broadcast.
     */
    private void CartCountRequest() {
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        apiService.cart_count_call("" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("Lang_code"),
                "" + loginPrefManager.getStringValue("user_token")).enqueue(new Callback<CartCount>() {
            @Override
            public void onResponse(Call<CartCount> call, Response<CartCount> response) {
                try {
                    // A null body or response throws and is caught, leaving the badge as it was.
                    // The icon check covers a reply that arrives before the menu exists.
                    if (response.body().getResponse().getHttpCode() == 200 && icon != null) {
                        setBadgeCount(ProductListTabLayoutActivity.this, icon, "" + response.body().getResponse().getCartCount());
                    }
                } catch (Exception e) {
                    Log.e("Exception", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CartCount> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    /**
     * Puts the count into the ic_badge layer of the cart icon, reusing a BadgeDrawable already
     * there.
     */
    private void setBadgeCount(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;
        // Reusing the badge already in the layer keeps one BadgeDrawable per icon across updates.
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate() gives this icon its own drawable state, so the badge set here does not spread
        // to other uses of the same drawable resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cart_count_receiver);
    }

    /**
     * One ProductListFragment per child sub-category, with the arguments ProductListFragment
     * reads. The fragments the pager actually shows (new or restored) are remembered so the
     * search can reach the current one.
     */
    private class ProductListPagerAdapter extends FragmentPagerAdapter {
        /**
         * Maps pager positions to fragments and is filled in instantiateItem; an entry is
         * overwritten when the pager attaches that position again.
         */
        private final SparseArray<ProductListFragment> fragments = new SparseArray<>();

        ProductListPagerAdapter(FragmentManager fm) {
            // With this behaviour only the shown page reaches the resumed state; the other
            // attached pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The fragment manager calls this only when it holds no fragment for the position.
            // Each page gets its own child entry plus the same screen ids.
            Bundle args = new Bundle();
            args.putSerializable("categoryList", childCategories.get(position));
            args.putString("vender_id", vender_id);
            args.putString("outlet_id", outlet_id);
            args.putString("outlet_status", outlet_status);
            args.putString("main_categories_id", main_categories_id);
            args.putString("sub_categories_id", sub_categories_id);
            ProductListFragment fragment = new ProductListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After a recreation the restored fragment comes back through here without getItem
            // being called, so recording it here keeps the search able to reach it.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ProductListFragment) {
                fragments.put(position, (ProductListFragment) item);
            }
            return item;
        }

        ProductListFragment getFragment(int position) {
            // Null for a position that has not been attached yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Never 0 after onCreate, since an empty list gets the single whole-category entry.
            return childCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The "" prefix shows a missing child name as the text "null".
            return "" + childCategories.get(position).getChildName();
        }
    }
}
