/*
 * Shows a settings screen that hides the host MenuActivity's action bar and looks up a back icon
 * and a notification switch from its layout.
 */
package com.belrorix.customer.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.belrorix.customer.R;
import com.belrorix.customer.activity.MenuActivity;

public class SettingsFragment extends Fragment {

    AppCompatImageView img_back;
    Switch switch_notification;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        ((MenuActivity) getActivity()).getSupportActionBar().hide();
        img_back =view.findViewById(R.id.img_back);
        switch_notification=view.findViewById(R.id.switch_notification);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon behaves like the system back key by calling the activity's back
                // handling.
                getActivity().onBackPressed();
            }
        });



        return view;
    }
}
