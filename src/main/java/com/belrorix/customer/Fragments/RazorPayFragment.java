package com.belrorix.customer.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.utils.LoginPrefManager;

/**
 * Razorpay payment tab. It shows the amount of the order passed under "PAYMENT_DETAILS" and a pay
 * button. Razorpay reports its result to the Activity (PaymentResultListener), so the button only
 * asks the host activity to open Razorpay Checkout; the host places the order on success.
 */
public class RazorPayFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cash-on-delivery layout, so the view ids below come from that layout.
        View view = inflater.inflate(R.layout.cash_on_delivery_fragment, container, false);

        ProcToCheckResp result_response = (ProcToCheckResp) getArguments().getSerializable("PAYMENT_DETAILS");
        LoginPrefManager loginManager = new LoginPrefManager(getContext());

        TextView razor_pay_amount_txt = view.findViewById(R.id.cash_on_deliv_pay_amount_txt);
        Button razor_pay_btn = view.findViewById(R.id.cash_on_deliv_place_order_btn);

        // Float.parseFloat throws NumberFormatException if the total's text is not a number, so
        // the view is never built for such an order.
        String grand_total_amnnt = loginManager.GetEngDecimalFormatValues(Float.parseFloat("" + result_response.getTotal()));
        razor_pay_amount_txt.setText(getString(R.string.amount_payable) + " " + loginManager.getFormatCurrencyValue(grand_total_amnnt));
        razor_pay_btn.setText(getString(R.string.pay_now_txt));

        razor_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null after onDetach, so a click that arrives then does nothing.
                if (mListener != null) {
                    mListener.onFragmentInteraction();
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach: a host without the interface could never start Checkout.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so a detached fragment does not keep it alive.
        mListener = null;
    }

    /**
     * Implemented by the hosting activity: starts Razorpay Checkout for the order's amount.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
