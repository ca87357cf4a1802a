/*
 * Shows compared products as RecyclerView cards, one per CompareListResponse.Response entry. The
 * caller hands over the list once in the constructor. onCreateViewHolder inflates adapter_compare,
 * and CompareViewHolder looks up the card's views once per inflated card. onBindViewHolder then
 * copies the name, price, two images and a few specifications from the entry at the given position
 * into those views. The adapter keeps the caller's list reference and reads whatever that list
 * holds at bind time.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CompareListResponse;

import java.util.List;

public class ComparisonAdapter extends RecyclerView.Adapter<ComparisonAdapter.CompareViewHolder> {
    private Context context;
    /**
     * This is the caller's list object, not a copy. If the caller changes it, the RecyclerView
     * only shows the change after a notify call on this adapter.
     */
    private List<CompareListResponse.Response> compare_list;
    public ComparisonAdapter(Context context, List<CompareListResponse.Response> compare_list){
        this.context=context;
        this.compare_list=compare_list;
    }

    @NonNull
    @Override
    public CompareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card layout params from the
        // RecyclerView, while the RecyclerView itself attaches the card.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_compare, parent, false);
        return new CompareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompareViewHolder holder, int position) {
        // Every value comes from the entry at position. The holder may be a recycled card, so each
        // bound view is overwritten on every bind.
        holder.tv_productname.setText(compare_list.get(position).getProductName());
        // Glide loads both images asynchronously and drops any earlier load into the same image
        // view, so a recycled card does not end up with another product's picture.
        Glide.with(context).load(compare_list.get(position).getMainImage()).into(holder.img_product);
        // The category image goes into img_brand.
        Glide.with(context).load(compare_list.get(position).getCategoryImage()).into(holder.img_brand);
        // Units are added by string concatenation: an actual price of 1299 shows as "RM 1299", and
        // a null value would show as "RM null".
        holder.tv_productprice.setText("RM "+compare_list.get(position).getActualPrice());
        holder.tv_romsize.setText(compare_list.get(position).getInternalStorage());
        // The front-camera resolution view shows the entry's specifications text.
        holder.tv_frontcmra_resoltion.setText(compare_list.get(position).getSpecifications());
        holder.tv_ramsize.setText(compare_list.get(position).getRam());
        // A weight of 180 shows as "180 g" and a screen size of 6.5 as "6.5 inch"; the values are
        // printed as the entry gives them, with no rounding.
        holder.tv_weight.setText(compare_list.get(position).getWeightValue()+" g");
        holder.tv_size.setText(compare_list.get(position).getScreenSize()+" inch");

    }

    @Override
    public int getItemCount() {
        // One row per entry in compare_list, so one product being compared shows one row.
        return compare_list.size();
    }
    /**
     * Holds the card's view references so onBindViewHolder need not search the layout on each
     * bind; it reads no adapter state.
     */
    public class CompareViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView img_brand,img_product;
        TextView tv_productname,tv_productprice,tv_cpuspeed,tv_size,tv_technology,tv_resolution,tv_cputype,tv_colordepth,tv_rearcamera,tv_rearcamerafocus
                ,tv_rearcmera_fnumber,tv_rearcmrazoom,tv_frontcamera,tv_frntcmra_atofocus,tv_frontcmra_resoltion,tv_slowmotion,tv_videorecord_reslution
                ,tv_ramsize,tv_romsize,tv_availblememory,tv_externalmemory,tv_nosim,tv_simsize,tv_simslot_type,tv_os,tv_dimension,tv_weight
                ,tv_intrnal_usagetime,tv_batterycapacity,tv_internalusetime_wifihrs,tv_removable,tv_stereosupport,tv_videoresolution,tv_videoplayingformat,tv_talktime4g_hours;
        /**
         * Looks up each view by id once, when a card is inflated. A view whose id is not in
         * adapter_compare comes back null, and only the views written in onBindViewHolder get
         * per-product content.
         */
        public CompareViewHolder(@NonNull View itemView) {
            super(itemView);
            img_brand =itemView.findViewById(R.id.img_brand);
            img_product =itemView.findViewById(R.id.img_product);
            tv_productname =itemView.findViewById(R.id.tv_productname);
            tv_productprice =itemView.findViewById(R.id.tv_productprice);
            tv_cpuspeed =itemView.findViewById(R.id.tv_cpuspeed);
            tv_size =itemView.findViewById(R.id.tv_size);
            tv_technology =itemView.findViewById(R.id.tv_technology);
            tv_resolution =itemView.findViewById(R.id.tv_resolution);
            tv_cputype =itemView.findViewById(R.id.tv_cputype);
            tv_colordepth =itemView.findViewById(R.id.tv_colordepth);
            tv_rearcamera =itemView.findViewById(R.id.tv_rearcamera);
            tv_rearcamerafocus =itemView.findViewById(R.id.tv_rearcamerafocus);
            tv_rearcmera_fnumber =itemView.findViewById(R.id.tv_rearcmera_fnumber);
            tv_rearcmrazoom =itemView.findViewById(R.id.tv_rearcmrazoom);
            tv_frontcamera =itemView.findViewById(R.id.tv_frontcamera);
            tv_frntcmra_atofocus =itemView.findViewById(R.id.tv_frntcmra_atofocus);
            tv_frontcmra_resoltion =itemView.findViewById(R.id.tv_frontcmra_resoltion);
            tv_slowmotion =itemView.findViewById(R.id.tv_slowmotion);
            tv_videorecord_reslution =itemView.findViewById(R.id.tv_videorecord_reslution);
            tv_ramsize =itemView.findViewById(R.id.tv_ramsize);
            tv_romsize =itemView.findViewById(R.id.tv_romsize);
            tv_availblememory =itemView.findViewById(R.id.tv_availblememory);
            tv_externalmemory =itemView.findViewById(R.id.tv_externalmemory);
            tv_nosim =itemView.findViewById(R.id.tv_nosim);
            tv_simsize =itemView.findViewById(R.id.tv_simsize);
            tv_simslot_type =itemView.findViewById(R.id.tv_simslot_type);
            tv_os =itemView.findViewById(R.id.tv_os);
            tv_dimension =itemView.findViewById(R.id.tv_dimension);
            tv_weight =itemView.findViewById(R.id.tv_weight);
            tv_intrnal_usagetime =itemView.findViewById(R.id.tv_intrnal_usagetime);
            tv_batterycapacity =itemView.findViewById(R.id.tv_batterycapacity);
            tv_internalusetime_wifihrs =itemView.findViewById(R.id.tv_internalusetime_wifihrs);
            tv_removable =itemView.findViewById(R.id.tv_removable);
            tv_stereosupport =itemView.findViewById(R.id.tv_stereosupport);
            tv_videoresolution =itemView.findViewById(R.id.tv_videoresolution);
            tv_videoplayingformat =itemView.findViewById(R.id.tv_videoplayingformat);

        }
    }
}
