/*
 * Help and support screen that sets up a toolbar with back navigation, builds a fixed list of FAQ
 * icons, and fetches the FAQ entries from the server in the user's language. When the server
 * replies with httpCode 200, the entries and icons are passed together to FaqListAdapter;
 * otherwise the list stays empty.
 */
package com.belrorix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belrorix.customer.Adapters.FaqListAdapter;
import com.belrorix.customer.Models.FaqIcon;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.FaqList;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQListActivity extends LocalizationActivity {


    /**
     * Three fixed icon resources, wrapped by prepareData in array order.
     */
    public static int[] faqImages = {R.drawable.ic_conversation,
            R.drawable.ic_logistics_delivery_truck_in_movement,
            R.drawable.ic_give_money};

    private TextView faqtoolbartext;
    private Toolbar faqtoolbar;
    private String[] listOfItems;
    private ListView faqlistView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_list_view);
        InitializeFaqView();
    }

    private void InitializeFaqView() {
        faqtoolbar = findViewById(R.id.help_support_id);
        faqtoolbar.setTitle(getString(R.string.help_support));
        setSupportActionBar(faqtoolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        faqtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs back handling and then finishes the activity.
                onBackPressed();
                finish();
            }
        });

        final ArrayList<FaqIcon> faqIcons = prepareData();
        faqlistView = findViewById(R.id.faq_list);
        View view = new View(getApplicationContext());
        // An empty View is added as a selectable footer to the list.
        faqlistView.addFooterView(view, null, true);

        listOfItems = getResources().getStringArray(R.array.faq_list);

        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);

        // FAQ content is requested in the language stored under Lang_code.
        Call<FaqList> call = apiService.Faq_list_call("" + loginPrefManager.getStringValue("Lang_code"));

        call.enqueue(new Callback<FaqList>() {
            @Override
            public void onResponse(Call<FaqList> call, Response<FaqList> response) {

                // A non-2xx response has no body and, like a 401, is ignored.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getResponse().getHttpCode() == 200) {

                    // Server entries and local icons reach the adapter as two separate lists.
                    faqlistView.setAdapter(new FaqListAdapter(FAQListActivity.this, response.body().getResponse().getData(), faqIcons));

                } else if (response.body().getResponse().getHttpCode() == 401) {


                }

            }

            @Override
            public void onFailure(Call<FaqList> call, Throwable t) {


            }
        });

    }

    /**
     * Wraps each icon in a FaqIcon so the adapter can read it through setIconRes.
     */
    private ArrayList<FaqIcon> prepareData() {
        ArrayList<FaqIcon> faqIconList = new ArrayList<>();

        for (int i = 0; i < faqImages.length; i++) {
            FaqIcon faqIcon = new FaqIcon();
            faqIcon.setIconRes(faqImages[i]);
            faqIconList.add(faqIcon);
        }
        return faqIconList;
    }
}
