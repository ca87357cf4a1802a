package com.belrorix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.Addaddress;
import com.belrorix.customer.RequestModels.AddressListResponse;
import com.belrorix.customer.RequestModels.AddressType;
import com.belrorix.customer.RequestModels.GetCityReponse;
import com.belrorix.customer.RequestModels.cityResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a delivery address, or edits one. Screen flow "7" (from AddressList) edits the address
 * handed over as Gson JSON in "address_response" and saves it through update-address; flows "5"
 * (address list, cart, delivery type list) and "2" (checkout) add a new one through store_address.
 * A Google map and a Places search fill the address text and its coordinates; the form still
 * saves when the map never becomes ready. A successful save ends with RESULT_OK and the server's
 * message in the "result" extra, which the callers take as the cue to reload their address lists.
 * HuaweiAddAddress reuses all of this and swaps only the map and the search.
 */
public class AddAddressActivity extends LocalizationActivity {

    /**
     * Protected, like latitude, longitude and the map hooks below, so that a subclass with another
     * map and search can use them.
     */
    protected EditText et_address;
    private EditText et_name, et_contact, et_flat_number, et_remark;
    private Spinner spinner_address_type, spinner_city;
    /**
     * Kept parallel to the spinner items: spinner position i is entry i here, which SaveAddress
     * relies on to find the id.
     */
    private final List<AddressType.Type> address_types = new ArrayList<>();
    private final List<cityResponse.City> cities = new ArrayList<>();
    /** The address being edited (screen flow "7"); null when adding. */
    private AddressListResponse.AddressList edit_address;
    /** The picked point; null until the user's stored location, the edited address or a pick gives one. */
    protected Double latitude, longitude;
    private GoogleMap googleMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // Gson.fromJson returns null for a null string, so a flow "7" start without
        // "address_response" falls back to adding.
        if ("7".equals(getIntent().getStringExtra("screen_flow"))) {
            edit_address = new Gson().fromJson(getIntent().getStringExtra("address_response"), AddressListResponse.AddressList.class);
        }

        Toolbar toolbar = findViewById(R.id.add_address_toolbar);
        // The title depends on edit_address, so the decode above has to stay before this line.
        toolbar.setTitle(getString(edit_address == null ? R.string.add_address_title : R.string.edit_address_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        et_name = findViewById(R.id.et_name);
        et_contact = findViewById(R.id.et_contact);
        et_address = findViewById(R.id.et_address);
        et_flat_number = findViewById(R.id.et_flat_number);
        et_remark = findViewById(R.id.et_remark);
        spinner_address_type = findViewById(R.id.spinner_address_type);
        spinner_city = findViewById(R.id.spinner_city);
        findViewById(R.id.btn_save_address).setOnClickListener(v -> SaveAddress());

        if (edit_address != null) {
            et_name.setText(edit_address.getName());
            et_contact.setText(edit_address.getContact());
            et_address.setText(edit_address.getAddress());
            et_flat_number.setText(edit_address.getFlat_number());
            et_remark.setText(edit_address.getRemark());
            // The edited address's own point takes precedence over the stored current location.
            setLocation(edit_address.getLatitude(), edit_address.getLongitude());
        } else {
            // Both are stored as strings. A missing preference leaves latitude null and the map
            // without a marker.
            setLocation(loginPrefManager.getStringValue("current_latitude"), loginPrefManager.getStringValue("current_longitude"));
        }

        // Both lists load in parallel and either may come back first. SaveAddress sends "" for a
        // list that has not arrived.
        setUpMapAndSearch();
        AddressTypeRequest();
        CityListRequest();
    }

    /**
     * Puts a Google map and a Places search field into their containers. The map may never become
     * ready (no Play services); until it does, picks only fill the form.
     */
    protected void setUpMapAndSearch() {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        AutocompleteSupportFragment searchFragment = new AutocompleteSupportFragment();
        // commitNow attaches both fragments at once, before the map callback and search listener
        // below are set on them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_container, mapFragment)
                .replace(R.id.search_container, searchFragment)
                .commitNow();

        mapFragment.getMapAsync(map -> {
            googleMap = map;
            // A tap on the map moves the pin; the address text stays as typed or picked.
            googleMap.setOnMapClickListener(point -> setLocation(point.latitude, point.longitude));
            // Draws a point that was set before the map was ready.
            showOnMap();
        });

        searchFragment.setHint(getString(R.string.search_location_hint));
        // Only these fields are requested; getAddress and getLatLng return null for any field not
        // listed.
        searchFragment.setPlaceFields(Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG));
        searchFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // A place without coordinates is ignored entirely, address text included.
                if (place.getLatLng() != null) {
                    onPlacePicked(place.getAddress(), place.getLatLng().latitude, place.getLatLng().longitude);
                }
            }

