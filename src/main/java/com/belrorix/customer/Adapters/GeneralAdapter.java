/*
 * Shows notification rows with a title and a message line, both parsed as HTML, and passes taps on
 * a row's delete icon to a DeleteInterface set through ProductCallbackDelete. A message that
 * contains a dash is split into a sender title and a body. Any other message is used whole as the
 * title, with the created date as the second line. The notification list is kept by reference, so
 * removing a row means changing that list and then notifying the adapter.
 */
package com.belrorix.customer.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.GeneralNotificationResponse;

import java.util.List;

public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.ViewHolder> {



    private Context context;

    private List<GeneralNotificationResponse.Response> list_notification;

    private DeleteInterface delete_interface;

    public GeneralAdapter(final Context context, final List<GeneralNotificationResponse.Response> notification_list) {

        this.context=context;
        this.list_notification=notification_list;

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_general, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint({"NewApi", "LocalSuppress"})
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String send_message=list_notification.get(position).getMessage();

        if (send_message.contains("-")){

            // The limit -1 keeps a trailing empty part, so "A-" shows "A" and an empty body.
            String[] separated = send_message.split("-", -1);
            // Only the first two parts are shown. For example "Shop-Order-42" gives the title
            // "Shop" and the body "Order", and "42" is dropped.
            String from_name=separated[0];
            String from_message=separated[1];
          // The body is parsed as HTML twice, once here to plain text and again when it is set, so
          // escaped markup such as &lt;b&gt; turns into real bold text.
          String decoded_message=Html.fromHtml(from_message).toString();

            // The fromHtml overload that takes flags exists from API 24, and older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.tv_title.setText(Html.fromHtml(from_name, Html.FROM_HTML_MODE_COMPACT));
                holder.tv_message.setText(Html.fromHtml(decoded_message, Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.tv_title.setText(Html.fromHtml(from_name));
                holder.tv_message.setText(Html.fromHtml(decoded_message));
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.tv_title.setText(Html.fromHtml(send_message, Html.FROM_HTML_MODE_COMPACT));

            } else {
                holder.tv_title.setText(Html.fromHtml(send_message));
            }
            // When the date is null, this row's message line is not set at all.
            String date=list_notification.get(position).getCreatedDate();
            if (date!=null){
                holder.tv_message.setText(Html.fromHtml(list_notification.get(position).getCreatedDate()));
            }

        }

        holder.img_delete.setTag(position);

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the bound position; the adapter removes nothing itself.
                delete_interface.DeleteItemSelect(position);

            }
        });

}

    @Override
    public int getItemCount() {

        return list_notification.size();
    }

    public void ProductCallbackDelete(DeleteInterface deleteInterface) {
        this.delete_interface = deleteInterface;
    }

    //    View holder for a single notification row
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_message,tv_title;
        ImageView img_delete;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tv_message=itemView.findViewById(R.id.tv_message);
            this.tv_title=itemView.findViewById(R.id.tv_title);
            this.img_delete=itemView.findViewById(R.id.img_delete);

        }
    }

    public interface DeleteInterface {

        void DeleteItemSelect(int position);

    }
}
