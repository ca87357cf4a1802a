/*
 * Lets a signed-in customer pick a saved address and one of three delivery modes for the cart
 * handed over by the previous screen, then places the order. initview reads the cart and totals
 * from the intent extras and loads the saved addresses, and each address-list response also
 * triggers the delivery-type fetch. The address_id and delivery_type fields are the shared state:
 * list taps, deletions and the mode buttons all change them, and a mode button then builds the
 * order JSON into parent and posts it. On success the screen opens the next step for the chosen
 * mode and finishes itself.
 */
package com.belrorix.customer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.belrorix.customer.Adapters.AddressListAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.AddressListResponse;
import com.belrorix.customer.RequestModels.CartListResponse;
import com.belrorix.customer.RequestModels.DeliveryUtilityResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the address list's tap and delete callbacks through the two adapter interfaces, which
 * AdapterClass registers as method references.
 */
public class DeliveryTypeList extends LocalizationActivity implements AddressListAdapter.SelectedInterface, AddressListAdapter.DeleteInterface {
    TextView btn_express, btn_postdelvry,btn_selfpickup, tv_address;
    AppCompatImageView img_back;
    RecyclerView expand_list;
    /**
     * Filled from the delivery-type endpoint in DeliveryTypeAPIRequest; it is replaced whole by
     * the server list, not merged into it.
     */
    List<DeliveryUtilityResponse.Response.DeliveryType> deliveryTypeList = new ArrayList<>();
    LoginPrefManager loginPrefManager;
    /**
     * Null until a mode button is pressed, then holds one of three labels: "Express Delivery",
     * "Postal Delivery" or "Self Pickup". ItemSelect and the order response both branch on these
     * exact strings, so they must match the button handlers.
     */
    String delivery_type = null;
    EditText et_address;
    Double latitude, longitude;
    /**
     * The order payload, rebuilt by GenerateJsonData on every mode press and read by
     * ExpressAPIRequest, so it must be generated before the request is sent.
     */
    JSONObject parent;
    String vendor_id, outlet_id, product_id, product_variant_id,tax, total, sub_total;
    /**
     * Captured once when the activity is created, so the delivery_date sent with an order is the
     * day this screen opened, not the day of the tap.
     */
    private final Calendar current_date = Calendar.getInstance();
    LinearLayoutManager linearLayoutManager;
    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.ADDRESS,Place.Field.LAT_LNG);
    /**
     * Ties the add-address screen's result back to onActivityResult; any other request code is
     * ignored there.
     */
    private final int ADD_ADDRESS_REQUEST_CODE = 100;
    TextInputLayout txtinput_address;
    AddressListAdapter addressListAdapter;
    /**
     * Replaced on each address load. Adapter positions index straight into it, so it must stay in
     * step with what the adapter shows.
     */
    List<AddressListResponse.AddressList> address_list = new ArrayList<>();
    /**
     * All products from every cart group, flattened into one list so GenerateJsonData can emit one
     * item per product.
     */
    List<CartListResponse.Response.ProductList> list_products = new ArrayList<>();
    CartListResponse.Response cart_response;
    private DDProgressBarDialog progressDialog;
    /**
     * Null means no address is chosen, "0" means self pickup, and any other value is a server
     * address id that goes into the order as delivery_address.
     */
    String address_id = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The progress dialog is created before initview because initview starts the address
        // request, which shows that dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_deliverytype);

        // get prefManager instance
        loginPrefManager = new LoginPrefManager(DeliveryTypeList.this);

        progressDialog = Webdata.getProgressBarDialog(DeliveryTypeList.this);
        initview();

    }

    /**
     * Binds the views, copies the intent extras into fields, starts the address load and wires the
     * back button, the three mode buttons and the add-address link.
     */
    private void initview() {
        btn_express = findViewById(R.id.btn_express);
        btn_postdelvry = findViewById(R.id.btn_postdelvry);
        btn_selfpickup = findViewById(R.id.btn_selfpickup);
        img_back = findViewById(R.id.img_back);
        expand_list = findViewById(R.id.expand_list);

        tv_address = findViewById(R.id.tv_address);

        // list layout add
        linearLayoutManager = new LinearLayoutManager(DeliveryTypeList.this);
        expand_list.setLayoutManager(linearLayoutManager);
        // Every extra is read as a String except the cart, so the caller must put these keys as
        // strings; with no extras the fields stay null and the product list stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vendor_id = (String) bundle.get("vendor_id");
            outlet_id = (String) bundle.get("outlet_id");
            product_id = (String) bundle.get("product_id");
            product_variant_id = (String) bundle.get("product_variant_id");
            tax = (String) bundle.get("tax");
            total = (String) bundle.get("total");
            sub_total = (String) bundle.get("sub_total");
            // The cart comes in as a Serializable extra. The loop below appends each group's
            // product list in order: groups of 2 and 3 products give 5 entries.
            cart_response = (CartListResponse.Response) getIntent().getExtras().getSerializable("cart_response");
            for (int i = 0; i < cart_response.getCartItems().size(); i++) {
                list_products.addAll(cart_response.getCartItems().get(i).getProduct_list());
            }
        }

        // Called here and again after an address is added; its response also starts the
        // delivery-type request.
        AddressListRequest();


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the superclass's back handling directly, skipping any back-press override
                // in this class.
                DeliveryTypeList.super.onBackPressed();
            }
        });

        btn_express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Express needs a real address. Null (nothing picked) and "0" (left over from a
                // self-pickup press) both reset the selection and mode, so the user must tap an
                // address again before retrying.
                if (address_id != null) {
                    if (!address_id.equals("0")) {
                        delivery_type = "Express Delivery";
                        // The first argument is the button that gets highlighted.
                        ChangeButtonColor(btn_express, btn_selfpickup, btn_postdelvry);
                        // Order type "1" corresponds to Express Delivery. The same code is used as
                        // the delivery_type extra in ExpressAPIRequest, which places the order.
                        GenerateJsonData("1");
                        // The order is placed right away; no confirmation step sits between the
                        // button press and the request.
                        ExpressAPIRequest();
                    } else {
                        address_id = null;
                        delivery_type = null;
                        Toast.makeText(DeliveryTypeList.this, "Select Address", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    address_id = null;
                    delivery_type = null;
                    Toast.makeText(DeliveryTypeList.this, "Select Address", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_postdelvry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check as the express button in one condition: a non-null id that is not the
                // self-pickup "0".
                if (address_id != null && !address_id.equals("0")) {
                    delivery_type = "Postal Delivery";
                    ChangeButtonColor(btn_postdelvry, btn_express, btn_selfpickup);
                    // Order type "2" matches the delivery_type extra "2" that ExpressAPIRequest
                    // sends to the details screen for postal orders.
                    GenerateJsonData("2");
                    ExpressAPIRequest();
                } else {
                    address_id = null;
                    delivery_type = null;
                    Toast.makeText(DeliveryTypeList.this, "Select Address", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_selfpickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No address: "0" is the Self Pickup marker.
                delivery_type = "Self Pickup";
                // This must be set before GenerateJsonData, which copies address_id into
                // delivery_address, so the order goes out with "0" whatever address was
                // highlighted.
                address_id = "0";
                ChangeButtonColor(btn_selfpickup, btn_postdelvry, btn_express);
                // Order type "3" matches the self-pickup branch of the order response, which opens
                // ShopList.
                GenerateJsonData("3");
                ExpressAPIRequest();
            }
        });

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen_flow extra is handed to the add-address screen as is. The result
                // returns to onActivityResult under ADD_ADDRESS_REQUEST_CODE and triggers an
                // address reload.
                Intent intent = new Intent(DeliveryTypeList.this, AddAddressActivity.class);
                intent.putExtra("screen_flow", "5");
                startActivityForResult(intent, ADD_ADDRESS_REQUEST_CODE);
            }
        });
    }

    /**
     * Asks the user to sign in. Cancel only closes the dialog; Login closes it and opens the
     * sign-in screen.
     */
    public void LoginConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryTypeList.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(""+getString(R.string.message));
        builder.setMessage(""+getString(R.string.home_login_access_it_txt));
        builder.setNegativeButton(""+getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(""+getString(R.string.login_btn_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CallSignInActivityMethod();
            }
        });
        builder.show();
    }

    private void CallSignInActivityMethod() {
        Intent intent = new Intent(this, SignInActivity.class);
        // Tells the sign-in screen which entry point opened it through the login_type extra.
        intent.putExtra("login_type","menu_page");
        startActivity(intent);
    }

    /**
     * Builds a fresh adapter on every load rather than reusing the old one. Passing address_id
     * lets the adapter mark the current selection, so a chosen address stays highlighted after a
     * reload.
     */
    private void AdapterClass(List<AddressListResponse.AddressList> list) {

            expand_list.setVisibility(View.VISIBLE);
            addressListAdapter = new AddressListAdapter(DeliveryTypeList.this);
            addressListAdapter.addAll(list, address_id);
            expand_list.setAdapter(addressListAdapter);
            // Taps and delete presses on rows come back to ItemSelect and DeleteItemSelect with
            // the row's adapter position.
            addressListAdapter.ProductCallbackAdd(this::ItemSelect);
            addressListAdapter.ProductCallbackDelete(this::DeleteItemSelect);
    }

    private void WishListAPIRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String user_id = loginPrefManager.getStringValue("user_id");
        String user_token = loginPrefManager.getStringValue("user_token");
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        String lang_code = loginPrefManager.getStringValue("Lang_code");
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);
        Call<ResponseBody> call = service.addWishList("Bearer "+user_token, user_id, product_id, product_variant_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    if (response.code() == 200) {

                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            String message = object.getString("message");
                            Toast.makeText(DeliveryTypeList.this, message, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(DeliveryTypeList.this, message, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Fetches the delivery types and stores them in deliveryTypeList. Only an outer httpCode of
     * 200 in the parsed body counts as success.
     */
    private void DeliveryTypeAPIRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);
        Call<DeliveryUtilityResponse> call = service.deliveryType("1");
        call.enqueue(new Callback<DeliveryUtilityResponse>() {
            @Override
            public void onResponse(Call<DeliveryUtilityResponse> call, Response<DeliveryUtilityResponse> response) {
                try {
                    progressDialog.dismiss();
                    // A missing body throws inside this try and is only logged by the outer catch;
                    // the dialog has already been dismissed above.
                    if (response.body().getHttpCode() == 200) {
                        deliveryTypeList = response.body().getResponse().getDeliveryTypes();

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(DeliveryTypeList.this, message, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<DeliveryUtilityResponse> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Highlights the pressed button with white text on the primary colour.
     */
    private void ChangeButtonColor(TextView select_btn, TextView btn1, TextView btn2) {
        select_btn.setTextColor(Color.WHITE);
        select_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

    }

    /**
     * Posts the order held in parent and, when the server returns 200, routes by delivery_type.
     * Callers must set address_id, delivery_type and parent first.
     */
    private void ExpressAPIRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        Log.d("address_id",address_id);
        Log.e("object_value",parent.toString());
        // Saves the chosen mode label in preferences under delivery_type before the request is
        // sent, so it is stored even if the order fails.
        loginPrefManager.setStringValue("delivery_type", delivery_type);
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        String user_token = loginPrefManager.getStringValue("user_token");
        String user_id = loginPrefManager.getStringValue("user_id");
        String lang_code = loginPrefManager.getStringValue("Lang_code");
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);
        // The whole order goes as one JSON string, with the bearer token, user id and language
        // code sent as separate arguments.
        Call<ResponseBody> call = service.ExpressDeliveryRequest("Bearer "+user_token, parent.toString(),user_id,lang_code);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        try {
                            // The success body must hold a response object with Message and
                            // order_id; if either is missing the JSON parse throws and no screen
                            // is opened.
                            JSONObject body = new JSONObject(response.body().string());
                            JSONObject status = body.getJSONObject("response");
                            String message = status.getString("Message");
                            String order_id = status.getString("order_id");
                            Toast.makeText(DeliveryTypeList.this, message, Toast.LENGTH_SHORT).show();
                            Log.d("order_id",order_id);
                            // Express and postal both open ExpressDeliveryDetails and differ only
                            // in the code "1" or "2". The cart is passed as a Gson JSON string
                            // rather than as a Serializable extra.
                            if (delivery_type.equals("Express Delivery")) {
                                Intent intent = new Intent(DeliveryTypeList.this, ExpressDeliveryDetails.class);
                                intent.putExtra("order_id",order_id);
                                intent.putExtra("delivery_type","1");
                                intent.putExtra("cart_response", new Gson().toJson(cart_response));
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so Back from
                                // the next screen does not return to the delivery choice.
                                finish();
                            }
                            else if (delivery_type.equals("Postal Delivery")) {
                                Intent intent = new Intent(DeliveryTypeList.this, ExpressDeliveryDetails.class);
                                intent.putExtra("order_id",order_id);
                                intent.putExtra("delivery_type","2");
                                intent.putExtra("cart_response", new Gson().toJson(cart_response));
                                startActivity(intent);
                                finish();
                            }
                            else if (delivery_type.equals("Self Pickup")) {
                                // Self pickup goes to ShopList with the new order id and no cart
                                // data.
                                Intent intent = new Intent(DeliveryTypeList.this, ShopList.class);
                                intent.putExtra("delivery_type","3");
                                intent.putExtra("order_id",order_id);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        try {
                            // Non-200 replies are expected to carry a top-level message in the
                            // error body; anything else is printed and nothing is shown to the
                            // user.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(DeliveryTypeList.this, message, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the order payload from the current totals, address_id and the flattened cart. Only
     * order_type, the totals, the user id, the address and the items vary between calls; every
     * other field is a fixed string.
     */
    private void GenerateJsonData(String order_type) {
        try {
            // A new object each call, so no fields or items from an earlier press carry over into
            // the next order.
            parent = new JSONObject();
            parent.put("user_id", "" + loginPrefManager.getStringValue("user_id"));
            parent.put("vendor_key", "");
            parent.put("vendor_name", "Vendor Tiki");
            parent.put("total", "" + total);
            parent.put("sub_total", "" + sub_total);
            parent.put("tax_amount", "0");
            parent.put("gst_amount", "0");
            parent.put("service_tax", "0");
            parent.put("order_status", "30");
            parent.put("transaction_staus", "1");
            parent.put("transaction_amount", "" + total);
            parent.put("currency_code", "MYR");
            parent.put("payment_gateway_id", "24");
            parent.put("delivery_charge", "0");
            parent.put("payment_status", "0");
            parent.put("packaging_charge", "20");
            parent.put("admin_commission", "0");
            parent.put("vendor_commission", "0");
            parent.put("payment_gateway_commission", "0");
            parent.put("delivery_instructions", "");
            // Null for no address, "0" for self pickup, otherwise the selected address id.
            parent.put("delivery_address", address_id);
            parent.put("delivery_slot", "0");
            parent.put("delivery_cost", "0");
            // Formats current_date as year-month-day with zero padding, the form sent as
            // delivery_date.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            parent.put("delivery_date", "" + formatter.format(current_date.getTime()));
            parent.put("order_type", order_type);
            parent.put("coupon_type", "0");
            parent.put("coupon_id", "0");
            parent.put("coupon_amount", "0");
            JSONArray jsonArray = new JSONArray();
            // One item object per product in list_products, in cart order; an empty cart sends an
            // empty items array.
            for (int i = 0; i < list_products.size(); i++) {
                JSONObject child = new JSONObject();
                child.put("product_id", "" + list_products.get(i).getProductId());
                child.put("quantity", "" + list_products.get(i).getQuantity());
                child.put("product_variant_id", list_products.get(i).getProduct_variant_id());
                child.put("ingredients", "");
                child.put("discount_price", list_products.get(i).getDiscountPrice());
                child.put("item_offer", "0");
                child.put("store_id", list_products.get(i).getVendorId());
                child.put("outlet_id", list_products.get(i).getOutletId());
                child.put("ram",list_products.get(i).getRam());
                child.put("color",list_products.get(i).getColor());
                child.put("storage",list_products.get(i).getStorage());
                jsonArray.put(child);
            }
            parent.put("items", jsonArray);
            Log.e("offline_pay_array", "" + parent.toString());


        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void CurrentLocation() {
        if (latitude != null && longitude != null) {
            if (latitude != 0.0 && longitude != 0.0) {
                Geocoder geocoder = new Geocoder(DeliveryTypeList.this, Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (addresses != null && addresses.size() > 0) {
                    String Address = addresses.get(0).getAddressLine(0);
                    et_address.setText(Address);
                    et_address.setSelection(Address.length());
                }
            }
        }
    }

    /**
     * Loads the user's saved addresses. Any HTTP response, successful or not, dismisses the dialog
     * and then starts the delivery-type request; a network failure does not.
     */
    private void AddressListRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        String user_token = loginPrefManager.getStringValue("user_token");
        String user_id = loginPrefManager.getStringValue("user_id");
        String lang_code = loginPrefManager.getStringValue("Lang_code");
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);
        Call<AddressListResponse> call = service.AddressListRequest("Bearer "+user_token, lang_code, user_id);
        call.enqueue(new Callback<AddressListResponse>() {
            @Override
            public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response) {
                try {
                    // The old list is cleared and replaced before the response is checked, so a
                    // failed reload leaves address_list empty while the adapter may still show the
                    // old rows.
                    if (address_list != null && address_list.size() > 0) {
                        address_list.clear();
                    }
                    address_list = new ArrayList<>();
                    progressDialog.dismiss();
                    DeliveryTypeAPIRequest();
                    if (response.code() == 200) {
                        // Both the HTTP status and the httpCode inside the body must be 200.
                        // Otherwise, or with no addresses, the list is hidden and no adapter is
                        // set.
                        if (response.body().getResponse().getHttpCode() == 200) {
                            address_list = response.body().getResponse().getAddressList();

                            if (address_list.size() > 0) {
                                AdapterClass(address_list);
                            } else {
                                expand_list.setVisibility(View.GONE);
                            }
                        } else {
                            expand_list.setVisibility(View.GONE);
                        }


                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(DeliveryTypeList.this, message, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<AddressListResponse> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the add-address screen reloads the list so the new address
        // appears; a cancelled return changes nothing.
        if (requestCode == ADD_ADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data.getStringExtra("result");
            AddressListRequest();
        }
    }

    @Override
    public void ItemSelect(int position) {
        if (delivery_type == null || delivery_type.equals("Postal Delivery") || delivery_type.equals("Express Delivery")) {
                // The position comes from the adapter, which was filled from address_list, so it
                // indexes that list directly.
                address_id = address_list.get(position).getAddressId();
                Log.d("address_id",address_list.get(position).getAddressId());
                // Passing the new id to the adapter again is what moves the highlight; the notify
                // call then redraws every row.
                addressListAdapter.addAll(address_list, address_id);
                addressListAdapter.notifyDataSetChanged();

        }
        else if (delivery_type.equals("Self Pickup")) {
            address_id = "0";
            addressListAdapter.addAll(address_list, address_id);
            addressListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void DeleteItemSelect(int position) {
        // The position is logged and a confirmation is shown before anything is deleted.
        Log.d("selected_position", String.valueOf(position));
        DeleteDialog(position);
    }

    /**
     * The inflated layout must contain tv_cancel and tv_ok, or the listener calls below throw. The
     * dialog can also be closed by tapping outside it or pressing Back.
     */
    private void DeleteDialog(int selected_position) {
        View layout = View.inflate(DeliveryTypeList.this, R.layout.alert_delete, null);
        final Dialog alertDialog = new Dialog(DeliveryTypeList.this, R.style.NewDialog);
        alertDialog.setContentView(layout);
        alertDialog.setCancelable(true);
        alertDialog.show();

        TextView tv_cancel = alertDialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = alertDialog.findViewById(R.id.tv_ok);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The dialog is dismissed first, then the delete request shows its own progress
                // dialog.
                DeleteItemRequest(selected_position);
            }
        });
    }

    /**
     * Deletes one saved address on the server and, on success, removes it from the local list and
     * redraws. The position was captured when the dialog opened.
     */
    private void DeleteItemRequest(int select_position) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // The current mode label, which may still be null, is written to preferences here as well.
        loginPrefManager.setStringValue("delivery_type", delivery_type);
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        String user_token = loginPrefManager.getStringValue("user_token");
        String user_id = loginPrefManager.getStringValue("user_id");
        String lang_code = loginPrefManager.getStringValue("Lang_code");
        // The deleted address's id; the redraw below passes the user's selection (the field).
        String address_id = address_list.get(select_position).getAddressId();
        APIService service = Webdata.getRetrofit(initiate_key).create(APIService.class);
        // The local id of the row being deleted is sent, not the field holding the user's
        // selection.
        Call<ResponseBody> call = service.DeleteAddressRequest("Bearer "+user_token,address_id, user_id, lang_code);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    if (response.code() == 200) {

                        try {
                            JSONObject body = new JSONObject(response.body().string());
                            JSONObject status = body.getJSONObject("response");
                            String message = status.getString("Message");
                            String httpCode = status.getString("httpCode");
                            // The inner httpCode arrives as a string and is parsed; only 200
                            // changes the local list, while the server message is shown in every
                            // case.
                            if (Integer.parseInt(httpCode) == 200) {
                                address_list.remove(select_position);
                                // The deleted address can't be ordered to: it is no longer chosen.
                                if (address_id.equals(DeliveryTypeList.this.address_id)) {
                                    DeliveryTypeList.this.address_id = null;
                                }
                                if (addressListAdapter != null) {
                                    // The adapter is refilled with the shortened list and the
                                    // updated selection; if no adapter exists yet, only the list
                                    // changes.
                                    addressListAdapter.addAll(address_list, DeliveryTypeList.this.address_id);
                                    addressListAdapter.notifyDataSetChanged();
                                }
                            }
                            Toast.makeText(DeliveryTypeList.this, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(DeliveryTypeList.this, message, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

}
