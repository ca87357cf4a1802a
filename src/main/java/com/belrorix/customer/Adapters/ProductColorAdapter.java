/*
 * Lists product colour choices, each row showing the colour's name and a swatch filled from its
 * colour code, and rings the row whose index selected_position holds as text. The list and
 * selection come from the constructor or addAll, which rebinds every row. A tap only reports the
 * row index to the ColorInterface set through ProductColorInterfaceCallback, so the ring moves
 * only after the caller passes a new selection back.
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
import com.belrorix.customer.RequestModels.ProductDetailResponse;

import java.util.List;

public class ProductColorAdapter extends RecyclerView.Adapter<ProductColorAdapter.ViewHolder> {

    private List<ProductDetailResponse.Color> list_colors;

    Context context;
    /**
     * Empty means no row is selected; otherwise it must parse as an int, and it must not be null.
     */
    private String selected_position;

    public ProductColorAdapter(Context context, List<ProductDetailResponse.Color> list_colors,String selected_position) {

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

        // mutate() gives this view its own drawable state, so the fill does not spread to other
        // swatches built from the same background; that background must be a GradientDrawable for
        // the cast.
        GradientDrawable gd = (GradientDrawable) holder.tv_color.getBackground().mutate();
        // A code such as #FF0000 fills the swatch red; parseColor throws IllegalArgumentException
        // on text it can't read.
        gd.setColor(Color.parseColor(list_colors.get(position).getColorCode()));

        // Every branch sets a background so that a recycled row loses an old ring. With "2", only
        // index 2 gets selected_circle; with "", every row is grey.
        if(!selected_position.isEmpty()){
            if(Integer.parseInt(selected_position) == position){
                holder.lyt_top.setBackgroundResource(R.drawable.selected_circle);
            }else{
                holder.lyt_top.setBackgroundResource(R.drawable.bgrnd_grey);
            }
        }else{
            holder.lyt_top.setBackgroundResource(R.drawable.bgrnd_grey);
        }

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be registered first, because it is called without a check.
                colorInterface.ProductColorSelection(position);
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

    public void addAll(List<ProductDetailResponse.Color> list_colors, String selected_position) {
        this.list_colors = list_colors;
        this.selected_position = selected_position;
        notifyDataSetChanged();
    }

    private ColorInterface colorInterface;

    public void ProductColorInterfaceCallback(ColorInterface colorInterface) {
        this.colorInterface  = colorInterface;
    }
    public interface ColorInterface {
        public void ProductColorSelection(int position);
    }
}
