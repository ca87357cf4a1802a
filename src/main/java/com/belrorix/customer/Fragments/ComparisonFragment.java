/*
 * Shows the user's compared products side by side in a horizontal list. onCreateView hides the
 * MenuActivity action bar, so the host must be a MenuActivity. It then calls the same CompareList
 * endpoint as the list screen and, on success, hands the result to ComparisonAdapter through
 * AdapterClass. The back arrow calls the activity's onBackPressed, which returns to
 * CompareListFragment when this screen was opened from its back stack entry.
 */
package com.belrorix.customer.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.ComparisonAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CompareListResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComparisonFragment extends Fragment {

    RecyclerView recycle_productcompare;
    LinearLayoutManager linearLayoutManager;
    ComparisonAdapter comparisonAdapter;
    LoginPrefManager loginPrefManager;
    AppCompatImageView img_back;
    List<CompareListResponse.Response> compare_list;
    private DDProgressBarDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_compare, container, false);
        loginPrefManager = new LoginPrefManager(getContext());
        progressDialog = Webdata.getProgressBarDialog(getContext());
        recycle_productcompare = v.findViewById(R.id.recycle_productcompare);
        img_back = v.findViewById(R.id.img_back);

        ((MenuActivity)getActivity()).getSupportActionBar().hide();

        // The list is fetched again whenever the view is created. It does not depend on what the
        // list screen held.
        ComPareAPIRequest();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }
    private void AdapterClass(List<CompareListResponse.Response> list) {
        // The horizontal orientation places the compared products next to each other, one per
        // column.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycle_productcompare.setLayoutManager(linearLayoutManager);
        comparisonAdapter = new ComparisonAdapter(getActivity() , list);
        recycle_productcompare.setAdapter(comparisonAdapter);
    }

    private void ComPareAPIRequest() {

        if (progressDialog!=null){  progressDialog.show(); }
        final String user_id = loginPrefManager.getStringValue("user_id");
        final String user_token = loginPrefManager.getStringValue("user_token");
        final String initiate_key = loginPrefManager.getStringValue("initiate_key");
        final String Lang_code = loginPrefManager.getStringValue("Lang_code");

        APIService apiService = Webdata.getRetrofit(initiate_key).create(APIService.class);

        Call<CompareListResponse> call = apiService.CompareList("Bearer "+user_token,user_id);
        call.enqueue(new Callback<CompareListResponse>() {
            @Override
            public void onResponse(Call<CompareListResponse> call, Response<CompareListResponse> response) {
                try {
                    progressDialog.dismiss();
                    // httpCode is parsed from a string in the body. A null body or a non-numeric
                    // code throws, and the outer catch only logs it.
                    if (Integer.parseInt(response.body().getHttpCode()) == 200) {
                        compare_list = response.body().getResponse();
                        // The adapter is set even for an empty list. This screen has no
                        // empty-state view, so it then shows nothing.
                        AdapterClass(compare_list);

                    } else {

                        String response_str = null;
                        try {
                            // For a non-200 code, shows the server's "message" from the error
                            // body. Parse failures are only printed.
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
                // On a network failure the dialog closes and nothing is shown to the user.
                Log.e("onFailure", t.getMessage()+ "");
                progressDialog.dismiss();
            }
        });
    }
}