            @Override
            public void onError(Status status) {
                Log.e("AddAddress", "Place search failed: " + status);
            }
        });
    }

    /** Shows the picked point with a single marker, once the map is ready. */
    protected void showOnMap() {
        // setLocation always sets both coordinates together, so checking latitude alone covers
        // longitude.
        if (googleMap == null || latitude == null) {
            return;
        }
        LatLng point = new LatLng(latitude, longitude);
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(point));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
    }

    /** Fills the address text and coordinates from a place the search returned. */
    protected void onPlacePicked(String address, double lat, double lng) {
        et_address.setText(address);
        // Clears a "missing address" error left by an earlier save attempt.
        et_address.setError(null);
        setLocation(lat, lng);
    }

    /**
     * Every coordinate change goes through here, so the marker follows each pick.
     */
    protected void setLocation(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        showOnMap();
    }

    /** Coordinates kept as text (preferences, saved addresses); anything unparsable is ignored. */
    private void setLocation(String lat, String lng) {
        try {
            // Both values must parse; if either fails, neither coordinate changes.
            setLocation(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NullPointerException | NumberFormatException e) {
            Log.d("AddAddress", "No usable location: " + lat + "," + lng);
        }
    }

    /** Loads the address types (Home, Office ...) into their spinner. */
    private void AddressTypeRequest() {
        Call<AddressType> call = api().address_type("Bearer " + loginPrefManager.getStringValue("user_token"),
                loginPrefManager.getStringValue("Lang_code"));
        call.enqueue(new Callback<AddressType>() {
            @Override
            public void onResponse(Call<AddressType> call, Response<AddressType> response) {
                try {
                    // A null body, as on a non-2xx reply, throws here and is caught below, leaving
                    // the spinner without items.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        // Cleared first so that a repeated reply does not duplicate entries or
                        // shift positions.
                        address_types.clear();
                        address_types.addAll(response.body().getResponse().getAddressTypes());
                        List<String> names = new ArrayList<>();
                        // Stays at the first type when adding, or when no type matches the saved
                        // one.
                        int selected = 0;
                        for (AddressType.Type type : address_types) {
                            // The saved address may carry the type's id or its name.
                            if (edit_address != null && (String.valueOf(type.getId()).equals(edit_address.getAddressType())
                                    || String.valueOf(type.getName()).equalsIgnoreCase(edit_address.getAddressType()))) {
                                // names.size() before the add is the index this type will get; a
                                // later match overrides an earlier one.
                                selected = names.size();
                            }
                            names.add(type.getName());
                        }
                        showChoices(spinner_address_type, names, selected);
                    }
                } catch (Exception e) {
                    Log.e("AddressTypeRequest", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AddressType> call, Throwable t) {
                Log.e("AddressTypeRequest", "onFailure " + t.getMessage());
            }
        });
    }

    /** Loads the cities into their spinner. */
    private void CityListRequest() {
        Call<GetCityReponse> call = api().getCity("Bearer " + loginPrefManager.getStringValue("user_token"));
        call.enqueue(new Callback<GetCityReponse>() {
            @Override
            public void onResponse(Call<GetCityReponse> call, Response<GetCityReponse> response) {
                try {
                    // Handled like the address types: any failure leaves the city spinner empty
                    // and city_id "".
                    if (response.body().getResponse().getHttpCode() == 200) {
                        cities.clear();
                        cities.addAll(response.body().getResponse().getData());
                        List<String> names = new ArrayList<>();
                        int selected = 0;
                        for (cityResponse.City city : cities) {
                            // String.valueOf turns a null id into "null" instead of throwing.
                            if (edit_address != null && String.valueOf(city.getId()).equals(edit_address.getCityId())) {
                                selected = names.size();
                            }
                            names.add(city.getCityName());
                        }
                        showChoices(spinner_city, names, selected);
                    }
                } catch (Exception e) {
                    Log.e("CityListRequest", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetCityReponse> call, Throwable t) {
                Log.e("CityListRequest", "onFailure " + t.getMessage());
            }
        });
    }

    private void showChoices(Spinner spinner, List<String> names, int selected) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
    }

    /**
     * Checks the name, contact and address, then stores the new address or updates the edited one.
     * Type and city go as the chosen ids ("" while their lists have not loaded), the coordinates as
     * text ("" when none is known).
     */
    private void SaveAddress() {
        // Single "|" so that every empty field gets its error, not only the first.
        if (isMissing(et_name, R.string.err_msg_receiver_name) | isMissing(et_contact, R.string.err_msg_receiver_contact)
                | isMissing(et_address, R.string.err_msg_address)) {
            // Nothing is sent while any of the three fields is empty; type, city and location are
            // optional here.
            return;
        }
        // Position is -1 while the spinner has no adapter or items, and the bounds check then
        // sends an empty id.
        int type_position = spinner_address_type.getSelectedItemPosition();
        String type_id = type_position >= 0 && type_position < address_types.size() ? "" + address_types.get(type_position).getId() : "";
        int city_position = spinner_city.getSelectedItemPosition();
        String city_id = city_position >= 0 && city_position < cities.size() ? "" + cities.get(city_position).getId() : "";
        // A Double of 12.5 is sent as "12.5". With no point known, both coordinates go as empty
        // strings.
        String lat = latitude == null ? "" : String.valueOf(latitude);
        String lng = longitude == null ? "" : String.valueOf(longitude);

        String USER_ID = loginPrefManager.getStringValue("user_id");
        String USER_TOKEN = "Bearer " + loginPrefManager.getStringValue("user_token");
        String LANGUAGE_CODE = loginPrefManager.getStringValue("Lang_code");
        // Both calls take the same fields, except that update_address also needs the address id,
        // placed before the remark. The argument order must match APIService.
        Call<Addaddress> call = edit_address == null
                ? api().store_address(USER_ID, USER_TOKEN, LANGUAGE_CODE, type_id, lat, lng, text(et_address), city_id,
                text(et_flat_number), text(et_remark), text(et_name), text(et_contact))
                : api().update_address(USER_ID, USER_TOKEN, LANGUAGE_CODE, type_id, lat, lng, text(et_address), city_id,
                text(et_flat_number), edit_address.getAddressId(), text(et_remark), text(et_name), text(et_contact));

        if (progressBarDialog != null)
            progressBarDialog.show();
        call.enqueue(new Callback<Addaddress>() {
            @Override
            public void onResponse(Call<Addaddress> call, Response<Addaddress> response) {
                progressBarDialog.dismiss();
                try {
                    // HTTP 200 alone is not success: the reply's own httpCode below decides.
                    // Otherwise only the message is shown and the screen stays open.
                    if (response.code() == 200) {
                        Addaddress.Response result = response.body().getResponse();
                        Toast.makeText(AddAddressActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        if (result.getHttpCode() == 200) {
                            Intent data = new Intent();
                            data.putExtra("result", result.getMessage());
                            setResult(RESULT_OK, data);
                            if ("2".equals(getIntent().getStringExtra("screen_flow"))) {
                                // The checkout loads its addresses once: open it afresh to list this one
                                startActivity(new Intent(AddAddressActivity.this, ProceedToCheckActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                            // Runs in every successful flow. In flow "2", CLEAR_TOP without
                            // SINGLE_TOP closes the running checkout and starts a new one, so its
                            // address list loads again.
                            finish();
                        }
                    } else {
                        // Non-200 replies are read as JSON with a "message" key. A body without it
                        // throws JSONException, which is caught below, and no toast appears.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(AddAddressActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("SaveAddress", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Addaddress> call, Throwable t) {
                Log.e("SaveAddress", "onFailure " + t.getMessage());
                progressBarDialog.dismiss();
            }
        });
    }

    /** Marks an empty field with the given error; answers whether it was empty. */
    private boolean isMissing(EditText field, int error) {
        // Trimmed text, so a field holding only spaces counts as empty.
        if (!text(field).isEmpty()) {
            return false;
        }
        field.setError(getString(error));
        return true;
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private APIService api() {
        // Creates a new service proxy per call; Webdata caches the Retrofit itself by base URL.
        return Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
    }
}
