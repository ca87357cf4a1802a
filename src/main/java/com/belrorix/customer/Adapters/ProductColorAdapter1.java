/*
 * Lists variant colour choices for a product, showing each colour's name and a swatch filled from
 * its colour code, and rings the row whose index selected_position holds as text. The constructor
 * or addAll supplies the list and selection, and addAll rebinds every row. A tap only hands the
 * row index to the ColorInterface1 set through ProductColorInterfaceCallback1, so the ring moves
 * only when the caller sends a new selection back.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProductVariantResponse;

import java.util.List;

public class ProductColorAdapter1 extends RecyclerView.Adapter<ProductColorAdapter1.ViewHolder> {

    private List<ProductVariantResponse.Color> list_colors;
    Context context;
    /**
     * Selected index as a string: empty selects nothing, any other value must be a parsable int,
     * and null is not handled.
     */
    private String selected_position;

    public ProductColorAdapter1(Context context, List<ProductVariantResponse.Color> list_colors,String selected_position) {

        this.context = context;
        this.selected_position = selected_position;
        this.list_colors = list_colors;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_prodcutcolor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_colorname.setText(list_colors.get(position).getName());

        // Each path assigns a background so that recycled rows drop a stale ring. For example,
        // with "0" the first row gets selected_circle and the rest get bgrnd_grey.
        if(!selected_position.isEmpty()){
            if(Integer.parseInt(selected_position) == position){
                holder.lyt_top.setBackgroundResource(R.drawable.selected_circle);
            }else{
                holder.lyt_top.setBackgroundResource(R.drawable.bgrnd_grey);
            }
        }else{
            holder.lyt_top.setBackgroundResource(R.drawable.bgrnd_grey);
        }

        // mutate() keeps this fill from leaking into other views that share the same background
        // resource, and the cast needs tv_color's background to be a shape (GradientDrawable).
        GradientDrawable gd = (GradientDrawable) holder.tv_color.getBackground().mutate();
        // For example, "#00FF00" paints the swatch green; a code parseColor can't read throws
        // IllegalArgumentException.
        gd.setColor(Color.parseColor(list_colors.get(position).getColorCode()));

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ProductColorInterfaceCallback1 must have been called before a tap, since
                // colorInterface is used unchecked.
                colorInterface.ProductColorSelection1(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_colors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_colorname,tv_color;
        View view1;
        LinearLayout lyt_top;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_colorname = itemView.findViewById(R.id.tv_colorname);
            tv_color = itemView.findViewById(R.id.tv_color);
            view1 = itemView.findViewById(R.id.view1);

            lyt_top = itemView.findViewById(R.id.lyt_top);
        }
    }

    public void addAll(List<ProductVariantResponse.Color> list_colors, String selected_position) {
        this.list_colors = list_colors;
        this.selected_position = selected_position;
        notifyDataSetChanged();
    }

    private ColorInterface1 colorInterface;

    public void ProductColorInterfaceCallback1(ColorInterface1 colorInterface) {
        this.colorInterface  = colorInterface;
    }
    public interface ColorInterface1 {
        public void ProductColorSelection1(int position);
    }
}
