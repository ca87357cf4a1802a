/*
 * Builds a card entry form with card number, name-on-card and CVV text fields plus expiry month
 * and year spinners, and checks the fields when the pay button is tapped. onCreateView inflates
 * the layout, fills the year list, looks up the views, attaches a MyCardTextWatcher to each text
 * field and a click listener to the button, then installs both spinner adapters. Each validate
 * method follows one pattern: if a field is blank after trimming, its TextInputLayout gets an
 * error and the field takes focus; otherwise its error is cleared. The same validators run on
 * every edit through the watcher, and in a fixed order on tap through CreditCardPaymentMethod.
 */
package com.belrorix.customer.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.belrorix.customer.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreditCardFragment extends Fragment {

    /**
     * Root of the inflated layout; every view below is found inside it, so it must be set before
     * any findViewById call.
     */
    private View credit_card_frag_view;

    private Spinner pay_opt_card_month_spinner, pay_opt_card_year_spinner;

    /**
     * Assigned in onCreateView and read by the validators, so no validator may run before the view
     * exists.
     */
    private EditText pay_opt_card_num_edt_txt, pay_opt_card_name_on_card_edt_txt, pay_opt_card_cvv_num_edt_txt;
    private TextInputLayout pay_opt_card_num_txt_lay, pay_opt_card_name_on_card_txt_lay, pay_opt_card_cvv_num_txt_lay;

    /**
     * Year choices: a resource placeholder first, then the current year and the ten years after
     * it; the year adapter reads this list.
     */
    private final ArrayList<String> yearArrayList = new ArrayList<>();
    /**
     * Set by the two setter methods; CreditCardPaymentMethod treats a null or empty adapter as a
     * missing expiry choice.
     */
    private ArrayAdapter<String> monthSpinnerArrayAdapter, yearSpinnerArrayAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }


    /**
     * The year list is filled before setYearSpinnerArrayList runs, so the adapter already has its
     * entries on first draw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        credit_card_frag_view = inflater.inflate(R.layout.debit_card_fragment, container, false);


        // Read from the device calendar, so the range follows the device clock: if it gives Y, the
        // list becomes placeholder, Y, Y+1 … Y+10, twelve entries in all.
        int y = Calendar.getInstance().get(Calendar.YEAR);

        yearArrayList.add(getString(R.string.expiry_year));

        yearArrayList.add(""+y);

        // Ten passes, each incrementing y before adding it, so the last entry is the current year
        // plus ten.
        for ( int k = 1; k<=10;k++){
            y++;
            yearArrayList.add(""+y);
        }

        pay_opt_card_num_txt_lay = credit_card_frag_view.findViewById(R.id.pay_opt_card_num_txt_lay);
        pay_opt_card_name_on_card_txt_lay = credit_card_frag_view.findViewById(R.id.pay_opt_card_name_on_card_txt_lay);
        pay_opt_card_cvv_num_txt_lay = credit_card_frag_view.findViewById(R.id.pay_opt_card_cvv_num_txt_lay);

        pay_opt_card_num_edt_txt = credit_card_frag_view.findViewById(R.id.pay_opt_card_num_edt_txt);
        pay_opt_card_name_on_card_edt_txt = credit_card_frag_view.findViewById(R.id.pay_opt_card_name_on_card_edt_txt);
        pay_opt_card_cvv_num_edt_txt = credit_card_frag_view.findViewById(R.id.pay_opt_card_cvv_num_edt_txt);

        // Each watcher holds its own field, so afterTextChanged can pick the matching validator by
        // view id.
        pay_opt_card_num_edt_txt.addTextChangedListener(new MyCardTextWatcher(pay_opt_card_num_edt_txt));
        pay_opt_card_name_on_card_edt_txt.addTextChangedListener(new MyCardTextWatcher(pay_opt_card_name_on_card_edt_txt));
        pay_opt_card_cvv_num_edt_txt.addTextChangedListener(new MyCardTextWatcher(pay_opt_card_cvv_num_edt_txt));

        pay_opt_card_month_spinner = credit_card_frag_view.findViewById(R.id.pay_opt_card_month_spinner);
        pay_opt_card_year_spinner = credit_card_frag_view.findViewById(R.id.pay_opt_card_year_spinner);

        Button pay_opt_card_pay_btn = credit_card_frag_view.findViewById(R.id.pay_opt_card_pay_btn);

        // A tap on this button is the only path into CreditCardPaymentMethod.
        pay_opt_card_pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditCardPaymentMethod();
            }
        });


        setYearSpinnerArrayList(yearArrayList);

        // The month spinner gets the twelve months, "01" … "12".
        List<String> monthArrayList = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            monthArrayList.add((m < 10 ? "0" : "") + m);
        }
        setMonthSpinnerArrayList(monthArrayList);


        return credit_card_frag_view;
    }




    /**
     * Runs the checks in order (number, name, month adapter, year adapter, CVV) and stops at the
     * first failure, so each tap raises one error at most. Because onCreateView gives both
     * adapters twelve entries, the two spinner checks fail only if that setup did not run.
     */
    private void CreditCardPaymentMethod() {

        if (!validateCardNumber()) {
            return;
        }

        if (!validateCardName()) {
            return;
        }

        if ((monthSpinnerArrayAdapter == null) || (monthSpinnerArrayAdapter.getCount() == 0)){
            // getContext() is dereferenced here, so the fragment must be attached when the button
            // is tapped.
            Toast.makeText(getContext(), ""+getContext().getString(R.string.proc_to_chec_expiry_month_txt), Toast.LENGTH_SHORT).show();
            return;
        }

        if ((yearSpinnerArrayAdapter == null) || (yearSpinnerArrayAdapter.getCount() == 0)){
            Toast.makeText(getContext(), ""+getContext().getString(R.string.proc_to_chec_expiry_year_txt), Toast.LENGTH_SHORT).show();
            return;
        }



        // CVV is checked last; when it is blank, it shows its error and takes focus like the other
        // fields.
        if (!validateCardCVVNumber()) {
        }

    }


    /**
     * Wraps the month strings in an adapter whose closed and dropdown rows look the same, and
     * attaches it to the month spinner, which must already have been found.
     */
    private void setMonthSpinnerArrayList(final List<String> monthArrayList) {

        monthSpinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, monthArrayList) {
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // Dropdown rows come from super.getView rather than getDropDownView, so they
                // inflate the same item layout as the closed spinner.
                View row = super.getView(position, convertView, parent);

                TextView tv = row.findViewById(android.R.id.text1);

                tv.setText(monthArrayList.get(position));

                // setTextSize with a bare float uses sp units, so the row text scales with the
                // user's font setting.
                tv.setTextSize(14);

                tv.setTextColor(getResources().getColor(R.color.light_grey_color));

                return row;
            }

            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);

                TextView tv = row.findViewById(android.R.id.text1);

                tv.setText(monthArrayList.get(position));

                tv.setTextSize(14);
                tv.setTextColor(getResources().getColor(R.color.light_grey_color));

                return row;
            }
        };

        pay_opt_card_month_spinner.setAdapter(monthSpinnerArrayAdapter);

    }


    /**
     * Same setup as the month spinner but for the year list; entry 0 is the placeholder text, so a
     * spinner left at its default selection shows it.
     */
    private void setYearSpinnerArrayList(final ArrayList<String> yearArrayList) {

        yearSpinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, yearArrayList) {
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);

                TextView tv = row.findViewById(android.R.id.text1);

                tv.setText(yearArrayList.get(position));

                tv.setTextSize(14);

                tv.setTextColor(getResources().getColor(R.color.light_grey_color));

                return row;
            }

            public  View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);

                TextView tv = row.findViewById(android.R.id.text1);

                tv.setText(yearArrayList.get(position));

                tv.setTextSize(14);
                tv.setTextColor(getResources().getColor(R.color.light_grey_color));

                return row;
            }
        };

        pay_opt_card_year_spinner.setAdapter(yearSpinnerArrayAdapter);

    }



    /**
     * Only emptiness after trimming is tested, so "   " fails but any other text passes.
     */
    private boolean validateCardNumber() {

        if (pay_opt_card_num_edt_txt.getText().toString().trim().isEmpty()) {
            pay_opt_card_num_txt_lay.setError(getString(R.string.err_msg_card_num));
            requestFocus(pay_opt_card_num_edt_txt);
            return false;
        } else {
            // setErrorEnabled(false) removes both the error text and the space kept for it,
            // clearing an error left by an earlier failure.
            pay_opt_card_num_txt_lay.setErrorEnabled(false);
        }

        return true;
    }


    private boolean validateCardName() {

        if (pay_opt_card_name_on_card_edt_txt.getText().toString().trim().isEmpty()) {
            pay_opt_card_name_on_card_txt_lay.setError(getString(R.string.err_msg_card_name));
            requestFocus(pay_opt_card_name_on_card_edt_txt);
            return false;
        } else {
            pay_opt_card_name_on_card_txt_lay.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateCardCVVNumber() {

        if (pay_opt_card_cvv_num_edt_txt.getText().toString().trim().isEmpty()) {
            pay_opt_card_cvv_num_txt_lay.setError(getString(R.string.err_msg_card_cvv_num));
            requestFocus(pay_opt_card_cvv_num_edt_txt);
            return false;
        } else {
            pay_opt_card_cvv_num_txt_lay.setErrorEnabled(false);
        }

        return true;
    }



    /**
     * Forces the keyboard visible only when the view actually accepted focus; getActivity() must
     * be non-null, so the fragment must be attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Revalidates one field on every edit, so its error appears or clears as the user types.
     */
    private class MyCardTextWatcher implements TextWatcher {

        private final View view;

        private MyCardTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Dispatches on the id of the watched view, and ids not listed do nothing. Example:
         * deleting the last character of the name field leaves it blank, so validateCardName sets
         * the error and refocuses that field.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.pay_opt_card_num_edt_txt:
                    validateCardNumber();
                    break;

                case R.id.pay_opt_card_name_on_card_edt_txt:
                    validateCardName();
                    break;

                case R.id.pay_opt_card_cvv_num_edt_txt:
                    validateCardCVVNumber();
                    break;

            }
        }

    }


}
