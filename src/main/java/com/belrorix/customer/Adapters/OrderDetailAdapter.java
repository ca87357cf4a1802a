/*
 * Shows order details grouped by outlet: each OrderItem.Outlets entry becomes one
 * order_detail_row, filled from the outlet name and the outlet's first item only. The item cost
 * goes through LoginPrefManager's formatPrice and then getFormatCurrencyValue, in that order.
 * Tapping the chat icon first checks the outlet phone number with libphonenumber against the
 * network's country. Only if that check gives a number does the listener build a WhatsApp send
 * link, using PhoneFormat's version of the same number.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.OrderItem;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.PhoneFormat;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.MyViewHolder> {

    private final Context context;
    private final List<OrderItem.Outlets> orderItems;
    private final LoginPrefManager loginPrefManager;


    /**
     * Takes an ArrayList but stores it as a List by reference; the adapter itself never copies or
     * modifies it.
     */
    public OrderDetailAdapter(Context context, ArrayList<OrderItem.Outlets> orderItems) {
        this.context = context;
        this.loginPrefManager = new LoginPrefManager(context);
        this.orderItems = orderItems;
    }

    @NonNull
    @Override
    public OrderDetailAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_row, parent, false);
        return new OrderDetailAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailAdapter.MyViewHolder holder, final int position) {
        // Every outlet must have at least one item, since get(0) throws IndexOutOfBoundsException
        // on an empty list; items after the first are not shown.
        Glide.with(context).load(orderItems.get(position).getItems().get(0).getProduct_image()).centerCrop().into(holder.prod_image);
        holder.prod_qty.setText(orderItems.get(position).getItems().get(0).getItem_unit());
        holder.prod_name.setText(orderItems.get(position).getItems().get(0).getProduct_name());

        // The raw cost is formatted first, and that result is then turned into the currency form
        // shown in the row.
        String formatted_cost = loginPrefManager.formatPrice(orderItems.get(position).getItems().get(0).getItem_cost());

        holder.prod_price.setText(loginPrefManager.getFormatCurrencyValue(formatted_cost));


        holder.tv_vendorname.setText(orderItems.get(position).getOutlet_name());
        holder.tv_specification.setText(orderItems.get(position).getItems().get(0).getSpecification());

        holder.img_chatvendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Retrieve country code from phone number implementation
                String phone_number = orderItems.get(position).getOutletContactPhone();
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                // getNetworkCountryIso gives the lowercase two-letter code of the current network,
                // e.g. "my", which is uppercased to the "MY" form libphonenumber uses. With no
                // network it can be empty, and then only numbers written with a leading + parse.
                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String country_code = telMgr.getNetworkCountryIso().toUpperCase(); // get country code

                String default_num = "";
                try {
                    // parse reads a number without a + as a national number of country_code. E164
                    // prints it as + then country code then national digits, with no spaces, and
                    // the + is then stripped.
                    Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phone_number, country_code);
                    default_num = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.E164).replace("+", "");
                } catch (NumberParseException e) {
                    // A parse failure is only logged: default_num stays empty, and the check below
                    // makes the tap do nothing and show no message.
                    e.printStackTrace();
                }

                // default_num serves only as this check; the link itself is built from
                // PhoneFormat's result for the original number, not from default_num.
                if (!TextUtils.isEmpty(default_num)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String phone = PhoneFormat.formatPhoneNumber(context, phone_number);

                        if (phone != null) {
                            String digits = phone.replace("+", "");
                            String url = "http://api.whatsapp.com/send?phone=" + digits;
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Vendor Contact not found, please contact HQ for more details.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in this block shows this message, not only a missing
                        // WhatsApp app.
                        Toast.makeText(context, "Please install WhatsApp to contact our customer services.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView prod_image;
        private TextView prod_name;
        private TextView order_det_row_unit_txt;
        private TextView prod_qty;
        private TextView prod_price;
        private TextView tv_vendorname;
        private ImageView img_chatvendor;
        private TextView tv_specification;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            prod_image = itemView.findViewById(R.id.order_sum_prod_image);
            prod_name = itemView.findViewById(R.id.order_sum_prod_title);
            order_det_row_unit_txt = itemView.findViewById(R.id.order_det_row_unit_txt);
            prod_qty = itemView.findViewById(R.id.order_sum_prod_quan);
            prod_price = itemView.findViewById(R.id.order_sum_prod_amt);
            tv_vendorname = itemView.findViewById(R.id.tv_vendorname);
            img_chatvendor = itemView.findViewById(R.id.img_chatvendor);
            tv_specification = itemView.findViewById(R.id.tv_specification);
        }
    }
}
