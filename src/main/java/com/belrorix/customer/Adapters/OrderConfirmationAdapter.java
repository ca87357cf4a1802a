/*
 * Shows the checked-out cart's products in a RecyclerView, one order_confirmation_row_item_lay row
 * per ProcToCheckCartItem.ProductList entry. MyViewHolder finds the image, title, quantity and
 * price views once. onBindViewHolder fills those views from the entry at the bound position and
 * has Glide load the image center-cropped.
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
import com.belrorix.customer.RequestModels.ProcToCheckCartItem;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;

public class OrderConfirmationAdapter extends RecyclerView.Adapter<OrderConfirmationAdapter.MyViewHolder> {

    private final Context context;
    private final ArrayList<ProcToCheckCartItem.ProductList> orderItems;
    private final LoginPrefManager loginPrefManager;


    public OrderConfirmationAdapter(Context context, ArrayList<ProcToCheckCartItem.ProductList> orderItems) {
        this.context = context;
        this.loginPrefManager = new LoginPrefManager(context);
        this.orderItems = orderItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_confirmation_row_item_lay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.prod_name.setText(orderItems.get(position).getProductName());
        Glide.with(context).load(orderItems.get(position).getProductInfoImage()).centerCrop().into(holder.prod_image);
        // Concatenating with "" turns the quantity into a String so the CharSequence overload of
        // setText is used; if getQuantity returns an int, passing it bare would make setText treat
        // it as a string resource id.
        holder.prod_qty.setText("" + orderItems.get(position).getQuantity());

        // The discount price is shown exactly as returned, with no currency symbol or formatting
        // added here.
        holder.prod_price.setText(orderItems.get(position).getDiscountPrice());

    }

    @Override
    public int getItemCount() {
        // Returns the size of the list given to the constructor; the same list object is held, so
        // later changes to it appear only after a notify call.
        return orderItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView prod_image;
        private TextView prod_name;
        private TextView prod_qty;
        private TextView prod_price;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prod_image = itemView.findViewById(R.id.order_conf_prod_image);
            prod_name = itemView.findViewById(R.id.order_conf_prod_title);
            prod_qty = itemView.findViewById(R.id.order_conf_prod_quan);
            prod_price = itemView.findViewById(R.id.order_conf_prod_amt);
        }
    }
}
