/*
 * Shows product cards from a list of TodaysDealModel products, each with an image, name, discount
 * price and favourite heart. Taps are not handled here: the card and the heart pass the bound
 * position on to HomeProductInterface and WishListInterface. The owner registers those through
 * HomeProductCallback and WishListProductCallback. Both must be registered before a card or heart
 * is tapped, since the listeners call them without a null check.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CategoriesDatum;
import com.belrorix.customer.RequestModels.TodaysDealModel;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

    private List<TodaysDealModel.Response.Products> product_list;
    private Context context;
    /**
     * Receives heart taps; stays null until WishListProductCallback is called.
     */
    private WishListInterface wishListInterface;
    /**
     * Receives card taps; stays null until HomeProductCallback is called.
     */
    private HomeProductInterface product_interface;
    private DDProgressBarDialog progressDialog;
    private LoginPrefManager loginPrefManager;
    private List<CategoriesDatum> categoriesData;
    public FeatureAdapter(Context context, List<TodaysDealModel.Response.Products> product_list, List<CategoriesDatum> categoriesData){
        this.product_list=product_list;
        this.context=context;
        loginPrefManager=new LoginPrefManager(context);
        this.categoriesData=categoriesData;
        progressDialog = new DDProgressBarDialog(context);
    }
    @NonNull
    @Override
    public FeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the adapter_brandproducts card layout with the parent's context; the
        // RecyclerView, not the inflater, attaches it to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_brandproducts, parent, false);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureViewHolder holder, int position) {

        Glide.with(context).load(product_list.get(position).getProduct_image()).into(holder.imvBg);
        holder.tvOutletName.setText(product_list.get(position).getProduct_name());
        holder.itemView.setTag(position);
        holder.favorite_btn.setTag(position);
        String product_price= product_list.get(position).getDiscount_price();
        Log.d("product_price_name",product_list.get(position).getProduct_name());
        holder.tvproduct_price.setText(product_price);
        // The heart is filled only when the status is exactly "1"; any other string gets the empty
        // heart, and a null status throws NullPointerException. Both branches set the drawable, so
        // a recycled card never keeps the previous product's heart.
        if (product_list.get(position).getFavorite_status().equals("1")) {
            holder.favorite_btn.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.heart_color));
        } else {
            holder.favorite_btn.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.heart_deselect));
        }
        holder.favorite_btn.setTag(position);
        // INVISIBLE hides the open-status text but, unlike GONE, keeps its space in the card.
        holder.sto_item_row_store_open_txt_view.setVisibility(View.INVISIBLE);
        // Both click listeners capture position as it was at bind time and pass that index, not
        // the product itself, to the callbacks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product_interface.ProductSelection(position);
            }
        });
        // The listener passes only the position; whether the heart changes after a tap depends on
        // what the callback does with the product list and on a later rebind.
        holder.favorite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wishListInterface.WishListSelection(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return product_list.size();
    }

    public class FeatureViewHolder extends RecyclerView.ViewHolder{

        private ImageView imvBg;
        private TextView tvRestaurentName;
        private TextView tvOutletName;
        private TextView tvproduct_price;
        private TextView sto_item_row_store_open_txt_view;
        ToggleButton favorite_btn;

        public FeatureViewHolder(@NonNull View itemView) {
            super(itemView);

            tvRestaurentName=itemView.findViewById(R.id.tv_res_name);
            tvOutletName=itemView.findViewById(R.id.outlet_title);
            tvproduct_price=itemView.findViewById(R.id.tvproduct_price);
            imvBg=itemView.findViewById(R.id.thumbnail);
            sto_item_row_store_open_txt_view=itemView.findViewById(R.id.sto_item_row_store_open_txt_view);
            favorite_btn = itemView.findViewById(R.id.favorite_btn);

        }

    }
    /**
     * Registers the heart-tap receiver; a later call replaces the earlier one.
     */
    public void WishListProductCallback(FeatureAdapter.WishListInterface wishListInterface) {
        this.wishListInterface = wishListInterface;
    }
    public interface WishListInterface {
        public void WishListSelection(int position);
    }
    /**
     * Registers the card-tap receiver; a later call replaces the earlier one.
     */
    public void HomeProductCallback(FeatureAdapter.HomeProductInterface product_interface) {
        this.product_interface = product_interface;
    }
    public interface HomeProductInterface {
        public void ProductSelection(int position);
    }
}
