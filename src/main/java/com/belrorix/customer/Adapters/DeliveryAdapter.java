/*
 * Fills a ListView with the products of a cart check, one row per ProcToCheckCartItem.ProductList
 * entry, showing image, name, discount price and quantity. getView reuses rows through a
 * ViewHolder stored in each row's tag, so findViewById runs only when a row is first inflated.
 */
package com.belrorix.customer.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProcToCheckCartItem;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAdapter extends BaseAdapter {


    private final ArrayList<ProcToCheckCartItem.ProductList> deliverItems;
    private final LayoutInflater inflater;
    private final LoginPrefManager loginPrefManager;
    private final Context context;

    public DeliveryAdapter(Context c, List<ProcToCheckCartItem.ProductList> cartHeadersDatumList) {
        this.context = c;
        loginPrefManager = new LoginPrefManager(c);
        inflater = LayoutInflater.from(c);
        // The list is cast, not copied, so the caller must pass an ArrayList; any other List type
        // makes this constructor throw ClassCastException.
        deliverItems = (ArrayList<ProcToCheckCartItem.ProductList>) cartHeadersDatumList;


    }

    @Override
    public int getCount() {
        return deliverItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer rather than the product entry; callers that
        // need the product must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // views are cached in the tag; otherwise the cached holder is read back.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.deliver_detail_frag_row_item_lay, null);

            holder = new ViewHolder();

            holder.del_prod_image = convertView.findViewById(R.id.del_prod_image);
            holder.prod_name = convertView.findViewById(R.id.del_product_name);
            holder.prod_price = convertView.findViewById(R.id.del_product_total);
            holder.prod_quant = convertView.findViewById(R.id.del_product_quantity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String Producttitle = deliverItems.get(position).getProductName();
        Glide.with(context).load(deliverItems.get(position).getProductInfoImage()).centerCrop().into(holder.del_prod_image);
        holder.prod_name.setText(Producttitle);
        holder.prod_price.setText(deliverItems.get(position).getDiscountPrice());
        // If the quantity is an int, handing it straight to setText would be taken as a string
        // resource id. String.valueOf makes it text, so 3 shows as "3".
        holder.prod_quant.setText(String.valueOf(deliverItems.get(position).getQuantity()));


        return convertView;
    }

    public static class ViewHolder {

        private ImageView del_prod_image;
        private TextView prod_name;
        private TextView prod_price;
        private TextView prod_quant;


    }


}
