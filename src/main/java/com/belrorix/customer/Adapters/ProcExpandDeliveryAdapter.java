package com.belrorix.customer.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProToCheckAddressList;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved addresses at checkout, one radio row each, of which one is picked as the delivery
 * address.
 * <p>
 * Picking a row checks it and asks the listener to work out the delivery charge for it; the
 * listener gets the row's RadioButton and unchecks it when the address is out of reach, which
 * drops the pick again.
 */
public class ProcExpandDeliveryAdapter extends BaseAdapter {
    /**
     * -1 means no address is picked; getselectedAddres then returns "".
     */
    private static final int NO_SELECTION = -1;

    private final Context context;
    private final List<ProToCheckAddressList> addressList;
    private final deliveryChargeUpdateInterface chargeUpdateListener;
    /** Every row view made so far, to move the check between rows without rebinding them. */
    private final List<ViewHolder> holders = new ArrayList<>();
    private int selectedPosition = NO_SELECTION;

    public ProcExpandDeliveryAdapter(Context context, List<ProToCheckAddressList> addressList,
                                     deliveryChargeUpdateInterface chargeUpdateListener) {
        this.context = context;
        // The caller's list is kept as given, not copied. A null list becomes an empty one.
        this.addressList = addressList != null ? addressList : new ArrayList<ProToCheckAddressList>();
        this.chargeUpdateListener = chargeUpdateListener;
    }

    /** The address id of the picked row, or "" while none is picked. */
    public String getselectedAddres() {
        // The size check covers a list that shrank after the pick.
        if (selectedPosition == NO_SELECTION || selectedPosition >= addressList.size()) {
            return "";
        }
        String addressId = addressList.get(selectedPosition).getAddressId();
        return addressId != null ? addressId : "";
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public ProToCheckAddressList getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_addresslisting, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Only views made here are recorded, and the list never shrinks, so it holds each row
            // view once.
            holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, because a reused view may now show another address.
        holder.position = position;
        ProToCheckAddressList address = addressList.get(position);
        holder.title.setText(address.getAddressType() != null ? address.getAddressType() : "");
        // Same wording as the address book: "Unit :12 | Main St", without the prefix when there
        // is no flat number.
        String prefix = TextUtils.isEmpty(address.getFlatNumber()) ? "" : "Unit :" + address.getFlatNumber() + " | ";
        holder.address.setText(prefix + (address.getAddress() != null ? address.getAddress() : ""));
        // Addresses cannot be deleted from checkout.
        if (holder.delete != null) {
            holder.delete.setVisibility(View.GONE);
        }

        holder.radioButton.setVisibility(View.VISIBLE);
        // Cleared before setChecked, so binding a reused view does not run its old listener and
        // drop another row's pick.
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked(position == selectedPosition);
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked from outside (the address is out of the delivery area): no pick.
                if (!isChecked && selectedPosition == position) {
                    selectedPosition = NO_SELECTION;
                }
            }
        });

        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(position, holder.radioButton);
            }
        };
        holder.radioButton.setOnClickListener(pick);
        convertView.setOnClickListener(pick);
        return convertView;
    }

    private void select(int position, RadioButton radioButton) {
        // Set before the other rows are unchecked. Their listeners clear the pick only when it
        // equals their own position, so this pick survives.
        selectedPosition = position;
        // Unchecks the row picked before. The rows are not rebound, so radioButton stays the
        // button of this address while the charge is worked out.
        for (ViewHolder other : holders) {
            // Skips this row's own button and any view still bound to the same address.
            if (other.radioButton != radioButton && other.position != position) {
                other.radioButton.setChecked(false);
            }
        }
        // Checked before the listener runs, so the listener can uncheck it. That unchecking runs
        // onCheckedChanged, which clears the pick.
        radioButton.setChecked(true);
        if (chargeUpdateListener != null) {
            chargeUpdateListener.deliveryChargeUpdate(position, radioButton);
        }
    }

    /**
     * Told when an address is picked, to work out its delivery charge; posCheckBox is the row's
     * RadioButton, to uncheck when the address cannot be served.
     */
    public interface deliveryChargeUpdateInterface {
        void deliveryChargeUpdate(int pos, RadioButton posCheckBox);
    }

    private static class ViewHolder {
        final TextView title;
        final TextView address;
        final RadioButton radioButton;
        final View delete;
        int position;

        ViewHolder(View itemView) {
            title = itemView.findViewById(R.id.tv_title);
            address = itemView.findViewById(R.id.proc_to_check_exp_list_row_type_txt);
            radioButton = itemView.findViewById(R.id.proc_to_check_exp_list_add_row_check_box);
            delete = itemView.findViewById(R.id.img_delete);
        }
    }
}
