/*
 * Shows one delivery day's time slots as single-choice rows and turns a tap into the order's
 * delivery slot. The constructor reads the slot list from the day, and onBindViewHolder wires each
 * row's click to selectSlot. selectSlot moves the check by refreshing the old and new rows, hands
 * the slot's details to DeliveryFragment, and only then tells the listener.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Fragments.DeliveryFragment;
import com.belrorix.customer.RequestModels.ProcToCheckAvaliableSlotMob;
import com.belrorix.customer.RequestModels.ProcToCheckTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The time slots of one delivery day, one single-choice row each, as offered in the delivery slot
 * dialog at checkout.
 * <p>
 * Tapping a slot makes it the order's delivery slot: DeliveryFragment gets the day's date, the
 * slot's time and id, and the text to show ("Monday, May 06, 2024 10:00 AM - 12:00 PM"); then the
 * listener hears of it, so the dialog can close.
 */
public class TestDelivSlotAdapter extends RecyclerView.Adapter<TestDelivSlotAdapter.ViewHolder> {
    private static final int NO_SELECTION = -1;

    private final Context context;
    private final ProcToCheckAvaliableSlotMob slotDay;
    private final List<ProcToCheckTime> slotTimes;
    private final OnSlotSelectedListener slotSelectedListener;
    /**
     * An index into slotTimes; it stays NO_SELECTION until the first tap, so no row starts
     * checked.
     */
    private int selectedPosition = NO_SELECTION;

    public TestDelivSlotAdapter(Context context, ProcToCheckAvaliableSlotMob slotDay,
                                OnSlotSelectedListener slotSelectedListener) {
        this.context = context;
        this.slotDay = slotDay;
        // slotDay must not be null; a day with a null time list gets an empty list, so
        // getItemCount returns 0.
        this.slotTimes = slotDay.getTime() != null ? slotDay.getTime() : new ArrayList<ProcToCheckTime>();
        this.slotSelectedListener = slotSelectedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ProcToCheckTime slotTime = slotTimes.get(position);
        holder.slotTimeTxt.setText(slotTime.getWeekMobTime() != null ? slotTime.getWeekMobTime() : "");
        // Set on every bind because a recycled row still carries the checked state of the row it
        // showed before.
        holder.slotTimeTxt.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken at click time, since the bound position can be stale after list changes;
                // NO_POSITION means the row is being removed, so the tap is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    selectSlot(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return slotTimes.size();
    }

    private void selectSlot(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // Only an earlier pick needs unchecking; tapping the same row again just refreshes it
        // twice.
        if (previous != NO_SELECTION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);

        ProcToCheckTime slotTime = slotTimes.get(position);
        String time = slotTime.getWeekMobTime() != null ? slotTime.getWeekMobTime() : "";
        // A null id is sent as "0"; an id of 7 is sent as "7".
        String slotId = slotTime.getSlotId() != null ? String.valueOf(slotTime.getSlotId()) : "0";
        // E.g. "Monday, May 06, 2024" plus "10:00 AM - 12:00 PM"; with no time, the trailing space
        // is trimmed on the next line.
        String dateDisplay = ProcExpandDeliverySlotAdapter.dayLabel(slotDay) + " " + time;
        // The date goes to DeliveryFragment as the server sent it, not in its display form.
        DeliveryFragment.setSelectedDatecallMethod(dateDisplay.trim(), time, slotDay.getDate(), slotId);
        if (slotSelectedListener != null) {
            slotSelectedListener.onSlotSelected(slotTime);
        }
    }

    /** Hears which slot was made the delivery slot. */
    public interface OnSlotSelectedListener {
        void onSlotSelected(ProcToCheckTime slotTime);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView slotTimeTxt;

        ViewHolder(View itemView) {
            super(itemView);
            slotTimeTxt = itemView.findViewById(android.R.id.text1);
        }
    }
}
