/*
 * Lists vendor outlets by name and address and marks one as selected by colouring its view1 strip
 * with colorPrimary; all other strips stay light grey. The selection arrives as a string index,
 * empty for none, through the constructor or addAll. A tap only reports the row index through
 * ShopAdapterInterface and does not move the mark, so the host moves it by calling addAll with the
 * new index.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.VendorResponse;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder>{

    private Context context;
    private List<VendorResponse.Response > vendor_list;
    /**
     * Row index as a decimal string, or empty for no selection; it must not be null, and a
     * non-numeric value makes Integer.parseInt throw NumberFormatException during binding.
     */
    private String selected_position;

    public ShopAdapter(Context context, List<VendorResponse.Response > vendor_list, String selected_position) {
        this.context = context;
        this.vendor_list = vendor_list;
        this.selected_position = selected_position;
    }


    public void addAll(List<VendorResponse.Response > vendor_list, String selected_position)
    {
        this.vendor_list = vendor_list;
        this.selected_position = selected_position;
        // Redraws every row because both the data and the marked row may have changed.
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_shop, parent, false);
        return new ShopViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, final int position) {
        // With "2", row 2 gets colorPrimary and rows 0, 1 and 3 get light grey; every branch sets
        // a colour, so a recycled strip never keeps an old one.
        if (!selected_position.isEmpty()){
            int pos = Integer.parseInt(selected_position);
            if (pos==position){
                holder.view1.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }else {
                holder.view1.setBackgroundColor(context.getResources().getColor(R.color.light_grey_color));
            }

        }else {
            holder.view1.setBackgroundColor(context.getResources().getColor(R.color.light_grey_color));
        }
        holder.itemView.setTag(position);
        holder.tv_shopname.setText(vendor_list.get(position).getVendorName());
        holder.tv_shopaddress.setText(vendor_list.get(position).getOutlet_address());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports the bound index only; selected_position stays as it was until addAll is
                // called.
                shopAdapterInterface.productSelection(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vendor_list.size();
    }
    public class ShopViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_shopaddress,tv_shopname;
        View view1;
        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_shopaddress = itemView.findViewById(R.id.tv_shopaddress);
            tv_shopname = itemView.findViewById(R.id.tv_shopname);
            view1 = itemView.findViewById(R.id.view1);
        }
    }
    public interface ShopAdapterInterface{
        void productSelection(int position);
    }

    /**
     * Null until ShopCallbackMethod is called; onClick uses it without a check, so set it before
     * rows can be tapped.
     */
    ShopAdapterInterface shopAdapterInterface;
    public void ShopCallbackMethod(ShopAdapterInterface shopAdapterInterface){
        this.shopAdapterInterface = shopAdapterInterface;
    }
}
