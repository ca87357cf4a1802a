/*
 * Shows the reviews of one outlet in a list under a banner view, with a cart badge in the toolbar.
 * onCreate reads vendor_id, outlet_id and outlet_name from the intent and starts the review
 * request. Its callback builds the adapter, which binds each review row and tints the toolbar as
 * the banner scrolls. The cart icon's badge starts at "0" in onCreateOptionsMenu. onResume updates
 * the badge through a cart count request when a user id is stored, and it reloads the banner once
 * the banner exists. Tapping the cart opens the cart screen, or a login prompt if no user is
 * stored.
 */
package com.belrorix.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.belrorix.customer.Adapters.StoreProdReviewAdapter;
import com.belrorix.customer.CustomViews.BadgeDrawable;
import com.belrorix.customer.CustomViews.StoProdCategoReviewBannerView;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RecyclerView.StoreReviewItemOffsetDecor;
import com.belrorix.customer.RequestModels.CartCount;
import com.belrorix.customer.RequestModels.ReviewList;
import com.belrorix.customer.RequestModels.StoreReview;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginConfirmDialiog;
import com.belrorix.customer.utils.LoginPrefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreReviewPageActivity extends LocalizationActivity {
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * These stay empty strings when the intent has no extras at all. If the extras lack a key,
     * getString gives null, and the ""+ concatenations below turn that into the text "null".
     */
    private String vendor_id = "",outlet_id="",outlet_name="";
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressDialog;
    private StoProdCategoReviewBannerView stoProdCategoReviewBannerView;
    private LayerDrawable icon_review;
    private TextView store_review_empty_txt_view;
    /**
     * Parses the created date sent by the server. Locale.ENGLISH keeps the parsing and the
     * displayed month names independent of the device language.
     */
    private final SimpleDateFormat old_date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * The display pattern shows an abbreviated month, day, year, hour and minute, and it ends in a
     * space.
     */
    private final SimpleDateFormat new_date_format = new SimpleDateFormat("MMM dd, yyyy HH:mm ", Locale.ENGLISH);


    @Override
    public void onCreate ( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_review);
        recyclerView = findViewById(R.id.recyclerview_store_review);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle bundle_outlet = getIntent().getExtras();
        if(bundle_outlet!=null)
        {
            vendor_id = bundle_outlet.getString("vendor_id");
            outlet_id = bundle_outlet.getString("outlet_id");
            outlet_name = bundle_outlet.getString("outlet_name");
        }
        loginPrefManager = new LoginPrefManager(this);
        progressDialog = new DDProgressBarDialog(this);
        // The ""+ shows "null" as the title when outlet_name came back null from the extras.
        toolbar.setTitle(""+outlet_name);
        store_review_empty_txt_view = findViewById(R.id.store_review_empty_txt_view);
        // This runs last so that the views, preferences and progress dialog used by the callback
        // already exist.
        StoreReviewListRequestMethod();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_carts);
        // The cast requires the cart item's icon to be a layer list. The field keeps it so that
        // the cart count callback can later replace its badge layer.
        icon_review = (LayerDrawable) menuItem.getIcon();
        setBadgeCount(this, icon_review, "0");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.action_carts:
                // An empty stored user_id counts as logged out, so the login prompt is shown
                // instead of the cart.
                if(!loginPrefManager.getStringValue("user_id").isEmpty())
                    startActivity(new Intent(this, MyCartActivity.class));
                else
                    new LoginConfirmDialiog().LoginConfirmationDialog(this,"others");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void StoreReviewListRequestMethod()
    {
        if(progressDialog!=null)
            progressDialog.show();
        Log.e("vendor_id",""+vendor_id);
        Log.e("outlet_id",""+outlet_id);
        APIService service = Webdata.getRetrofit().create(APIService.class);
        // The language code is sent so that the server can return the reviews in the user's
        // language.
        Call<StoreReview>call = service.store_review(""+vendor_id,""+outlet_id,loginPrefManager.getStringValue("Lang_code"));
        call.enqueue(new Callback<StoreReview>() {
            @Override
            public void onResponse(Call<StoreReview> call, Response<StoreReview> response) {
                // The dialog is dismissed before the body is read, so it closes even when the
                // parsing below throws.
                progressDialog.dismiss();
                try{
                    // A null body makes this line throw. The catch below only logs it, so no
                    // adapter is set and the empty text keeps its layout visibility.
                    if(response.body().getResponse().getHttpCode()==200)
                    {
                        // The adapter is built even for an empty list, so the banner is attached
                        // and shown whether or not any reviews exist.
                        createReviewAdapter(recyclerView,response.body().getResponse().getReviewList());
                        if(response.body().getResponse().getReviewList().size()==0)
                        {
                            store_review_empty_txt_view.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            store_review_empty_txt_view.setVisibility(View.GONE);
                        }
                    }
                    else if(response.body().getResponse().getHttpCode()==400)
                    {
                        Log.e("failure", response.body().getResponse().getMessage());
                    }
                }catch (Exception e)
                {
                    Log.e("Exception", "-" + e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<StoreReview> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Wraps the review list in an anonymous StoreProdReviewAdapter and wires its scroll callback
     * to the toolbar. It then attaches the banner view with setParallaxHeader before setting the
     * data and the adapter on the list.
     */
    private void createReviewAdapter(RecyclerView recyclerView, ArrayList<ReviewList> reviews) {
        StoreProdReviewAdapter<ReviewList> adapter = new StoreProdReviewAdapter<ReviewList>(reviews,this)
        {
            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, StoreProdReviewAdapter<ReviewList> adapter, int position)
            {
                // Glide is tied to the application context, not the activity. An image that fails
                // to load shows the app background colour instead.
                RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext())
                        .load(adapter.getData().get(position).getImage()).error(R.color.app_background_color);
                requestBuilder.into(((ViewHolder) viewHolder).image);
                ((ViewHolder) viewHolder).name.setText(adapter.getData().get(position).getName());
                // If the date does not parse, the date is left empty and the description is still
                // set, so a recycled row does not keep the previous review's text.
                try {
                    // A null created date becomes the text "null". That fails to parse, so the
                    // catch blanks the date and still sets the comment.
                    Date date = old_date_format.parse(""+adapter.getData().get(position).getCreatedDate());
                    ((ViewHolder) viewHolder).date.setText(""+new_date_format.format(date));
                    ((ViewHolder)viewHolder).description.setText(adapter.getData().get(position).getComments());
                } catch (ParseException e) {
                    e.printStackTrace();
                    ((ViewHolder) viewHolder).date.setText("");
                    ((ViewHolder)viewHolder).description.setText(adapter.getData().get(position).getComments());
                }
                ((ViewHolder)viewHolder).rating.setText(String.valueOf(adapter.getData().get(position).getRatings()));
                // setRating runs only for a non-null rating, because parseFloat of "null" would
                // throw. The text view above shows "null" in that case.
                if(adapter.getData().get(position).getRatings()!=null)
                {
                    ((ViewHolder) viewHolder).Ratingbar.setRating((Float.parseFloat(String.valueOf(adapter.getData().get(position).getRatings()))));
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, StoreProdReviewAdapter<ReviewList> adapter, int viewType) {
                return new ViewHolder(getLayoutInflater().inflate(R.layout.adapter_store_review_row_layout, parent, false));
            }

            @Override
            public int getItemCountImpl(StoreProdReviewAdapter<ReviewList> adapter) {
                // The count is one more than the number of reviews; for example, three reviews
                // give four items.
                return reviews.size() + 1;
            }
        };
        adapter.setOnClickEvent(new StoreProdReviewAdapter.OnClickEvent() {
            @Override
            public void onClick(View view, int position)
            {

            }
        });
        adapter.setOnParallaxScroll(new StoreProdReviewAdapter.OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float percentage, float offset, View parallax) {
                // A worked case: percentage 0.5 gives alpha 127, which makes the colour
                // 0x7F3F5574. Any percentage at or above 0.8 is capped at alpha 204.
                double height = offset;
                if(height>5.0)
                {
                    int alpha = ( percentage < 0.8 ? (int) (percentage*255) : (int) (255 * 0.8f));
                    int colour = 0x3f5574 | (alpha << 24);
                    toolbar.setBackgroundColor(colour);
                }
                else
                {
                    // An offset above 0 but at most 5 leaves the last colour as it was. Only an
                    // offset of exactly 0 makes the toolbar transparent.
                    if(height==0.0)
                    {
                        toolbar.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new StoreReviewItemOffsetDecor(this, R.dimen.sto_review_list_item_review_line_height));
        // The banner exists only after the first successful review response, which is why onResume
        // checks it for null before reloading.
        stoProdCategoReviewBannerView = new StoProdCategoReviewBannerView(this,vendor_id,outlet_id);
        adapter.setParallaxHeader(stoProdCategoReviewBannerView, recyclerView);
        adapter.setData(reviews);
        recyclerView.setAdapter(adapter);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView description,rating,date;
        public Button buttonStoreDuration;
        public final RatingBar Ratingbar;
        public final ImageView image;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            Ratingbar = itemView.findViewById(R.id.ratingBar);
            rating = itemView.findViewById(R.id.rating);
            date = itemView.findViewById(R.id.date);
            image = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart count is requested only for a stored user, so logged-out users keep the "0"
        // badge.
        if(!loginPrefManager.getStringValue("user_id").isEmpty())
            CartCountRequest();
        if(stoProdCategoReviewBannerView!=null)
            stoProdCategoReviewBannerView.StoProdCategoReviewInfo();
    }

    private void CartCountRequest()
    {
        APIService service = Webdata.getRetrofit().create(APIService.class);
        Call<CartCount>call =service.cart_count_call(""+loginPrefManager.getStringValue("user_id"),""+loginPrefManager.getStringValue("Lang_code"),""+loginPrefManager.getStringValue("user_token"));
        call.enqueue(new Callback<CartCount>() {
            @Override
            public void onResponse(Call<CartCount> call, Response<CartCount> response)
            {
                try{
                    if(response.body().getResponse().getHttpCode()==200)
                    {
                        // A null cart count would reach the badge as the text "null" because of
                        // the concatenation.
                        String count = ""+response.body().getResponse().getCartCount();
                        setBadgeCount(StoreReviewPageActivity.this, icon_review, count);
                    }
                }catch (Exception e)
                {
                    Log.e("Exception",e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<CartCount> call, Throwable t) {
                Log.e("onFailure",""+t.getMessage());
            }
        });
    }

    // Puts the count into the badge layer of the given icon
    private void setBadgeCount(Context context, LayerDrawable icon, String count) {

        // When the icon has no BadgeDrawable in the ic_badge layer, a new one is created and put
        // into that layer.
        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate gives this icon its own drawable state. Without it, changing the layer could also
        // affect other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }
}
