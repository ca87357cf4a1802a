/*
 * Shows a store's product list as RecyclerView rows and lets the user change cart quantities from
 * the list. onBindViewHolder fills each row from ProductList_Data and wires three listeners. The
 * plus and minus buttons compute a new quantity from the displayed count and pass it to
 * AddToCartRequestMethod, and tapping the row opens ProductDetailActivity through
 * ProductDetailsIngridientMethod. Every click first checks the "outlet_status" flag in
 * LoginPrefManager and, when it is false, only shows a toast. After the server accepts a cart
 * change, the callback registered through ProdListInterface is told to reload, so the owner must
 * register it for rows to show new counts.
 */
package com.belrorix.customer.Adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.AddToCart;
import com.belrorix.customer.RequestModels.IngredTypeList;
import com.belrorix.customer.RequestModels.ProductList_Data;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.ProductDetailActivity;
import com.belrorix.customer.activity.SignInActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {
    private List<ProductList_Data> product_list_item;
    private Context context;
    private final LayoutInflater inflater;
    ProductList_Data productListData;
    private ProductListInterface productListInterface;
    private final DDProgressBarDialog progressBarDialog;
    ArrayList<IngredTypeList> ingredTypeListArrayList;
    private final LoginPrefManager loginPrefManager;
    /**
     * Sent as the vendor id of every cart request, and passed with outlet_id to the detail screen;
     * the cart request takes the outlet id from each product rather than from outlet_id.
     */
    private String vendor_id = "";
    private String outlet_id = "";
    private String outletStatus = "";


    /**
     * The context is kept to load images, start activities and build dialogs, so it needs to be
     * one that can do all three, such as an activity; the progress dialog and preference manager
     * are created once here and shared by every row.
     */
    public ProductListAdapter(Context context, List<ProductList_Data> product_list_item, String vendor_id, String outlet_id,String outlet_status) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.product_list_item = product_list_item;
        this.vendor_id = vendor_id;
        this.outlet_id = outlet_id;
        this.outletStatus=outlet_status;
        progressBarDialog = new DDProgressBarDialog(context);
        loginPrefManager = new LoginPrefManager(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.product_list_row_item, parent, false);
        return new MyViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Glide.with(context).load(product_list_item.get(position).getProductImage()).centerCrop().into(holder.recycle_image);
        holder.recycle_title_text.setText(product_list_item.get(position).getproductName());
        holder.recycle_weight_txt.setText(product_list_item.get(position).getWeight());
        holder.recycle_ml_text.setText(product_list_item.get(position).getUnit());

        Log.e("discountprice", "" + product_list_item.get(position).getDiscountPrice());
        Log.e("OriginalPrice", "" + product_list_item.get(position).getOriginalPrice());

        // A discount price of exactly "0" hides both price views; any other value is parsed as a
        // float, formatted through LoginPrefManager and shown, so it must be numeric. Both
        // branches set visibility, so a recycled row never keeps the previous product's state.
        if (product_list_item.get(position).getDiscountPrice().equals("0")) {
            holder.recycle_price_txt.setVisibility(View.GONE);
            holder.recycle_del_price.setVisibility(View.GONE);
        } else {
            holder.recycle_price_txt.setVisibility(View.VISIBLE);
            holder.recycle_price_txt.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat("" + product_list_item.get(position).getDiscountPrice()))));
        }
        // The struck-through original price is shown only when it differs from the discount price
        // and a discount price is shown. The check compares strings, so "10" and "10.00" count as
        // different.
        if (product_list_item.get(position).getDiscountPrice().equals("0") || product_list_item.get(position).getOriginalPrice().equals(product_list_item.get(position).getDiscountPrice())) {
            holder.recycle_del_price.setVisibility(View.GONE);
        } else {
            holder.recycle_del_price.setVisibility(View.VISIBLE);
        }
        // This check can only hide the struck price: when an original price is present it sets the
        // formatted text and the strike-through flag but keeps the visibility chosen above, so
        // with a discount of "0" the struck price stays hidden.
        if (product_list_item.get(position).getOriginalPrice() == null || product_list_item.get(position).getOriginalPrice().isEmpty() || product_list_item.get(position).getOriginalPrice().equals("0")) {
            holder.recycle_del_price.setVisibility(View.GONE);
        } else {
            holder.recycle_del_price.setText(loginPrefManager.getFormatCurrencyValue("" + product_list_item.get(position).getOriginalPrice()));
            holder.recycle_del_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }


        // The new quantity is one less than the number currently shown, e.g. "3" sends 2; the
        // server receives the absolute count, not a change.
        holder.prod_list_minus_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(holder.prod_list_quentity_text.getText().toString());
                if (!loginPrefManager.getBooleanValue("outlet_status")) {
                    Toast.makeText(context, context.getString(R.string.closed_outlet_status), Toast.LENGTH_SHORT).show();
                } else {
                    count--;
                    AddToCartRequestMethod(position, "" + count);
                }
            }
        });

        // Both buttons and the detail screen read the count back from this text at click time, so
        // it must stay a plain integer string.
        holder.prod_list_quentity_text.setText("" + product_list_item.get(position).getCartCount());

        // At zero items the minus button and count are hidden with INVISIBLE, which keeps their
        // space in the row, so the count cannot be lowered below zero from the list.
        if (product_list_item.get(position).getCartCount() == 0) {
            holder.prod_list_minus_img_btn.setVisibility(View.INVISIBLE);
            holder.prod_list_quentity_text.setVisibility(View.INVISIBLE);
        } else {
            holder.prod_list_minus_img_btn.setVisibility(View.VISIBLE);
            holder.prod_list_quentity_text.setVisibility(View.VISIBLE);

            double total_price = Double.parseDouble(String.valueOf(Float.parseFloat("" + product_list_item.get(position).getCartCount()) * Float.parseFloat(product_list_item.get(position).getDiscountPrice())));
            Float Total_price_f = Float.parseFloat("" + total_price);
            Log.e("elseprice", "_ " + Total_price_f);
        }

        // Adding requires a signed-in user (non-empty "user_id"); otherwise a dialog offers to
        // sign in. Products with ingredient types are not added here: the detail screen opens
        // instead, carrying the current count.
        holder.prod_list_plus_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loginPrefManager.getBooleanValue("outlet_status")) {
                    Toast.makeText(context, context.getString(R.string.closed_outlet_status), Toast.LENGTH_SHORT).show();

                } else {
                    if (!loginPrefManager.getStringValue("user_id").isEmpty()) {
                        if (product_list_item.get(position).getIngredTypeList().size() != 0) {
                            Log.e("getIngredTypeList", "" + product_list_item.get(position).getIngredTypeList().size());
                            ProductDetailsIngridientMethod(product_list_item.get(position), holder);
                        } else {
                            // Otherwise the shown count plus one is sent, e.g. "2" sends 3.
                            int count = Integer.parseInt(holder.prod_list_quentity_text.getText().toString());
                            count++;
                            AddToCartRequestMethod(position, "" + count);
                            Log.e("elsecount", "_ " + count);
                        }

                    } else {
                        LoginConfirmationDialog();
                    }
                }
            }
        });

        // Tapping the row opens the detail screen for any product, with no sign-in check, as long
        // as the outlet flag is true.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loginPrefManager.getBooleanValue("outlet_status")) {
                    Toast.makeText(context, context.getString(R.string.closed_outlet_status), Toast.LENGTH_SHORT).show();
                } else {
                    ProductDetailsIngridientMethod(product_list_item.get(position), holder);
                }
            }
        });
    }

    /**
     * Passes the whole product as "Prod_details" and also copies its fields into separate extras.
     * Most fields become strings through "" +, so a null field arrives as the text "null"; the
     * image fields and weight are passed as they are. The holder is read only for the displayed
     * quantity, sent as "prod_count".
     */
    private void ProductDetailsIngridientMethod(ProductList_Data productListData, MyViewHolder holder) {
        Intent product_details = new Intent(context, ProductDetailActivity.class);
        product_details.putExtra("Prod_details", productListData);
        product_details.putExtra("product_id", "" + productListData.getProductId());
        product_details.putExtra("product_name", "" + productListData.getproductName());
        product_details.putExtra("outlet_name", "" + productListData.getOutletName());
        product_details.putExtra("average_rating", "" + productListData.getAverageRating());
        product_details.putExtra("original_price", "" + productListData.getOriginalPrice());
        product_details.putExtra("discount_price", "" + productListData.getDiscountPrice());
        product_details.putExtra("unit", "" + productListData.getUnit());
        product_details.putExtra("product_url", "" + productListData.getProductUrl());
        product_details.putExtra("description", "" + productListData.getDescription());
        product_details.putExtra("product_image", productListData.getProductImage());
        product_details.putExtra("product_image_info", productListData.getProductImageInfo());
        product_details.putExtra("product_image_zoom", productListData.getProductImageZoom());
        product_details.putExtra("Weight", productListData.getWeight());
        product_details.putExtra("vendor_id", vendor_id);
        product_details.putExtra("outlet_id", outlet_id);
        product_details.putExtra("prod_count", "" + holder.prod_list_quentity_text.getText().toString());
        context.startActivity(product_details);
        Log.e("unit", "" + productListData.getUnit());
        Log.e("des", "" + productListData.getDescription());
    }

    /**
     * Sends the new absolute quantity for the product at position to the add_to_cart endpoint and
     * shows the progress dialog until an answer or failure arrives. The Retrofit client is keyed
     * with the stored "initiate_key". The request carries the language code, vendor id, user id
     * and token from preferences, the product and its own outlet id, and fixed empty and "0"
     * values for the remaining parameters.
     */
    private void AddToCartRequestMethod(int position, String prod_count) {
        if (progressBarDialog != null)
            progressBarDialog.show();
        Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key"));
        APIService service = retrofit.create(APIService.class);
        service.add_to_cart("" + loginPrefManager.getStringValue("Lang_code"), "" + vendor_id, "" + loginPrefManager.getStringValue("user_id"), "" + product_list_item.get(position).getProductId(), "" + prod_count, "" + product_list_item.get(position).getOutletId(), "" + loginPrefManager.getStringValue("user_token"), "", "", "", "0", "").enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                // The dialog is dismissed on every path. The code inside the body decides the
                // outcome: 200 shows the message and asks the owner to reload, 400 only shows the
                // message, and any other code just closes the dialog. A missing body or any other
                // exception in this block is caught and logged.
                try {
                    progressBarDialog.dismiss();
                    if (response.body().getResponse().getHttpCode() == 200) {
                        Log.e(" add to cart_response", response.body().getResponse().getMessage());
                        Toast.makeText(context, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        if (productListInterface != null) {
                            productListInterface.updateProdListandCartCount();
                        }
                    } else if (response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(context, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressBarDialog.dismiss();
                    Log.e("Exception", e.toString());
                }
            }

            // Network or conversion failures only close the dialog and log; the user sees no
            // message and the row keeps its old count.
            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                progressBarDialog.dismiss();
                Log.e("failure", t.toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return product_list_item.size();
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets content;
     * rowView is the whole row and receives the row tap.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView recycle_weight_txt;
        final TextView recycle_title_text;
        final TextView recycle_ml_text;
        final TextView recycle_price_txt;
        final TextView recycle_del_price;
        final TextView prod_list_quentity_text;
        final ImageView recycle_image;
        final ImageView prod_list_minus_img_btn;
        final ImageView prod_list_plus_img_btn;
        final ProgressBar bar;
        final View rowView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            recycle_weight_txt = itemView.findViewById(R.id.product_list_recycler_weight);
            recycle_image = itemView.findViewById(R.id.product_list_recycler_view_img);
            recycle_title_text = itemView.findViewById(R.id.product_list_recycler_view_name);
            recycle_ml_text = itemView.findViewById(R.id.product_list_recycler_view_ml);
            recycle_price_txt = itemView.findViewById(R.id.product_list_recycler_view_price_);
            recycle_del_price = itemView.findViewById(R.id.product_list_recycler_view_price_deleted);
            bar = itemView.findViewById(R.id.progressBar);
            prod_list_minus_img_btn = itemView.findViewById(R.id.prod_list_item_decr_img_btn);
            prod_list_quentity_text = itemView.findViewById(R.id.prod_list_item_prod_quantity_txt);
            prod_list_plus_img_btn = itemView.findViewById(R.id.prod_list_item_incre_img_btn);
        }
    }

    /**
     * Replaces the rows with a copy of new_list, so later changes to the caller's list do not show
     * until this is called again, then rebinds every row; an empty list shows no rows.
     */
    public void searchFilter(List<ProductList_Data> new_list) {
        product_list_item = new ArrayList<>();
        product_list_item.addAll(new_list);
        notifyDataSetChanged();
    }

    /**
     * Asks a signed-out user to sign in: Cancel only closes the dialog, and Login opens
     * SignInActivity with "login_type" set to "others". Nothing is added to the cart in either
     * case.
     */
    private void LoginConfirmationDialog() {
        AlertDialog.Builder lDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        lDialog.setTitle("" + context.getString(R.string.message));
        lDialog.setMessage("" + context.getString(R.string.home_login_access_it_txt));
        lDialog.setNegativeButton("" + context.getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        lDialog.setPositiveButton("" + context.getString(R.string.login_btn_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent signInActivity = new Intent(context, SignInActivity.class);
                signInActivity.putExtra("login_type", "others");
                context.startActivity(signInActivity);
            }
        });
        lDialog.show();
    }


    /**
     * Registers the owner that reloads the list and cart count after a successful cart change;
     * until it is set, a successful change only shows a toast.
     */
    public void ProdListInterface(ProductListInterface productListInterface) {
        this.productListInterface = productListInterface;
    }

    /**
     * Implemented by the screen that holds the list; called once for each accepted cart change.
     */
    public interface ProductListInterface {
        void updateProdListandCartCount();
    }
}
