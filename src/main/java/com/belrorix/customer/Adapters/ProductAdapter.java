/*
 * Supplies RecyclerView rows for a product list. Each row is inflated from the
 * adapter_brandproducts layout, and its ViewHolder looks up the thumbnail, title, price and
 * favourite toggle once so that later binding can reuse those views.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context context;

    public ProductAdapter(Context context){
        this.context = context;
    }

    //to inflate the layout
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own layout parameters apply.
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_brandproducts, parent, false);
        return new ViewHolder(view);
    }

    //to bind the view
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{

        ImageView img_product;
        TextView product_title,tvproduct_price;
        ToggleButton favorite_btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_product = itemView.findViewById(R.id.thumbnail);
            product_title = itemView.findViewById(R.id.outlet_title);
            tvproduct_price = itemView.findViewById(R.id.tvproduct_price);
            favorite_btn = itemView.findViewById(R.id.favorite_btn);
        }
    }
}
