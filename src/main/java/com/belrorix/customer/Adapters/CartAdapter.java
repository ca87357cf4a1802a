/*
 * Binds cart items into adapter_cart rows, each showing the name, quantity, description,
 * specification, image and a line total equal to discount price times quantity. Taps on the add,
 * subtract and delete icons pass the row position to three separate listeners, each registered
 * through its own setter. The brand image view is hidden on every bind.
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
import com.belrorix.customer.RequestModels.CartListResponse;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    private final Context context;
    /**
     * The adapter keeps the caller's list and reads its size on each count, so changes made by the
     * caller appear after the caller notifies the adapter.
     */
    private final List<CartListResponse.Response.ProductList> cart_list;
    /**
     * The three listeners stay null until their setters are called; a tap on the matching icon
     * before that throws a NullPointerException.
     */
    private CartRemoveInterface cart_productremove;
    private CartProductInterface cart_productadd;
    private CartDeleteInterface cartDeleteInterface;
    private LoginPrefManager loginPrefManager;

    public CartAdapter(Context context, List<CartListResponse.Response.ProductList> cart_list) {
        this.context = context;
        this.cart_list = cart_list;
        loginPrefManager = new LoginPrefManager(context);

    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_cart, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartAdapter.CartViewHolder holder, final int position) {


        String productimage = cart_list.get(position).getProductInfoImage();
        String productname = cart_list.get(position).getProductName();
        String description = cart_list.get(position).getDescription();
        String discountPrice = cart_list.get(position).getDiscountPrice();
        String quantity = cart_list.get(position).getQuantity();

        // Null price or quantity becomes "0", so that item's line total is 0 rather than a parse
        // error; non-numeric text still throws a NumberFormatException from Float.parseFloat.
        if (discountPrice == null) {
            discountPrice = "0";
        }

        if (quantity == null) {
            quantity = "0";
        }

        float quantity_count = Float.parseFloat(quantity);
        float cart_price = Float.parseFloat(discountPrice);
        // The float product is widened to double; for example, a price of "12.5" and a quantity of
        // "3" give 37.5, passed on as the string "37.5".
        double total_price = cart_price * quantity_count;

        holder.tv_productname.setText(productname);
        // Shows the quantity text as stored, or "0" when it was null.
        holder.tv_productcount.setText(quantity);
        Glide.with(context).load(productimage).into(holder.img_product);
        holder.img_addproduct.setTag(position);
        holder.img_subproduct.setTag(position);

        // The total goes through formatPrice and then getFormatCurrencyValue before it is shown.
        String formattedPrice = loginPrefManager.formatPrice(String.valueOf(total_price));

        holder.tv_price.setText(loginPrefManager.getFormatCurrencyValue(formattedPrice));
        holder.tv_productproperty.setText(description);

        holder.img_delete.setTag(position);
        holder.tv_productSpec.setText(cart_list.get(position).getSpecification());
        holder.img_productbrand.setVisibility(View.GONE);

        // Each listener captures the position from this bind and is replaced on rebind, so the
        // callbacks receive the cart_list index at that time.
        holder.img_addproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart_productadd.ProductAdd(position);

            }
        });
        holder.img_subproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart_productremove.ProductRemove(position);
            }
        });
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartDeleteInterface.ItemDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cart_list.size();
    }


    /**
     * Finds all ten row views once when the row is inflated, including the brand image that
     * binding always hides.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView img_product, img_subproduct, img_productbrand, img_addproduct, img_delete;
        TextView tv_productname, tv_productSpec, tv_productproperty, tv_productcount, tv_price;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);

            img_product = itemView.findViewById(R.id.img_product);
            img_productbrand = itemView.findViewById(R.id.img_productbrand);
            tv_productname = itemView.findViewById(R.id.tv_productname);
            tv_productproperty = itemView.findViewById(R.id.tv_productproperty);
            tv_productcount = itemView.findViewById(R.id.tv_productcount);
            tv_price = itemView.findViewById(R.id.tv_price);
            img_subproduct = itemView.findViewById(R.id.img_subproduct);
            img_addproduct = itemView.findViewById(R.id.img_addproduct);
            img_delete = itemView.findViewById(R.id.img_delete);
            tv_productSpec = itemView.findViewById(R.id.tv_productSpec);
        }

    }


    public interface CartProductInterface {
        void ProductAdd(int position);
    }

    /**
     * Each setter replaces the previous listener of its kind; one listener is held per action.
     */
    public void ProductCallbackAdd(CartProductInterface cart_productadd) {
        this.cart_productadd = cart_productadd;
    }

    public interface CartRemoveInterface {
        void ProductRemove(int position);
    }

    public void ProductCallbackRemove(CartRemoveInterface cart_productremove) {
        this.cart_productremove = cart_productremove;
    }

    public interface CartDeleteInterface {
        void ItemDelete(int position);
    }

    public void ProductDeleteCallback(CartDeleteInterface cartDeleteInterface) {
        this.cartDeleteInterface = cartDeleteInterface;
    }
}
