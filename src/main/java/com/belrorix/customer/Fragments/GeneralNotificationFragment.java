/*
 * Loads the signed-in user's general notifications from the server and shows them in a vertical
 * RecyclerView, or shows a no-data label when there are none. Credentials are read from
 * LoginPrefManager and sent with each Retrofit call. The adapter's delete callback sends a delete
 * request for the tapped item, and only a 200 reply removes it from list_notification and rebuilds
 * the adapter. A progress dialog is shown before each request and dismissed in both callbacks.
 */
package com.belrorix.customer.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.GeneralAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.GeneralNotificationResponse;
import com.belrorix.customer.RequestModels.NotifiDeleteResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing DeleteInterface lets each new GeneralAdapter call DeleteItemSelect when a row's
 * delete action fires.
 */
public class GeneralNotificationFragment extends Fragment implements GeneralAdapter.DeleteInterface {
    /**
     * Android needs a public no-argument constructor to recreate fragments, so no arguments are
     * passed in.
     */
    public GeneralNotificationFragment() {
    }
    TextView tv_nodata;
    GeneralAdapter generalAdapter;
    RecyclerView recycle_list;
    LoginPrefManager loginPrefManager;
    /**
     * Read once in onCreateView and used only by the fetch; the delete request reads its own copy
     * from preferences.
     */
    String initiate_key;
    DDProgressBarDialog progressDialog;


    /**
     * Shared by fetch and delete: replaced by the server list on a 200 fetch, and adapter
     * positions index into it.
     */
    List<GeneralNotificationResponse.Response> list_notification = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_generalnotify, container, false);
        loginPrefManager = new LoginPrefManager(getContext());
        progressDialog = Webdata.getProgressBarDialog(getContext());
        recycle_list = view.findViewById(R.id.recycle_list);
        tv_nodata = view.findViewById(R.id.tv_nodata);

        // These fields must be set before GeneralRequestMethod runs, because its callbacks use the
        // dialog, the views and the key.
        initiate_key = loginPrefManager.getStringValue("initiate_key");
        linearLayoutManager = new LinearLayoutManager(getContext());
        recycle_list.setLayoutManager(linearLayoutManager);

        GeneralRequestMethod();

        return view;
    }

    private void GeneralRequestMethod() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // The token is sent as the string "Bearer " followed by the stored value.
        String user_token = loginPrefManager.getStringValue("user_token");
        String user_id = loginPrefManager.getStringValue("user_id");
        loginPrefManager.getStringValue("Lang_code");
        Call<GeneralNotificationResponse> call = Webdata.getRetrofit(initiate_key).create(APIService.class).
                getGeneralNotification(user_id, "Bearer " + user_token
                );
        call.enqueue(new Callback<GeneralNotificationResponse>() {
            @Override
            public void onResponse(Call<GeneralNotificationResponse> call, Response<GeneralNotificationResponse> response) {
                // The dialog is dismissed before the body is read, so it closes even when the
                // parsing below throws.
                progressDialog.dismiss();
                // Any exception thrown while reading the reply is printed and the views stay
                // unchanged.
                try {
                    if (response.body().getHttpCode() == 200) {
                        list_notification = response.body().getResponse();

                        // An empty list hides the RecyclerView and shows the no-data label instead
                        // of an empty adapter.
                        if (list_notification.size() > 0) {
                            generalAdapter = new GeneralAdapter(getActivity(), list_notification);
                            recycle_list.setAdapter(generalAdapter);
                            // Each new adapter needs the delete callback registered again, or its
                            // delete actions would reach nothing.
                            generalAdapter.ProductCallbackDelete(GeneralNotificationFragment.this::DeleteItemSelect);
                        } else {
                            recycle_list.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }

                    } else if (response.body().getHttpCode() == 400) {
                        // A 400 reply is shown the same way as an empty list. Other codes leave
                        // the views as they were.
                        tv_nodata.setVisibility(View.VISIBLE);
                        recycle_list.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GeneralNotificationResponse> call, Throwable t) {
                // On a network failure only the log and the dialog change, so the screen keeps
                // whatever it showed before.
                Log.e("error", t.toString());
                progressDialog.dismiss();

            }
        });
    }

    @Override
    public void DeleteItemSelect(int pos) {
        // The position maps to an id through list_notification. For example, tapping the third row
        // passes 2 and deletes the id of list_notification.get(2).
        DeleteRequestMethod(list_notification.get(pos).getId(), pos);

    }

    private void DeleteRequestMethod(String notification_id, int pos) {
        if (progressDialog != null) {
            progressDialog.show();
        }

        String user_token = loginPrefManager.getStringValue("user_token");
        String initiate_key = loginPrefManager.getStringValue("initiate_key");
        String user_id = loginPrefManager.getStringValue("user_id");
        String language_code = loginPrefManager.getStringValue("Lang_code");
        Call<NotifiDeleteResp> call = Webdata.getRetrofit(initiate_key).create(APIService.class).
                notification_list_delete_call(
                        "Bearer " + user_token,
                        user_id, "" + language_code,
                        String.valueOf(notification_id)
                );

        call.enqueue(new Callback<NotifiDeleteResp>() {
            @Override
            public void onResponse(Call<NotifiDeleteResp> call, Response<NotifiDeleteResp> response) {

                progressDialog.dismiss();
                try {
                    if (response.body().getResponse().getHttpCode() == 200) {
                        // The item is removed only after the server confirms. With three items,
                        // deleting position 1 leaves two, and the old position 2 becomes 1. So the
                        // adapter is rebuilt and its callback registered again to keep positions
                        // in line with the list.
                        list_notification.remove(pos);
                        generalAdapter = new GeneralAdapter(getActivity(), list_notification);
                        recycle_list.setAdapter(generalAdapter);
                        generalAdapter.ProductCallbackDelete(GeneralNotificationFragment.this::DeleteItemSelect);
                        Toast.makeText(getContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        // A 400 reply shows the server's message and keeps the item in the list.
                        Toast.makeText(getContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NotifiDeleteResp> call, Throwable t) {
                // A failed delete leaves the list and adapter untouched.
                progressDialog.dismiss();
                Log.e("error", t.toString());
            }
        });

    }

}
