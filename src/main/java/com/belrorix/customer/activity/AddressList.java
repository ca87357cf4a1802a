/*
 * Shows the signed-in user's saved addresses and lets them add, edit or delete one.
 * AddressListRequest fetches the list with values from loginPrefManager and either fills a new
 * adapter or shows the no-data text. It runs from initview during onCreate and again from every
 * onResume, so the list loads twice on first open and reloads on return from the add/edit screen.
 * The adapter reports edit taps to ItemSelect, delete taps to DeleteItemSelect (which confirms
 * before DeleteItemRequest) and selection to SelectItem. Add and edit open AddAddressActivity or
 * HuaweiAddAddress depending on isHms, with screen_flow "5" for add and "7" for edit.
 */
package com.belrorix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belrorix.customer.Adapters.AddressListAdapter1;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.AddressListResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressList extends LocalizationActivity implements AddressListAdapter1.DeleteInterface, AddressListAdapter1.SelectedInterface, AddressListAdapter1.SelectItemInterface {

    LinearLayout lyt_address;

    RecyclerView recycle_address;
    AddressListAdapter1 addressListAdapter;
    TextView tv_nodata;
    LinearLayoutManager linearLayoutManager;
    /**
     * Rows the adapter shows; positions the adapter reports are used as indexes into this list, so
     * it must match what the adapter was last given.
     */
    List<AddressListResponse.AddressList> address_list = new ArrayList<>();
    /**
     * Passed to the adapter with each freshly loaded list; it starts as "0" and is not reassigned
     * anywhere here.
     */
    String  address_id = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresslist);

        initview();

    }

    private void initview() {
        Toolbar toolbar = findViewById(R.id.My_add_list_toolbar_id);
        toolbar.setTitle(getString(R.string.myadd_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);

        lyt_address = findViewById(R.id.lyt_address);
        recycle_address = findViewById(R.id.recycle_address);
        tv_nodata = findViewById(R.id.tv_nodata);

        linearLayoutManager = new LinearLayoutManager(this);
        recycle_address.setLayoutManager(linearLayoutManager);
        // Hidden until a reply decides between the list and the no-data text.
        tv_nodata.setVisibility(View.GONE);

        AddressListRequest();

        lyt_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches send screen_flow "5" and request code 100; only the target screen
                // differs.
                if(!isHms){
                    Intent intent = new Intent(AddressList.this, AddAddressActivity.class);
                    intent.putExtra("screen_flow","5");
                    startActivityForResult(intent,100);}
                else{
                    Intent intent = new Intent(AddressList.this, HuaweiAddAddress.class);
                    intent.putExtra("screen_flow","5");
                    startActivityForResult(intent,100);
                }

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

    }

    /**
     * Sends the initiate key, a "Bearer " + user_token header, the language code and user id, and
     * on reply rebuilds address_list and the view.
     */
    private void AddressListRequest() {

        if (progressBarDialog != null)
            progressBarDialog.show();

        String INTIATE_KEY = loginPrefManager.getStringValue("initiate_key");
        String USER_TOKEN = loginPrefManager.getStringValue("user_token");
        String USER_ID = loginPrefManager.getStringValue("user_id");
        String LANGUAGE_CODE = loginPrefManager.getStringValue("Lang_code");
        Call<AddressListResponse> call;
        call = Webdata.getRetrofit(INTIATE_KEY).create(APIService.class).AddressListRequest("Bearer " + USER_TOKEN, LANGUAGE_CODE, USER_ID);
        call.enqueue(new Callback<AddressListResponse>() {
            @Override
            public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response) {
                try {

                    // The old list is emptied and replaced with a new empty one before the reply
                    // is read, so on any non-200 outcome address_list is left empty.
                    if (address_list != null && address_list.size() > 0) {
                        address_list.clear();
                    }
                    address_list = new ArrayList<>();
                    progressBarDialog.dismiss();

                    // Two checks: the HTTP status of the call, then the httpCode carried inside
                    // the body; either failing shows the no-data text.
                    if (response.code() == 200) {

                        if (response.body().getResponse().getHttpCode() == 200) {

                            // If the server sends no list the fresh empty one stays, and the
                            // no-data text shows.
                            if (response.body().getResponse().getAddressList() != null)
                                address_list = response.body().getResponse().getAddressList();


                            if (address_list.size() > 0) {
                                AdapterClass1(address_list);
                            } else {
                                tv_nodata.setVisibility(View.VISIBLE);
                                recycle_address.setVisibility(View.GONE);
                            }
                        } else {
                            tv_nodata.setVisibility(View.VISIBLE);
                            recycle_address.setVisibility(View.GONE);
                        }
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        recycle_address.setVisibility(View.GONE);

                        try {
                            // The error body is expected to be JSON with a "message" key; if it is
                            // not, the exception is printed and no toast appears.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String error_message = jsonObject.getString("message");

                            Toast.makeText(AddressList.this, error_message, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    // Any other exception, such as a missing body, is only logged; the progress
                    // dialog was already dismissed earlier in the try.
                    Log.e("Exception Error", "" + exception.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AddressListResponse> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressBarDialog.dismiss();
                tv_nodata.setVisibility(View.VISIBLE);
                recycle_address.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new adapter on each successful load, so callbacks from any earlier adapter are
     * replaced; the parameter and the field refer to the same list when called from
     * AddressListRequest.
     */
    private void AdapterClass1(List<AddressListResponse.AddressList> address_list) {
        recycle_address.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
        addressListAdapter = new AddressListAdapter1(getApplicationContext());
        addressListAdapter.addAll(address_list,address_id);
        recycle_address.setAdapter(addressListAdapter);
        // The adapter's "Add" callback goes to ItemSelect, which opens the edit screen for that
        // row.
        addressListAdapter.ProductCallbackAdd(this::ItemSelect);
        addressListAdapter.ProductCallbackDelete(this::DeleteItemSelect);
        addressListAdapter.ProductCallbackItemSelect(this::SelectItem);
    }


    @Override
    public void ItemSelect(int select_position) {

        // The position comes from the adapter and indexes address_list directly.
        AddressListResponse.AddressList address = address_list.get(select_position);
        if(!isHms){
            Intent intent = new Intent(AddressList.this, AddAddressActivity.class);
            // The whole row is sent as Gson JSON under "address_response", with screen_flow "7"
            // marking an edit; request code 100 matches the add flow.
            intent.putExtra("address_response",  new Gson().toJson(address));
            intent.putExtra("screen_flow","7");
            startActivityForResult(intent,100);}
        else{
            Intent intent = new Intent(AddressList.this, HuaweiAddAddress.class);
            intent.putExtra("address_response",  new Gson().toJson(address));
            intent.putExtra("screen_flow","7");
            startActivityForResult(intent,100);
        }
    }

    @Override
    public void DeleteItemSelect(int selected_position) {
        Log.d("selected_position", String.valueOf(selected_position));
        DeleteDialog(selected_position);
    }

    /**
     * Uses the alert_delete layout in a custom Dialog; being cancelable, back or an outside tap
     * closes it without deleting, and only OK sends the request.
     */
    private void DeleteDialog(int selected_position) {
        View view = View.inflate(this, R.layout.alert_delete, null);

        final Dialog alertDialog = new Dialog(AddressList.this, R.style.NewDialog);

        alertDialog.setContentView(view);
        alertDialog.setCancelable(true);
        alertDialog.show();

        TextView cancel = alertDialog.findViewById(R.id.tv_cancel);
        TextView ok = alertDialog.findViewById(R.id.tv_ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                DeleteItemRequest(selected_position);

            }
        });

    }

    /**
     * ADDRESS_ID is read from the list before the call, so the id sent is the one at this position
     * when OK was tapped. The reply is parsed by hand from a raw ResponseBody.
     */
    private void DeleteItemRequest(int position) {
        if (progressBarDialog != null)
            progressBarDialog.show();

        String INTIATE_KEY = loginPrefManager.getStringValue("initiate_key");
        String USER_TOKEN = loginPrefManager.getStringValue("user_token");
        String USER_ID = loginPrefManager.getStringValue("user_id");
        String LANGUAGE_CODE = loginPrefManager.getStringValue("Lang_code");
        String ADDRESS_ID = address_list.get(position).getAddressId();

        Call<ResponseBody> call = Webdata.getRetrofit(INTIATE_KEY).create(APIService.class).DeleteAddressRequest("Bearer " + USER_TOKEN, ADDRESS_ID, USER_ID, LANGUAGE_CODE);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressBarDialog.dismiss();
                    if (response.code() == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                            // The keys are "Message" with a capital M and "httpCode" as a string;
                            // if parsing fails the exception is printed and no toast is shown.
                            String Message = jsonObject1.getString("Message");
                            int http_code = Integer.parseInt(jsonObject1.getString("httpCode"));
                            if (http_code == 200) {
                                // The row is removed locally only after the server reports
                                // httpCode 200, without reloading the list.
                                address_list.remove(position);
                                if(addressListAdapter!=null)
                                {
                                    // Refills the adapter from the shortened list, passing the
                                    // deleted address's id as the second argument instead of
                                    // address_id.
                                    addressListAdapter.addAll(address_list,ADDRESS_ID);
                                    addressListAdapter.notifyDataSetChanged();
                                }

                            }
                            // The server's message is shown whether or not httpCode was 200.
                            Toast.makeText(getApplicationContext(),Message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String error_message = jsonObject.getString("message");

                            Toast.makeText(getApplicationContext(),error_message , Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    Log.e("Exception Error", "" + exception.getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                // A network failure only closes the dialog; the list stays as it was and the user
                // gets no message.
                progressBarDialog.dismiss();

            }
        });
    }

    /**
     * Required by SelectItemInterface; selecting a row does nothing on this screen.
     */
    @Override
    public void SelectItem(int select_position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also covers the return from the add/edit screens started
        // with request code 100.
        AddressListRequest();

    }

}
