/*
 * Backs a ListView of notifications with BaseAdapter. Each row shows a logo, the message, the
 * created-date text and an order id. A row's delete button sends a delete request with a bearer
 * token and the notification's id. On code 200 the adapter removes that index from the list it was
 * given and refreshes. getItem and getItemId both return the position, not the NotifData.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.NotifData;
import com.belrorix.customer.RequestModels.NotifiDeleteResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.utils.LoginPrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAdapter extends BaseAdapter {
    private final Context mcontext;
    private final ArrayList<NotifData> dataList;
    private final LoginPrefManager preferenceAccess;
    private final DDProgressBarDialog progress;

    public NotificationAdapter(Context context, ArrayList<NotifData> dataList) {
        this.mcontext = context;
        this.dataList = dataList;
        preferenceAccess = new LoginPrefManager(context);
        progress = new DDProgressBarDialog(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the boxed position index, so callers get an index, not a NotifData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: a row is inflated and tagged with a new holder only when there is no
        // view to recycle. Recycled rows read the holder back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notification_list_row_item_lay, parent, false);
            holder.notification_title_tv = convertView.findViewById(R.id.notf_title);
            holder.notification_time = convertView.findViewById(R.id.notf_text);
            holder.notification_img = convertView.findViewById(R.id.notf_image);
            holder.notifi_row_del_btn = convertView.findViewById(R.id.notifi_row_del_btn);
            holder.tv_order = convertView.findViewById(R.id.tv_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The ""+ concatenation makes a null logo into the text "null" before Glide loads it.
        Glide.with(mcontext).load("" + dataList.get(position).getLogoImage()).centerCrop().into(holder.notification_img);
        holder.notification_title_tv.setText("" + dataList.get(position).getMessage());
        holder.notification_time.setText("" + dataList.get(position).getCreatedDate());
        holder.tv_order.setText(dataList.get(position).getOrderId());
        holder.notifi_row_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is the index removed on success.
                DeleteRequestMethod(dataList.get(position).getId(), position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return convertView;
    }

    /**
     * id is sent as a string. pos is the list index that is dropped when the server reports
     * success.
     */
    private void DeleteRequestMethod(int id, final int pos) {
        //Show progress bar
        if (progress != null) {
            progress.show();
        }

        try {
            // The stored token is sent as "Bearer " plus the token in the first argument.
            String userToken = preferenceAccess.getStringValue("user_token");
            // Unlike the cart calls, this request is built from getRetrofit with the stored
            // "initiate_key".
            APIService apiService = Webdata.getRetrofit(preferenceAccess.getStringValue("initiate_key")).create(APIService.class);
            Call<NotifiDeleteResp> call = apiService.notification_list_delete_call("Bearer " + userToken,
                    preferenceAccess.getStringValue("user_id"),
                    "" + preferenceAccess.getStringValue("Lang_code"),
                    String.valueOf(id)
            );
            call.enqueue(new Callback<NotifiDeleteResp>() {
                @Override
                public void onResponse(Call<NotifiDeleteResp> call, Response<NotifiDeleteResp> response) {
                    try {
                        // The dialog is dismissed before the body is read, so it closes even when
                        // a missing body throws into the catch.
                        progress.dismiss();

                        if (response.body().getResponse().getHttpCode() == 200) {
                            // Because dataList is an ArrayList of NotifData, remove(int) removes
                            // by index. The caller's list shrinks too, since the adapter holds the
                            // same reference.
                            dataList.remove(pos);
                            notifyDataSetChanged();
                            Toast.makeText(mcontext, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                        } else if (response.body().getResponse().getHttpCode() == 400) {
                            Toast.makeText(mcontext, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }

                @Override
                public void onFailure(Call<NotifiDeleteResp> call, Throwable t) {
                    progress.dismiss();
                    Log.e("error", t.toString());
                }
            });

        } catch (Exception e) {
            // This covers failures while building or enqueuing the call, and closes the dialog
            // that was shown above.
            progress.dismiss();
            Log.e("addresListRequestMethod", "Exception :" + e.getMessage());

        }

    }

    /**
     * Row view cache stored in each row's tag. Its fields are filled once, when the row is
     * inflated.
     */
    public class ViewHolder {
        TextView notification_time;
        TextView notification_title_tv;
        ImageView notification_img;
        ImageView notifi_row_del_btn;
        private TextView tv_order;
    }
}
