/*
 * Shows a slider of banner images fetched from the server, plus a label holding a store count. The
 * (Context, String) constructor stores the context, preferences and progress dialog, then init
 * inflates the layout, looks up the slider and both text views, enqueues the banner request and
 * sets the count to 0. The Retrofit callback later either fills the slider or shows the no-offers
 * text. Callers change the count and store a HomeMenuBannerInterface through the public methods.
 */
package com.belrorix.customer.CustomViews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.BannerList;
import com.belrorix.customer.RequestModels.StoreListBanner;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreBannerView extends LinearLayout
{
    private DDProgressBarDialog progressDialog;
    private SliderLayout home_menu_banner_stores_slider;
    private TextView home_menu_offers_banner_empty_txt_view,home_menu_banner_deliv_store_count_txt_view;

    private LoginPrefManager loginPrefManager;
    private String categoryId="";
    public HomeMenuBannerInterface homeMenuBannerInterface;
    private Context context;
    private View storeBannerView;
    public StoreBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * This is the only constructor that sets context and loginPrefManager and runs init; the two
     * AttributeSet constructors skip both, so views and the request exist only for instances built
     * here.
     */
    public StoreBannerView(Context context, String categoryId)
    {
        super(context);
        this.context=context;
        loginPrefManager=new LoginPrefManager(context);
        progressDialog= Webdata.getProgressBarDialog(context);
        this.categoryId=categoryId;
        init();
    }
    private void init()
    {
        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // lookups below search inside it.
        storeBannerView = inflate(getContext(), R.layout.stores_list_heade_rview, this);
        home_menu_banner_stores_slider = storeBannerView.findViewById(R.id.home_menu_banner_stores_slider);
        home_menu_offers_banner_empty_txt_view = storeBannerView.findViewById(R.id.home_menu_offers_banner_empty_txt_view);
        home_menu_banner_deliv_store_count_txt_view = storeBannerView.findViewById(R.id.home_menu_banner_deliv_store_count_txt_view);
        // The call returns at once and banners arrive later in onResponse, so the count is set
        // before any slide exists.
        StoreOffersBannerRequest();
        SetHomeMenuBannerStoreCount(0);
    }
    private void StoreOffersBannerRequest() {
        Log.e("Lang_code", "" + loginPrefManager.getStringValue("Lang_code"));
        Log.e("user_id", "" + loginPrefManager.getStringValue("user_id"));
        // A new Retrofit service is built on each request from the stored initiate_key preference
        // value.
        APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        Call<StoreListBanner> offersListCall = service.get_banners_list();
        offersListCall.enqueue(new Callback<StoreListBanner>() {
            @Override
            public void onResponse(Call<StoreListBanner> call, Response<StoreListBanner> response) {
                try {
                    // A null body or nested response throws here and lands in the catch, which
                    // only logs; codes other than 200 and 400 leave the view unchanged.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        ArrayList<BannerList> bannerList = response.body().getResponse().getBanners();
                        // Keys are list indices as strings, e.g. three banners give "0", "1", "2";
                        // the LinkedHashMap keeps insertion order, so slides follow server order
                        // and repeated image URLs still get separate slides.
                        Map<String, String> bannerImage_maps = new LinkedHashMap<String, String>();
                        Log.e("bannersize", bannerList.size() + "");

                        for (int i=0;i<bannerList.size();i++)
                        {
                            bannerImage_maps.put(String.valueOf(i), bannerList.get(i).getBannerImage());
                        }
                        for (String key : bannerImage_maps.keySet()) {
                            CustomSliderView messageSliderView = new CustomSliderView(context);
                            messageSliderView
                                    .image(bannerImage_maps.get(key))
                                    .setScaleType(BaseSliderView.ScaleType.Fit);
                            home_menu_banner_stores_slider.addSlider(messageSliderView);
                        }
                        // Cycling stays stopped while the transformer, indicator, animation and
                        // 2000 ms duration are set, then resumes two seconds later.
                        home_menu_banner_stores_slider.stopAutoCycle();
                        home_menu_banner_stores_slider.setCurrentPosition(0, true);
                        home_menu_banner_stores_slider.setPresetTransformer(SliderLayout.Transformer.Foreground2Background);
                        home_menu_banner_stores_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        home_menu_banner_stores_slider.setCustomAnimation(new DescriptionAnimation());
                        home_menu_banner_stores_slider.setDuration(2000);
                        // new Handler() binds to the calling thread's Looper; Retrofit on Android
                        // calls onResponse on the main thread, so startAutoCycle runs on the UI
                        // thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                home_menu_banner_stores_slider.startAutoCycle();
                            }
                        }, 2000); //execute in 2 s


                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        // On 400 no slides are added and the localized no-offers message appears
                        // instead.
                        home_menu_offers_banner_empty_txt_view.setVisibility(VISIBLE);
                        home_menu_offers_banner_empty_txt_view.setText("" + context.getString(R.string.my_offers_no_offers_found_txt));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception error", e.toString());
                }
            }

            @Override
            public void onFailure(Call<StoreListBanner> call, Throwable t) {
                // Network or conversion failures are only logged; the slider and empty text stay
                // as they were.
                Log.e("onFailure error", t.toString());
            }
        });
    }
    /**
     * Needs init to have run, since the text view is found there; the int is shown as its decimal
     * string, e.g. 5 becomes "5".
     */
    public void SetHomeMenuBannerStoreCount(int store_count)
    {
        home_menu_banner_deliv_store_count_txt_view.setText(""+store_count);
    }
    public void HomeMenuBannerInterfaceMethod(HomeMenuBannerInterface hmbinterface)
    {
        this.homeMenuBannerInterface=hmbinterface;
    }
    public interface HomeMenuBannerInterface{
        void ClickSearchViewAction();
    }
}
