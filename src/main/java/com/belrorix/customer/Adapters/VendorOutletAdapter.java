/*
 * Adapts a list of outlets into RecyclerView rows. Each row shows the outlet's logo, name,
 * category text, rating, area, address, delivery time and minimum order amount, plus an open or
 * closed badge taken from its status string. Tapping a row writes a boolean "outlet_status"
 * preference and then starts StoreProductCategoriesActivity for that outlet. The list is held by
 * reference and read again on every bind and click, so it should be changed only together with a
 * notify call.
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
import com.belrorix.customer.RequestModels.OutletList;
import com.belrorix.customer.activity.StoreProductCategoriesActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;

/**
 * The item count and every row come from myOutletList, and loginPrefManager is shared by the
 * currency formatting and the click handler.
 */
public class VendorOutletAdapter extends RecyclerView.Adapter<VendorOutletAdapter.MyViewHolder> {

    private final Context mContext;
    private final ArrayList<OutletList> myOutletList;
    private final LoginPrefManager loginPrefManager;

    public VendorOutletAdapter(Context mContext, ArrayList<OutletList> myOutletList) {
        this.mContext = mContext;
        // One LoginPrefManager is built per adapter and reused for every row, not created on each
        // bind.
        this.loginPrefManager = new LoginPrefManager(mContext);
        this.myOutletList = myOutletList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView itself attaches the row, while the parent
        // still supplies the layout params.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.product_outlet_recycler_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Glide loads the logo into the reused ImageView, and each new load replaces any earlier
        // request on that view.
        Glide.with(mContext).load(myOutletList.get(position).getLogoImage()).into(holder.vend_out_let_row_item_img);
        // The button puts the delivery time and the mins_txt string on two lines, so a time of 30
        // shows as 30, a line break, then that string.
        holder.vend_out_let_row_item_deli_time_btn.setText(myOutletList.get(position).getOutletsDeliveryTime()+"\n"+mContext.getString(R.string.mins_txt));
        holder.vend_out_let_row_item_name.setText(myOutletList.get(position).getOutletName());
        // Concatenating with "" turns the category ids into text, and a null value becomes the
        // literal text "null".
        holder.vend_out_let_row_item_descr.setText(""+myOutletList.get(position).getCategoryIds());
        // Parsing happens only when the rating is non-null and non-empty. A text that is not a
        // number, such as "4.x", makes Float.parseFloat throw NumberFormatException.
        if(myOutletList.get(position).getOutletsAverageRating()!=null && !myOutletList.get(position).getOutletsAverageRating().equals("") && !myOutletList.get(position).getOutletsAverageRating().equals("")){
            holder.vend_out_let_row_item_ratting_bar.setRating(Float.parseFloat(""+myOutletList.get(position).getOutletsAverageRating()));
        }
        // The raw rating string is shown as it stands, even when it was too empty to set the bar.
        holder.vend_out_let_row_item_rating_txt.setText(""+myOutletList.get(position).getOutletsAverageRating());
        holder.OutletOfferArea.setText(""+myOutletList.get(position).getOutletLocationName());
        holder.OutletOfferAddress.setText(""+myOutletList.get(position).getContactAddress());
        // The same delivery time as on the button, here on one line with a space before the
        // mins_txt string.
        holder.OutletDuration.setText(myOutletList.get(position).getOutletsDeliveryTime()+" "+mContext.getString(R.string.mins_txt));
        // The minimum order amount is passed as a string to LoginPrefManager for currency
        // formatting and follows the mini_deli_cost_txt label.
        holder.OutletOfferDetail.setText(mContext.getString(R.string.mini_deli_cost_txt)+" "+loginPrefManager.getFormatCurrencyValue(""+myOutletList.get(position).getMinimumOrderAmount()));
        // Status "1" gives the open badge and "0" gives the closed badge. Any other value hides
        // the badge, so a recycled row never shows an old one.
        if(myOutletList.get(position).getOutletStatus().equals("1")){
            holder.vend_out_let_row_item_open_name.setVisibility(View.VISIBLE);
            holder.vend_out_let_row_item_open_name.setText(R.string.open);
            holder.vend_out_let_row_item_open_name.setBackground(ContextCompat.getDrawable(mContext,R.drawable.open_tv_bg));
            holder.vend_out_let_row_item_open_name.setTextColor(ContextCompat.getColor(mContext,R.color.white_color));
        }else if(myOutletList.get(position).getOutletStatus().equals("0")){
            holder.vend_out_let_row_item_open_name.setVisibility(View.VISIBLE);
            holder.vend_out_let_row_item_open_name.setText(R.string.close);
            holder.vend_out_let_row_item_open_name.setBackground(ContextCompat.getDrawable(mContext,R.drawable.closed_tv_bg));
            holder.vend_out_let_row_item_open_name.setTextColor(ContextCompat.getColor(mContext,R.color.white_color));
        }else{
            holder.vend_out_let_row_item_open_name.setVisibility(View.GONE);
        }
        // The listener captures this bind's position and reads the list entry at that index when
        // the row is tapped.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "1" stores true, and every other value, including "0", stores false.
                // The flag is written before the activity is launched.
                if(myOutletList.get(position).getOutletStatus().equals("1")){
                    loginPrefManager.setBooleanValue("outlet_status",true);
                }else{
                    loginPrefManager.setBooleanValue("outlet_status",false);
                }
                Store_product_list(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myOutletList.size();
    }

    /**
     * Builds an explicit intent with three string extras from the outlet at the given position.
     * The "" + step makes each extra a String whatever the getter returns.
     */
    private void Store_product_list(int position){
        Intent intent = new Intent(mContext, StoreProductCategoriesActivity.class);
        intent.putExtra("vender_name", ""+myOutletList.get(position).getOutletName());
        intent.putExtra("outlet_id", ""+myOutletList.get(position).getOutletsId());
        intent.putExtra("vender_id", ""+myOutletList.get(position).getOutletsVendorsId());
        mContext.startActivity(intent);
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView vend_out_let_row_item_descr;
        public final TextView vend_out_let_row_item_name;
        public final TextView vend_out_let_row_item_open_name;
        public final Button vend_out_let_row_item_deli_time_btn;
        public final ImageView vend_out_let_row_item_img;
        public final RatingBar vend_out_let_row_item_ratting_bar;
        public final TextView vend_out_let_row_item_rating_txt;
        public final TextView OutletOfferArea;
        public final TextView OutletOfferAddress;
        public final TextView OutletDuration;
        public final TextView OutletOfferDetail;
        public final LinearLayout active_status_bg;
        final View rowView;

        public MyViewHolder(View itemView) {
            super(itemView);
            vend_out_let_row_item_deli_time_btn = itemView.findViewById(R.id.vend_out_let_row_item_deli_time_btn);
            vend_out_let_row_item_img = itemView.findViewById(R.id.vend_out_let_row_item_img);
            vend_out_let_row_item_name = itemView.findViewById(R.id.vend_out_let_row_item_name);
            vend_out_let_row_item_open_name = itemView.findViewById(R.id.vend_out_let_row_item_open_name);
            vend_out_let_row_item_descr = itemView.findViewById(R.id.vend_out_let_row_item_descr);
            vend_out_let_row_item_ratting_bar = itemView.findViewById(R.id.vend_out_let_row_item_ratting_bar);
            vend_out_let_row_item_rating_txt = itemView.findViewById(R.id.vend_out_let_row_item_rating_txt);
            OutletDuration = itemView.findViewById(R.id.inputOutletDuration);
            OutletOfferDetail = itemView.findViewById(R.id.inputDeliveryDescription);
            OutletOfferAddress = itemView.findViewById(R.id.outlet_address);
            OutletOfferArea = itemView.findViewById(R.id.outlet_area);
            active_status_bg = itemView.findViewById(R.id.active_status_bg);

            // Keeps the whole row so that the click listener covers the entire item.
            rowView = itemView;
        }
    }
}
