/*
 * Supplies an AdapterView with one image row per brand and shows only the brand's logo. Each
 * getView call inflates a new row, fills a fresh Holder and loads the logo with Glide when it is
 * present. The brand name view is always hidden, and every item reports the same id.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.BrandListResponse;

import java.util.List;

public class ViewBrandAdapter extends BaseAdapter {


    /**
     * The inflater is static, so it is shared by all instances, and each constructor replaces it
     * with one from its own context.
     */
    private static LayoutInflater inflater = null;
    /**
     * Keeps the last row returned by getView, but the method reassigns it on every call.
     */
    private View rowView;
    private Context context;
    private List<BrandListResponse.Response> list_brands;


    public ViewBrandAdapter(Context context, List<BrandListResponse.Response> list_brands) {
        this.context = context;
        this.list_brands = list_brands;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list_brands.size();
    }

    @Override
    public Object getItem(int position) {
        return list_brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position returns id 0, so ids cannot tell brands apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no row is reused.
        Holder holder = new Holder();


        rowView = inflater.inflate(R.layout.home_exp_grid_row_layout_new, parent, false);
        holder.ho_sto_row_img_view = rowView.findViewById(R.id.ho_sto_row_img_view);
        holder.imv_bg = rowView.findViewById(R.id.imv_bg);
        holder.ho_sto_row_name_txt_view = rowView.findViewById(R.id.ho_sto_row_name_txt_view);

        // A null or empty logo leaves imv_bg as the layout shows it.
        if (list_brands.get(position).getLogo_image() != null && !list_brands.get(position).getLogo_image().equals("")) {
            Glide.with(context).load(list_brands.get(position).getLogo_image()).into(holder.imv_bg);
        }
        // The name view is hidden on every row, so only the logo is visible.
        holder.ho_sto_row_name_txt_view.setVisibility(View.GONE);

        // Adds a 1-pixel right padding, which leaves a thin gap beside each row.
        rowView.setPadding(0, 0, 1, 0);


        return rowView;
    }

    /**
     * The Holder is created in getView and never stored on the row, so it lasts only for one call.
     * Only three of its fields are set there.
     */
    public class Holder {
        protected ImageView ho_sto_row_img_view;
        protected AppCompatImageView imv_bg;
        protected ImageView imv_res;
        protected TextView ho_sto_row_name_txt_view;
        protected ProgressBar progressBar;
        protected TextView ele_party_row_year_txt_view;
        protected Button ele_party_add_floating_img_btn;
    }

}
