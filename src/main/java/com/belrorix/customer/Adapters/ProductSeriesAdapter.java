/*
 * Shows a product's series as a row of image-and-name items with one selected index. The selected
 * item gets 10 pixels of image padding, primary-colored text and a rectangle background, while
 * every other item gets none of these. A tap passes its position to the SeriesInterface registered
 * through ProductSeriesCallback, which must be set before any tap. Selection changes take effect
 * when the owner calls addAll.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProductDetailResponse;

import java.util.List;

public class ProductSeriesAdapter extends RecyclerView.Adapter<ProductSeriesAdapter.ViewHolder> {
    private List<ProductDetailResponse.Series> list_productseries;
    private int selected_position;
    private Context context;
    private SeriesInterface seriesInterface;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_circle;
        TextView tv_productname;
        LinearLayout lyt_items;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_circle = itemView.findViewById(R.id.img_circle);
            tv_productname = itemView.findViewById(R.id.tv_productname);
            lyt_items = itemView.findViewById(R.id.lyt_items);
        }
    }

    /**
     * selected_position is compared with row positions, so a value outside the list, such as -1,
     * leaves every item unselected.
     */
    public ProductSeriesAdapter(Context context, List<ProductDetailResponse.Series> list_productseries, int selected_position) {
        this.context = context;
        this.list_productseries = list_productseries;
        this.selected_position = selected_position;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item1,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(list_productseries.get(position).getImage()).into(holder.img_circle);
        holder.tv_productname.setText(list_productseries.get(position).getName());
        Log.d("product_series_name",list_productseries.get(position).getName());
        holder.itemView.setTag(position);
        // Both branches reset padding, text color and background, so a recycled view last drawn as
        // selected does not keep that look on another item.
        if(selected_position==position){
            holder.img_circle.setPadding(10, 10, 10, 10);
            holder.tv_productname.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.lyt_items.setBackgroundResource(R.drawable.selected_retangle);
        }
        else{
            holder.img_circle.setPadding(0,0,0,0);
            holder.tv_productname.setTextColor(context.getResources().getColor(R.color.black));
            holder.lyt_items.setBackground(null);
        }
        // Only the bound position is reported; the adapter does not move the selection itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seriesInterface.ProductSeriesSelection(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_productseries.size();
    }

    /**
     * Swaps in the new list and selection and rebinds every item, which is how the result of a tap
     * becomes visible.
     */
    public void addAll(List<ProductDetailResponse.Series> list_productseries, int selected_position) {
        this.list_productseries = list_productseries;
        this.selected_position = selected_position;
        notifyDataSetChanged();
    }
    public void ProductSeriesCallback(SeriesInterface seriesInterface){
        this.seriesInterface = seriesInterface;
    }

    public interface SeriesInterface{
        void ProductSeriesSelection(int position);
    }
}
