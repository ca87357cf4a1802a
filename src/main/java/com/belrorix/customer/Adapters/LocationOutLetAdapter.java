/*
 * Binds a list of outlet records to rows showing logo, delivery time, category, star rating,
 * minimum order amount and an open or closed label. Each row's click listener captures the
 * position it was bound at; a tap saves the outlet's open flag in preferences and opens the
 * outlet's product category screen with its name and ids. Rows read their data from the list
 * passed to the constructor, so changes to that list show only after the adapter is notified.
 */
package com.belrorix.customer.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.LocOutLetAddress;
import com.belrorix.customer.activity.StoreProductCategoriesActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;

/**
 * Adapter used to populate the outlet list
 */


public class LocationOutLetAdapter extends RecyclerView.Adapter<LocationOutLetAdapter.MyViewHolder> {
    /**
     * Used both to format the minimum order amount as currency and to save the open flag before
     * navigation.
     */
    private final LoginPrefManager loginPrefManager;
    /**
     * Stored by reference, so the caller and this adapter share one list and item count follows
     * its size.
     */
    private final ArrayList<LocOutLetAddress> myOutletList;
    private final Context mContext;

    /**
     * Looks up each child view once per inflated row so binding does no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final Button vend_out_let_row_item_deli_time_btn;
        public final ImageView vend_out_let_row_item_img;
        public final TextView vend_out_let_row_item_name;
        public final TextView vend_out_let_row_item_open_name;
        public final TextView vend_out_let_row_item_descr;
        public final RatingBar vend_out_let_row_item_ratting_bar;
        public final TextView vend_out_let_row_item_rating_txt;
        public final TextView OutletDuration;
        public final TextView OutletOfferDetail;
        public final LinearLayout active_status_bg;
        /**
         * The whole row is the click target that opens the outlet.
         */
        final View rowView;


