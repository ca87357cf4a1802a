package com.belrorix.customer.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Adapters.TestDelivSlotAdapter;
import com.belrorix.customer.RequestModels.ProcToCheckAvaliableSlotMob;
import com.belrorix.customer.RequestModels.ProcToCheckTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user pick one time slot of a delivery day chosen at checkout. The day is the heading
 * and its slots are listed below it; tapping a slot makes TestDelivSlotAdapter hand the date, time
 * and slot id to DeliveryFragment.setSelectedDatecallMethod, and the dialog then closes. Backing
 * out leaves the earlier choice as it was.
 */
public class ProcToCheckDelivSlotDialog extends Dialog {

    private final Context context;
    private final ProcToCheckAvaliableSlotMob slotDay;

    public ProcToCheckDelivSlotDialog(Context context, ProcToCheckAvaliableSlotMob slotDay) {
        super(context);
        this.context = context;
        this.slotDay = slotDay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only a heading and a list, so the views are built here rather than inflated.
        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView heading = new TextView(context);
        heading.setText(dayHeading());
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        heading.setPadding(0, 0, 0, dp(8));
        root.addView(heading, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView slotList = new RecyclerView(context);
        slotList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter itself passes the choice to DeliveryFragment; this listener only closes the
        // dialog.
        slotList.setAdapter(new TestDelivSlotAdapter(context, slotDay, new TestDelivSlotAdapter.OnSlotSelectedListener() {
            @Override
            public void onSlotSelected(ProcToCheckTime slotTime) {
                dismiss();
            }
        }));
        root.addView(slotList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // This is set after setContentView so the dialog spans the screen width instead of
            // wrapping its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** "Monday, May 06, 2024" from the day's name and its "yyyy-MM-dd" date; a date in another form is shown as sent. */
    private String dayHeading() {
        // A null date becomes "", which fails parsing and stays "".
        String date = slotDay.getDate() != null ? slotDay.getDate() : "";
        try {
            // Locale.ENGLISH keeps month names independent of the device. "2024-05-06" becomes
            // "May 06, 2024". parse reads only the leading date, so any text after it is ignored.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            date = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(parsed);
        } catch (ParseException ignored) {
            // Keeps the text as sent.
        }
        if (TextUtils.isEmpty(slotDay.getDay())) {
            return date;
        }
        // The day name is used alone when there is no date, and the date alone when there is no
        // day name.
        return TextUtils.isEmpty(date) ? slotDay.getDay() : slotDay.getDay() + ", " + date;
    }

    private int dp(int value) {
        // This converts dp to pixels, rounded: at density 2, dp(16) is 32.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
