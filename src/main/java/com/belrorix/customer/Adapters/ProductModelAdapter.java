/*
 * Lists the models of a product as selectable rows, each showing a name and the screen size and
 * offer price of that model's first variant. The selected row is kept as a string index; its
 * marker view gets the primary color and every other row light grey. A row tap only reports its
 * position to the ModelInterface set through ModelInterfaceCallback, which must be registered
 * before any tap. The owner then passes the new list and selection back through addAll, which
 * rebinds every row.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProductDetailResponse;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.List;

public class ProductModelAdapter extends RecyclerView.Adapter<ProductModelAdapter.ViewHolder> {
    private List<ProductDetailResponse.ProductsList> list_products;
    private String product_position;
    private Context context;
    private LoginPrefManager loginPrefManager;
    private ModelInterface modelInterface;


    public ProductModelAdapter(Context context, List<ProductDetailResponse.ProductsList> list_products, String product_position) {
        this.context = context;
        this.product_position = product_position;
        this.list_products = list_products;
        loginPrefManager = new LoginPrefManager(context);
    }

    /**
     * Returns the model at the stored selection, so product_position must hold a valid numeric
     * index, e.g. "1" returns the second model.
     */
    public ProductDetailResponse.ProductsList getSelectedItem(){
        return list_products.get(Integer.parseInt(product_position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_productmodel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductModelAdapter.ViewHolder holder, int position) {
        holder.tv_productname.setText(list_products.get(position).getProductList().getProductName());
        // Size and price come only from the first variant, so a non-null variant list is expected
        // to hold at least one entry. An empty screen size shows nothing; a value like "6.5" shows
        // as "6.5  Inch" with two spaces.
        if (list_products.get(position).getVariants1()!=null){
            String inch = list_products.get(position).getVariants1().get(0).getScreenSize();
            if(TextUtils.isEmpty(inch)){
                inch="";
            }
            else {
                inch = inch+ "  Inch";
            }
            holder.tv_productsize.setText(inch);
            String offer_price =loginPrefManager.formatPrice(list_products.get(position).getVariants1().get(0).getOfferPrice());
            holder.tv_productprice.setText(loginPrefManager.getFormatCurrencyValue(offer_price));
        }

        // An empty selection highlights no row; otherwise the string is parsed and compared to the
        // position, e.g. "0" marks only the first row. Each branch sets a color, so recycled rows
        // lose an old highlight.
        if(!product_position.isEmpty()){
            if(Integer.parseInt(product_position)==position){
                holder.view1.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
            else {
                holder.view1.setBackgroundColor(context.getResources().getColor(R.color.light_grey_color));
            }
        }
        else {
            holder.view1.setBackgroundColor(context.getResources().getColor(R.color.light_grey_color));
        }

        holder.itemView.setTag(position);
        // The listener reports the position captured at bind time and changes nothing itself; the
        // highlight moves only when addAll is called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelInterface.ProductModelSelection(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_productprice, tv_productname, tv_productsize;
        View view1;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_productprice = itemView.findViewById(R.id.tv_productprice);
            tv_productname = itemView.findViewById(R.id.tv_productname);
            tv_productsize = itemView.findViewById(R.id.tv_productsize);
            view1 = itemView.findViewById(R.id.view1);


        }
    }

    public void addAll(List<ProductDetailResponse.ProductsList> list_products, String product_positon) {
        this.list_products = list_products;
        this.product_position = product_positon;
        notifyDataSetChanged();
    }
    public void ModelInterfaceCallback(ModelInterface modelInterface){
        this.modelInterface = modelInterface;
    }

    public interface ModelInterface{
        void ProductModelSelection(int position);
    }
}
