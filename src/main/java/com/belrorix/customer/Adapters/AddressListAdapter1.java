/*
 * Lists saved addresses as rows with edit and delete icons, filled from the list given to addAll.
 * Binding builds each row's title and address text, and taps are passed on with the row position:
 * the edit icon to SelectedInterface.ItemSelect, the delete icon to
 * DeleteInterface.DeleteItemSelect, and the whole row to SelectItemInterface.SelectItem. All three
 * callbacks must be registered through their ProductCallback methods before rows can be tapped.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.AddressListResponse;

import java.util.List;

public class AddressListAdapter1 extends RecyclerView.Adapter<AddressListAdapter1.ViewHolder> {
    /**
     * Null until addAll runs; getItemCount reads its size directly, so addAll must come before the
     * adapter is attached.
     */
    private List<AddressListResponse.AddressList> address_list;

    private Context context;
    private String address_id;
    private SelectItemInterface selectItemInterface;
    private SelectedInterface selected_interface;
    private DeleteInterface delete_interface;

    public AddressListAdapter1(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View cardView = inflater.inflate(R.layout.adapter_addresslisting_1, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {

        String flat_number = address_list.get(position).getFlat_number();
        String prefix="";
        if(!TextUtils.isEmpty(flat_number)){
            // Flat "4" and address "Park Road" give "Unit :4 | Park Road"; an empty or null flat
            // number drops the prefix.
            prefix= "Unit :"+flat_number+" | ";
        }
        vh.user_address_txt.setText(prefix+address_list.get(position).getAddress());
        String remark = address_list.get(position).getRemark();
        String postfix="";
        if(!TextUtils.isEmpty(remark)){
            // The remark is appended in parentheses only when it is non-empty, for example "Office
            // (Reception)".
            postfix= " ("+remark+")";
        }

        vh.tv_title.setText(address_list.get(position).getName()+postfix);

        vh.img_edit.setTag(position);
        vh.img_delete.setTag(position);

        vh.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit taps are reported through ItemSelect with the position captured at bind
                // time.
                selected_interface.ItemSelect(position);
            }
        });

        vh.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete_interface.DeleteItemSelect(position);
            }
        });


        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A tap elsewhere on the row selects the address through SelectItem, which is
               // separate from the edit callback.
               selectItemInterface.SelectItem(position);
            }
        });

    }

    public void addAll(List<AddressListResponse.AddressList> address_list, String address_id) {
        // Swaps in the new list reference without notifying the RecyclerView; the caller must
        // refresh before the rows change.
        this.address_list = address_list;
        this.address_id = address_id;
    }

    public void ProductCallbackAdd(AddressListAdapter1.SelectedInterface selected_interface) {
        this.selected_interface = selected_interface;

    }

    /**
     * Registers the receiver for delete-icon taps; each tap passes the row position, which indexes
     * the same list the caller gave to addAll.
     */
    public void ProductCallbackDelete(AddressListAdapter1.DeleteInterface delete_interface) {
        this.delete_interface = delete_interface;
    }

    public void ProductCallbackItemSelect(AddressListAdapter1.SelectItemInterface selectItemInterface) {
        this.selectItemInterface = selectItemInterface;
    }

    @Override
    public int getItemCount() {
        // return the number of the items in the list
        return address_list.size();
    }

    @Override
    public long getItemId (int position){
        return 0;
    }


    // ViewHolder class
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView address_type_name_txt;
        public TextView user_address_txt;
        public TextView tv_title;
        AppCompatImageView img_delete;
        public ImageView address_type_img;
        public ImageView img_edit;

        public ViewHolder(View itemView) {
            super(itemView);
            this.user_address_txt = itemView.findViewById(R.id.proc_to_check_exp_list_row_type_txt);
            this.img_edit = itemView.findViewById(R.id.img_edit);
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.img_delete = itemView.findViewById(R.id.img_delete);

        }

    }

    public interface SelectedInterface {
        public void ItemSelect(int position);
    }

    public interface SelectItemInterface {
        void SelectItem(int position);
    }

    public interface DeleteInterface {
        void DeleteItemSelect(int position);
    }
}
