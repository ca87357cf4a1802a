/*
 * Shows the outlets around a location as a list and as map markers, and, when one is tapped, asks
 * the server to notify that outlet about an existing order before opening ExpressDeliveryDetails.
 * initview reads the order extras and the stored coordinates, sets up either the Huawei or the
 * Google map depending on isHms, and sends the first outlet request. Each successful response
 * replaces vendor_list, rebuilds the adapter and redraws the markers. The map objects arrive
 * asynchronously, so markers are drawn by whichever comes second, the response or the map-ready
 * callback. A tapped row redraws the markers with that outlet highlighted and posts the notify
 * request; an accepted reply moves on and closes this screen.
 */
package com.belrorix.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapFragment;
import com.huawei.hms.maps.MapsInitializer;
import com.belrorix.customer.Adapters.ShopAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CartListResponse;
import com.belrorix.customer.RequestModels.VendorResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the adapter's row-tap listener through productSelection and as the Google map-ready
 * listener through onMapReady.
 */
public class ShopList extends LocalizationActivity implements ShopAdapter.ShopAdapterInterface, OnMapReadyCallback {
    RecyclerView recycler_shoplist;
    ShopAdapter shopAdapter;
    AutocompleteSupportFragment autocompleteFragment;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds the outlets of the latest successful response. It is read by the adapter, the marker
     * code and productSelection, and it is emptied before each request.
     */
    List<VendorResponse.Response> vendor_list;
    AppCompatImageView img_back, img_chat;
    TextView tv_wishlist, tv_addcart;
    CartListResponse.Response cart_data;
    private GoogleMap googleMap;
    Marker marker;
    LatLngBounds.Builder builder;
    /**
     * The order fields come from the intent extras. vendorId and vendorName start with fixed
     * values and are the only arguments the chat button passes.
     */
    String cart_response, product_id, variant_id, delivery_type, user_id, outlet_id, vendor_id, order_id, address_id, vendorId = "Admin1", vendorName = "Admin";
    LoginPrefManager loginPrefManager;
    DDProgressBarDialog progressDialog;
    CameraUpdate cameraUpdate;
    ArrayList<LatLng> latlngs = new ArrayList<>();
    /**
     * Holds the Google markers of the current draw so their positions can be fitted into one
     * camera bounds.
     */
    ArrayList<Marker> list_marker = new ArrayList<>();
    LinearLayout llPlaces, llHmsPlaces, llGMap, llHmsMap;
    EditText etHmsAddress;
    TextInputLayout tiHmsAddress;
    MapFragment mapFragmentHms;
    MapView mapView;
    HuaweiMap hMap;
    FragmentManager fm;
    SupportMapFragment myMapFragment;
    /**
     * Created only on the Huawei path, so it stays null when the Google map is used.
     */
    ArrayList<com.huawei.hms.maps.model.Marker> hmsMarkers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shoplist);
        initview();

    }

    /**
     * Binds the views, reads the order context, prepares exactly one map provider and issues the
     * first outlet request. The add-to-cart and wishlist labels start hidden and are shown only
     * once a non-empty outlet list arrives.
     */
    private void initview() {
        progressDialog = Webdata.getProgressBarDialog(ShopList.this);
        loginPrefManager = new LoginPrefManager(ShopList.this);
        recycler_shoplist = findViewById(R.id.recycler_shoplist);
        autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        llPlaces = findViewById(R.id.llPlaces);
        llHmsPlaces = findViewById(R.id.llHmsPlaces);
        llGMap = findViewById(R.id.llGMap);
        llHmsMap = findViewById(R.id.llHmsMap);
        etHmsAddress = findViewById(R.id.etHmsAddress);
        tiHmsAddress = findViewById(R.id.tiHmsAddress);
        img_back = findViewById(R.id.img_back);
        img_chat = findViewById(R.id.img_chat);
        tv_wishlist = findViewById(R.id.tv_wishlist);
        tv_addcart = findViewById(R.id.tv_addcart);
        tv_addcart.setVisibility(View.GONE);
        tv_wishlist.setVisibility(View.GONE);

        user_id = loginPrefManager.getStringValue("user_id");
        // A key missing from the extras leaves its field null. The other methods pass order_id,
        // delivery_type and address_id on as they are.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            product_id = (String) bundle.get("product_id");
            variant_id = (String) bundle.get("product_variant_id");
            delivery_type = (String) bundle.get("delivery_type");
            order_id = (String) bundle.get("order_id");
            address_id = (String) bundle.get("address_id");
            cart_response = (String) bundle.get("cart_response");
        }

        Gson gson = new Gson();
        // cart_response is null when no extras were passed. Gson returns null for null input, so
        // cart_data may be null and is serialized back as "null" in orderNotityRequest.
        cart_data = gson.fromJson(cart_response, CartListResponse.Response.class);
        // These stored coordinates are used only for the first request. Later requests on the
        // Google path use the coordinates of a picked place.
        String current_latitude = loginPrefManager.getStringValue("current_latitude");
        String current_longitude = loginPrefManager.getStringValue("current_longitude");
        // The branch decides which layouts are visible and which map is loaded. The other
        // provider's views are hidden and never initialised.
        if (isHms) {
            //Huawei map code
            hmsMarkers = new ArrayList<>();

            llHmsPlaces.setVisibility(View.VISIBLE);
            llHmsMap.setVisibility(View.VISIBLE);
            llGMap.setVisibility(View.GONE);
            llPlaces.setVisibility(View.GONE);
            // The Huawei API key is set before the map fragment is asked for its map.
            MapsInitializer.setApiKey(getString(R.string.huawei_api_key));


            // hMap is only set when the Huawei map becomes ready. Marker code that runs before
            // then finds hMap null and draws nothing; the outlets already listed are drawn here.
            mapFragmentHms = (MapFragment) getFragmentManager().findFragmentById(R.id.mapFragmentHms);
            mapFragmentHms.getMapAsync(new com.huawei.hms.maps.OnMapReadyCallback() {
                @Override
                public void onMapReady(HuaweiMap huaweiMap) {
                    hMap = huaweiMap;
                    if (vendor_list != null && vendor_list.size() > 0)
                        setHmsMarkers(vendor_list, null);

                }
            });
        } else {
            //Google map code

            llHmsPlaces.setVisibility(View.GONE);
            llHmsMap.setVisibility(View.GONE);
            llGMap.setVisibility(View.VISIBLE);
            llPlaces.setVisibility(View.VISIBLE);

            com.google.android.gms.maps.MapFragment mapFragment = (com.google.android.gms.maps.MapFragment) getFragmentManager().findFragmentById(R.id.map);
            // Passing this activity means onMapReady receives the Google map.
            mapFragment.getMapAsync(this);


            autocompleteFragment.setHint("Search location by name");
            // Limits autocomplete predictions to the country with code "MY".
            autocompleteFragment.setCountry("MY");
            ((EditText) autocompleteFragment.getView().
                    findViewById(R.id.places_autocomplete_search_input))
                    .setTextSize(14);

            // LAT_LNG must be among the requested fields, because onPlaceSelected reads
            // place.getLatLng() to build the new request.
            autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.LAT_LNG, Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.PLUS_CODE, Place.Field.ADDRESS_COMPONENTS, Place.Field.NAME));

            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(com.google.android.libraries.places.api.model.Place place) {
                    Log.d("picked_address", place.getAddress() + "," + place.getPlusCode() + "," + place.getAddressComponents());
                    Log.d("picked_places", place.getAddress() + "," + place.getAddressComponents() + "," + place.getPlusCode());
                    LatLng selected_latlng = place.getLatLng();

                    Double latitude = selected_latlng.latitude;
                    Double longitude = selected_latlng.longitude;

                    // Choosing a place replaces the outlet list with the outlets around that
                    // point. Their markers are then redrawn with nothing selected.
                    ShopListRequest(String.valueOf(latitude), String.valueOf(longitude));

                    Log.d("selected_latlng", latitude + "," + longitude);

                    // The search box then shows the place's address followed by its name.
                    autocompleteFragment.setText(place.getAddress() + "," + place.getName());
                }

                @Override
                public void onError(Status status) {
                    Log.i("An error occurred: ", status.toString());
                }
            });


        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        img_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat always opens with the default vendor values, whichever outlet is
                // selected.
                openChat(vendorId, vendorName);
            }
        });

        // The first request uses the location stored in preferences. It can finish before
        // onMapReady has set googleMap, in which case onMapReady draws that response's markers.
        ShopListRequest(current_latitude, current_longitude);

    }


    /**
     * Adds one vendor marker to the Google map and returns it. The vendor matching selected_latlng
     * gets the default red pin and the camera zooms to it at level 15. Every other vendor gets the
     * custom icon centred on its point.
     */
    private Marker createMarker(LatLng coordinates, LatLng selected_latlng) {
        Bitmap imgBitmap = getMarkerIcon();

        // The vendor matching the selection is compared by exact coordinates. For example, if the
        // tapped row is at (3.1, 101.6), its marker and any other vendor at exactly that point get
        // the red pin, and the camera zooms to that point.
        if (selected_latlng != null && coordinates.equals(selected_latlng)) {
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(coordinates)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15));


        } else {
            // Anchor (0.5, 0.5) puts the centre of the custom icon, not its bottom edge, on the
            // coordinate.
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(coordinates).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(imgBitmap)));
        }
        return marker;
    }

    /**
     * Builds a new layout manager and adapter for every non-empty response and registers
     * productSelection as the row-tap callback.
     */
    private void AdapterClass(List<VendorResponse.Response> vendor_list) {
        linearLayoutManager = new LinearLayoutManager(ShopList.this);
        recycler_shoplist.setLayoutManager(linearLayoutManager);
        shopAdapter = new ShopAdapter(ShopList.this, vendor_list, "");
        recycler_shoplist.setAdapter(shopAdapter);

        shopAdapter.ShopCallbackMethod(this::productSelection);

    }

    /**
     * Returns a bitmap of the location-pin drawable scaled to fill a 60 by 60 pixel ARGB_8888
     * canvas. A new bitmap is made on each call, so each marker gets its own.
     */
    public Bitmap getMarkerIcon() {
        View customMarkerView = getLayoutInflater().inflate(R.layout.location_maerker, null, false);
        customMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


        ImageView iv_marker = customMarkerView.findViewById(R.id.img_marker);

        Drawable pin_drawable = ContextCompat.getDrawable(this, R.drawable.ic_locationpin);

        Bitmap pin_bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pin_bitmap);
        pin_drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        pin_drawable.draw(canvas);
        customMarkerView.setDrawingCacheEnabled(true);
        customMarkerView.buildDrawingCache();

        return pin_bitmap;
    }


    /**
     * Fetches the outlets for the given coordinates and, on success, rebuilds the list and the
     * markers for the active map provider. The coordinates travel as strings exactly as received,
     * either from preferences or from String.valueOf on a picked place's doubles.
     */
    private void ShopListRequest(String latittude, String longitude) {
        if (progressDialog != null) {
            progressDialog.show();
        }

        // The old list is emptied before the request so stale outlets are not reused while it is
        // in flight. The adapter shares it, so it is told.
        if (vendor_list != null)
            vendor_list.clear();
        if (shopAdapter != null)
            shopAdapter.notifyDataSetChanged();
        String init_key = loginPrefManager.getStringValue("initiate_key");
        String Lang_Code = loginPrefManager.getStringValue("Lang_code");
        Log.d("shop_request", latittude + "," + longitude + "," + delivery_type + "," + order_id);


        Retrofit retrofit = Webdata.getRetrofit(init_key);
        APIService api = retrofit.create(APIService.class);
        // The delivery type and order id from the extras go with every outlet query.
        Call<VendorResponse> call = api.getShopList(delivery_type, latittude, longitude, order_id);
        call.enqueue(new Callback<VendorResponse>() {
            @Override
            public void onResponse(Call<VendorResponse> call, Response<VendorResponse> response) {
                try {
                    // The dialog is dismissed first, so it closes whichever branch follows.
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        // The list reference is replaced, not filled. A null body or response list
                        // throws here; the outer catch logs it and nothing is redrawn.
                        vendor_list = response.body().getResponse();
                        // An empty result only shows a toast. The labels, the adapter and the
                        // markers from earlier are left as they were.
                        if (vendor_list.size() > 0) {
                            tv_addcart.setVisibility(View.VISIBLE);
                            tv_wishlist.setVisibility(View.VISIBLE);
                            // The adapter is built before the markers, so a bad coordinate that
                            // throws during drawing still leaves the list shown.
                            AdapterClass(vendor_list);
                            if (isHms) {

                                setHmsMarkers(vendor_list, null);
                            } else
                                setGoogleMarkers(vendor_list, null);

                        } else {
                            Toast.makeText(ShopList.this, "Outlet Not Available in this location", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            // For non-200 codes the error body is read as JSON and its "message"
                            // is shown. An unreadable body is only printed.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String Message = jObjError.getString("message");
                            Toast.makeText(ShopList.this, Message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception Error", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<VendorResponse> call, Throwable t) {
                // Network failures are only logged; no message reaches the user.
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Redraws all vendor markers on the Google map and fits the camera around them. Pass null as
     * selected_latlng to highlight nothing.
     */
    private void setGoogleMarkers(List<VendorResponse.Response> vendor_list, LatLng selected_latlng) {

        // Clearing the map and the marker list first keeps repeated calls from stacking duplicate
        // markers.
        if (googleMap != null)
            googleMap.clear();
        list_marker.clear();

        // setting up the marker options
        for (int i = 0; i < vendor_list.size(); i++) {
            String vendor_lat = vendor_list.get(i).getLatitude();
            String vendor_long = vendor_list.get(i).getLongitude();

            // Coordinates are parsed even when the map is not ready yet. Double.parseDouble throws
            // for a null or non-numeric value.
            final LatLng coordinates = new LatLng(Double.parseDouble(vendor_lat), Double.parseDouble(vendor_long));
            if (googleMap != null) {
                marker = createMarker(coordinates, selected_latlng);
                list_marker.add(marker);
            }
        }
        builder = new LatLngBounds.Builder();
        for (Marker marker : list_marker) {
            builder.include(marker.getPosition());
        }
        // LatLngBounds.Builder.build() throws if nothing was included, and markers are only added
        // when googleMap is ready: without markers there is nothing to fit. The 100 is padding in
        // pixels around the fitted bounds.
        if (list_marker.isEmpty()) {
            return;
        }
        cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
        googleMap.animateCamera(cameraUpdate);
        // The same bounds update is applied again once the map reports it has loaded, so the fit
        // is also made after loading finishes.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                googleMap.animateCamera(cameraUpdate);
            }
        });
    }


    /**
     * Redraws the vendor markers on the Huawei map and fits the camera to them, mirroring the
     * Google version. Markers are added only while hMap is set.
     */
    private void setHmsMarkers(List<VendorResponse.Response> vendor_list, com.huawei.hms.maps.model.LatLng selected_latlng) {
        if (hmsMarkers != null)
            hmsMarkers.clear();
        if (hMap != null)
            hMap.clear();

        for (int i = 0; i < vendor_list.size(); i++) {
            String vendor_lat = vendor_list.get(i).getLatitude();
            String vendor_long = vendor_list.get(i).getLongitude();

            final com.huawei.hms.maps.model.LatLng coordinates = new com.huawei.hms.maps.model.LatLng(Double.parseDouble(vendor_lat), Double.parseDouble(vendor_long));
            createHmsMarker(coordinates, selected_latlng);

        }

        // A Huawei bounds builder, separate from the Google builder field.
        com.huawei.hms.maps.model.LatLngBounds.Builder builder = new com.huawei.hms.maps.model.LatLngBounds.Builder();

        for (com.huawei.hms.maps.model.Marker marker : hmsMarkers) {
            builder.include(marker.getPosition());
        }
        // As on the Google map: without markers (no map yet) there is nothing to fit.
        if (hmsMarkers.isEmpty()) {
            return;
        }
        // This local update is captured by the load callback below. It is not the Google
        // cameraUpdate field.
        com.huawei.hms.maps.CameraUpdate cameraUpdate = com.huawei.hms.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), 100);

        // Unlike the Google path, the camera is moved only from the map-loaded callback, with no
        // immediate animation.
        hMap.setOnMapLoadedCallback(new HuaweiMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hMap.animateCamera(cameraUpdate);
            }
        });

    }

    /**
     * Adds one Huawei marker and records it in hmsMarkers. The selected vendor gets the default
     * pin with no camera zoom, and every other vendor gets the custom bitmap. Nothing is added
     * while hMap is null.
     */
    private void createHmsMarker(com.huawei.hms.maps.model.LatLng coordinates, com.huawei.hms.maps.model.LatLng selected_latlng) {
        Bitmap imgBitmap = getMarkerIcon();

        if (selected_latlng != null) {

            if (coordinates.equals(selected_latlng)) {

                if (hMap != null) {
                    hmsMarkers.add(hMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions().position(coordinates)));
                }


            } else if (hMap != null) {
                hmsMarkers.add(hMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                        .position(coordinates)
                        .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(imgBitmap))));
            }
        } else if (hMap != null) {
            hmsMarkers.add(hMap.addMarker(new com.huawei.hms.maps.model.MarkerOptions()
                    .position(coordinates)
                    .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(imgBitmap))));
        }


    }

    //to callback the function of onClick

    @Override
    public void productSelection(int position) {
        // Both LatLng types are built from the same strings as in the marker loops, so the equals
        // check in marker creation matches the tapped vendor exactly.
        if (String.valueOf(position) != null) {
            String vendor_lat = vendor_list.get(position).getLatitude();
            String vendor_long = vendor_list.get(position).getLongitude();

            final LatLng selected_latlng = new LatLng(Double.parseDouble(vendor_lat), Double.parseDouble(vendor_long));
            final com.huawei.hms.maps.model.LatLng selected_hms_latlng = new com.huawei.hms.maps.model.LatLng(Double.parseDouble(vendor_lat), Double.parseDouble(vendor_long));
            if (isHms)
                setHmsMarkers(vendor_list, selected_hms_latlng);
            else
                setGoogleMarkers(vendor_list, selected_latlng);
        }
        if (shopAdapter != null) {
            // The adapter gets the list together with the tapped position as a string, then
            // redraws.
            shopAdapter.addAll(vendor_list, String.valueOf(position));
            shopAdapter.notifyDataSetChanged();
        }
        // The ids and the address are read before orderNotityRequest runs, because that method
        // empties vendor_list.
        outlet_id = String.valueOf(vendor_list.get(position).getOutletId());
        vendor_id = String.valueOf(vendor_list.get(position).getVendorId());
        orderNotityRequest(outlet_id, vendor_id, vendor_list.get(position).getVendorAddress());


    }


    /**
     * Stores the ready Google map, turns on its zoom buttons and draws the outlets already listed.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        if (vendor_list != null && vendor_list.size() > 0)
            setGoogleMarkers(vendor_list, null);

    }

    /**
     * Posts the chosen outlet and vendor for the current order_id. Only a reply whose inner
     * httpCode is 200 moves on to ExpressDeliveryDetails.
     */
    private void orderNotityRequest(String outlet_id, String vendor_id, String vendor_address) {
        if (progressDialog != null) {
            progressDialog.show();
        }

        // The outlet list is emptied when the notify request starts; the adapter is not told of
        // this here.
        if (vendor_list != null)
            vendor_list.clear();
        String init_key = loginPrefManager.getStringValue("initiate_key");

        Retrofit retrofit = Webdata.getRetrofit(init_key);
        APIService api = retrofit.create(APIService.class);
        Call<ResponseBody> call = api.orderNotifyVendors(order_id, outlet_id, vendor_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        try {
                            // A 200 reply is expected to contain a "response" object holding
                            // "Message" and a string "httpCode". A missing key or a non-numeric
                            // code is caught by the inner catch and only printed, and the screen
                            // stays open.
                            JSONObject jsonObject1 = new JSONObject(response.body().string());

                            JSONObject jsonObject2 = jsonObject1.getJSONObject("response");
                            String Message = jsonObject2.getString("Message");
                            int http_code = Integer.parseInt(jsonObject2.getString("httpCode"));
                            if (http_code == 200) {
                                Intent intent = new Intent(ShopList.this, ExpressDeliveryDetails.class);
                                intent.putExtra("order_id", order_id);
                                // The next screen always receives delivery type "3", whatever type
                                // was passed in. The cart is passed on as the JSON it was read
                                // from.
                                intent.putExtra("delivery_type", "3");
                                intent.putExtra("cart_response", new Gson().toJson(cart_data));
                                intent.putExtra("address_id", address_id);
                                startActivity(intent);
                                // finish() removes this screen, so going back from the details
                                // screen skips the outlet list.
                                finish();
                            } else {
                                Toast.makeText(ShopList.this, Message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Same error handling as the outlet request: the server's "message" is
                            // shown in a toast.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String Message = jObjError.getString("message");
                            Toast.makeText(ShopList.this, Message, Toast.LENGTH_SHORT).show();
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
                // A network failure only logs and closes the dialog, leaving the user on this
                // screen.
                Log.e("onFailure", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });

    }
}
