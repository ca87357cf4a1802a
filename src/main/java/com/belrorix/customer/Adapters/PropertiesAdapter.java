/*
 * Lists internal storage options as selectable rows, one per entry of the storage list, and keeps
 * the chosen row as a string index. The selected row uses the properties_selected_bgrnd drawable
 * and all others use properties_bgrnd. A tap forwards its position to the PropertiesInterface set
 * through PropertiesAdapterInterfaceCallback, which must be registered before any tap. The owner
 * applies the change by calling addAll.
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
import com.belrorix.customer.RequestModels.ProductDetailResponse;

import java.util.List;

public class PropertiesAdapter extends RecyclerView.Adapter<PropertiesAdapter.ViewHolder> {
    private List<ProductDetailResponse.InternalStorage> list_internalstorage;
    private List<ProductDetailResponse.Ram> list_ram;
    private String selected_position;
    private Context context;
    private PropertiesInterface propertiesInterface;


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_internalstorage, tv_ram;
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

    public PropertiesAdapter(Context context, List<ProductDetailResponse.InternalStorage> list_internalstorage, List<ProductDetailResponse.Ram> list_ram, String selected_position) {
        this.context = context;
        this.selected_position = selected_position;
        this.list_internalstorage = list_internalstorage;
        this.list_ram = list_ram;
    }

    /**
     * Replaces the storage list and selection and rebinds all rows; the row count follows the
     * storage list alone.
     */
    public void addAll(List<ProductDetailResponse.InternalStorage> list_internalstorage, String selected_position) {
        this.selected_position = selected_position;
        this.list_internalstorage = list_internalstorage;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_productproperty,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_internalstorage.setText(list_internalstorage.get(position).getValue());
        // An empty selection leaves every row plain; otherwise it is parsed as an integer, e.g.
        // "2" marks the third row. Each branch sets a background, so recycled rows do not keep an
        // old one.
        if(!selected_position.isEmpty()){
            if(Integer.parseInt(selected_position)==position){
                holder.lyt_item.setBackgroundResource(R.drawable.properties_selected_bgrnd);
            }
            else {
                holder.lyt_item.setBackgroundResource(R.drawable.properties_bgrnd);
            }
        }
        else {
            holder.lyt_item.setBackgroundResource(R.drawable.properties_bgrnd);
        }
        holder.itemView.setTag(position);
        // Only the bound position is passed on; the highlight changes when addAll supplies the new
        // selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propertiesInterface.PropertiesSelection(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_internalstorage.size();
    }

    public void PropertiesAdapterInterfaceCallback(PropertiesInterface propertiesInterface){
        this.propertiesInterface = propertiesInterface;
    }

    public interface PropertiesInterface{
        void PropertiesSelection(int position);
    }
}
