/*
 * Shows the sub categories of one parent category in a grid and opens a store list when one is
 * tapped. onCreate reads the parent "id" from the intent and requests the list with the language
 * code and the login type. A 200 response replaces the list and the adapter and attaches the tap
 * listener. A 400 response shows the server's message as a toast. A tap opens the store list only
 * when both a picked location id and city id are stored; otherwise a toast asks the user to pick a
 * location.
 */
package com.belrorix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrorix.customer.Adapters.HomeExanpandapleGridAdapter;
import com.belrorix.customer.CustomViews.ExpandableHeightGridView;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CategoriesDatum;
import com.belrorix.customer.RequestModels.CategoriesList;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoriesActivity extends AppCompatActivity {
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressDialog;
    private ArrayList<CategoriesDatum> homeTypeProp  = new  ArrayList<>();
    private ExpandableHeightGridView expandableHeightGridView;
    private HomeExanpandapleGridAdapter homeExanpandapleGridAdapter;
    /**
     * This is null when the intent has no extras. It is passed to the request as it is, without
     * the ""+ used for the other values.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);
        Toolbar toolbar = findViewById(R.id.My_add_toolbar_id);
        toolbar.setTitle(getString(R.string.add_sub_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener ( new View.OnClickListener ( )
        {
            @Override public void onClick (View view )
            {
                SubCategoriesActivity.this.  onBackPressed();
                finish();
            }
        } );
        loginPrefManager = new LoginPrefManager(this);
        progressDialog = new DDProgressBarDialog(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
            id = bundle.getString("id");
        expandableHeightGridView = findViewById(R.id.home_expandable_height_grid_view);
        expandableHeightGridView.setExpanded(true);
        HomePageCategoriesList();
    }

    private void HomePageCategoriesList()
    {
        if(progressDialog!=null)
            progressDialog.show();
        APIService service = Webdata.getRetrofit().create(APIService.class);
        // The login type comes from a string resource, not from preferences.
        Call<CategoriesList>call = service.get_sub_categories_list(""+loginPrefManager.getStringValue("Lang_code"),""+getString(R.string.android_user_login_type),id);
        call.enqueue(new Callback<CategoriesList>() {
            @Override
            public void onResponse(Call<CategoriesList> call, Response<CategoriesList> response) {
                progressDialog.dismiss();
                // A null body, for example on a non-2xx HTTP status, leaves the grid as it is.
                if(response.body()!=null&&response.body().getResponse().getHttpCode()==200)
                {
                    // The grid shows the new list through a new adapter.
                    homeTypeProp = (ArrayList<CategoriesDatum>) response.body().getResponse().getData();
                    homeExanpandapleGridAdapter = new HomeExanpandapleGridAdapter(SubCategoriesActivity.this, homeTypeProp);
                    expandableHeightGridView.setAdapter(homeExanpandapleGridAdapter);
                    // The listener reads the adapter field at tap time, so a tap always uses the
                    // adapter set by the latest successful response.
                    expandableHeightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // Both preference values must be non-null and non-empty. The extras
                            // below still take their ids from getLocID and getCityID, not from
                            // these two keys.
                            if(loginPrefManager.getStringValue("Pic_loc_id")!=null&&!loginPrefManager.getStringValue("Pic_loc_id").isEmpty()
                                    &&loginPrefManager.getStringValue("Pic_City_Id")!=null&&!loginPrefManager.getStringValue("Pic_City_Id").isEmpty())
                            {
                                CategoriesDatum selectedItem = (CategoriesDatum) homeExanpandapleGridAdapter.getItem(position);
                                Intent intent = new Intent(SubCategoriesActivity.this, StoresListingActivity.class);
                                intent.putExtra("location_id",""+loginPrefManager.getLocID());
                                intent.putExtra("city_id",""+loginPrefManager.getCityID());
                                intent.putExtra("category_id",""+selectedItem.getId());
                                intent.putExtra("sto_image_path",""+selectedItem.getBannerImage());
                                // The store list opens with an empty sort key and ascending order.
                                intent.putExtra("sortby","");
                                intent.putExtra("orderby","asc");
                                intent.putExtra("category_name",""+selectedItem.getCategoryName());
                                startActivity(intent);
                            }
                            else
                            {
                                Toast.makeText(SubCategoriesActivity.this,""+getString(R.string.ple_select_a_loc_txt), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                else if(response.body()!=null&&response.body().getResponse().getHttpCode()==400)
                {
                    Toast.makeText(SubCategoriesActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategoriesList> call, Throwable t) {
                Log.e("onFailure",""+t.getMessage());
                // A failed call only logs the error and closes the dialog, so the grid stays
                // empty.
                progressDialog.dismiss();
            }
        });
    }
}
