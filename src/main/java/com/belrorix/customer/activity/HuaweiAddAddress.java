/*
 * Fills in AddAddressActivity's map and search hooks with Huawei Map Kit and Site Kit.
 * setUpMapAndSearch sets the API key, attaches a map fragment and, once the map is ready, calls
 * showOnMap. It also wires the search field so each text change starts a Site Kit text search, and
 * the matching sites fill a RecyclerView. Picking a row passes the site's address and coordinates
 * to the inherited onPlacePicked, or only puts its address into et_address when the site has no
 * location. The sites field keeps the last result list so that clicked positions can be mapped
 * back to sites.
 */
package com.belrorix.customer.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.SearchPlaceHmsAdapter;
import com.belrorix.customer.R;
import com.belrorix.customer.utils.HmsUtils;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.site.api.SearchResultListener;
import com.huawei.hms.site.api.SearchService;
import com.huawei.hms.site.api.SearchServiceFactory;
import com.huawei.hms.site.api.model.SearchStatus;
import com.huawei.hms.site.api.model.Site;
import com.huawei.hms.site.api.model.TextSearchRequest;
import com.huawei.hms.site.api.model.TextSearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The add/edit address screen on Huawei devices: the same form as AddAddressActivity, with a
 * Huawei map and a Site Kit search (a query field over a list of matching sites) in place of the
 * Google ones.
 */
public class HuaweiAddAddress extends AddAddressActivity implements SearchPlaceHmsAdapter.OnItemClickListener {

    /**
     * Null until getMapAsync reports the map ready; showOnMap checks this before drawing.
     */
    private HuaweiMap hMap;
    private SearchService searchService;
    private SearchPlaceHmsAdapter siteAdapter;
    private RecyclerView recycler_sites;
    /**
     * The list behind the visible rows; onItemClick indexes into it, so it must stay the same list
     * that was last given to the adapter.
     */
    private List<Site> sites = new ArrayList<>();

    @Override
    protected void setUpMapAndSearch() {
        // The key is set before the map fragment is created, so the new map starts with it.
        MapsInitializer.setApiKey(getString(R.string.huawei_api_key));
        SupportMapFragment mapFragment = new SupportMapFragment();
        // commitNow attaches the fragment at once, before getMapAsync is called on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commitNow();
        // When the map becomes ready, showOnMap draws a location that was already set before the
        // map existed.
        mapFragment.getMapAsync(map -> {
            hMap = map;
            showOnMap();
        });

        // The site search uses the same API key as the map.
        searchService = SearchServiceFactory.create(this, getString(R.string.huawei_api_key));
        siteAdapter = new SearchPlaceHmsAdapter(this, this);
        recycler_sites = findViewById(R.id.recycler_hms_sites);
        recycler_sites.setLayoutManager(new LinearLayoutManager(this));
        recycler_sites.setAdapter(siteAdapter);
        EditText et_search = findViewById(R.id.et_hms_search);
        et_search.setVisibility(View.VISIBLE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change sends a new search; trimming makes a query of only spaces
                // count as blank.
                SearchSites(s.toString().trim());
            }
        });
    }

    /** Lists the sites matching query under the search field; a blank query hides the list. */
    private void SearchSites(String query) {
        // A blank query sends no request; it empties and hides the result list instead.
        if (query.isEmpty()) {
            siteAdapter.clearSites();
            recycler_sites.setVisibility(View.GONE);
            return;
        }
        TextSearchRequest request = new TextSearchRequest();
        request.setQuery(query);
        searchService.textSearch(request, new SearchResultListener<TextSearchResponse>() {
            @Override
            public void onSearchResult(TextSearchResponse response) {
                // Each result replaces the previous sites, keeping the list and the adapter rows
                // in step for onItemClick.
                sites = response.getSites();
                siteAdapter.setSites(sites);
                recycler_sites.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSearchError(SearchStatus status) {
                // On an error the previous results stay on screen; the error is only logged.
                Log.e("HuaweiAddAddress", "Site search failed: " + status);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The position is the row's index in the last result list.
        Site site = sites.get(position);
        // The list is closed as soon as a site is picked.
        siteAdapter.clearSites();
        recycler_sites.setVisibility(View.GONE);
        // Only a site with coordinates can move the chosen point; one without coordinates just
        // fills the address text.
        if (site.getLocation() != null) {
            onPlacePicked(HmsUtils.getAddress(site), site.getLocation().getLat(), site.getLocation().getLng());
        } else {
            et_address.setText(HmsUtils.getAddress(site));
        }
    }

    @Override
    protected void showOnMap() {
        // Does nothing until both the map and a latitude exist; longitude is read together with
        // latitude, so the two are set as a pair.
        if (hMap == null || latitude == null) {
            return;
        }
        LatLng point = new LatLng(latitude, longitude);
        // Clearing first leaves exactly one marker, at the current point.
        hMap.clear();
        hMap.addMarker(new MarkerOptions().position(point));
        // The camera jumps to the point without animation at zoom level 15.
        hMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
    }
}
