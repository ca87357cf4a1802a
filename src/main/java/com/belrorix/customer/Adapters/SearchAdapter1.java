/*
 * Renders search-result products as compact rows of title and image from the adapter_search
 * layout. A tapped row's index goes to the SearchProductInterface set through
 * SearchProductCallback. That interface is a separate nested type from SearchAdapter's, so a
 * listener written for one adapter cannot be passed to the other.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.SearchResponse;

import java.util.List;

public class SearchAdapter1 extends RecyclerView.Adapter<SearchAdapter1.ViewHolder> {

    private Context context;
    private List<SearchResponse.Product> list_search_products;

    public SearchAdapter1(Context context, List<SearchResponse.Product> list_products) {
        this.context = context;
        this.list_search_products = list_products;
    }

    @NonNull
    @Override
    public SearchAdapter1.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's layout params but leaves attaching to RecyclerView, which
        // adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAdapter1.ViewHolder holder, final int position) {

        holder.tv_product_name.setText(list_search_products.get(position).getProductTitle());
        // Glide replaces any pending load for this ImageView, so a recycled row ends with this
        // product's image.
        Glide.with(context)
                .load(list_search_products.get(position).getProductImage())
                .into(holder.img_product);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the index captured at bind time, not a product object.
                search_interface.SearchProductSelection(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list given to the constructor; nothing here replaces that
        // list, so new results need a new adapter or edits to the same list followed by a notify
        // call.
        return list_search_products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_product_name;
        AppCompatImageView img_product;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            img_product = itemView.findViewById(R.id.img_product);
        }
    }

    public interface SearchProductInterface {
        void SearchProductSelection(int position);

    }

    /**
     * Null until SearchProductCallback is called; a tap before then reaches a null reference.
     */
    private SearchProductInterface search_interface;

    public void SearchProductCallback(SearchProductInterface search_interface) {
        this.search_interface = search_interface;
    }
}
