/*
 * Shows the outlets for a location. onCreate reads Latitude and Longitude from the launching
 * intent's extras, sets up a toolbar whose back arrow finishes the screen and a two-column grid,
 * then calls LocOutletdetails. That method sends the coordinates and the stored Lang_code to
 * get_location_outlet_list through Retrofit. When the body's HTTP code is 200 and outlets come
 * back, it fills the grid through LocationOutLetAdapter and saves the returned city and location
 * IDs and names in LoginPrefManager. The progress dialog is shown before the call and dismissed in
 * both callbacks.
 */
package com.belrorix.customer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.LocationOutLetAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.VenderOutLetListItemOffsetDecor;
import com.belrorix.customer.RequestModels.LocationOutlet;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.NetworkStatus;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationBasedOutLetListActivity extends LocalizationActivity {

    private LoginPrefManager loginPrefManager;
    private Toolbar Loc_outlet_toolbar;
    private ActionBar Loc_outlet_actionbar;

    private DDProgressBarDialog progressDialog;
    private RecyclerView loc_outlet_recycler_view;
    private LocationOutLetAdapter loc_mvendor_recyclerview_adapter;
    private TextView my_loc_outlet_list_empty_txt_view;
    private LinearLayout mComing_soon_linear;
    /**
     * Stay empty when the intent carries no extras, and are then sent as empty strings.
     */
    private String Latitude = "", Longitude = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_outlet_list_activity);

        // Only warns when offline; the request below is still sent.
        if (!NetworkStatus.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "" + getApplicationContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        Loc_outlet_toolbar = findViewById(R.id.location_outlet_toolber);
        setSupportActionBar(Loc_outlet_toolbar);
        Loc_outlet_actionbar = getSupportActionBar();
        Loc_outlet_actionbar.setTitle(""+getString(R.string.loc_outlet_list_title_txt));
        Loc_outlet_actionbar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        Loc_outlet_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Bundle.getString returns null for a missing key, so a bundle without these keys leaves
        // the fields null, and the "" + concatenation later sends the text "null".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Latitude = bundle.getString("Latitude");
            Longitude = bundle.getString("Longitude");
            Log.e("Latitude", "" + Latitude);
            Log.e("Longitude", "" + Longitude);
        }

        loginPrefManager = new LoginPrefManager(this);
        progressDialog = Webdata.getProgressBarDialog(this);
        my_loc_outlet_list_empty_txt_view = findViewById(R.id.my_loc_outlet_list_empty_txt_view);
        mComing_soon_linear = findViewById(R.id.mComing_soon_linear);
        loc_outlet_recycler_view = findViewById(R.id.my_loc_outlet_recycler_view);
        // Two columns per row; the item decoration adds spacing taken from the given dimension
        // resource.
        loc_outlet_recycler_view.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        loc_outlet_recycler_view.addItemDecoration(new VenderOutLetListItemOffsetDecor(this, R.dimen.ven_outlet_list_item_row_margin_size));
        LocOutletdetails();
    }

    private void LocOutletdetails() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        Log.e("yyLatitude", "" + Latitude);
        Log.e("yyLongitude", "" + Longitude);
        Log.e("yylang", "" + loginPrefManager.getStringValue("Lang_code"));
        APIService apiService = Webdata.getRetrofit().create(APIService.class);
        apiService.get_location_outlet_list("" + Latitude, "" + Longitude,""+loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<LocationOutlet>() {
            @Override
            public void onResponse(Call<LocationOutlet> call, Response<LocationOutlet> response) {
                try {
                    progressDialog.dismiss();
                    // The status checked is the httpCode inside the JSON body, not the HTTP
                    // status. Any exception here, such as a null body on an error response, is
                    // caught and logged after the dialog is already dismissed.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        // With zero outlets the coming-soon layout is shown and no adapter is set;
                        // any other count hides that layout.
                        LocationEmptyViewMethod(response.body().getResponse().getLocationOutlet().size());
                        if (response.body().getResponse().getLocationOutlet().size() != 0) {
                            loc_mvendor_recyclerview_adapter = new LocationOutLetAdapter(LocationBasedOutLetListActivity.this, (ArrayList) response.body().getResponse().getLocationOutlet());
                            loc_outlet_recycler_view.setAdapter(loc_mvendor_recyclerview_adapter);

                            // City and location are saved only when at least one outlet came back;
                            // the "" + prefix turns each value into a string.
                            loginPrefManager.setCityIDandName("" + response.body().getResponse().getCityId(), "" + response.body().getResponse().getCityName());
                            loginPrefManager.setLocIDandName("" + response.body().getResponse().getLocationId(), "" + response.body().getResponse().getLocationName());
                        }
                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(LocationBasedOutLetListActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Log.e("Exception Error", "" + ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LocationOutlet> call, Throwable t) {
                Log.e("LocOutletdet onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Takes the outlet count: 0 shows mComing_soon_linear, while a count such as 3 hides it.
     */
    private void LocationEmptyViewMethod(int size) {
        if (size == 0) {
            mComing_soon_linear.setVisibility(View.VISIBLE);
        } else {
            mComing_soon_linear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
