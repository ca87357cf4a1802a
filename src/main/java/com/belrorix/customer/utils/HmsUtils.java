package com.belrorix.customer.utils;

import android.text.TextUtils;

import com.huawei.hms.site.api.model.AddressDetail;
import com.huawei.hms.site.api.model.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for Huawei (HMS) Site Kit results.
 */
public final class HmsUtils {

    private HmsUtils() {
    }

    /**
     * One display line for site's address: its formatted address when the service gave one,
     * otherwise the locality, state, postcode and country joined with ", ", skipping empty parts.
     * Answers "" when the site carries no address at all.
     */
    public static String getAddress(Site site) {
        if (site == null) {
            return "";
        }
        // A formatted address is used as is, without the parts.
        if (!TextUtils.isEmpty(site.getFormatAddress())) {
            return site.getFormatAddress();
        }
        AddressDetail detail = site.getAddress();
        if (detail == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        addPart(parts, detail.getLocality());
        addPart(parts, detail.getAdminArea());
        addPart(parts, detail.getPostalCode());
        addPart(parts, detail.getCountry());
        // With every part empty this is "".
        return TextUtils.join(", ", parts);
    }

    private static void addPart(List<String> parts, String part) {
        // Whitespace-only parts are skipped and kept parts are trimmed: " Kuala Lumpur ", "",
        // "50000", "Malaysia" gives "Kuala Lumpur, 50000, Malaysia".
        if (!TextUtils.isEmpty(part) && !TextUtils.isEmpty(part.trim())) {
            parts.add(part.trim());
        }
    }
}
