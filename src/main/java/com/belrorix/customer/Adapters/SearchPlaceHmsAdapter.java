/*
 * Lists HMS Site Kit places as name-and-address rows for a place search and starts empty. The host
 * pushes results with setSites or empties the list with clearSites, and each call redraws all
 * rows. Taps on a row's content area report the row index to the OnItemClickListener passed to the
 * constructor.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.site.api.model.Site;
import com.belrorix.customer.R;
import com.belrorix.customer.utils.HmsUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceHmsAdapter extends RecyclerView.Adapter<SearchPlaceHmsAdapter.MyViewHolder> {

    /**
     * Starts as an empty list so that getItemCount returns 0 before any results arrive.
     */
    List<Site> sites = new ArrayList<>();
    Context context;
    OnItemClickListener onItemClickListener;

    public SearchPlaceHmsAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    public void setSites(List<Site> sites) {
        // Keeps the caller's list object, so later edits the caller makes show up only after
        // another notify call.
        this.sites = sites;
        notifyDataSetChanged();
    }

    public void clearSites() {
        // Assigns a fresh list instead of clearing the current one, which would also empty the
        // list a caller handed to setSites.
        this.sites = new ArrayList<Site>();
        notifyDataSetChanged();
    }

    @Override
    public SearchPlaceHmsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_place_hms, parent, false);
        return new SearchPlaceHmsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Hands over the adapter's current list so the holder reads the same data that
        // getItemCount counted.
        holder.bindView(onItemClickListener, position, this.sites);
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvPlace, tvAddress;
        LinearLayout llContent;

        public MyViewHolder(View view) {
            super(view);
            tvPlace = view.findViewById(R.id.tvPlace);
            tvAddress = view.findViewById(R.id.tvAddress);
            llContent = view.findViewById(R.id.llContent);
        }


        /**
         * The listener sits on llContent rather than on the row view, so only taps that reach
         * llContent are reported.
         */
        public void bindView(OnItemClickListener onItemClickListener, final int position, List<Site> sites) {
            tvAddress.setText(HmsUtils.getAddress(sites.get(position)));
            tvPlace.setText(sites.get(position).getName());
            llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }
}
