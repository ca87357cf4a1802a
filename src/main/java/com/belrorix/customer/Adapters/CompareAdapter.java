/*
 * Shows compared products as adapter_comparelist rows with name, specifications, price and main
 * image. A tap on a row's delete icon does not change the list. It sends a broadcast with the
 * action "Compare_Delete", carrying the row position and comparison id as strings, and the
 * deletion is left to whichever receiver handles that action. addAll swaps the backing list.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.CompareListResponse;

import java.util.List;

public class CompareAdapter extends RecyclerView.Adapter<CompareAdapter.CompareViewHolder> {

    private Context context;
    private List<CompareListResponse.Response> compare_list;

    public CompareAdapter(Context context, List<CompareListResponse.Response> compare_list) {
        this.context = context;
        this.compare_list = compare_list;
    }

    @NonNull
    @Override
    public CompareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_comparelist, parent, false);
        return new CompareViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CompareViewHolder holder, final int position) {


        holder.tv_title.setText(compare_list.get(position).getProductName());
        holder.tv_specification.setText(compare_list.get(position).getSpecifications());
        // The "RM " prefix is fixed; the actual price is appended exactly as returned.
        holder.tv_price.setText("RM " + compare_list.get(position).getActualPrice());
        Glide.with(context).load(compare_list.get(position).getMainImage()).into(holder.img_circle);

        /*delete click*/

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("Compare_Delete");
                // Both extras are strings; for example, the third row sends product_position "2"
                // along with that row's comparison id converted with String.valueOf.
                intent.putExtra("product_position", String.valueOf(position));
                String comparison_id = String.valueOf(compare_list.get(position).getComparisonId());
                intent.putExtra("comparison_id", comparison_id);
                // An implicit broadcast, delivered to any receiver registered for the
                // "Compare_Delete" action.
                context.sendBroadcast(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return compare_list.size();
    }


    public class CompareViewHolder extends RecyclerView.ViewHolder {
        ImageView img_circle,img_delete;
        TextView tv_title, tv_specification, tv_price;

        public CompareViewHolder(@NonNull View itemView) {
            super(itemView);

            img_circle=itemView.findViewById(R.id.img_circle);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_specification=itemView.findViewById(R.id.tv_specification);
            tv_price=itemView.findViewById(R.id.tv_price);
            img_delete=itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * Replaces the list reference without notifying observers, so the caller must notify the
     * adapter for the rows to redraw.
     */
    public void addAll(List<CompareListResponse.Response> compare_list){
        this.compare_list = compare_list;
    }


}
