/*
 * Shows each cart item of a delivery request as a row and marks which items a vendor has accepted.
 * Rows follow cart_items. For each row, accepted_list is searched for a matching product id, and a
 * match checks the box and fills in that vendor's outlet name and contact address. Each row also
 * shows the product image, a colour swatch tinted from the item's colour code, and RAM and storage
 * labels. Both lists come from the constructor and are never replaced.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.RequestModels.ProcToCheckCartItem;

import java.util.List;

public class SelfProductAdapter extends RecyclerView.Adapter<SelfProductAdapter.ViewHolder>{

    private Context context;
    /**
     * Vendor acceptances, matched to rows by product id; only entries matching a cart item are
     * shown, and where two match, the earlier in list order wins.
     */
    private List<ExpressDeliveryResponse.AcceptedList> accepted_list;
    /**
     * Sets the number and order of rows.
     */
    private List<ProcToCheckCartItem.ProductList> cart_items;

    public SelfProductAdapter(Context context, List<ExpressDeliveryResponse.AcceptedList> accepted_list, List<ProcToCheckCartItem.ProductList> cart_items) {
        this.context = context;
        this.accepted_list = accepted_list;
        this.cart_items = cart_items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_expressproduct, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Disabled so the user cannot toggle it; its check state only reflects whether a vendor
        // accepted the item.
        holder.checkproduct.setEnabled(false);

        String product_name = cart_items.get(position).getProductName();
        holder.tv_productname.setText( product_name);

        String product_id_cart = cart_items.get(position).getProductId();

        // Mark the cart item as accepted and show the accepting vendor; an item no vendor
        // accepted stays unchecked with no vendor texts, whatever a recycled row showed.
        holder.checkproduct.setChecked(false);
        holder.tv_vendorname.setText("");
        holder.tv_contactaddress.setText("");
        if (accepted_list.size()>0){
            for (int i=0;i<accepted_list.size();i++){
                // Uses exact equals on the cart id, and break keeps the first match; if two
                // vendors accepted product "7", only the earlier entry's name and address appear.
                if (product_id_cart.equals(accepted_list.get(i).getProduct_id())){
                    holder.checkproduct.setChecked(true);
                    holder.tv_vendorname.setText(accepted_list.get(i).getOutletName());
                    holder.tv_contactaddress.setText(accepted_list.get(i).getContactAddress());
                    break;
                }
            }
        }

        String product_image = cart_items.get(position).getProductImage();
        // Glide replaces any pending load for this view, so a recycled row ends with this item's
        // image.
        Glide.with(context).load(product_image).into(holder.img_product);


        // The cast requires tv_colour's background to be a GradientDrawable; mutate() gives each
        // row its own drawable state, so each keeps its colour.
        GradientDrawable drawable = (GradientDrawable) holder.tv_colour.getBackground().mutate();
        // parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws on anything else,
        // including an empty string; such a row shows the swatch's own grey.
        try {
            drawable.setColor(Color.parseColor(cart_items.get(position).getColor_code()));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            drawable.setColor(0xFF9E9E9E);
        }
        // Plain string concatenation, so a null value prints as "Ram :null".
        holder.tv_ram.setText("Ram :"+cart_items.get(position).getRam());
        holder.tv_storage.setText("Storage :"+cart_items.get(position).getStorage());

    }

    @Override
    public int getItemCount() {
        // One row per cart item; the length of accepted_list does not affect the count.
        return cart_items.size();
    }

    /**
     * Holds every view a row binds, found once when the layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_productname, tv_vendorname, tv_contactaddress,tv_productcapacity,tv_colour,tv_ram,tv_storage;
        CheckBox checkproduct;
        AppCompatImageView img_product;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_productname = itemView.findViewById(R.id.tv_productname);
            tv_vendorname = itemView.findViewById(R.id.tv_vendorname);
            tv_contactaddress = itemView.findViewById(R.id.tv_contactaddress);
            checkproduct = itemView.findViewById(R.id.checkproduct);
            img_product = itemView.findViewById(R.id.img_product);
            tv_colour = itemView.findViewById(R.id.tv_colour);
            tv_productcapacity = itemView.findViewById(R.id.tv_productcapacity);
            tv_ram =itemView.findViewById(R.id.tv_ram);
            tv_storage = itemView.findViewById(R.id.tv_storage);
        }
    }



}
