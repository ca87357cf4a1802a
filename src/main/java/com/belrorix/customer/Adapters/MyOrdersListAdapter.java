/*
 * Fills RecyclerView rows from a list of order records. Each row shows the logo (loaded with
 * Glide), the formatted order key, the status name, the created date shortened to month and day,
 * and the total amount formatted through LoginPrefManager. A tap on a row opens
 * OrderDetailActivity with the order's id and key as string extras. If the status id is "30", a
 * short toast is shown instead. The adapter keeps the list reference it is given, so changes the
 * caller makes to that list appear after the caller notifies the adapter.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.MyOrderResponse;
import com.belrorix.customer.activity.OrderDetailActivity;
import com.belrorix.customer.utils.LoginPrefManager;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyOrdersListAdapter extends RecyclerView.Adapter<MyOrdersListAdapter.MyOrderViewHolder> {

    /**
     * Two time-of-day patterns: "HH:mm:ss" for reading and "HH:mm" for writing.
     */
    SimpleDateFormat new_format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    SimpleDateFormat old_format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    private final Context moContext;
    private final List<MyOrderResponse.Response.OrderList> myOrdersArrayList;
    /**
     * Reads created dates in "yyyy-MM-dd HH:mm:ss" form. new_date_format writes them as a
     * three-letter English month and a two-digit day.
     */
    private final SimpleDateFormat old_date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat new_date_format = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
    private final LoginPrefManager loginPrefManager;

    //Constructor
    public MyOrdersListAdapter(Context moContext, List<MyOrderResponse.Response.OrderList> myOrdersArrayList) {
        this.moContext = moContext;
        // One preference manager serves every bind for price formatting.
        loginPrefManager=new LoginPrefManager(moContext);
        this.myOrdersArrayList = myOrdersArrayList;
    }

    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params resolve, but it is not
        // attached, because RecyclerView attaches it itself.
        return new MyOrderViewHolder(LayoutInflater.from(moContext).inflate(R.layout.my_orders_list_row_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final MyOrderViewHolder holder, final int position) {
        Glide.with(moContext).load(myOrdersArrayList.get(position).getLogoImage()).fitCenter().into(holder.my_ord_list_row_img_view);
        holder.tv_orderid.setText(myOrdersArrayList.get(position).getOrderKeyFormated());
        holder.tv_statusname.setText(myOrdersArrayList.get(position).getStatusName());

        // Above API 23, the shared output date format gets an English number instance, so the day
        // digits follow English formatting whatever the device locale. This runs again on each
        // bind.
        if(Build.VERSION.SDK_INT>23){
           NumberFormat format= NumberFormat.getNumberInstance(Locale.ENGLISH);
            new_date_format.setNumberFormat(format);
        }

        // On a ParseException the date view is emptied, so a recycled row shows no other order's date.
        try {
            // The ""+ concatenation turns a null created date into the text "null". That text
            // fails to parse, so the catch below handles it.
            Date date=old_date_format.parse(""+myOrdersArrayList.get(position).getCreatedDate());
            holder.tv_orderadte.setText(new_date_format.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tv_orderadte.setText("");
        }
        // The total goes through two steps: formatPrice shapes the number, then
        // getFormatCurrencyValue adds the currency presentation.
        String formatted_price=loginPrefManager.formatPrice(myOrdersArrayList.get(position).getTotalAmount());
        holder.tv_orderprice.setText(loginPrefManager.getFormatCurrencyValue(formatted_price));

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the position captured at bind time. equals is called on
                // getStatusId, so the status id must be non-null here.
                if(myOrdersArrayList.get(position).getStatusId().equals("30")) {
                    Toast.makeText(moContext, "Still Not Accepted the Order ",Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(moContext, OrderDetailActivity.class);
                    // Both extras are sent as strings, under the keys "Order_id" and "order_key".
                    i.putExtra("Order_id", "" + myOrdersArrayList.get(position).getId());
                    i.putExtra("order_key", "" + myOrdersArrayList.get(position).getOrder_key());
                    moContext.startActivity(i);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return myOrdersArrayList.size();
    }

    /**
     * Caches the row's views so binding skips repeated lookups. rowView is the whole row and
     * receives the click listener.
     */
    public class MyOrderViewHolder extends RecyclerView.ViewHolder {
        final View rowView;
        final ImageView my_ord_list_row_img_view;
        TextView tv_orderprice;
        TextView tv_orderid;
        TextView tv_statusname;
        TextView tv_orderadte;

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            my_ord_list_row_img_view = itemView.findViewById(R.id.my_ord_list_row_img_view);
            tv_orderid = itemView.findViewById(R.id.tv_orderid);
            // The field names do not match the layout ids: tv_statusname reads R.id.tv_orderstatus
            // and tv_orderadte reads R.id.tv_orderdate.
            tv_statusname = itemView.findViewById(R.id.tv_orderstatus);
            tv_orderadte = itemView.findViewById(R.id.tv_orderdate);
            tv_orderprice = itemView.findViewById(R.id.tv_orderprice);
            rowView = itemView;
        }
    }
}
