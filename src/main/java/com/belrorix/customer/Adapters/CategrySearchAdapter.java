/*
 * Shows search results in the same adapter_brandproducts row layout as brand products, with image,
 * title and offer price. A tap on a row passes its position to the listener registered through
 * SearchBrandCallback. The price text is set exactly as received, with no currency formatting.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.SearchResponse;

import java.util.List;

public class CategrySearchAdapter extends RecyclerView.Adapter<CategrySearchAdapter.ViewHolder> {

    private Context context;
    private final List<SearchResponse.Product> product_list;
    /**
     * Null until SearchBrandCallback is called; a row tap before then throws a
     * NullPointerException.
     */
    private SearchBrandInterface search_interface;

    public CategrySearchAdapter(Context context, List<SearchResponse.Product> product_list) {
        this.context = context;
        this.product_list = product_list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_brandproducts, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Glide.with(context).load(product_list.get(position).getProductImage()).into(holder.thumbnail);
        holder.itemView.setTag(position);
        String product_title = product_list.get(position).getProductTitle();
        String product_price = product_list.get(position).getOfferPrice();
        holder.outlet_title.setText(product_title);
        // Unlike the brand adapter, the offer price is shown as raw text without passing through
        // LoginPrefManager.
        holder.tvproduct_price.setText(product_price);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so the listener gets the product_list
                // index from the most recent bind.
                search_interface.SearchSelection(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return product_list.size();
    }

    /**
     * Only the image and two text views are looked up; the layout's other views keep whatever
     * state the layout gives them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView outlet_title;
        TextView tvproduct_price;

        public ViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            outlet_title = itemView.findViewById(R.id.outlet_title);
            tvproduct_price = itemView.findViewById(R.id.tvproduct_price);

        }
    }

    public interface SearchBrandInterface {
        void SearchSelection(int position);
    }

    public void SearchBrandCallback(SearchBrandInterface search_interface) {
        this.search_interface = search_interface;
    }
}
