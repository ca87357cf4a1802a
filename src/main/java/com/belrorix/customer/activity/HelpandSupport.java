package com.belrorix.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belrorix.customer.R;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;

import okhttp3.HttpUrl;

/**
 * Shows one FAQ page picked in FAQListActivity: the extra "faq_title" is the toolbar title and
 * "url_index" names the page, which is loaded in a WebView. The server gives url_index either as
 * a full link or as a path relative to the API base URL (the same base the API calls use). The
 * sender passes both extras as text, so a missing value arrives as "null".
 */
public class HelpandSupport extends LocalizationActivity {
    private WebView help_support_web_view;
    private TextView help_support_empty_txt_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_support);

        String faq_title = getIntent().getStringExtra("faq_title");
        String url_index = getIntent().getStringExtra("url_index");

        Toolbar toolbar = findViewById(R.id.help_support_toolbar);
        // Falls back to the generic help title when the sender gave no usable title.
        toolbar.setTitle(IsMissing(faq_title) ? getString(R.string.help_support) : faq_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        help_support_empty_txt_view = findViewById(R.id.help_support_empty_txt_view);
        help_support_web_view = findViewById(R.id.help_support_web_view);
        // Links inside the page open in this WebView rather than in a browser.
        help_support_web_view.setWebViewClient(new WebViewClient());

        // A relative path is resolved against the API base URL and a full link is kept as it is.
        // resolve returns null for text it cannot turn into an http(s) link, and the empty message
        // then shows.
        HttpUrl page_url = IsMissing(url_index) ? null
                : Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).baseUrl().resolve(url_index.trim());
        if (page_url != null) {
            help_support_empty_txt_view.setVisibility(View.GONE);
            help_support_web_view.setVisibility(View.VISIBLE);
            help_support_web_view.loadUrl(page_url.toString());
        } else {
            help_support_web_view.setVisibility(View.GONE);
            help_support_empty_txt_view.setVisibility(View.VISIBLE);
        }
    }

    /** Back goes to the previous page of the WebView first, then closes the screen. */
    @Override
    public void onBackPressed() {
        if (help_support_web_view != null && help_support_web_view.canGoBack()) {
            help_support_web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private static boolean IsMissing(String extra) {
        // The value counts as missing when it is null, empty or blank, or is the text "null" with
        // or without surrounding spaces.
        return TextUtils.isEmpty(extra) || extra.trim().isEmpty() || "null".equals(extra.trim());
    }
}
