/*
 * Shows a screen with a vertical list and a back button inside MenuActivity, and hides that
 * activity's action bar when the view is created. onCreateView inflates the layout, sets the
 * list's layout manager and passes back-button taps to the activity's own back handling.
 */
package com.belrorix.customer.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.ExpressProductAdapter;
import com.belrorix.customer.R;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.Calendar;

import org.json.JSONObject;

public class ExpressDeliveryFragment extends Fragment {
    RecyclerView recycle_list;
    AppCompatImageView img_back;
    ExpressProductAdapter expressProductAdapter;
    LinearLayoutManager linearLayoutManager;
    private JSONObject parent;
    LoginPrefManager loginPrefManager;
    private final Calendar current_date = Calendar.getInstance();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity must be a MenuActivity, because the next step casts it in order to
        // hide its action bar.
        View view = inflater.inflate(R.layout.fragment_expressdelivery, container, false);
        (((MenuActivity) getActivity()).getSupportActionBar()).hide();
        loginPrefManager = new LoginPrefManager(this.getContext());

        recycle_list=view.findViewById(R.id.recycle_list);
        img_back=view.findViewById(R.id.img_back);
        // A default LinearLayoutManager lays the items out vertically, one per row.
        linearLayoutManager=new LinearLayoutManager(getContext());
        recycle_list.setLayoutManager(linearLayoutManager);

      img_back.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Back handling is left to the activity, so a tap here acts like the system back
              // button.
              getActivity().onBackPressed();
          }
      });

        return view;
    }


}
