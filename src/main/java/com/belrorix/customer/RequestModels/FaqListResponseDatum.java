package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One FAQ / CMS page: its title and the index (slug) that picks the page to open.
 */
public class FaqListResponseDatum {
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Null when "url_index" is missing; guard it before using it to open a page.
     */
    @SerializedName("url_index")
    @Expose
    private String urlIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlIndex() {
        return urlIndex;
    }

    public void setUrlIndex(String urlIndex) {
        this.urlIndex = urlIndex;
    }
}
