/*
 * Shows parallel arrays of names and drawable resource ids as rows, each with a circular image and
 * a label. onCreateViewHolder inflates a row, and onBindViewHolder fills it from the array entries
 * at the row's position.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccessoriesAdapter extends RecyclerView.Adapter<AccessoriesAdapter.ViewHolder> {
    private final String[] list_name;
    /**
     * Read at the same index as list_name, so it must hold at least as many entries; only
     * list_name sets the row count.
     */
    private final Integer[] image_list;
    Context context;

    public AccessoriesAdapter(Context context, String[] list_name, Integer[] image_list) {
        this.context = context;
        this.list_name = list_name;
        this.image_list = image_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View cardView = inflater.inflate(R.layout.adapter_accessories, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, int position) {

        vh.imv_bg.setImageResource(image_list[position]);
        vh.tv_accessname.setText(list_name[position]);

    }



    @Override
    public int getItemCount() {
        // The count comes from list_name alone; for example, 5 names and 5 images give 5 rows.
        return list_name.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imv_bg;
        TextView tv_accessname;

        public ViewHolder(View itemview) {
            super(itemview);

            imv_bg = itemview.findViewById(R.id.imv_bg);
            tv_accessname = itemview.findViewById(R.id.tv_accessname);

        }

    }
}
