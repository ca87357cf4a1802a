package com.belrorix.customer.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrorix.customer.Interface.ProcToCheckDelivSlotInterface;
import com.belrorix.customer.RequestModels.ProcToCheckAvaliableSlotMob;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The delivery days offered at checkout, one row each ("Monday, May 06, 2024"). Tapping a day
 * hands it to the listener set with procToCheckDelivSlotInterface, which lets the user pick one
 * of that day's time slots.
 */
public class ProcExpandDeliverySlotAdapter extends BaseAdapter {
    /**
     * SimpleDateFormat is not thread-safe, so each shared instance is used only inside a
     * synchronized block. ENGLISH keeps the month names the same on every device.
     */
    private static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);

    private final Context context;
    private final List<ProcToCheckAvaliableSlotMob> slotDays;
    /**
     * May stay null; taps then do nothing.
     */
    private ProcToCheckDelivSlotInterface slotDayListener;

    public ProcExpandDeliverySlotAdapter(Context context, List<ProcToCheckAvaliableSlotMob> slotDays) {
        this.context = context;
        this.slotDays = slotDays != null ? slotDays : new ArrayList<ProcToCheckAvaliableSlotMob>();
    }

    /** Sets the listener told which day was tapped. */
    public void procToCheckDelivSlotInterface(ProcToCheckDelivSlotInterface slotDayListener) {
        this.slotDayListener = slotDayListener;
    }

    @Override
    public int getCount() {
        return slotDays.size();
    }

    @Override
    public ProcToCheckAvaliableSlotMob getItem(int position) {
        return slotDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final ProcToCheckAvaliableSlotMob slotDay = slotDays.get(position);
        TextView label = convertView.findViewById(android.R.id.text1);
        label.setText(dayLabel(slotDay));
        // Rebound on every call, since a reused view may now show another day.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slotDayListener != null) {
                    slotDayListener.onSlotDaySelected(slotDay);
                }
            }
        });
        return convertView;
    }

    /**
     * The day as shown to the user: its day name and date, e.g. "Monday, May 06, 2024". A date
     * the server sent in another form is shown as it came.
     */
    static String dayLabel(ProcToCheckAvaliableSlotMob slotDay) {
        String date = slotDay.getDate() != null ? slotDay.getDate() : "";
        // An empty date fails to parse and stays empty.
        try {
            Date parsed;
            synchronized (SERVER_DATE_FORMAT) {
                parsed = SERVER_DATE_FORMAT.parse(date);
            }
            synchronized (DISPLAY_DATE_FORMAT) {
                date = DISPLAY_DATE_FORMAT.format(parsed);
            }
        } catch (ParseException ignored) {
            // Keeps the text as sent.
        }
        // With no day name only the date is shown. With no date only the day name is shown, and
        // with neither the label is "".
        if (TextUtils.isEmpty(slotDay.getDay())) {
            return date;
        }
        // "Monday" and "May 06, 2024" give "Monday, May 06, 2024".
        return TextUtils.isEmpty(date) ? slotDay.getDay() : slotDay.getDay() + ", " + date;
    }
}
