/*
 * Runs the customer app's main screen: a drawer of fixed links plus store categories, a five-tab
 * bar that swaps fragments into the lyt_conetnt container, and a header that follows login state
 * and the chosen location. onCreate wires the views, reads a last-known position into latitude and
 * longitude and copies them into LoginPrefManager, then starts the payment-gateway and
 * store-category requests, whose callbacks write preferences and add drawer items. Tabs, drawer
 * items and the cart icon share one rule: screens that need an account check the stored user_id
 * and otherwise show LoginConfirmationDialog. Permission, location-settings, image-picker and
 * autocomplete results come back through onRequestPermissionsResult and onActivityResult, which
 * refresh the stored coordinates, address or avatar.
 */
package com.belrorix.customer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.SliderLayout;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.belrorix.customer.Adapters.HomeExanpandapleGridAdapter;
import com.belrorix.customer.Adapters.OrderConfirmationAdapter1;
import com.belrorix.customer.CustomViews.CircleImageView;
import com.belrorix.customer.CustomViews.ExpandableHeightGridView;
import com.belrorix.customer.CustomViews.ImagePicker;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.Fragments.CartFragment;
import com.belrorix.customer.Fragments.HomeFragment;
import com.belrorix.customer.Fragments.NotificationFragment;
import com.belrorix.customer.Fragments.ProfileFragment;
import com.belrorix.customer.Fragments.WishListFragment;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.MyCartItemOffsetDecor;
import com.belrorix.customer.RequestModels.CartCount;
import com.belrorix.customer.RequestModels.CategoriesDatum;
import com.belrorix.customer.RequestModels.CategoriesList;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.RequestModels.GateWayAddressDetail;
import com.belrorix.customer.RequestModels.LocationList;
import com.belrorix.customer.RequestModels.LocationDatum;
import com.belrorix.customer.RequestModels.PaymentGateWayResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.PhoneFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own drawer item listener; onNavigationItemSelected either launches the
 * Intent attached to an item or passes the item id to ActivityNavigation.
 */
public class MenuActivity extends LocalizationActivity implements NavigationView.OnNavigationItemSelectedListener {
    private TextView nav_menu_tit_sub_data_txt_view;
    private DDProgressBarDialog progressDialog;
    private CircleImageView nav_Menu_Cir_Prof_Photo_Img;
    private LinearLayout sele_loc_view_layout;
    /**
     * Tab at position 2, kept so TabView can restyle its custom view; that view is styled through
     * its own title and image rather than through a tab icon tint.
     */
    TabLayout.Tab notificationTab;
    /**
     * Badge text inside the Notification tab's custom view; TabView hides it whenever tab 2 is
     * chosen.
     */
    TextView text_notification;
    public ActionBarDrawerToggle toggle;
    public TabLayout tabLayout;
    private String mActivityName;
    private View select_loc_view;
    private TextView home_selec_loc_name_txt;
    TextView nav_menu_city_loc_txt_view;
    public NavigationView navigationView;
    public AlertDialog.Builder alertDialogBuilder = null;
    public AlertDialog networkAlertDialog = null;
    public DrawerLayout drawer;
    private LoginPrefManager loginPrefManager;
    private Menu nav_Menu;
    private Fragment currentFragment = null;
    private int currentPosition = 0;
    /**
     * Request code for the location-settings resolution started in buildAlertMessageNoGps;
     * onActivityResult answers a RESULT_OK with it by calling LatLongFetching.
     */
    int REQUEST_CODE_CHECK_SETTINGS = 101;
    LocationManager locationManager;
    private ImageView nav_cart;
    /**
     * Coordinates start at 0.0 and keep their previous value whenever no provider has a fix; each
     * refresh copies them into the current_latitude and current_longitude preferences as text, so
     * the defaults are stored as "0.0".
     */
    double longitude;
    double latitude;
    /**
     * Raw last-known fixes from the GPS and network providers; final_loc holds whichever one was
     * used, with the GPS fix preferred.
     */
    Location gps_loc;
    Location network_loc;
    String provider;
    Location final_loc;
    /**
     * Fused location client created in onCreate; LatLongFetching reads its last location
     * asynchronously.
     */
    FusedLocationProviderClient client;
    private TextView nav_menu_tit_txt_view;
    public EditText search_view;
    public AppBarLayout appbarlyt;
    private MenuItem city_Loc_menu_item;
    private LayerDrawable icon;

    private HomeExanpandapleGridAdapter homeExanpandapleGridAdapter;
    private ArrayList<CategoriesDatum> homeTypeProp = new ArrayList<>();
    private ExpandableHeightGridView expandableHeightGridView;
    private SliderLayout mDemoSlider, storeSlider;
    private SliderLayout banner_Slider;
    /**
     * Position of the tab last handled by TabView, 0 for Home up to 4 for Support; onBackPressed
     * uses it to choose between leaving the screen and returning to Home.
     */
    public int selected_tab = 0;
    private TextView home_offers_empty_txt_view;
    ImageView ho_top_location_image_view_ic,ho_top_location_down_arrow_img_view_ic;
    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
    LinearLayout lyt_search;
    /**
     * Static, so shared by every instance of this activity; it stays null until the first
     * successful GetPaymentGatewayRequest and is replaced by a fresh list of gateway ids as text
     * on each 200 response.
     */
    public static List<String> payment_gateway_ids;
    String vendorId = "Admin-1";
    String vendorName = "Admin";
    /**
     * Extras from the launching Intent, passed to SuccessAlertDialog; they stay empty strings, and
     * response stays null, when the Intent carries no extras.
     */
    private String del_text = "", pay_type = "";
    private ExpressDeliveryResponse response;

