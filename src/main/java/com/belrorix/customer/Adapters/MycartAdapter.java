/*
 * Shows cart items in RecyclerView rows, each with increment, decrement and delete buttons. The
 * buttons call the cart web service through Retrofit. Each request shows a shared progress dialog.
 * When the body carries code 200, the adapter replaces its list with the items the server returns
 * and writes subtotal, tax and total into MyCartActivity's static text views. It also updates that
 * activity's title count and sends a local "product_list_receiver" broadcast. When the changed
 * product matches MyCartActivity.product_deta_prod_id, it sends a "product_detail_receiver"
 * broadcast with the new quantity too. Row prices are computed locally from quantity, discount
 * price and ingredient total. MyCartActivity's static fields must be set before any response
 * arrives.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CartItem;
import com.belrorix.customer.RequestModels.DeleteCart;
import com.belrorix.customer.RequestModels.MyCart;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.MyCartActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MycartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * This field is not final because each successful request swaps in the list from the response.
     */
    private ArrayList<CartItem> myCartListArrayList;
    private final LoginPrefManager prefManager;
    /**
     * A single dialog per adapter serves both the delete and the update requests.
     */
    private final DDProgressBarDialog progressBarDialog;
    private int price;
    private int quantity;

    public MycartAdapter(Context context, ArrayList<CartItem> myCartListArrayList) {
        this.myCartListArrayList = myCartListArrayList;
        this.context = context;
        progressBarDialog = new DDProgressBarDialog(context);
        prefManager = new LoginPrefManager(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycart_product_list_as_row, parent, false);
        return new ProductViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The whole bind sits in one try. If a parse fails or a value is null, the rest of that
        // row's binding stops and the failure is only logged.
        try {
            Glide.with(context).load(myCartListArrayList.get(position).getImageUrl()).centerCrop().into(((ProductViewHolder) holder).my_cart_prod_img);
            ((ProductViewHolder) holder).my_cart_item_prod_quantity_txt.setText("" + myCartListArrayList.get(position).getQuantity());
            ((ProductViewHolder) holder).my_cart_item_delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // "0" is both sent with the delete request and broadcast as the product's new
                    // quantity.
                    DeleteCartRequestMethod(position,"0");
                }
            });

            (((ProductViewHolder) holder).my_cart_item_incre_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current quantity is read back from the displayed text, not from the
                    // list. For example, text "3" sends "4" with action 1.
                    int prod_quantity = Integer.parseInt(((ProductViewHolder) holder).my_cart_item_prod_quantity_txt.getText().toString());
                    UpdateCartRequestMethod(position,""+(prod_quantity+1),1);
                }
            });

            ((ProductViewHolder) holder).my_cart_item_decre_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int prod_quantity = Integer.parseInt(((ProductViewHolder) holder).my_cart_item_prod_quantity_txt.getText().toString());

                    // Text "3" sends "2" with action 2. A quantity of 1 sends "0", since the
                    // adapter makes no lower-bound check.
                    UpdateCartRequestMethod(position,""+(prod_quantity-1),2);


                }
            });

            // Without ingredients, the row price is quantity times discount price. For example,
            // quantity 2 and discount "4.50" give 9.0, which is then passed to
            // GetEngDecimalFormatValues and getFormatCurrencyValue. The round trip through strings
            // and a double gives back the same float product.
            if (myCartListArrayList.get(position).getIngredients().size()==0){
                Float sub_tot = (Float.parseFloat("" +
                        Double.parseDouble("" + (Float.parseFloat("" + myCartListArrayList.get(position).getQuantity()) * Float.parseFloat(myCartListArrayList.get(position).getDiscountPrice())
                        ))));
                (((ProductViewHolder) holder).my_cart_item_prod_price_txt).setText(
                        "" + prefManager.getFormatCurrencyValue("" + prefManager.GetEngDecimalFormatValues(sub_tot)));

                (((ProductViewHolder) holder).my_cart_item_prod_name_txt).setText(""+
                        myCartListArrayList.get(position).getProductName());
            } else {
                // Joins ingredient names with ", " and no trailing separator. Names A, B and C
                // give "A, B, C", and the row shows "Name(A, B, C)". ingredients is reassigned on
                // every pass, so after the loop it holds the full string.
                StringBuilder  stringBuilder = new StringBuilder();
                String ingredients = "";
                for (int i = 0; i < myCartListArrayList.get(position).getIngredients().size(); i++) {
                    stringBuilder.append(myCartListArrayList.get(position).getIngredients().get(i).getIngredientName());
                    if (i != myCartListArrayList.get(position).getIngredients().size() - 1)
                        stringBuilder.append(", ");
                    ingredients = stringBuilder.toString();
                }

                (((ProductViewHolder) holder).my_cart_item_prod_name_txt).setText(myCartListArrayList.get(position).getProductName() + "("+ ingredients + ")");
                // With ingredients, each product is taken in float, the two are summed as doubles,
                // and the result becomes a Float. For example, quantity 2, discount 4.50 and
                // ingredient total 1.25 give 9.0 + 2.5 = 11.5.
                Float sub_tot = (Float.parseFloat("" +
                        (Double.parseDouble("" + (Float.parseFloat("" + myCartListArrayList.get(position).getQuantity()) * Float.parseFloat(myCartListArrayList.get(position).getDiscountPrice())))
                                + Double.parseDouble("" + (Float.parseFloat("" + myCartListArrayList.get(position).getQuantity()) * Float.parseFloat("" + myCartListArrayList.get(position).getTotalIngredientPrice()))))));

                (((ProductViewHolder) holder).my_cart_item_prod_price_txt).setText(
                        "" + prefManager.getFormatCurrencyValue("" + prefManager.GetEngDecimalFormatValues(sub_tot)));

            }

        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }

    }

    /**
     * value is sent as the last request field and is also the quantity broadcast to the product
     * detail receiver.
     */
    private void DeleteCartRequestMethod(final int position, final String value) {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }

        Log.e("user_id",""+ prefManager.getStringValue("user_id"));
        Log.e("language_code",""+prefManager.getStringValue("Lang_code"));
        Log.e("cart_id",""+myCartListArrayList.get(position).getCartId());
        Log.e("cart_detail_id",""+myCartListArrayList.get(position).getCartDetailId());

        // A new service is created from Webdata.getRetrofit() on every call.
        APIService apiService = Webdata.getRetrofit().create(APIService.class);
        // The arguments go in this order: user id, language code, cart id, cart detail id, value.
        apiService.Delete_cart_call("" + prefManager.getStringValue("user_id"),
                "" + prefManager.getStringValue("Lang_code"),
                "" + myCartListArrayList.get(position).getCartId(),
                "" + myCartListArrayList.get(position).getCartDetailId(),
                ""+value).enqueue(new Callback<DeleteCart>() {
            @Override
            public void onResponse(Call<DeleteCart> call, Response<DeleteCart> response) {
                progressBarDialog.dismiss();
                // Only code 200 is handled. Any other reply, and a non-2xx one without a body,
                // just dismisses the dialog.
                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                    // The product id is read from the list before it is replaced further down, so
                    // the index still points into the list that was bound. equals is called on
                    // MyCartActivity.product_deta_prod_id, so that value must be non-null.
                    String id=String.valueOf(myCartListArrayList.get(position).getProductId());
                    if (MyCartActivity.product_deta_prod_id.equals(id)) {
                        Intent intent = new Intent("product_detail_receiver");
                        intent.putExtra("quantity_value",value);
                        Log.e("prod_count_",""+value);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }



                    // After this, getItemCount and binding read the server's list rather than the
                    // constructor's list. notifyDataSetChanged below redraws every row from it.
                    myCartListArrayList =  response.body().getResponse().getCartItems();
                    Log.e("cart_size",""+ response.body().getResponse().getCartItems().size());
                    // The subtotal is kept as a string on the activity, alongside the formatted
                    // text views.
                    MyCartActivity.sub_total_amt = ""+response.body().getResponse().getSubTotal();
                    MyCartActivity.my_cart_sub_total_txt.setText(""+prefManager.getFormatCurrencyValue(""+response.body().getResponse().getSubTotal()));
                    MyCartActivity.my_cart_tax_txt.setText(""+prefManager.getFormatCurrencyValue(""+response.body().getResponse().getTaxAmount()));
                    MyCartActivity.my_cart_totle_with_tax_txt.setText(""+prefManager.getFormatCurrencyValue(""+( response.body().getResponse().getTotal())));
                    Log.e("tax_amt",""+ response.body().getResponse().getTaxAmount());

                    // This depends on MyCartActivity.myCartActivity being a live instance. The
                    // count passed is the size of the returned cart.
                    MyCartActivity.myCartActivity.MyCartTitleCountUpdateFromAdapter(response.body().getResponse().getCartItems().size());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("product_list_receiver"));
                    notifyDataSetChanged();

                    Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DeleteCart> call, Throwable t) {
                Log.e("delete_cart_failure",t.getMessage());
                progressBarDialog.dismiss();
            }
        });

    }

    /**
     * countValue is the requested new quantity as a string. action is the action code (1 increment, 2
     * decrement from the row buttons).
     */
    private void UpdateCartRequestMethod(final int pos, String countValue, final int action) {
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }

        Log.e("Lang_code",""+prefManager.getStringValue("Lang_code"));
        Log.e("user_id",""+prefManager.getStringValue("user_id"));
        Log.e("countValue",""+countValue);
        Log.e("getCartDetailId",""+myCartListArrayList.get(pos).getCartDetailId());
        Log.e("getCartId",""+myCartListArrayList.get(pos).getCartId());

        APIService apiService= Webdata.getRetrofit().create(APIService.class);
        // Unlike delete, this call also sends the user token and the product id. The eight
        // arguments go in order: language code, user id, token, count, cart detail id, cart id,
        // product id, action.
        apiService.update_cart_call(""+prefManager.getStringValue("Lang_code"),
                ""+prefManager.getStringValue("user_id"),
                ""+prefManager.getStringValue("user_token"),
                ""+countValue,
                ""+myCartListArrayList.get(pos).getCartDetailId(),
                ""+myCartListArrayList.get(pos).getCartId(),
                ""+myCartListArrayList.get(pos).getProductId(),
                ""+action
        ).enqueue(new Callback<MyCart>() {
            @Override
            public void onResponse(Call<MyCart> call, Response<MyCart> response) {
                progressBarDialog.dismiss();
                // A missing body makes getResponse throw. The catch below logs it, and the dialog
                // was already dismissed one line earlier.
                try {
                    if (response.body().getResponse().getHttpCode() == 200) {
                        String id=String.valueOf(myCartListArrayList.get(pos).getProductId());
                        if (MyCartActivity.product_deta_prod_id.equals(id)) {
                            Intent intent = new Intent("product_detail_receiver");
                            // countValue is effectively final, so the callback can capture it as
                            // the quantity to broadcast.
                            intent.putExtra("quantity_value",countValue);
                            Log.e("prod_count_",""+countValue);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }


                        myCartListArrayList =  response.body().getResponse().getCartItems();
                        MyCartActivity.sub_total_amt = ""+response.body().getResponse().getSubTotal();
                        MyCartActivity.my_cart_sub_total_txt.setText(""+prefManager.getFormatCurrencyValue(""+response.body().getResponse().getSubTotal()));
                        MyCartActivity.my_cart_tax_txt.setText(""+prefManager.getFormatCurrencyValue(""+response.body().getResponse().getTaxAmount()));
                        MyCartActivity.my_cart_totle_with_tax_txt.setText(""+prefManager.getFormatCurrencyValue(""+( response.body().getResponse().getTotal())));

                        Log.e("tax_amt",""+ response.body().getResponse().getTaxAmount());
                        MyCartActivity.myCartActivity.MyCartTitleCountUpdateFromAdapter(response.body().getResponse().getCartItems().size());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("product_list_receiver"));
                        notifyDataSetChanged();
                        Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    Log.e("Exception",e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MyCart> call, Throwable t) {
                progressBarDialog.dismiss();
                Log.e("onFailure",t.getMessage());
            }
        });

    }

    @Override
    public int getItemCount() {
        // This counts whichever list is current, which after any successful request is the one
        // from the server.
        return myCartListArrayList.size();
    }

    /**
     * Holds each row's views, including the three button images whose listeners are set on every
     * bind.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ImageView my_cart_prod_img;
        private final TextView my_cart_item_prod_name_txt;
        private final TextView my_cart_item_prod_price_txt;
        private final TextView my_cart_item_prod_quantity_txt;
        private final ImageView my_cart_item_incre_btn;
        private final ImageView my_cart_item_decre_btn;
        private final ImageView my_cart_item_delete_btn;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            my_cart_prod_img = itemView.findViewById(R.id.my_cart_prod_img);
            my_cart_item_prod_name_txt = itemView.findViewById(R.id.my_cart_item_prod_name_txt);
            my_cart_item_prod_price_txt = itemView.findViewById(R.id.my_cart_item_prod_price_txt);
            my_cart_item_prod_quantity_txt = itemView.findViewById(R.id.my_cart_item_prod_quantity_txt);
            my_cart_item_incre_btn = itemView.findViewById(R.id.my_cart_item_incre_btn);
            my_cart_item_decre_btn = itemView.findViewById(R.id.my_cart_item_decre_btn);
            my_cart_item_delete_btn = itemView.findViewById(R.id.my_cart_item_delete_btn);
        }

    }

}
