/*
 * Lists express-delivery products in order_confirmation_row_item_lay rows and lets the user
 * message each row's vendor on WhatsApp. onBindViewHolder fills the product, quantity, vendor and
 * price views from an ExpressDeliveryResponse.AcceptedList entry. It also sets a click listener on
 * the chat icon that turns the outlet contact into a WhatsApp send link. The Activity held in
 * context serves both Glide and startActivity.
 */
package com.belrorix.customer.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.PhoneFormat;

import java.util.List;

public class OrderConfirmationAdapter1 extends RecyclerView.Adapter<OrderConfirmationAdapter1.MyViewHolder> {

    /**
     * Because this is an Activity, the click listener can call startActivity on it directly
     * without adding a new-task flag to the intent.
     */
    private final Activity context;
    private List<ExpressDeliveryResponse.AcceptedList> orderItems;
    private LoginPrefManager loginPrefManager;

    public OrderConfirmationAdapter1(Activity context, List<ExpressDeliveryResponse.AcceptedList> orderItems) {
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
        Glide.with(context).load(orderItems.get(position).getProduct_image()+"").centerCrop().into(holder.prod_image);
        holder.prod_qty.setText(""+orderItems.get(position).getProductQty());
        holder.tv_vendorname.setText(orderItems.get(position).getVendor_name());

        // The contact is read once per bind and captured by the listener below. Each bind replaces
        // the holder's listener, so a recycled row contacts the vendor of the item it now shows.
        String vendorContact = orderItems.get(position).getOutlet_contact();

        holder.img_chatvendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A null result from formatPhoneNumber is the only case treated as having no
                    // usable contact; any non-null result goes into the link.
                    String phone = PhoneFormat.formatPhoneNumber(context, vendorContact);


                    if (phone != null) {
                        // Only the plus sign is removed, e.g. +123 becomes 123, because the link's
                        // phone parameter takes the number as bare digits.
                        String digits = phone.replace("+", "");
                        String url = "http://api.whatsapp.com/send?phone=" + digits;
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Vendor Contact not found, please contact HQ for more details.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any exception from formatting the number, parsing the link or starting the
                    // activity ends up here, and the install-WhatsApp message is shown whatever
                    // the actual cause.
                    e.printStackTrace();
                    Toast.makeText(context, "Please install WhatsApp to contact our customer services.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String item_cost = orderItems.get(position).getItem_cost();

        // The item cost follows the literal prefix RM exactly as given, without rounding or number
        // formatting.
        holder.prod_price.setText("RM" + item_cost);
        holder.prod_name.setText(""+orderItems.get(position).getProductName());

    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView prod_image;
        private TextView prod_name;
        private TextView prod_qty;
        private TextView prod_price;
        TextView tv_vendorname;
        private ImageView img_chatvendor;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prod_image = itemView.findViewById(R.id.order_conf_prod_image);
            prod_name = itemView.findViewById(R.id.order_conf_prod_title);
            prod_qty = itemView.findViewById(R.id.order_conf_prod_quan);
            prod_price = itemView.findViewById(R.id.order_conf_prod_amt);
            tv_vendorname = itemView.findViewById(R.id.tv_vendorname);
            img_chatvendor = itemView.findViewById(R.id.img_chatvendor);
        }
    }
}
