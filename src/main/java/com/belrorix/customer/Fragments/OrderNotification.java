/*
 * Fetches the user's notifications each time the view is created and shows them in a ListView
 * through NotificationAdapter. The empty-state text is shown instead when the list is empty or the
 * server reports code 400. The request uses the user id, token and language stored in
 * LoginPrefManager.
 */
package com.belrorix.customer.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrorix.customer.Adapters.NotificationAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.NotifData;
import com.belrorix.customer.RequestModels.NotifiListResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderNotification extends Fragment {

    DDProgressBarDialog progress;
    LoginPrefManager loginPrefManager;
    String initiate_key;
    ListView notification_list;
    TextView notifi_list_empty_txt_view;
    NotificationAdapter notificationAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordernotify, container, false);
        loginPrefManager = new LoginPrefManager(getActivity());
        progress = new DDProgressBarDialog(getActivity());
        notification_list = view.findViewById(R.id.notification_list);
        notifi_list_empty_txt_view = view.findViewById(R.id.notifi_list_empty_txt_view);

        initiate_key = loginPrefManager.getStringValue("initiate_key");
        NotifiListRequestMethod();
        return view;
    }

    /**
     * Retrofit is built from initiate_key, which must be read in onCreateView before this call.
     */
    private void NotifiListRequestMethod() {
        String user_token = loginPrefManager.getStringValue("user_token");
        String user_id = loginPrefManager.getStringValue("user_id");
        String Lang_code = loginPrefManager.getStringValue("Lang_code");
        Retrofit retrofit = Webdata.getRetrofit(initiate_key);
        APIService apiService = retrofit.create(APIService.class);
        Call<NotifiListResp> call = apiService.get_notification_list_call(user_id, user_token, Lang_code);
        call.enqueue(new Callback<NotifiListResp>() {

            @Override
            public void onResponse(Call<NotifiListResp> call, Response<NotifiListResp> response) {
                try {
                    // The checked code is the httpCode inside the body, not the HTTP status. A
                    // missing body throws and is caught below.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        // An empty list shows the empty text and leaves the ListView without an
                        // adapter.
                        if (response.body().getResponse().getData().size() != 0) {
                            // The response data is copied into a new ArrayList before it reaches
                            // the adapter.
                            notificationAdapter = new NotificationAdapter(getActivity(), new ArrayList<NotifData>(response.body().getResponse().getData()));
                            notification_list.setAdapter(notificationAdapter);
                        }else {
                            notifi_list_empty_txt_view.setVisibility(View.VISIBLE);
                        }
                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        notifi_list_empty_txt_view.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Also catches failures from a missing body or from views used after the
                    // fragment has gone.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<NotifiListResp> call, Throwable t) {
                // A network failure is only logged, so neither the list nor the empty text
                // appears.
                Log.e("error", t.toString());
            }

        });
    }
}
