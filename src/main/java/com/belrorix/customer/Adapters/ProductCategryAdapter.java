/*
 * Shows brand categories, each row with a Glide-loaded image and a name, and highlights the row
 * whose index equals selected_position. The caller supplies the list and selection through the
 * constructor or addAll and registers a listener through ProductCallback. A tap only reports the
 * row index, so the highlight moves only when the caller passes a new selection back through
 * addAll.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.BrandResponse;

import java.util.List;

public class ProductCategryAdapter extends RecyclerView.Adapter<ProductCategryAdapter.CategoryViewHolder> {

    Context context;
    List<BrandResponse.BrandType> child_list;



    private ProductInterface product_Interface ;

    /**
     * Index of the highlighted row; a value outside 0..size-1, such as -1, highlights nothing.
     */
    private int selected_position;

    public ProductCategryAdapter(Context context, List<BrandResponse.BrandType> child_list,int selected_position) {
        this.context = context;
        this.child_list = child_list;
        this.selected_position = selected_position;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.brand_viewpager, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {

        // Glide loads the image asynchronously; on a reused holder the new request replaces the
        // previous row's request for the same view.
        Glide.with(context).
                load(child_list.get(position).getCategory_image()).into(holder.img_circle);

        // A null name is shown as empty text so that a recycled row never keeps the previous row's
        // name.
        if(child_list.get(position).getCategory_name() == null){
            holder.tv_productname.setText("");
        }else{
            holder.tv_productname.setText(child_list.get(position).getCategory_name());
        }

        // Both branches set the background because holders are recycled. With selected_position 2,
        // only index 2 gets bgretangle_grey, and every other row has its old background cleared.
        if(selected_position == position){
            holder.lyt_items.setBackgroundResource(R.drawable.bgretangle_grey);
        }else{
            holder.lyt_items.setBackground(null);
        }

        holder.itemView.setTag(position);
        // ProductCallback must be called before any row is tapped, since the listener calls
        // product_Interface directly with the position from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product_Interface.CategryProductSelection(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return child_list.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lyt_items;
        TextView tv_productname;
        AppCompatImageView img_circle;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            lyt_items = itemView.findViewById(R.id.lyt_items);
            tv_productname = itemView.findViewById(R.id.tv_productname);
            img_circle = itemView.findViewById(R.id.img_circle);
        }
    }

    public void addAll(List<BrandResponse.BrandType> child_list, int selected_position) {
        this.child_list = child_list;
        this.selected_position = selected_position;
        notifyDataSetChanged();
    }

    public void ProductCallback(ProductInterface product_Interface) {
        this.product_Interface = product_Interface;
    }

    public interface ProductInterface {
        public void CategryProductSelection(int position);
    }

}
