/*
 * Lists saved addresses as rows, each with a radio button and a delete icon. addAll supplies the
 * list and the id of the selected address, and binding builds each row's text and checks the radio
 * only for the matching id. Taps on the radio and on the delete icon are passed, with the row
 * position, to callbacks registered through ProductCallbackAdd and ProductCallbackDelete, so those
 * must be set before the user can tap.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.AddressListResponse;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {
    /**
     * Null until addAll runs; getItemCount and onBindViewHolder use it directly, so addAll must
     * come before the adapter is attached.
     */
    private List<AddressListResponse.AddressList> address_list;

    private Context context;
    /**
     * Id of the address to show as checked; it may be null, in which case no row is checked.
     */
    private String address_id;
    private SelectItemInterface selectItemInterface;
    private SelectedInterface selected_interface;
    private DeleteInterface delete_interface;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View cardView = inflater.inflate(R.layout.adapter_addresslisting, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {

        String flat_number = address_list.get(position).getFlat_number();
        String prefix="";
        // Adds the unit prefix only when a flat number is present: flat "12B" and address "Main
        // St" give "Unit :12B | Main St", while a null or empty flat gives just "Main St".
        if(!TextUtils.isEmpty(flat_number)){
            prefix= "Unit :"+flat_number+" | ";
        }
        vh.user_address_txt.setText(prefix+address_list.get(position).getAddress());
        String remark = address_list.get(position).getRemark();
        String postfix="";
        if(!TextUtils.isEmpty(remark)){
            // For example, name "Home" with remark "Gate 2" shows "Home (Gate 2)", and no remark
            // shows just "Home".
            postfix= " ("+remark+")";
        }

        vh.tv_title.setText(address_list.get(position).getName()+postfix);

        vh.posCheckBox.setTag(position);
        vh.posCheckBox.setVisibility(View.VISIBLE);

        vh.img_delete.setTag(position);
        // Every branch sets the checked state explicitly, because a recycled row would otherwise
        // keep the previous row's check; the bare else pairs with the outer null test.
        if (address_id != null)
        if (address_id.equals(address_list.get(position).getAddressId())) {
            vh.posCheckBox.setChecked(true);
        } else {
            vh.posCheckBox.setChecked(false);
        }
        else {
            vh.posCheckBox.setChecked(false);
        }


        vh.posCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured at bind time, so the callback receives
                // the index the row had when it was last bound.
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
            }
        });

    }

    public void addAll(List<AddressListResponse.AddressList> address_list, String address_id) {
        // Replaces the references only; nothing here notifies the RecyclerView, so the rows change
        // only after the caller triggers a refresh.
        this.address_list = address_list;
        this.address_id = address_id;
    }

    public void ProductCallbackAdd(AddressListAdapter.SelectedInterface selected_interface) {
        this.selected_interface = selected_interface;

    }

    public void ProductCallbackDelete(AddressListAdapter.DeleteInterface delete_interface) {
        this.delete_interface = delete_interface;
    }

    public void ProductCallbackItemSelect(AddressListAdapter.SelectItemInterface selectItemInterface) {
        this.selectItemInterface = selectItemInterface;
    }

    @Override
    public int getItemCount() {
        // return the number of the items in the list
        return address_list.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    // ViewHolder class
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView address_type_name_txt;
        public TextView user_address_txt;
        public TextView tv_title;
        AppCompatImageView img_delete;
        public ImageView address_type_img;
        public RadioButton posCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            this.user_address_txt = itemView.findViewById(R.id.proc_to_check_exp_list_row_type_txt);
            this.posCheckBox = itemView.findViewById(R.id.proc_to_check_exp_list_add_row_check_box);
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