        public MyViewHolder(View rowView) {
            super(rowView);
            vend_out_let_row_item_deli_time_btn = rowView.findViewById(R.id.vend_out_let_row_item_deli_time_btn);
            vend_out_let_row_item_img = rowView.findViewById(R.id.vend_out_let_row_item_img);
            vend_out_let_row_item_name = rowView.findViewById(R.id.vend_out_let_row_item_name);
            vend_out_let_row_item_open_name = rowView.findViewById(R.id.vend_out_let_row_item_open_name);
            vend_out_let_row_item_descr = rowView.findViewById(R.id.vend_out_let_row_item_descr);
            vend_out_let_row_item_ratting_bar = rowView.findViewById(R.id.vend_out_let_row_item_ratting_bar);
            vend_out_let_row_item_rating_txt = rowView.findViewById(R.id.vend_out_let_row_item_rating_txt);
            OutletDuration = rowView.findViewById(R.id.inputOutletDuration);
            OutletOfferDetail = rowView.findViewById(R.id.inputDeliveryDescription);

            active_status_bg=rowView.findViewById(R.id.active_status_bg);
            this.rowView = rowView;


        }


    }


    public LocationOutLetAdapter(Context context, ArrayList<LocOutLetAddress> myOutletList) {


        mContext = context;
        loginPrefManager = new LoginPrefManager(mContext);
        this.myOutletList = myOutletList;


    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.product_outlet_recycler_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


        Glide.with(mContext).load(myOutletList.get(position).getLogoImage()).fitCenter().into(holder.vend_out_let_row_item_img);
        // The button shows the time and unit on two lines: a delivery time of "30" gives "30", a
        // line break, then the mins_txt string.
        holder.vend_out_let_row_item_deli_time_btn.setText(myOutletList.get(position).getOutletsDeliveryTime() +"\n"+mContext.getString(R.string.mins_txt));
        holder.vend_out_let_row_item_name.setText(myOutletList.get(position).getOutletName());
        // Concatenating with "" means a null category is shown as the text "null" rather than
        // throwing.
        holder.vend_out_let_row_item_descr.setText("" + myOutletList.get(position).getCategoryName());

        // The rating bar is set only for a non-null, non-empty value, and is empty otherwise, so
        // a recycled row drops the previous outlet's stars. Text that is not a number throws
        // NumberFormatException from parseFloat.
        holder.vend_out_let_row_item_ratting_bar.setRating(0);
        // Only a non-null, non-empty rating reaches parseFloat; other values leave the bar at the
        // 0 set just above.
        if (myOutletList.get(position).getOutletsAverageRating() !=null) {
            if (!myOutletList.get(position).getOutletsAverageRating().equals("")) {
                if(!myOutletList.get(position).getOutletsAverageRating().equals(""))
                {
                    holder.vend_out_let_row_item_ratting_bar.setRating(Float.parseFloat("" + myOutletList.get(position).getOutletsAverageRating()));
                }
            }
        }
        // The text shows the raw rating string, or "null" when the rating is null, independent of
        // what the bar shows.
        holder.vend_out_let_row_item_rating_txt.setText(""+myOutletList.get(position).getOutletsAverageRating());
        holder.OutletDuration.setText(myOutletList.get(position).getOutletsDeliveryTime()+" "+mContext.getString(R.string.mins_txt));
        // The minimum order amount is turned into a string ("null" if absent) and then passed
        // through the currency formatter before the label text is prefixed.
        holder.OutletOfferDetail.setText(mContext.getString(R.string.mini_deli_cost_txt)+" "+loginPrefManager.getFormatCurrencyValue(""+myOutletList.get(position).getMinimumOrderAmount()));
        // A new listener is attached on every bind, replacing the one a recycled row had.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when this row was last bound.
                Store_product_list(position);


            }
        });

        // Status must be non-null: "1" shows the open label, "0" the closed label, and any other
        // value hides it.
        if (myOutletList.get(position).getOutletStatus().equals("1")) {
            holder.vend_out_let_row_item_open_name.setVisibility(View.VISIBLE);
            holder.vend_out_let_row_item_open_name.setText(R.string.open);

            holder.vend_out_let_row_item_open_name.setBackground(ContextCompat.getDrawable(mContext, R.drawable.open_tv_bg));
            holder.vend_out_let_row_item_open_name.setTextColor(ContextCompat.getColor(mContext,R.color.white_color));

        } else if (myOutletList.get(position).getOutletStatus().equals("0")) {
            holder.vend_out_let_row_item_open_name.setVisibility(View.VISIBLE);
            holder.vend_out_let_row_item_open_name.setText(R.string.close);

            holder.vend_out_let_row_item_open_name.setBackground(ContextCompat.getDrawable(mContext, R.drawable.closed_tv_bg));
            holder.vend_out_let_row_item_open_name.setTextColor(ContextCompat.getColor(mContext,R.color.white_color));

        } else {
            // GONE also removes the label's space, so a recycled row does not keep a blank gap.
            holder.vend_out_let_row_item_open_name.setVisibility(View.GONE);

        }


    }

    /**
     * Saves whether the outlet is open under outlet_status, then starts
     * StoreProductCategoriesActivity with the outlet's name, outlet id and vendor id as string
     * extras.
     */
    private void Store_product_list(final int position) {

        // Only "1" stores true; "0" and any other status both store false, unlike binding, which
        // hides the label for unknown values.
        if (myOutletList.get(position).getOutletStatus().equals("1")) {
            loginPrefManager.setBooleanValue("outlet_status",true);
        } else {
            loginPrefManager.setBooleanValue("outlet_status",false);
        }
        Intent productlst = new Intent(mContext, StoreProductCategoriesActivity.class);
        // Each extra is concatenated with "" so it is always a String; a null field arrives as
        // "null".
        productlst.putExtra("vender_name", "" + myOutletList.get(position).getOutletName());
        productlst.putExtra("outlet_id", "" + myOutletList.get(position).getOutletId());
        productlst.putExtra("vender_id", "" + myOutletList.get(position).getVendorId());
        mContext.startActivity(productlst);

    }

    @Override
    public int getItemCount() {
        return myOutletList.size();
    }
}
