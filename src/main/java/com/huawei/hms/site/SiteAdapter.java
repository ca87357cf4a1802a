/*
 * Turns a list of Site results into rows showing each site's name and formatted address.
 * onCreateViewHolder inflates a row and gives it a ButtonClickListener. onBindViewHolder fills the
 * texts and then replaces that listener with a SiteItemClickListener holding the row position. The
 * sites and listener fields are public because that click listener reads them when a row is
 * tapped.
 */
package com.huawei.hms.site;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.site.api.R;
import com.huawei.hms.site.api.model.Site;

import java.util.List;

/**
 * This is the adapter for custom controls.
 */
public class SiteAdapter extends RecyclerView.Adapter {
    public List<Site> sites;
    public SiteClickListener listener;

    /**
     * Display item.
     */
    public class SiteViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView nameText;
        public TextView addressText;

        public SiteViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.nameText = itemView.findViewById(R.id.item_record_name);
            this.addressText = itemView.findViewById(R.id.item_record_address);
        }
    }

    /**
     * Item click interface.
     */
    public interface SiteClickListener {
    }

    /**
     * Construct method.
     *
     * @param sites result list.
     */
    public SiteAdapter(List<Site> sites) {
        this.sites = sites;
    }

    /**
     * To get result size.
     */
    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (sites != null) {
            return sites.size();
        }
        return 0;
    }

    /**
     * View holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.records_item_in_sdk, parent, false);
        SiteViewHolder holder = new SiteViewHolder(view);
        holder.view.setOnClickListener(new ButtonClickListener(SiteAdapter.this));
        return holder;
    }

    /**
     * For view display and fetching result.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recordHolder, int position) {
        SiteViewHolder holder = (SiteViewHolder) recordHolder;
        // A null entry skips the text update, but the row still gets its click listener below.
        if (sites != null && sites.get(position) != null) {
            Site site = sites.get(position);
            holder.nameText.setText(site.getName());
            holder.addressText.setText(site.getFormatAddress());
        }
        // A view keeps only one click listener, so this replaces the one set at creation; the
        // position stays fixed until the row is bound again.
        holder.itemView.setOnClickListener(new SiteItemClickListener(SiteAdapter.this, position));
    }
}
