/*
 * One ListView serves both steps, and selectedCity tells the item-click listener which backing
 * list a position refers to. ShowCities and ShowLocations set that field and rebuild the rows from
 * the matching list together, so a position always indexes the list whose names are on screen.
 * Cities are fetched once in onCreate and kept for going back. Each city tap starts a location
 * request, and the screen moves to the location step only when that request succeeds.
 * LocationSelection stores both preference pairs before it opens the outlets screen and finishes.
 */
package com.belrorix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.LocationDatum;
import com.belrorix.customer.RequestModels.LocationbasedCity;
import com.belrorix.customer.RequestModels.cityList;
import com.belrorix.customer.RequestModels.cityResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick the delivery locality in two steps: a city (getcity) and then one of its
 * locations (locationlist). The pick is stored as the city and location of LoginPrefManager and
 * the screen closes with RESULT_OK; MenuActivity shows the stored location name in its toolbar
 * when it resumes.
 * <p>
 * Back (toolbar or system) on the location step returns to the city list; on the city step it
 * closes the screen without changing the stored locality.
 */
public class PickALocality extends LocalizationActivity {
    private TextView pick_locality_step_txt_view;
    private TextView pick_locality_empty_txt_view;
    private ListView pick_locality_list_view;

    /**
     * Filled only by CityListRequest and kept while a city's locations are shown, so going back
     * rebuilds the city list without another request.
     */
    private final List<cityResponse.City> cities = new ArrayList<>();
    /**
     * Replaced on each successful location request, for the city just picked.
     */
    private final List<LocationDatum> locations = new ArrayList<>();
    /** The city picked in the first step; null while the city list is shown. */
    private cityResponse.City selectedCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_a_locality);

        Toolbar toolbar = findViewById(R.id.pick_locality_toolbar);
        toolbar.setTitle(getString(R.string.select_your_loc_txt));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pick_locality_step_txt_view = findViewById(R.id.pick_locality_step_txt_view);
        pick_locality_empty_txt_view = findViewById(R.id.pick_locality_empty_txt_view);
        pick_locality_list_view = findViewById(R.id.pick_locality_list_view);
        pick_locality_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list shows cities until one is picked, then that city's locations.
                if (selectedCity == null) {
                    // The position is an index into cities, since ShowCities built the rows in the
                    // same order.
                    LocationListRequest(cities.get(position));
                } else {
                    LocationSelection(locations.get(position));
                }
            }
        });

        CityListRequest();
    }

    @Override
    public void onBackPressed() {
        // Uses the cached cities and sends no request; ShowCities also clears selectedCity.
        if (selectedCity != null) {
            ShowCities();
        } else {
            super.onBackPressed();
        }
    }

    /** Loads the cities in the user's language. */
    private void CityListRequest() {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        // The "" + turns a missing language code into the text "null" instead of a null argument.
        Call<cityList> call = apiService.CityList("" + loginPrefManager.getStringValue("Lang_code"));
        call.enqueue(new Callback<cityList>() {
            @Override
            public void onResponse(Call<cityList> call, Response<cityList> response) {
                progressBarDialog.dismiss();
                try {
                    cityList body = response.body();
                    // Success replaces the cached list; otherwise the server's message is toasted,
                    // or a generic failure text when there is no message.
                    if (body != null && body.getResponse() != null && body.getResponse().getHttpCode() == 200) {
                        cities.clear();
                        // Null data leaves the list empty, so ShowNames shows the no-cities text.
                        if (body.getResponse().getData() != null) {
                            cities.addAll(body.getResponse().getData());
                        }
                        ShowCities();
                    } else if (body != null && body.getResponse() != null && !TextUtils.isEmpty(body.getResponse().getMessage())) {
                        Toast.makeText(PickALocality.this, body.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PickALocality.this, getString(R.string.pick_locality_load_failed_txt), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A failure inside the handler is only logged, and the screen stays as it was.
                    Log.e("CityListRequest", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<cityList> call, Throwable t) {
                Log.e("CityListRequest", "onFailure " + t.getMessage());
                progressBarDialog.dismiss();
                Toast.makeText(PickALocality.this, getString(R.string.pick_locality_load_failed_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Loads the locations of the picked city; the list switches to them only once they arrive. */
    private void LocationListRequest(final cityResponse.City city) {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        // The city id goes in as text; a null id would be sent as "null".
        Call<LocationbasedCity> call = apiService.locationBasedCityList("" + loginPrefManager.getStringValue("Lang_code"),
                "" + city.getId());
        call.enqueue(new Callback<LocationbasedCity>() {
            @Override
            public void onResponse(Call<LocationbasedCity> call, Response<LocationbasedCity> response) {
                progressBarDialog.dismiss();
                try {
                    LocationbasedCity body = response.body();
                    // Only a successful reply clears locations, so after a failure the city list
                    // stays and selectedCity stays null.
                    if (body != null && body.getResponse() != null && body.getResponse().getHttpCode() == 200) {
                        locations.clear();
                        if (body.getResponse().getData() != null) {
                            locations.addAll(body.getResponse().getData());
                        }
                        // selectedCity is set only here, so the next tap reads from locations only
                        // once they have arrived.
                        ShowLocations(city);
                    } else {
                        Toast.makeText(PickALocality.this, getString(R.string.pick_locality_load_failed_txt), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("LocationListRequest", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LocationbasedCity> call, Throwable t) {
                Log.e("LocationListRequest", "onFailure " + t.getMessage());
                progressBarDialog.dismiss();
                Toast.makeText(PickALocality.this, getString(R.string.pick_locality_load_failed_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the picked city and location, shows the outlets near it (LocationBasedOutLetListActivity)
     * and returns to the caller.
     */
    private void LocationSelection(LocationDatum location) {
        // This method is reached only in the location step, so selectedCity is non-null here. The
        // "" + stores null ids or names as the text "null".
        loginPrefManager.setCityIDandName("" + selectedCity.getId(), "" + selectedCity.getCityName());
        loginPrefManager.setLocIDandName("" + location.getId(), "" + location.getZoneName());
        Intent outlets = new Intent(this, LocationBasedOutLetListActivity.class);
        // The coordinates are passed as strings under "Latitude" and "Longitude".
        outlets.putExtra("Latitude", "" + location.getLatitude());
        outlets.putExtra("Longitude", "" + location.getLongitude());
        // Started before finish(), so the outlets screen opens on top while the caller receives
        // RESULT_OK.
        startActivity(outlets);
        setResult(RESULT_OK);
        finish();
    }

    private void ShowCities() {
        // Returning to the city step makes the next tap index cities again.
        selectedCity = null;
        List<String> names = new ArrayList<>();
        for (cityResponse.City city : cities) {
            // A null city name shows as a blank row.
            names.add(city.getCityName() == null ? "" : city.getCityName());
        }
        pick_locality_step_txt_view.setText(getString(R.string.pick_locality_city_prompt_txt));
        pick_locality_empty_txt_view.setText(getString(R.string.pick_locality_no_cities_txt));
        ShowNames(names);
    }

    private void ShowLocations(cityResponse.City city) {
        selectedCity = city;
        List<String> names = new ArrayList<>();
        for (LocationDatum location : locations) {
            names.add(location.getZoneName() == null ? "" : location.getZoneName());
        }
        // The prompt has the picked city's name filled into it, with an empty string for a null
        // name.
        pick_locality_step_txt_view.setText(getString(R.string.pick_locality_location_prompt_txt,
                city.getCityName() == null ? "" : city.getCityName()));
        pick_locality_empty_txt_view.setText(getString(R.string.pick_locality_no_locations_txt));
        ShowNames(names);
    }

    private void ShowNames(List<String> names) {
        // A new adapter on each step. The empty text and the list swap visibility, so exactly one
        // of them is shown.
        pick_locality_list_view.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        pick_locality_empty_txt_view.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        pick_locality_list_view.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
