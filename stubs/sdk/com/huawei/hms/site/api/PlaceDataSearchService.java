/* Stand-in for the Huawei HMS Site Kit SDK's search service, which is not served here. */
package com.huawei.hms.site.api;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.site.api.model.AddressDetail;
import com.huawei.hms.site.api.model.Coordinate;
import com.huawei.hms.site.api.model.DetailSearchRequest;
import com.huawei.hms.site.api.model.DetailSearchResponse;
import com.huawei.hms.site.api.model.SearchStatus;
import com.huawei.hms.site.api.model.Site;
import com.huawei.hms.site.api.model.TextSearchRequest;
import com.huawei.hms.site.api.model.TextSearchResponse;

import java.util.ArrayList;
import java.util.List;

import standin.places.PlaceDirectory;

/**
 * Searches the shipped place list (see {@link PlaceDirectory}). Every answer is posted to the
 * main looper, so callers see it after their own call has returned, as with a network search.
 */
class PlaceDataSearchService implements SearchService {
    private final String apiKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    PlaceDataSearchService(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public void textSearch(TextSearchRequest request, final SearchResultListener<TextSearchResponse> listener) {
        SearchStatus denied = checkRequest(request == null ? null : request.getQuery(), "query");
        if (denied != null) {
            postError(listener, denied);
            return;
        }
        List<PlaceDirectory.Entry> found;
        try {
            // This stub matches the query against the bundled PlaceDirectory list, whereas the
            // Site Kit search service sends the request to Huawei's online service.
            found = PlaceDirectory.search(request.getQuery(), request.getCountryCode(), request.getPageSize());
        } catch (IllegalStateException ex) {
            postError(listener, new SearchStatus(SearchStatus.INTERNAL_ERROR, ex.getMessage()));
            return;
        }
        final List<Site> sites = new ArrayList<>();
        for (PlaceDirectory.Entry e : found) {
            sites.add(toSite(e));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSearchResult(new TextSearchResponse(sites.size(), sites));
            }
        });
    }

    @Override
    public void detailSearch(DetailSearchRequest request, final SearchResultListener<DetailSearchResponse> listener) {
        String siteId = request == null ? null : request.getSiteId();
        SearchStatus denied = checkRequest(siteId, "site id");
        if (denied != null) {
            postError(listener, denied);
            return;
        }
        PlaceDirectory.Entry entry;
        try {
            entry = PlaceDirectory.find(siteId);
        } catch (IllegalStateException ex) {
            postError(listener, new SearchStatus(SearchStatus.INTERNAL_ERROR, ex.getMessage()));
            return;
        }
        if (entry == null) {
            postError(listener, new SearchStatus(SearchStatus.NOT_FOUND, "No site with id " + siteId));
            return;
        }
        final Site site = toSite(entry);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSearchResult(new DetailSearchResponse(site));
            }
        });
    }

    /** REQUEST_DENIED without a key, INVALID_REQUEST for a blank value, otherwise null. */
    private SearchStatus checkRequest(String value, String what) {
        if (apiKey == null || apiKey.isEmpty()) {
            return new SearchStatus(SearchStatus.REQUEST_DENIED, "The search service has no API key");
        }
        if (value == null || value.trim().isEmpty()) {
            return new SearchStatus(SearchStatus.INVALID_REQUEST, "The " + what + " is empty");
        }
        return null;
    }

    private void postError(final SearchResultListener<?> listener, final SearchStatus status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSearchError(status);
            }
        });
    }

    private static Site toSite(PlaceDirectory.Entry e) {
        AddressDetail detail = new AddressDetail();
        detail.setCountryCode(e.countryCode);
        detail.setCountry(e.country);
        detail.setAdminArea(e.adminArea);
        detail.setLocality(e.locality);
        detail.setPostalCode(e.postalCode);

        Site site = new Site();
        site.setSiteId(e.id);
        site.setName(e.name);
        site.setFormatAddress(e.address);
        site.setLocation(new Coordinate(e.latitude, e.longitude));
        site.setAddress(detail);
        return site;
    }
}
