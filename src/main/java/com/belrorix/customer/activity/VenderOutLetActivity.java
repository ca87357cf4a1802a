/*
 * Shows one vendor's outlets in a two-column grid. onCreate reads vender_id, location_id and
 * city_id from the intent extras, sets up the toolbar, progress dialog and list, then calls
 * Outletdetails, which sends those ids with the saved language code to the outlet-list endpoint.
 * When the reply arrives, the dialog is dismissed. Outlets fill the list and set the toolbar
 * title, an empty outlet list shows the empty-list text, and a 400 code toasts the server message.
 * The id fields must be set before the request is built, which onCreate ensures by reading extras
 * first.
 */
package com.belrorix.customer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.VendorOutletAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.VenderOutLetListItemOffsetDecor;
import com.belrorix.customer.RequestModels.Outlet;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.NetworkStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VenderOutLetActivity extends LocalizationActivity {

    private Toolbar Vender_outlet_toolbar;
    private ActionBar Vender_outlet_actionbar;
    private RecyclerView vender_outlet_recycler_view;
    private VendorOutletAdapter mvendor_recyclerview_adapter;
    private DDProgressBarDialog progressDialog;
    private LoginPrefManager loginPrefManager;
    TextView sto_prod_categ_list_empty_txt_view;

    /**
     * These stay empty when the intent has no extras; if the extras lack a key, getString yields
     * null, which the request's string concatenation sends as the text "null".
     */
    private String vender_id = "";
    private String location_id = "";
    private String city_id = "";

  //++++Activity Life Cycle++++
  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vender_outlet_activity);

        // Only a warning: onCreate carries on and still sends the request, whose failure path
        // dismisses the dialog.
        if (!NetworkStatus.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "" + getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
         }

        sto_prod_categ_list_empty_txt_view = findViewById(R.id.sto_prod_categ_list_empty_txt_view);

        Vender_outlet_toolbar = findViewById(R.id.vender_outlet_toolber);
        setSupportActionBar(Vender_outlet_toolbar);
        Vender_outlet_actionbar = getSupportActionBar();
        Vender_outlet_actionbar.setTitle("");
        Vender_outlet_actionbar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        Vender_outlet_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {

                     // The toolbar arrow closes the screen the same way the back button does, with
                     // no result set.
                     finish();

                   }
               }
        );

        Bundle extra = getIntent().getExtras();
        if(extra != null){
            vender_id = extra.getString("vender_id");
            location_id = extra.getString("location_id");
            city_id = extra.getString("city_id");
        }

        loginPrefManager = new LoginPrefManager(VenderOutLetActivity.this);
        progressDialog = Webdata.getProgressBarDialog(this);
        vender_outlet_recycler_view = findViewById(R.id.my_outlet_recycler_view);
        vender_outlet_recycler_view.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 2));
        vender_outlet_recycler_view.addItemDecoration(new VenderOutLetListItemOffsetDecor(VenderOutLetActivity.this,R.dimen.ven_outlet_list_item_row_margin_size));
        // Called last because the callback uses the toolbar, recycler view and empty-list text,
        // all assigned above.
        Outletdetails();
    }


    //==========Get outlet list of the vendor==========
    private void Outletdetails() {

        if (progressDialog != null) {
            progressDialog.show();
        }

        Log.e("vender_id",""+vender_id);
        Log.e("city_id",""+city_id);
        Log.e("location_id",""+location_id);

         // Each argument is prefixed with "" so a String is always passed; enqueue runs the
         // request in the background and Retrofit delivers the callbacks later on the Android main
         // thread.
         Webdata.getRetrofit().create(APIService.class).get_store_outlet_list(""+loginPrefManager.getStringValue("Lang_code"),""+vender_id,""+city_id,""+location_id).enqueue(new Callback<Outlet>() {
            @Override
            public void onResponse(Call<Outlet> call, Response<Outlet> response) {

                try{
                    // Dismissed first, so the dialog closes even when a later line throws into the
                    // catch below.
                    progressDialog.dismiss();
                    // Branches on the code carried inside the body, not on the HTTP status; any
                    // code other than 200 or 400 leaves the screen unchanged.
                    if (response.body().getResponse().getHttpCode() == 200) {

                         if(response.body().getResponse().getOutletList().size()!=0){

                             // The title is set only when outlets exist, so an empty list keeps
                             // the blank title set in onCreate.
                             Vender_outlet_actionbar.setTitle( ""+response.body().getResponse().getVendorName());

                            mvendor_recyclerview_adapter = new VendorOutletAdapter(VenderOutLetActivity.this, response.body().getResponse().getOutletList());
                            vender_outlet_recycler_view.setAdapter(mvendor_recyclerview_adapter);
                            sto_prod_categ_list_empty_txt_view.setVisibility(View.GONE);

                        }else{
                            sto_prod_categ_list_empty_txt_view.setVisibility(View.VISIBLE);
                        }
                    }
                    else if(response.body().getResponse().getHttpCode() == 400){

                        Toast.makeText(VenderOutLetActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    // A null body or nested response object ends up here and is only logged,
                    // leaving the list as it was.
                    Log.e("Outlet Exception Error",""+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call <Outlet> call, Throwable t) {
                // A network or parsing failure only logs and closes the dialog; no message reaches
                // the user.
                Log.e("Outletdetails onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }



    //#######Back Button ####
    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of calling super.
        finish();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
