/*
 * Fills a RecyclerView with ExpressDeliveryResponse.AcceptedList entries, one
 * adapter_expressproduct row per entry. onCreateViewHolder inflates a row, and ViewHolder looks up
 * its views once. onBindViewHolder then copies the entry at that position into those views, loads
 * the product image with Glide and tints a colour swatch. The constructor keeps the caller's list
 * by reference, so a caller that changes the list must notify the adapter before rows update.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;

import java.util.List;

public class NotificationReceiveAdapter extends RecyclerView.Adapter<NotificationReceiveAdapter.ViewHolder> {

    private Context context;
    private List<ExpressDeliveryResponse.AcceptedList> data_list;
    public NotificationReceiveAdapter(Context context, List<ExpressDeliveryResponse.AcceptedList> data_list){
        this.context = context;
        this.data_list = data_list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_expressproduct, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The checkbox is display-only: it is disabled and then always ticked, so every row shows
        // as selected and the user cannot untick it.
        holder.checkproduct.setEnabled(false);
        String productName = data_list.get(position).getProductName();
        holder.tv_productname.setText(productName);

        holder.checkproduct.setChecked(true);

        holder.tv_vendorname.setText(data_list.get(position).getOutletName());
        holder.tv_contactaddress.setText(data_list.get(position).getContactAddress());
        String product_image = data_list.get(position).getProduct_image();
        Glide.with(context).load(product_image).into(holder.img_product);

        // Drawables inflated from the same resource share their state, so mutate() gives this view
        // its own copy; without it, setting one row's colour could recolour the swatch in other
        // rows.
        GradientDrawable mGradientDrawable = (GradientDrawable) holder.tv_colour.getBackground().mutate();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // colour code must be in a form it accepts, such as #RRGGBB, or the bind fails.
        mGradientDrawable.setColor(Color.parseColor(data_list.get(position).getColor_code()));
        holder.tv_ram.setText("Ram :"+data_list.get(position).getRam());
        holder.tv_storage.setText("Storage :"+data_list.get(position).getStorage());
    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_productname, tv_vendorname, tv_contactaddress, tv_colour, tv_productcapacity, tv_ram, tv_storage;
        CheckBox checkproduct;
        AppCompatImageView img_product;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_productname = itemView.findViewById(R.id.tv_productname);
            tv_vendorname = itemView.findViewById(R.id.tv_vendorname);
            tv_contactaddress = itemView.findViewById(R.id.tv_contactaddress);

            checkproduct = itemView.findViewById(R.id.checkproduct);

            img_product = itemView.findViewById(R.id.img_product);
            tv_colour = itemView.findViewById(R.id.tv_colour);
            tv_productcapacity = itemView.findViewById(R.id.tv_productcapacity);
            tv_ram = itemView.findViewById(R.id.tv_ram);
            tv_storage = itemView.findViewById(R.id.tv_storage);
        }
    }


}
