/*
 * Shows search-result products as rows with an image, a title and a whole-number price, and
 * reports taps through SearchProductInterface. Glide loads each image into the row's thumbnail.
 * The price string is cut at its first dot before it is shown. The product list is fixed when the
 * adapter is built, and a listener must be registered with SearchProductCallback before rows can
 * be tapped.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.SearchResponse;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private Context context;
    private List<SearchResponse.Product> list_products;

    public SearchAdapter(Context context, List<SearchResponse.Product> list_products) {
        this.context = context;
        this.list_products = list_products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching the row to RecyclerView.
        View rowView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_feature_list, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Glide cancels any earlier load into the same ImageView, so a recycled row does not
        // finish showing the previous product's image.
        Glide.with(context)
                .load(list_products.get(position).getProductImage())
                .into(holder.imvBg);
        holder.tvOutletName.setText(list_products.get(position).getProductTitle());
        holder.itemView.setTag(position);

        // Show only the whole-number part of the price
        String product_price = list_products.get(position).getOfferPrice();
        // split takes a regex, so the dot is escaped; "1299.50" gives ["1299","50"] and shows
        // 1299, while "1299" gives one part and is shown as it is.
        String[] parts = product_price.split("\\.");
        String part1 = "";
        if (parts.length > 1) {
            part1 = parts[0];
        } else {
            part1 = product_price;
        }
        holder.tvproduct_price.setText("" + part1);
        holder.sto_item_row_store_open_txt_view.setVisibility(View.VISIBLE);

        holder.sto_item_row_store_open_txt_view.setText(R.string.open);
        holder.sto_item_row_store_open_txt_view.setBackground(ContextCompat.getDrawable(context,
                R.color.white));
        holder.sto_item_row_store_open_txt_view.setTextColor(ContextCompat.getColor(context,
                R.color.white_color));
        holder.sto_item_row_store_open_txt_view.setVisibility(View.GONE);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets only the index bound to this row; mapping that index back to a
                // product is left to the listener.
                search_interface.SearchProductSelection(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_products.size();
    }

    /**
     * Holds the row's views, found once when the layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRestaurentName, tvOutletName,tvproduct_price;
        private ImageView imvBg;
        private TextView sto_item_row_store_open_txt_view;

        public ViewHolder(View rowView) {
            super(rowView);
            tvRestaurentName = rowView.findViewById(R.id.tv_res_name);
            tvOutletName = rowView.findViewById(R.id.outlet_title);
            tvproduct_price = rowView.findViewById(R.id.tvproduct_price);
            imvBg = rowView.findViewById(R.id.thumbnail);
            sto_item_row_store_open_txt_view = rowView.findViewById(R.id.sto_item_row_store_open_txt_view);
        }
    }

    public interface SearchProductInterface {
        void SearchProductSelection(int position);

    }

    /**
     * Null until SearchProductCallback is called; onClick uses it without a check, so register it
     * before rows can be tapped.
     */
    private SearchProductInterface search_interface;

    public void SearchProductCallback(SearchProductInterface search_interface) {
        this.search_interface = search_interface;
    }

}
