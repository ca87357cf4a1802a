/*
 * Lists the cart's products for express delivery and marks which of them a vendor has accepted.
 * Rows come from cart_list. For each cart item, onBindViewHolder scans data_list for an accepted
 * entry with the same variant SKU; on a match it ticks the disabled checkbox and shows that
 * entry's outlet name and contact address. The rest of the row shows the cart item's name, image,
 * colour swatch, optional RAM, screen size and storage lines, specification and formatted price.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CartListResponse;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.List;

public class ExpressProductAdapter extends RecyclerView.Adapter<ExpressProductAdapter.ViewHolder> {
    private Context context;
    /**
     * Drives the rows: both the row count and each row's content come from this list, indexed by
     * position.
     */
    private List<CartListResponse.Response.ProductList> cart_list;
    /**
     * Accepted entries, searched by variant SKU and never indexed by row position, so this list
     * may be shorter than cart_list or in a different order.
     */
    private List<ExpressDeliveryResponse.AcceptedList> data_list;
    private LoginPrefManager loginPrefManager;
    public ExpressProductAdapter(Context context, List<ExpressDeliveryResponse.AcceptedList> data_list, List<CartListResponse.Response.ProductList> cart_list){
        this.context=context;
        this.data_list=data_list;
        this.cart_list=cart_list;
        loginPrefManager = new LoginPrefManager(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_expressproduct, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The checkbox is disabled so the user cannot toggle it; its state reflects only the SKU
        // match found below.
        holder.checkproduct.setEnabled(false);
        String product_name=cart_list.get(position).getProductName();
        holder.tv_productname.setText(product_name);
        // product_sku must not be null, because equals is called on it below; a null SKU throws
        // NullPointerException whenever data_list is non-empty.
        String product_sku=cart_list.get(position).getProduct_variant_sku();
        // This is a linear search by variant SKU that stops at the first match. When nothing
        // matches, the row stays unchecked with no vendor texts, whatever a recycled row showed.
        holder.checkproduct.setChecked(false);
        holder.tv_vendorname.setText("");
        holder.tv_contactaddress.setText("");
        if(data_list.size() > 0) {
            int a = 0;
            while (a < data_list.size()) {
                if (product_sku.equals(data_list.get(a).getProduct_variant_sku())) {
                    holder.checkproduct.setChecked(true);
                    holder.tv_vendorname.setText(data_list.get(a).getOutletName());
                    holder.tv_contactaddress.setText(data_list.get(a).getContactAddress());
                    break;
                }
                a++;
            }
        }
        String product_image=cart_list.get(position).getProductInfoImage();
        Glide.with(context).load(product_image).into(holder.img_product);
        // The tv_colour background must be a GradientDrawable or this cast fails. Color.parseColor
        // throws on an empty or malformed colour code, for example anything other than "#RRGGBB"
        // or "#AARRGGBB"; such a row shows the swatch's own grey.
        GradientDrawable bgShape = (GradientDrawable) holder.tv_colour.getBackground().mutate();
        try {
            bgShape.setColor(Color.parseColor(cart_list.get(position).getColor_code()));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            bgShape.setColor(0xFF9E9E9E);
        }
        // RAM is hidden when it is empty or exactly "0"; a value of "4GB" shows as "Ram :4GB".
        // Each branch also sets visibility, so a row that was recycled while hidden reappears for
        // the next product.
        if (TextUtils.isEmpty(cart_list.get(position).getRam()) || TextUtils.equals(cart_list.get(position).getRam(), "0")) {
            holder.tv_ram.setVisibility(View.GONE);
        } else {
            holder.tv_ram.setText("Ram :" + cart_list.get(position).getRam());
            holder.tv_ram.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(cart_list.get(position).getScreen_size())) {
            holder.tv_screenSize.setVisibility(View.GONE);
        } else {
            // Sub-category 526 gets the shorter "Size :" label; every other sub-category gets
            // "Screen Size :", for example "Screen Size :6.5".
            if (cart_list.get(position).getSubCategoryId() == 526) {
                holder.tv_screenSize.setText("Size :" + cart_list.get(position).getScreen_size());
            }else
                holder.tv_screenSize.setText("Screen Size :" + cart_list.get(position).getScreen_size());
            holder.tv_screenSize.setVisibility(View.VISIBLE);
        }

        // Storage follows the same rule as screen size: it is hidden only when empty, with no
        // special case for "0".
        if (TextUtils.isEmpty(cart_list.get(position).getStorage())) {
            holder.tv_storage.setVisibility(View.GONE);
        } else {
            holder.tv_storage.setText("Storage :" + cart_list.get(position).getStorage());
            holder.tv_storage.setVisibility(View.VISIBLE);
        }
        holder.tv_specification.setText(cart_list.get(position).getSpecification());
        if (cart_list.get(position) != null) {
            // The price text is written only when the price is non-empty; with an empty price,
            // tv_price keeps its previous text.
            if (!TextUtils.isEmpty(cart_list.get(position).getPrice())) {
                // LoginPrefManager formats the raw price first, and that result is then turned
                // into the displayed currency text.
                String formatPrice = loginPrefManager.formatPrice(cart_list.get(position).getPrice());
                holder.tv_price.setText(loginPrefManager.getFormatCurrencyValue(formatPrice));
            }
        }
    }

    @Override
    public int getItemCount() {
        return cart_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_productname,tv_vendorname,tv_contactaddress,tv_colour,tv_productcapacity,tv_ram,tv_storage,tv_screenSize,tv_specification,tv_price;
        CheckBox checkproduct;
        AppCompatImageView img_product;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_productname =itemView.findViewById(R.id.tv_productname);
            tv_vendorname =itemView.findViewById(R.id.tv_vendorname);
            tv_contactaddress =itemView.findViewById(R.id.tv_contactaddress);
            checkproduct =itemView.findViewById(R.id.checkproduct);
            img_product =itemView.findViewById(R.id.img_product);
            tv_colour =itemView.findViewById(R.id.tv_colour);
            tv_productcapacity =itemView.findViewById(R.id.tv_productcapacity);
            tv_ram =itemView.findViewById(R.id.tv_ram);
            tv_storage =itemView.findViewById(R.id.tv_storage);
            tv_screenSize =itemView.findViewById(R.id.tv_screenSize);
            tv_specification =itemView.findViewById(R.id.tv_specification);
            tv_price =itemView.findViewById(R.id.tv_price);
        }
    }
}
