/*
 * Lists the user's comparison entries, lets them be removed, and opens ComparisonFragment when
 * exactly two remain. onCreateView fetches the list through CompareList, keeps it in compare_list
 * and shows it through CompareAdapter. Deletion starts with a "Compare_Delete" broadcast carrying
 * comparison_id and product_position. The receiver passes these to DeleteCompareAPIRequest, which
 * on success removes that position from compare_list and refreshes the adapter. The receiver is
 * registered only between onResume and onPause.
 */
package com.belrorix.customer.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.CompareAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CompareListResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompareListFragment extends Fragment {

    RecyclerView recyclerlist_compare;
    Button btn_compare;
    TextView tv_nocompredata;
    LinearLayoutManager linearLayoutManager;
    CompareAdapter compareAdapter;
    LoginPrefManager loginPrefManager;

    AppCompatImageView img_back;

    /**
     * Null until the first fetch succeeds. Deletes remove entries by index, so a broadcast's
     * product_position must match this list's order.
     */
    List<CompareListResponse.Response> compare_list;
    private DDProgressBarDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmentlist_compare, container, false);
        ((MenuActivity)getActivity()).getSupportActionBar().hide();
        loginPrefManager = new LoginPrefManager(getContext());
        progressDialog = Webdata.getProgressBarDialog(getContext());
        recyclerlist_compare = v.findViewById(R.id.recyclerlist_compare);
        btn_compare = v.findViewById(R.id.btn_compare);
        tv_nocompredata = v.findViewById(R.id.tv_nocompredata);
        img_back = v.findViewById(R.id.img_back);

        // Both views start hidden. The fetch result decides which of them to show.
        btn_compare.setVisibility(View.GONE);
        tv_nocompredata.setVisibility(View.GONE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        btn_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is replaced inside the lyt_conetnt container of the host layout, and
                // the transaction is added to the back stack so Back returns here.
                // ComparisonFragment fetches the list itself, so nothing is handed over.
                Fragment  fragmentComparison = new ComparisonFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.lyt_conetnt, fragmentComparison);
                fragmentTransaction.addToBackStack(fragmentComparison.getClass().getName());
                fragmentTransaction.commit();
            }
        });

        // Runs every time the view is created. Coming back from ComparisonFragment through the
        // back stack recreates the view and fetches the list again.
        ComPareAPIRequest();
        return v;
    }

    private void ComPareAPIRequest() {

        if (progressDialog!=null){  progressDialog.show(); }
        String user_id = loginPrefManager.getStringValue("user_id");
        final String Token = loginPrefManager.getStringValue("user_token");
        final String Key = loginPrefManager.getStringValue("initiate_key");
        final String Lang_code = loginPrefManager.getStringValue("Lang_code");

        APIService apiService = Webdata.getRetrofit(Key).create(APIService.class);

        Call<CompareListResponse> call = apiService.CompareList("Bearer "+Token,user_id);
        call.enqueue(new Callback<CompareListResponse>() {
            @Override
            public void onResponse(Call<CompareListResponse> call, Response<CompareListResponse> response) {
                try {
                    progressDialog.dismiss();
                    // httpCode arrives as a string inside the body. A null body or a non-numeric
                    // code throws, and the outer catch only logs it.
                    if (Integer.parseInt(response.body().getHttpCode()) == 200) {
                        compare_list = response.body().getResponse();

                        // An empty list shows the no-data text and leaves the RecyclerView without
                        // an adapter.
                        if(compare_list.size()>0){
                            AdapterClass(compare_list);
                        }else {
                            tv_nocompredata.setVisibility(View.VISIBLE);
                        }

                        if(compare_list.size()==2){
                            btn_compare.setVisibility(View.VISIBLE);
                        }

                    } else {

                        String response_str = null;
                        try {
                            response_str = new JSONObject(response.errorBody().string()).getString("message");

                            Toast.makeText(getContext(),response_str,Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex){
                    Log.e("Exception Error", ex.getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call<CompareListResponse> call, Throwable t) {
                Log.e("onFailure", t.getMessage()+ "");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Creates a new layout manager and adapter on each call, each bound to the list passed in.
     */
    private void AdapterClass(List<CompareListResponse.Response> list) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerlist_compare.setLayoutManager(linearLayoutManager);
        compareAdapter = new CompareAdapter(getActivity(),list);
        recyclerlist_compare.setAdapter(compareAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Compare_Delete");
        // Registered on every resume as not exported, so only broadcasts from this app reach it;
        // onPause unregisters it, so a list left or covered by another screen deletes nothing.
        ContextCompat.registerReceiver(getActivity(), comparedelete_receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(comparedelete_receiver);
    }

    private BroadcastReceiver comparedelete_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Both extras are strings, and the position is parsed only after the server confirms
            // the delete. A broadcast without comparison_id is ignored.
            String product_position = intent.getStringExtra("product_position");
            String comparison_id = intent.getStringExtra("comparison_id");
            if (comparison_id != null) {
                DeleteCompareAPIRequest(comparison_id,product_position);
            }

        }
    };

    private void DeleteCompareAPIRequest(String comparison_id,String product_position) {

        if (progressDialog!=null){  progressDialog.show(); }
        String user_id = loginPrefManager.getStringValue("user_id");
        final String Token = loginPrefManager.getStringValue("user_token");
        final String Key = loginPrefManager.getStringValue("initiate_key");
        final String Lang_code = loginPrefManager.getStringValue("Lang_code");

        APIService apiService = Webdata.getRetrofit(Key).create(APIService.class);

        Call<ResponseBody> call = apiService.DeleteCompareList("Bearer "+Token,user_id,comparison_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    progressDialog.dismiss();
                    if (response.code() == 200) {

                        try {
                            // The success message is read from the top-level "message" key.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                            // Removes by index. For example, entries [A, B, C] with position "1"
                            // become [A, C], and the button is then shown. A null or non-numeric
                            // position throws after the toast, and the list is left unchanged.
                            compare_list.remove(Integer.parseInt(product_position));
                            if(compare_list.size()>0){
                                // The shortened list is given back to the adapter, and all rows
                                // are redrawn.
                                compareAdapter.addAll(compare_list);
                                compareAdapter.notifyDataSetChanged();
                            } else {
                                recyclerlist_compare.setVisibility(View.GONE);
                                tv_nocompredata.setVisibility(View.VISIBLE);
                                btn_compare.setVisibility(View.GONE);
                            }
                            // Runs after either branch, so the button ends up visible exactly when
                            // two entries remain.
                            if(compare_list.size()==2){
                                btn_compare.setVisibility(View.VISIBLE);
                            } else {
                                btn_compare.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else{
                        try {
                            // A non-200 reply shows the "message" from the error body. A body that
                            // cannot be parsed is only printed.
                            String response_str = new JSONObject(response.errorBody().string()).getString("message");

                            Toast.makeText(getContext(),response_str,Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex){
                    Log.e("Exception Error", ex.getMessage() + "");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only logs and closes the dialog, and the list stays as it was.
                Log.e("onFailure", t.getMessage()+ "");
                progressDialog.dismiss();
            }
        });
    }
}
