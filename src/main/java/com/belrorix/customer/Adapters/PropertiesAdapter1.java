/*
 * Lists a product's storage variants as selectable rows and highlights the row whose index equals
 * selected_position. A tap reports the row's index to the PropertiesInterface1 registered through
 * PropertiesAdapterInterfaceCallback1. The adapter never changes its own selection, so the host
 * moves the highlight by calling addAll with a new position, which swaps in the lists and redraws
 * every row. The callback must be registered before the first tap.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProductVariantResponse;

import java.util.List;

public class PropertiesAdapter1 extends RecyclerView.Adapter<PropertiesAdapter1.ViewHolder>{

        private Context context;
        private List<ProductVariantResponse.InternalStorage> list_storage;
    private List<ProductVariantResponse.Ram> list_ram;

    /**
     * Index of the highlighted row; any value outside 0..size-1, such as -1, leaves every row with
     * the plain background.
     */
    private int selected_position;

    public PropertiesAdapter1(Context context, List<ProductVariantResponse.InternalStorage> list_storage, List<ProductVariantResponse.Ram> list_ram, int selected_position) {
        this.context = context;
        this.list_storage = list_storage;
        this.list_ram=list_ram;
        this.selected_position = selected_position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_productproperty, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Only the storage list drives rows; list_ram is held but never read here.
        viewHolder.tv_internalstorage.setText(list_storage.get(position).getValue());
        // Both branches set a background, so a recycled view never keeps the highlight of the row
        // it showed before.
        if (selected_position == position){
            viewHolder.lyt_item.setBackgroundResource(R.drawable.properties_selected_bgrnd);
        }else {
            viewHolder.lyt_item.setBackgroundResource(R.drawable.properties_bgrnd);
        }
        viewHolder.itemView.setTag(position);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index captured when this row was bound; tapping the third row
                // reports 2.
                propertiesInterface.PropertiesSelection1(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows list_storage alone; a null list throws here.
        return list_storage.size();
    }

    /**
     * Stores the given list references as they are, then redraws all rows because the highlighted
     * row may have moved.
     */
    public void addAll(List<ProductVariantResponse.InternalStorage> list_storage, List<ProductVariantResponse.Ram> list_ram, int selected_position)
    {
        this.list_storage = list_storage;
        this.list_ram=list_ram;
        this.selected_position = selected_position;

        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_ram,tv_internalstorage;
        LinearLayout lyt_item;
        View view1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_ram = itemView.findViewById(R.id.tv_ram);
            tv_internalstorage = itemView.findViewById(R.id.tv_internalstorage);
            view1 = itemView.findViewById(R.id.view1);
            lyt_item = itemView.findViewById(R.id.lyt_item);
        }
    }

    public interface PropertiesInterface1{
        void PropertiesSelection1(int position);

    }
    /**
     * Null until PropertiesAdapterInterfaceCallback1 is called; onClick uses it without a check,
     * so it must be set before any row can be tapped.
     */
    private PropertiesInterface1 propertiesInterface;

    public void PropertiesAdapterInterfaceCallback1(PropertiesInterface1 propertiesInterface) {

        this.propertiesInterface = propertiesInterface;
    }

}