  /**
   * Builds the screen in a fixed order: language and location preferences first, so coordinates
   * are stored before anything reads them, then the drawer toggle, cart icon, order dialog, drawer
   * menu, tab bar with the first HomeFragment, header views and their listeners. The network
   * requests start last because their callbacks use nav_Menu and loginPrefManager, both assigned
   * earlier in this method.
   */
  @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_menu);
      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      appbarlyt = findViewById(R.id.appbarlyt);
      search_view = findViewById(R.id.search_view);
      lyt_search = findViewById(R.id.lyt_search);
      loginPrefManager = new LoginPrefManager(this);
      progressDialog = Webdata.getProgressBarDialog(this);
      client = LocationServices.getFusedLocationProviderClient(MenuActivity.this);

      // Sets Lang to en and copies the stored en_Id into Lang_code before any request below reads
      // Lang_code.
      if (!loginPrefManager.getStringValue("en_Id").equals("") || loginPrefManager.getStringValue("en_Id") != null) {
        loginPrefManager.setStringValue("Lang", "en");
        loginPrefManager.setStringValue("Lang_code", "" + loginPrefManager.getStringValue("en_Id"));
     }

      loginPrefManager.getStringValue("initiate_key");
      // Without coarse location permission, fine location is requested under code 150 and no fix
      // is read now; onRequestPermissionsResult reads one if it is granted. locationManager is
      // assigned in both branches, so that handler finds it set.
      if (ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
              PackageManager.PERMISSION_GRANTED) {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          MenuActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 150);
       }
     } else {
        Log.d("permission_granted", "permission_granted");
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
          return;
       }
        try {
          // getLastKnownLocation can throw, for example for a provider the device lacks; the
          // exception is printed and the null checks below then leave the coordinates as they
          // were.
          gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
          network_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
       } catch (Exception e) {
          e.printStackTrace();
       }
        // The GPS fix wins over the network fix; with neither, latitude and longitude keep their
        // 0.0 defaults.
        if (gps_loc != null) {
          final_loc = gps_loc;
          latitude = final_loc.getLatitude();
          longitude = final_loc.getLongitude();
       } else if (network_loc != null) {
          final_loc = network_loc;
          latitude = final_loc.getLatitude();
          longitude = final_loc.getLongitude();
       }
     }
      // Stored even when no fix was read, so a first launch without permission leaves "0.0" in
      // both preferences; LocationDialog falls back to these stored values.
      loginPrefManager.setStringValue("current_latitude",String.valueOf(latitude));
      loginPrefManager.setStringValue("current_longitude",String.valueOf(longitude));

      drawer = findViewById(R.id.drawer_layout);
      toggle = new ActionBarDrawerToggle( this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
      drawer.setDrawerListener(toggle);
      toggle.syncState();
      toolbar.setNavigationIcon(R.drawable.ic_menu);




        nav_cart = toolbar.findViewById(R.id.cart_home);
        nav_cart.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // An empty or missing user_id means nobody is signed in, so the cart icon shows the
            // login prompt instead of opening MyCartActivity.
            String login_status = loginPrefManager.getStringValue("user_id");
            if (login_status == null || login_status.isEmpty()) {
              LoginConfirmationDialog();
           } else {
              startActivity(new Intent(MenuActivity.this, MyCartActivity.class));
           }
         }
       });


        // An incoming "ORDER" extra shows the order confirmation dialog on top of Home; a launch
        // with other extras but no order shows none.
        if (getIntent().getExtras() != null) {
          response = (ExpressDeliveryResponse) getIntent().
                getSerializableExtra("ORDER");
          del_text = getIntent().getStringExtra("DELIVERY_TEXT");
          pay_type =  getIntent().getStringExtra("PAYMENT_TYPE");
          if (response != null)
            SuccessAlertDialog(response,del_text,pay_type);
       }

        lyt_search.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
         }
       });



      navigationView = findViewById(R.id.nav_view);
      nav_Menu = navigationView.getMenu();
      // Restyles the drawer's other_title heading by spanning its whole title text with the
      // textAppear style and setting it back.
      MenuItem nav_title = nav_Menu.findItem(R.id.other_title);
      SpannableString spannableString = new SpannableString(nav_title.getTitle());
      spannableString.setSpan(new TextAppearanceSpan(this, R.style.textAppear),
                0,spannableString.length(), 0);
      nav_title.setTitle(spannableString);
      navigationView.setNavigationItemSelectedListener(this);
      sele_loc_view_layout = findViewById(R.id.home_sele_loc_view_layout);

      tabLayout = findViewById(R.id.simpleTabLayout);
      // select_loc_view and sele_loc_view_layout are the same view; tapping it opens PickALocality
      // with request code 1.
      select_loc_view = sele_loc_view_layout;

      // The order of these addTab calls fixes the positions TabView switches on: 0 Home, 1
      // Wishlist, 2 Notification, 3 Cart, 4 Support.
      tabLayout.addTab(tabLayout.newTab().setText("Home").setIcon(R.drawable.ic_home_black_24dp));
      tabLayout.addTab(tabLayout.newTab().setText("Wishlist").setIcon(R.drawable.nav_my_favourites_ic));
      tabLayout.addTab(notificationTab = tabLayout.newTab().setText("Notification").setIcon(R.drawable.ic_baseline_notifications_24));
      // The Notification tab takes the notification_badge layout as its custom view, whose
      // tv_title and img_icon are what TabView and NotificationLayoutSelectDeSelect change.
      tabLayout.getTabAt(2).setCustomView(R.layout.notification_badge);
      // Notification badge text, hidden by default
      text_notification = tabLayout.getTabAt(2).getCustomView().findViewById(R.id.text);
      text_notification.setText("5");
      text_notification.setVisibility(View.GONE);
      tabLayout.addTab(tabLayout.newTab().setText("Cart").setIcon(R.drawable.ic_cart));
      tabLayout.addTab(tabLayout.newTab().setText("Support").setIcon(R.drawable.ic_support_24));


        // The first HomeFragment is added without a back-stack entry, the state in which
        // onBackPressed leaves the screen.
        HomeFragment homeFragment = new HomeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.lyt_conetnt, homeFragment);
        transaction.commit();


        select_loc_view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(MenuActivity.this, PickALocality.class);
            startActivityForResult(intent, 1);
         }
       });




      // Initial tint: Home in colorPrimary and Support in gray; tabs 1 to 3 keep their drawable
      // colors until TabView first recolors them.
      tabLayout.getTabAt(4).getIcon().setColorFilter(Color.parseColor("#756D6D"), PorterDuff.Mode.SRC_IN);
      tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
      // Reselection also calls TabView, so tapping the tab already shown builds a new fragment and
      // replaces the current one.
      tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          TabView(tab);

       }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
          Log.d("unselect", "unselect");

       }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
          TabView(tab);

       }
     });
      banner_Slider = findViewById(R.id.banner_Slider);
      nav_Menu_Cir_Prof_Photo_Img = navigationView.getHeaderView(0).findViewById(R.id.nav_menu_cir_prof_photo_img);
      nav_menu_tit_txt_view = navigationView.getHeaderView(0).findViewById(R.id.nav_menu_tit_txt_view);
      nav_menu_tit_sub_data_txt_view = navigationView.getHeaderView(0).findViewById(R.id.nav_menu_tit_sub_data_txt_view);
      home_selec_loc_name_txt = findViewById(R.id.home_selec_loc_name_txt);


      // The header's second line acts as login or logout depending on login_email, matching the
      // text updateLoginDetails puts there.
      nav_menu_tit_sub_data_txt_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          DrawerLayout drawer = findViewById(R.id.drawer_layout);
          drawer.closeDrawer(GravityCompat.START);

          String login_email = loginPrefManager.getStringValue("login_email");
          if (login_email.length() == 0) {
            Intent intent = new Intent(MenuActivity.this, SignInActivity.class);
            intent.putExtra("login_type", "menu_page");
            startActivity(intent);
         } else {
            LogoutDialog();
         }
            }

        });

      initializeCountDrawer();
      // Both requests run asynchronously; their callbacks write preferences, and
      // StoreCategoriesRequest appends to nav_Menu, which was assigned above.
      GetPaymentGatewayRequest();
      StoreCategoriesRequest();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

    /**
     * Runs on every return to this screen, for example from SignInActivity, so the header, avatar
     * and location bar catch up with preference changes made elsewhere; connectAppLozic runs only
     * when both user_name and user_id are stored.
     */
    @Override
    public void onResume() {
    super.onResume();
    String user = loginPrefManager.getStringValue("user_name");
    String userId = loginPrefManager.getStringValue("user_id");
    if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(userId)) {
      connectAppLozic("","");
    }
    updateLoginDetails();
  }

    /**
     * Shows the stored locality name in the home location bar, or the select-your-location prompt
     * when that name is empty; getLocName must not return null here. Both branches rename the
     * first drawer item to My Address.
     */
    private void setLocationaddress() {
      String Location = loginPrefManager.getLocName();
      if (!Location.isEmpty()) {
        home_selec_loc_name_txt.setText("" + loginPrefManager.getLocName());
        nav_Menu.getItem(0).setTitle("My Address");

     } else {
        home_selec_loc_name_txt.setText("" + getString(R.string.select_your_loc_txt));
        nav_Menu.getItem(0).setTitle("My Address");

     }

   }

    /**
     * Swaps the content for the chosen tab. The Notification custom view is reset to its plain
     * bell and black title on every call, and the chosen tab then re-highlights itself. Tabs 1 to
     * 3 need a user_id; without one, fragment stays null, the login prompt appears and the content
     * is left as it was, although selected_tab already holds the new position. Tab 4 never yields
     * a fragment and only tries to open a WhatsApp link.
     */
    private void TabView(TabLayout.Tab tab) {
    Fragment fragment = null;
    View view= notificationTab.getCustomView();
    TextView tv=view.findViewById(R.id.tv_title);
    tv.setText("Notification");
    ImageView imageView = view.findViewById( R.id.img_icon );
    imageView.setImageResource(R.drawable.ic_baseline_notifications_24);
    tv.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
    selected_tab = tab.getPosition();
    Log.d("selected_tab", String.valueOf(selected_tab));
    String login_status = loginPrefManager.getStringValue("user_id");

    switch (selected_tab) {
      case 0:
        fragment = new HomeFragment();
        // Arguments are the highlight color, the gray hex, then the highlighted position followed
        // by the four others; each call lists all five positions once.
        TabLayoutSelectDeSelect(R.color.colorPrimary,"#756D6D",0,1,2,3,4);
        break;
      case 1:
        if (login_status != null && !login_status.isEmpty()) {
          fragment = new WishListFragment();
          TabLayoutSelectDeSelect(R.color.colorPrimary,"#756D6D",1,0,2,3,4);

       } else {
          LoginConfirmationDialog();
       }
        break;

      case 2:
        // Choosing the Notification tab hides the badge, whether or not a user is signed in.
        text_notification.setVisibility(View.GONE);
        if (login_status != null && !login_status.isEmpty()) {
          fragment = new NotificationFragment();
          NotificationLayoutSelectDeSelect(R.color.colorPrimary,"#756D6D",2,0,1,3,4);
       } else {
          LoginConfirmationDialog();
       }
        break;

      case 3:
        if (login_status != null && !login_status.isEmpty()) {
          fragment = new CartFragment();
          TabLayoutSelectDeSelect(R.color.colorPrimary,"#756D6D",3,0,1,4,2);


        } else {
          LoginConfirmationDialog();
       }
        break;
      case 4:
        try {
          // The support number from resources is formatted by PhoneFormat and its plus sign is
          // dropped inside the api.whatsapp.com link, so "+123" becomes phone=123. A null result
          // shows a toast instead.
          String support_contact = getString(R.string.support_contact);
          Intent sendIntent = new Intent(Intent.ACTION_VIEW);
          String toNumber = null;
          toNumber = PhoneFormat.formatPhoneNumber(MenuActivity.this, support_contact);
          if (toNumber != null) {
            sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + toNumber.replace("+", "")));
            startActivity(sendIntent);
         } else {
            Toast.makeText(MenuActivity.this, "Vendor Contact not found, please contact HQ for more details.", Toast.LENGTH_SHORT).show();
         }
       } catch (Exception e) {
          // Any exception here, including ActivityNotFoundException when nothing can open the
          // link, is reported to the user as WhatsApp not being installed.
          e.printStackTrace();
          Toast.makeText(MenuActivity.this, "Please install WhatsApp to contact our customer services.", Toast.LENGTH_SHORT).show();
       }
        break;
     }

      // Every back-stack entry is popped before the replace, since the drawer's ProfileFragment
      // pushes one, and the tab fragment itself is committed without a back-stack entry.
      if (fragment != null) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
          fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
       }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.lyt_conetnt, fragment);
        ft.commit();
     }


   }

    /**
     * Shows the alert_location dialog filled with the address geocoded from the current
     * coordinates. When latitude or longitude is 0.0, both are reloaded from the stored
     * preferences, which must hold parseable numbers. Setting location_dialog to 1 stops
     * EnableLocation and LatLongFetching, which check for 0, from opening it again. The
     * current-location row saves the address under locality id 000 and refreshes the location bar;
     * the save button only closes the dialog.
     */
    private void LocationDialog() {
    View layout = View.inflate(MenuActivity.this, R.layout.alert_location, null);
    final Dialog dialog = new Dialog(MenuActivity.this, R.style.NewDialog);
    dialog.setContentView(layout);
    dialog.setCancelable(true);
    dialog.show();
    if(String.valueOf(latitude) == null || String.valueOf(longitude) == null || String.valueOf(latitude).equals("0.0") || String.valueOf(longitude).equals("0.0")){
      latitude = Double.parseDouble(loginPrefManager.getStringValue("current_latitude"));
      longitude = Double.parseDouble(loginPrefManager.getStringValue("current_longitude"));

   }
      loginPrefManager.setStringValue("location_dialog","1");

      Geocoder geocoder = new Geocoder(MenuActivity.this, Locale.getDefault());
      List<Address> addresses = null;
    try {
      // Asks for at most one result; an IOException or an empty list leaves address null, and the
      // field then shows empty text.
      addresses = geocoder.getFromLocation(latitude, longitude, 1);
   } catch (IOException e) {
      e.printStackTrace();
   }
      String address  = null;
      if(addresses != null && addresses.size() > 0){
       address = addresses.get(0).getAddressLine(0);
     }


    final EditText user_address = dialog.findViewById(R.id.et_address);
    Button btn_add = dialog.findViewById(R.id.btn_findlocation);
    LinearLayout lyt_curnt_loca = dialog.findViewById(R.id.lyt_curntlcatin);
    user_address.setText(address);
    btn_add.setVisibility(View.VISIBLE);
    btn_add.setText("save");
    // Copied into an effectively final local so the click listener below can capture it.
    String finalAddress = address;
    btn_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
            dialog.dismiss();

       }
     });
    lyt_curnt_loca.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
            loginPrefManager.setLocIDandName("000", "" + finalAddress);
            setLocationaddress();
            dialog.dismiss();
       }
     });

   }
    /**
     * Fetches the zone list for the current Lang_code and hands it to AddressTypeSpinnerList when
     * the body's httpCode is 200. A missing body throws inside the try and is only logged, as are
     * other codes and network failures.
     */
    private void GetLocationRequest() {
    APIService apiService = Webdata.getRetrofit().create(APIService.class);
    Call<LocationList> call = apiService.getLoction("" + loginPrefManager.getStringValue("Lang_code"));
    call.enqueue(new Callback<LocationList>() {
      @Override
      public void onResponse(Call<LocationList> call, Response<LocationList> response) {
        try {
          if (response.body().getResponse().getHttpCode() == 200) {
            List<LocationDatum> loactions = response.body().getResponse().getData();
            AddressTypeSpinnerList(loactions);
         } else {
            Log.e("GetLocationRequest", "400 onFailure");
         }
       } catch (Exception e) {
          Log.e("Exception :", e.getMessage());
       }
     }

      @Override
      public void onFailure(Call<LocationList> call, Throwable t) {
        Log.e("Failure_Response", t.getMessage().toString());
     }
   });

   }

    /**
     * Builds an ArrayAdapter over loactions whose collapsed and dropdown rows both show the item's
     * zone name at 14 sp in black; the dropdown row is created through getView, so both use the
     * platform dropdown item layout and positions map one to one onto the list.
     */
    private void AddressTypeSpinnerList(final List<LocationDatum> loactions) {
    ArrayAdapter<LocationDatum> loactionsAdapter = new ArrayAdapter<LocationDatum>(
            this, android.R.layout.simple_spinner_dropdown_item, loactions) {
      @Override
      public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(loactions.get(position).getZoneName());
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        return view;
     }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(loactions.get(position).getZoneName());
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        return view;
     }
   };

   }

    /**
     * With an empty back stack, back leaves from Home and otherwise selects the Home tab, which
     * runs TabView; for example on Cart, back selects tab 0 and a second back exits. The drawer
     * check is reached only while the back stack has entries, that is after the drawer pushed
     * ProfileFragment: an open drawer closes first, and the next back pops ProfileFragment through
     * the default handling.
     */
    @Override
    public void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
    if (backStackEntryCount == 0 && selected_tab == 0) {
      super.onBackPressed();
   } else if (backStackEntryCount == 0 && selected_tab != 0) {
      tabLayout.getTabAt(0).select();
      selected_tab = 0;
   } else if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
   } else {
      super.onBackPressed();
   }
    Log.d("backstack_count", backStackEntryCount + "," + selected_tab);
  }


    /**
     * Returns true without inflating a menu, so the toolbar gets no option items; its cart icon
     * comes from the toolbar layout instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    // A store category item (see StoreCategoriesRequest) carries the screen it opens.
    if (item.getIntent() != null) {
      startActivity(item.getIntent());
    } else {
      ActivityNavigation(item.getItemId());
    }
    // The drawer starts closing at once, while ActivityNavigation's screen change waits 300 ms.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }

    /**
     * Performs the screen change for a fixed drawer item id after a 300 ms delay, posted on a new
     * Handler bound to the calling thread's looper. Orders, addresses (nav_kuwait_city) and
     * account need a user_id and otherwise show the login prompt. Terms and privacy open the same
     * TermsAndConditionsActivity and differ only by the cmstype extra, 1 or 2. Ids not listed do
     * nothing.
     */
    private void ActivityNavigation(final int itemId) {
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        switch (itemId) {
          case R.id.nav_orders:
            if (loginPrefManager.getStringValue("user_id") == null || loginPrefManager.getStringValue("user_id").isEmpty()) {
              LoginConfirmationDialog();
           } else {
              Intent intent = new Intent(MenuActivity.this, MyOrdersListActivity.class);
              startActivity(intent);
           }
            break;
          case R.id.nav_offers:
            Intent intent = new Intent(MenuActivity.this, OffersActivity.class);
            startActivity(intent);
            break;
          case R.id.nav_t_and_c:
            Intent intent1 = new Intent(MenuActivity.this, TermsAndConditionsActivity.class);
            intent1.putExtra("cmstype", "1");
            startActivity(intent1);

            break;
          case R.id.nav_privacy_and_policy:
            Intent intent2 = new Intent(MenuActivity.this, TermsAndConditionsActivity.class);
            intent2.putExtra("cmstype", "2");
            startActivity(intent2);
            break;
          case R.id.nav_help_support:
            Intent intent3 = new Intent(MenuActivity.this, FAQListActivity.class);
            startActivity(intent3);
            break;
          case R.id.nav_rate_us:
            // Rate us opens the Play Store details page for this app's package name as a web link.
            final String appPackageName = getPackageName();
            try {
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
           } catch (ActivityNotFoundException anfe) {
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
           }
            break;
          case R.id.nav_about_us:
            Intent intent4 = new Intent(MenuActivity.this, AboutUs.class);
            startActivity(intent4);
            break;
          case R.id.nav_kuwait_city:
            String user_id = loginPrefManager.getStringValue("user_id");
            if (user_id == null || user_id.isEmpty()) {
              LoginConfirmationDialog();
           } else {
              Intent intent5 = new Intent(MenuActivity.this, AddressList.class);
              startActivity(intent5);
           }
            break;
          case R.id.nav_account:
            if (loginPrefManager.getStringValue("user_id") == null || loginPrefManager.getStringValue("user_id").isEmpty()) {
              LoginConfirmationDialog();
           } else {
              // The account screen pops the whole back stack and pushes ProfileFragment as its
              // only entry, so a back press pops it, and onBackPressed's drawer branch applies
              // while it is shown.
              ProfileFragment profileFragment = new ProfileFragment();
              FragmentManager fragmentManager = getSupportFragmentManager();
              Log.d("back_stack_count", String.valueOf(fragmentManager.getBackStackEntryCount()));
              if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
             }
              FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
              ft.replace(R.id.lyt_conetnt, profileFragment);
              ft.addToBackStack(profileFragment.getClass().getName());
              ft.commit();
           }


            break;

       }
     }
   }, 300);

   }


    /**
     * Plain message dialog whose only button dismisses it.
     */
    private void RateUsAlertDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    builder.setTitle("" + getString(R.string.message));
    builder.setMessage("" + getString(R.string.rate_alert));
    builder.setPositiveButton("" + getString(R.string.ok_btn_txt), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
     }
   });
    builder.show();
  }


    /**
     * Asks the server for the signed-in user's cart count, sending user_id, Lang_code and
     * user_token. A count of 0 becomes empty text, so 0 gives "" while 3 gives "3", and the result
     * goes to setCartCount. Missing bodies and failures are only logged; other httpCode values are
     * ignored.
     */
    private void CartCountRequest() {
    APIService apiService = Webdata.getRetrofit().create(APIService.class);
    Call<CartCount> call;
    call = apiService.cart_count_call("" + loginPrefManager.getStringValue("user_id"), "" + loginPrefManager.getStringValue("Lang_code"),
            "" + loginPrefManager.getStringValue("user_token"));
    call.enqueue(new Callback<CartCount>() {
      @Override
      public void onResponse(Call<CartCount> call, Response<CartCount> response) {
        try {
          if (response.body().getResponse().getHttpCode() == 200) {
            String cart_count = "" + response.body().getResponse().getCartCount();
            if (cart_count.equals("0")) {
              setCartCount("");
           } else {
              setCartCount(cart_count);
           }
         }
       } catch (Exception e) {
          Log.e("Cart Count Exception", e.toString());
       }
     }

      @Override
      public void onFailure(Call<CartCount> call, Throwable t) {
        Log.e("Cart Count onFailure", t.getMessage());
     }
   });


   }

    private void initializeCountDrawer(){
   }

    /**
     * Adds one drawer item per store category (categorylist); each opens SubCategoriesActivity
     * with the category's id, the way into the stores and their outlets.
     */
    private void StoreCategoriesRequest() {
    // Uses the Retrofit instance built with initiate_key, an empty first argument and the Android
    // login type string from resources.
    APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
    apiService.get_categories_list("", "" + loginPrefManager.getStringValue("Lang_code"), "" + getString(R.string.android_user_login_type)).enqueue(new Callback<CategoriesList>() {
      @Override
      public void onResponse(Call<CategoriesList> call, Response<CategoriesList> response) {
        try {
          if (response.body().getResponse().getHttpCode() == 200) {
            // Items are appended to nav_group_main when the response arrives, so the drawer gains
            // them after startup; each call appends again, and onCreate is the only caller. The id
            // travels as text, so id 5 becomes the extra "5".
            for (CategoriesDatum category : response.body().getResponse().getData()) {
              Intent intent = new Intent(MenuActivity.this, SubCategoriesActivity.class);
              intent.putExtra("id", "" + category.getId());
              nav_Menu.add(R.id.nav_group_main, Menu.NONE, Menu.NONE, category.getCategoryName()).setIntent(intent);
           }
         }
       } catch (Exception e) {
          Log.e("StoreCategoriesRequest", "" + e.getMessage());
       }
     }

      @Override
      public void onFailure(Call<CategoriesList> call, Throwable t) {
        Log.e("StoreCategoriesRequest", "onFailure " + t.getMessage());
     }
   });
  }

    private void setCartCount(String value) {
   }

    /**
     * Sends the same cart_count_call request, with the same parameters, as CartCountRequest;
     * exceptions and failures are logged under the Notifi tags.
     */
    private void NotifiCountRequest() {
    APIService apiService = Webdata.getRetrofit().create(APIService.class);
    Call<CartCount> call;
    call = apiService.cart_count_call("" + loginPrefManager.getStringValue("user_id"), "" + loginPrefManager.getStringValue("Lang_code"),
            "" + loginPrefManager.getStringValue("user_token"));
    call.enqueue(new Callback<CartCount>() {
      @Override
      public void onResponse(Call<CartCount> call, Response<CartCount> response) {
        try {
          if (response.body().getResponse().getHttpCode() == 200) {
            response.body().getResponse().getCartCount();
         }
       } catch (Exception e) {
          Log.e("Notifi Exception", e.toString());
       }
     }

      @Override
      public void onFailure(Call<CartCount> call, Throwable t) {
        Log.e("Notifi onFailure", t.toString());
     }
   });

   }

    /**
     * Shared sign-in prompt for every action on this screen that needs a user_id; the positive
     * button opens SignInActivity through CallSignInActivityMethod, and the negative one only
     * closes the prompt.
     */
    public void LoginConfirmationDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    builder.setTitle("" + getString(R.string.message));
    builder.setMessage("" + getString(R.string.home_login_access_it_txt));
    builder.setNegativeButton("" + getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

     }
   });
    builder.setPositiveButton("" + getString(R.string.login_btn_txt), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CallSignInActivityMethod();
     }
   });
    builder.show();
  }

    /**
     * Sends login_type menu_page, the same extra the header login link sends.
     */
    private void CallSignInActivityMethod() {
    Intent intent = new Intent(MenuActivity.this, SignInActivity.class);
    intent.putExtra("login_type", "menu_page");
    startActivity(intent);
  }

    /**
     * Handles three request codes: 234 from ImagePicker, 122 from Places autocomplete, and
     * REQUEST_CODE_CHECK_SETTINGS (101) from the location-settings resolution. The last is tested
     * in a separate if, so it runs regardless of the first two branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);

    if (resultCode == RESULT_OK && requestCode == 234) {
        // The picked image replaces the drawer avatar when it decodes, and it is also written to a
        // file through getOutputMediaFile.
        Bitmap bitmap = ImagePicker.getImageFromResult(this, requestCode, resultCode, intent);
      if (bitmap != null) {
        nav_Menu_Cir_Prof_Photo_Img.setImageBitmap(bitmap);
     }
        getOutputMediaFile(bitmap);
   } else if (requestCode == 122) {
      if (resultCode == RESULT_OK) {
        // The autocomplete address is saved as the locality name under id 000, the same id
        // LocationDialog uses, and the location bar is refreshed.
        Place place = Autocomplete.getPlaceFromIntent(intent);
        Log.d("address", place.getAddress());
        loginPrefManager.setLocIDandName("000", "" + place.getAddress());
        setLocationaddress();
     } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
        // Autocomplete errors only log the status message; a cancelled search matches neither
        // branch and does nothing.
        Status status = Autocomplete.getStatusFromIntent(intent);
        Log.e("data", status.getStatusMessage());
     }

   }
    if (REQUEST_CODE_CHECK_SETTINGS == requestCode) {
      if (RESULT_OK == resultCode) {
        LatLongFetching();
     }
   }

   }


    /**
     * Encodes the bitmap as PNG, for which the quality value 100 has no effect, and returns Base64
     * text; Base64.DEFAULT inserts a line break after every 76 characters, so any input over 57
     * bytes gives multi-line text.
     */
    private String bitmapToBase64(Bitmap bitmap) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    byte[] byteArray = byteArrayOutputStream.toByteArray();
    return Base64.encodeToString(byteArray, Base64.DEFAULT);
  }

    /**
     * Writes the bitmap as a JPEG at quality 90 into a profile folder under external storage,
     * named with a random number from 0 to 9999; for example 42 gives profileimage-42.jpg. An
     * existing file with that name is deleted first, write errors are printed, and the File is
     * returned whether or not the write succeeded.
     */
    private File getOutputMediaFile(Bitmap bitmap) {

    File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString()
            + "/yo9lek/" + "profile" + "/");

    mediaStorageDir.mkdirs();
    Random rand = new Random();
    int n = rand.nextInt(10000);
    String fileName = "profileimage" + "-" + n + ".jpg";
    File mediaFile = new File(mediaStorageDir, fileName);

    if (mediaFile.exists()) {
      mediaFile.delete();
   }

    try {
      FileOutputStream outputStream = new FileOutputStream(mediaFile);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
      outputStream.flush();
      outputStream.close();
   } catch (Exception e) {
      e.printStackTrace();
   }

    return mediaFile;
  }

    private void ToastMethod(String str) {
    Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
  }

    /**
     * Confirms logout. When user_type equals the login_type string, preferences are cleared,
     * disconnectAppLozic runs and location_dialog is set to 1; when it equals user_type_fb,
     * LoginManager logs out before the clear. Any other user_type only closes the dialog. In both
     * handled cases updateLoginDetails then shows the guest header.
     */
    private void LogoutDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    builder.setTitle("" + getString(R.string.message));
    builder.setMessage("" + getString(R.string.exit_dialog));
    builder.setNegativeButton("" + getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

     }
   });
    builder.setPositiveButton("" + getString(R.string.ok_btn_txt), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (loginPrefManager.getStringValue("user_type").equals(getString(R.string.login_type))) {
          loginPrefManager.LogOutClearDataMethod();
          disconnectAppLozic();
          // Written after LogOutClearDataMethod, so this is the location_dialog value left for the
          // later checks.
          loginPrefManager.setStringValue("location_dialog","1");
          updateLoginDetails();
       } else if (loginPrefManager.getStringValue("user_type").equals(getString(R.string.user_type_fb))) {
          LoginManager.getInstance().logOut();
          loginPrefManager.LogOutClearDataMethod();
          updateLoginDetails();
       }
     }
   });
    builder.show();
  }

    /**
     * Refreshes the drawer header from preferences: an empty login_email shows the guest title and
     * login link, otherwise the first and last name and the logout link. A stored avatar URL is
     * loaded with both Glide caches off, so a new image at the same URL is fetched again; an empty
     * URL loads the default drawable. It ends by passing empty text to setCartCount and refreshing
     * the location bar.
     */
    private void updateLoginDetails() {
    String login_email = loginPrefManager.getStringValue("login_email");
    if (login_email.length() == 0) {
      nav_menu_tit_txt_view.setText("" + getString(R.string.nav_welcome_guest_txt));
      nav_menu_tit_sub_data_txt_view.setText("" + getString(R.string.nav_login_txt));
   } else {
      nav_menu_tit_txt_view.setText(loginPrefManager.getStringValue("user_first_name") + " " + loginPrefManager.getStringValue("user_last_name"));
      nav_menu_tit_sub_data_txt_view.setText("" + getString(R.string.nav_logout_txt));
   }
    String user_img_link = loginPrefManager.getStringValue("user_image");
    if (user_img_link.length() != 0) {
      Glide.with(MenuActivity.this).load("" + loginPrefManager.getStringValue("user_image")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.color.app_background_color).into(nav_Menu_Cir_Prof_Photo_Img);
   } else {
      Glide.with(MenuActivity.this).load(R.drawable.nav_menu_empty_user_prof).error(R.color.app_background_color).into(nav_Menu_Cir_Prof_Photo_Img);
   }
    setCartCount("");

    setLocationaddress();

   }
    /**
     * Loads the payment gateways, sending the user token as a Bearer header, and stores them in
     * preferences. On httpCode 200 it rebuilds payment_gateway_ids, then writes gateway id and
     * commission by list position: entry 0 goes to both the Cash and Payfort keys, entry 1 to
     * razorpay and entry 2 to Paypal.
     */
    private void GetPaymentGatewayRequest() {
    String Header_Autho_key = loginPrefManager.getStringValue("user_token");
    APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
    Call<PaymentGateWayResp> call = apiService.paymentGatewayCall(
            "Bearer " + Header_Autho_key, "" + loginPrefManager.getStringValue("Lang_code"));
    call.enqueue(new Callback<PaymentGateWayResp>() {
      @Override
      public void onResponse(Call<PaymentGateWayResp> call, Response<PaymentGateWayResp> response) {
        try {
          Log.e("GetPayGatewayRequest", new Gson().toJson(response.body()));
          if (response.body().getResponse().getHttpCode() == 200) {
            payment_gateway_ids = new ArrayList<>();
            for (int i = 0; i < response.body().getResponse().getAddressDetail().size(); i++) {
              payment_gateway_ids.add("" + response.body().getResponse().getAddressDetail().get(i).getPaymentGatewayId());
           }
            // Both ids are cleared first, so a gateway absent from this response keeps no earlier
            // value; only ids equal to 21 or 24 are copied, for example ids [21, 5] set
            // Ipay_payment_id to 21 and leave COD_payment_id empty.
            loginPrefManager.setStringValue("Ipay_payment_id","");
            loginPrefManager.setStringValue("COD_payment_id","");
            for (int i = 0; i < payment_gateway_ids.size(); i++) {
              String pay_id = payment_gateway_ids.get(i);
              if (pay_id.equals("21")) {
                loginPrefManager.setStringValue("Ipay_payment_id", pay_id);
             } else if (pay_id.equals("24")) {
                loginPrefManager.setStringValue("COD_payment_id", pay_id);
             }
           }

            // Positions are read without size checks; with fewer than three entries the
            // IndexOutOfBoundsException is caught and logged, and keys written before it keep
            // their new values, so two entries fill Cash, Payfort and razorpay but not Paypal.
            loginPrefManager.setStringValue("Cash_PaymentGateWay_Id", "" + response.body().getResponse().getAddressDetail().get(0).getPaymentGatewayId());
            loginPrefManager.setStringValue("Cash_Delivery_Commision", "" + response.body().getResponse().getAddressDetail().get(0).getCommision());

            loginPrefManager.setStringValue("Payfort_PaymentGateWay_Id", "" + response.body().getResponse().getAddressDetail().get(0).getPaymentGatewayId());
            loginPrefManager.setStringValue("Payfort_Commision", "" + response.body().getResponse().getAddressDetail().get(0).getCommision());

            loginPrefManager.setStringValue("razorpay_PaymentGateWay_Id", "" + response.body().getResponse().getAddressDetail().get(1).getPaymentGatewayId());
            loginPrefManager.setStringValue("razorpay_Commision", "" + response.body().getResponse().getAddressDetail().get(1).getCommision());

            loginPrefManager.setStringValue("Paypal_PaymentGateWay_Id", "" + response.body().getResponse().getAddressDetail().get(2).getPaymentGatewayId());
            loginPrefManager.setStringValue("Paypal_Commision", "" + response.body().getResponse().getAddressDetail().get(2).getCommision());

         } else {
            Log.e("GetPayGatReq Excep", "400 onFailure");
          }
       } catch (Exception e) {
          Log.e("GetPayGatReq Excep", "Error" + e.getMessage());
       }
     }

      @Override
      public void onFailure(Call<PaymentGateWayResp> call, Throwable t) {
        Log.e("GetPayGatReq Excep", "onFailure" + t.getMessage());
     }
   });
  }



    @Override
    protected void onStart() {
    super.onStart();
  }



    /**
     * Inner receiver tied to this activity; every broadcast it receives, whatever its action, runs
     * CheckNetworkStatusMethod.
     */
    public class MenuNetworkChangeLocaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
      Log.e("MenuNetChangeLocaRece2", "onReceive");
      CheckNetworkStatusMethod();
   }

  }


    @Override
    protected void onPause() {
    super.onPause();

  }


    /**
     * Tints the icon at tab_position_a with the color resource clr_code and the other four with
     * color_hex. A position outside 0 to 4 makes getTabAt return null, and a tab without an icon
     * makes getIcon return null; either throws here.
     */
    private void TabLayoutSelectDeSelect(int clr_code,String color_hex, int tab_position_a,int tab_position_b, int tab_position_c, int tab_position_d, int tab_position_e) {
          tabLayout.getTabAt(tab_position_a).getIcon().setColorFilter(getResources().getColor(clr_code), PorterDuff.Mode.SRC_IN);
          tabLayout.getTabAt(tab_position_b).getIcon().setColorFilter(Color.parseColor(color_hex), PorterDuff.Mode.SRC_IN);
          tabLayout.getTabAt(tab_position_c).getIcon().setColorFilter(Color.parseColor(color_hex), PorterDuff.Mode.SRC_IN);
          tabLayout.getTabAt(tab_position_d).getIcon().setColorFilter(Color.parseColor(color_hex), PorterDuff.Mode.SRC_IN);
          tabLayout.getTabAt(tab_position_e).getIcon().setColorFilter(Color.parseColor(color_hex), PorterDuff.Mode.SRC_IN);
                }

    /**
     * Variant for the Notification tab: its custom view gets the selected bell drawable and a
     * quantum_orange title instead of a tint, while the four other positions are grayed with
     * color_hex.
     */
    private void NotificationLayoutSelectDeSelect(int clr_code,String color_hex, int tab_position_a,int tab_position_b, int tab_position_c, int tab_position_d, int tab_position_e) {
          View view= tabLayout.getTabAt(tab_position_a).getCustomView();
          TextView tv=view.findViewById(R.id.tv_title);
          ImageView imageView = view.findViewById( R.id.img_icon);
          imageView.setImageResource(R.drawable.ic_select_baseline_notifications_24);
          tv.setTextColor(getApplicationContext().getResources().getColor(R.color.quantum_orange));
          tabLayout.getTabAt(tab_position_b).getIcon().setColorFilter(Color.parseColor(color_hex), PorterDuff.Mode.SRC_IN);
          tabLayout.getTabAt(tab_position_c).getIcon().setColorFilter(Color.parseColor(color_hex), PorterDuff.Mode.SRC_IN);
          tabLayout.getTabAt(tab_position_d).getIcon().setColorFilter(Color.parseColor(color_hex), PorterDuff.Mode.SRC_IN);
          tabLayout.getTabAt(tab_position_e).getIcon().setColorFilter(Color.parseColor(color_hex), PorterDuff.Mode.SRC_IN);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {

      // Code 199 comes from EnableLocation; its grant result is read into a local and nothing else
      // happens for it. A dismissed prompt gives no results.
      case 199: {
        int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
      }

    }

    // Request code 150 is the one issued from onCreate and LatLongFetching; only that code
    // refreshes the stored coordinates here. Exactly one permission is requested; a dismissed
    // prompt gives no results and changes nothing.
    if (requestCode == 150) {
      // Same GPS-then-network choice as onCreate; locationManager was assigned before the request
      // was issued, and with no fix the previous coordinates are stored again.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        try {
          gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
          network_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
       } catch (Exception e) {
          e.printStackTrace();
       }
        if (gps_loc != null) {
          final_loc = gps_loc;
          latitude = final_loc.getLatitude();
          longitude = final_loc.getLongitude();
       } else if (network_loc != null) {
          final_loc = network_loc;
          latitude = final_loc.getLatitude();
          longitude = final_loc.getLongitude();
       }
        loginPrefManager.setStringValue("current_latitude",String.valueOf(latitude));
        loginPrefManager.setStringValue("current_longitude",String.valueOf(longitude));
     }
   }


  }

    /**
     * Checks the device location settings against a high-accuracy request every 10 s, at most
     * every 5 s. When the user can fix the settings, the system dialog opens under
     * REQUEST_CODE_CHECK_SETTINGS, and a RESULT_OK reaches onActivityResult, which calls
     * LatLongFetching. Success and failures that cannot be resolved do nothing, and a
     * SendIntentException is ignored.
     */
    private void buildAlertMessageNoGps() {
    LocationRequest locationRequest = LocationRequest.create()
            .setInterval(10000)
            .setFastestInterval(5000)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest);
    Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(MenuActivity.this).checkLocationSettings(builder.build());

    task.addOnSuccessListener(MenuActivity.this, new com.google.android.gms.tasks.OnSuccessListener<LocationSettingsResponse>() {
      @Override
      public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

     }
   }).addOnFailureListener(MenuActivity.this, new com.google.android.gms.tasks.OnFailureListener() {
      @Override
      public void onFailure(@NonNull Exception e) {
        if (e instanceof ResolvableApiException) {

          ResolvableApiException resolvable = (ResolvableApiException) e;
          try {
            resolvable.startResolutionForResult(MenuActivity.this, REQUEST_CODE_CHECK_SETTINGS);
         } catch (IntentSender.SendIntentException e1) {

         }


       }
     }
   });
  }

    /**
     * On Android 6.0 and later, asks for fine location under code 199 when coarse is not granted,
     * and otherwise opens LocationDialog only while location_dialog is 0. Below 6.0 it does
     * nothing.
     */
    private void EnableLocation() {
    Log.e("Enable ", "Location Working");
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

      if (ContextCompat.checkSelfPermission(MenuActivity.this,
              Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        MenuActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 199);
     } else {
        if(loginPrefManager.getStringValue("location_dialog").equals("0")){
          LocationDialog();
       }

     }
   }

  }

    /**
     * Refreshes the coordinates two ways. Synchronously it takes the GPS, then the network,
     * last-known fix, and latitude and longitude are stored at the end of the method;
     * asynchronously the fused client's last location, when non-null, overwrites and stores them
     * again and may open LocationDialog. Without coarse permission it requests fine location under
     * code 150 and stores the current field values unchanged.
     */
    private void LatLongFetching() {
    if (ContextCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) {
      locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);


      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        MenuActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 150);
     }


   } else {

      locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
      if (ActivityCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
        return;
     }
      // The fused path needs fine permission; with coarse only, this return skips the reads and
      // the store at the end of the method.
      if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        return;
     }
      // For example, a last-known network fix of 1.5, 2.5 is stored first by this method; if the
      // fused callback later delivers 1.6, 2.6, those values replace it in the fields and
      // preferences.
      client.getLastLocation().addOnSuccessListener(MenuActivity.this, new OnSuccessListener<Location>() {
        @Override
        public void onSuccess(Location location) {

          if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            loginPrefManager.setStringValue("current_latitude",String.valueOf(latitude));
            loginPrefManager.setStringValue("current_longitude",String.valueOf(longitude));
            if(loginPrefManager.getStringValue("location_dialog").equals("0")){
              LocationDialog();
           }
            Log.d("last_location", latitude + "," + longitude);

         }
       }
     });
      try {
        gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        network_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
     } catch (Exception e) {
        e.printStackTrace();
     }
      if (gps_loc != null) {
        final_loc = gps_loc;
        latitude = final_loc.getLatitude();
        longitude = final_loc.getLongitude();
     } else if (network_loc != null) {
        final_loc = network_loc;
        latitude = final_loc.getLatitude();
        longitude = final_loc.getLongitude();
     }


   }
    loginPrefManager.setStringValue("current_latitude",String.valueOf(latitude));
    loginPrefManager.setStringValue("current_longitude",String.valueOf(longitude));

  }


    /**
     * Shows the placed order in a cancelable dialog: the accepted items in a list, money values
     * formatted through loginPrefManager, the payment type text, and the contact and delivery
     * addresses of the first accepted item. The vendor chat link calls openChat with the first
     * item's vendor, and close dismisses the dialog.
     */
    private void SuccessAlertDialog(ExpressDeliveryResponse orderConfi, String delText, String pay_type_txt) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
        final View layout = View.inflate(MenuActivity.this, R.layout.activity_order_confirmation_page_lay, null);
        final Dialog dialog = new Dialog(MenuActivity.this, R.style.NewDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        final RecyclerView order_conf_sum_list = dialog.findViewById(R.id.order_conf_sum_list);
        TextView order_conf_tot = dialog.findViewById(R.id.order_conf_tot);
        TextView order_conf_sub_tot = dialog.findViewById(R.id.order_conf_sub_tot);
        TextView order_conf_tax_tot = dialog.findViewById(R.id.order_conf_tax_tot);
        TextView order_conf_del_charge = dialog.findViewById(R.id.order_conf_del_charge);
        LinearLayout order_conf_deliv_charge_layout = dialog.findViewById(R.id.order_conf_deliv_charge_layout);
        LinearLayout tax_confirm_layout = dialog.findViewById(R.id.tax_confirm_layout);
        TextView order_conf_gst_amt = dialog.findViewById(R.id.order_conf_gst_amt);
        TableRow table_packing_row = dialog.findViewById(R.id.table_packing_charge);
        TextView packing_charges = dialog.findViewById(R.id.tv_packing_charge);
        TextView order_conf_delivery_pay_type = dialog.findViewById(R.id.order_conf_delivery_pay_type);
        TextView order_conf_del_contact_ad = dialog.findViewById(R.id.order_conf_del_contact_ad);
        TextView tv_vendorchat = dialog.findViewById(R.id.tv_vendorchat);
        TextView tv_close = dialog.findViewById(R.id.tv_close);
        TextView ord_conf_add_holder_txt_view = dialog.findViewById(R.id.ord_conf_add_holder_txt_view);
        TextView order_conf_promo_code_txt = dialog.findViewById(R.id.order_conf_promo_code_txt);
        TextView Input_contact_add_to = dialog.findViewById(R.id.Input_contact_add_to);
        TableRow ord_conf_delivery_address_to_tablerow = dialog.findViewById(R.id.ord_conf_delivery_address_to_tablerow);


        order_conf_sum_list.setHasFixedSize(true);
        // Rows are spaced by MyCartItemOffsetDecor using the my_cart_list_item_row_line_height
        // dimension.
        order_conf_sum_list.addItemDecoration(new MyCartItemOffsetDecor(MenuActivity.this, R.dimen.my_cart_list_item_row_line_height));
        order_conf_sum_list.setLayoutManager(new LinearLayoutManager(MenuActivity.this));
        OrderConfirmationAdapter1 orderConfirmationAdapter = new OrderConfirmationAdapter1(MenuActivity.this, orderConfi.getResponse().getAcceptedList());
        order_conf_sum_list.setAdapter(orderConfirmationAdapter);
        order_conf_sub_tot.setText("" + loginPrefManager.getFormatCurrencyValue("" + orderConfi.getResponse().getSubTotal()));
        packing_charges.setText("" + loginPrefManager.getFormatCurrencyValue("" + orderConfi.getResponse().getPackaging_charge()));
        // The tax row is shown with its amount when the tax is non-zero, and hidden otherwise.
        if (orderConfi.getResponse().getTaxAmount() != null && !orderConfi.getResponse().getTaxAmount().equals("0")) {
            tax_confirm_layout.setVisibility(View.VISIBLE);
            order_conf_tax_tot.setText("" + loginPrefManager.getFormatCurrencyValue("" + orderConfi.getResponse().getTaxAmount()));
        } else {
            tax_confirm_layout.setVisibility(View.GONE);
        }

        // Delivery cost and total pass through Float.parseFloat before formatting, outside any
        // try, so each must be numeric text; a null value becomes "null" and throws
        // NumberFormatException. For example, a total of 12.5 is formatted by
        // GetEngDecimalFormatValues and then by getFormatCurrencyValue.
        String amount = "" + loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat("" + orderConfi.getResponse().getDeliveryCost()));
        order_conf_del_charge.setText("" + loginPrefManager.getFormatCurrencyValue("" + amount));
        String tot_amount = "" + loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat("" + orderConfi.getResponse().getTotal()));
        order_conf_tot.setText("" + loginPrefManager.getFormatCurrencyValue("" + tot_amount));

        // An empty accepted list throws at get(0); the exception is logged, and the fields set
        // after that point keep their layout text.
        try {
            order_conf_delivery_pay_type.setText("" + pay_type_txt);
            // The promo code amount is fixed text and is not read from the order.
            order_conf_promo_code_txt.setText("RM 0");
            ord_conf_add_holder_txt_view.setText("Delivery Address From");
            order_conf_del_contact_ad.setText(orderConfi.getResponse().getAcceptedList().get(0).getContactAddress());
            ord_conf_delivery_address_to_tablerow.setVisibility(View.VISIBLE);
            Input_contact_add_to.setText(orderConfi.getResponse().getAcceptedList().get(0).getDeliveryAddress());
            order_conf_gst_amt.setText("" + orderConfi.getResponse().getTaxAmount());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ParseException", "" + e.getMessage());

        }


        tv_vendorchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The vendor id gets a v prefix for the chat, so id 7 becomes v7; get(0) runs on
                // click, so an empty accepted list throws at that point.
                String vendor_id = "v" + orderConfi.getResponse().getAcceptedList().get(0).getVendorId();
                String vendor_name = orderConfi.getResponse().getAcceptedList().get(0).getVendor_name();
                openChat(vendor_id,vendor_name);
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Behaves like MenuNetworkChangeLocaReceiver apart from its log tag: any broadcast it receives
     * runs CheckNetworkStatusMethod.
     */
    public class MenuNetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
      Log.e("MenuNetworkChangeRec1", "onReceive");
      CheckNetworkStatusMethod();
   }

  }

}
