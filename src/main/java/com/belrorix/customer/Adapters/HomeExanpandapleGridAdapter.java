/*
 * Supplies a grid with one image tile per category, loading each logo with Glide and keeping the
 * name label hidden. Each getView call inflates a fresh row instead of reusing convertView, and
 * stores the newest row so getItemHeight can report its measured height. The inflater is static,
 * so every new instance replaces the one all instances share.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.util.Log;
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
import com.belrorix.customer.RequestModels.CategoriesDatum;

import java.util.ArrayList;
import java.util.List;

public class HomeExanpandapleGridAdapter extends BaseAdapter {
    int limiteCount = 0;

    private static LayoutInflater inflater = null;
    private final Context rowContext;
    private View rowView;
    private List<CategoriesDatum> categoryList = new ArrayList<>();
    private int[] ints;

    public HomeExanpandapleGridAdapter(Context context, List<CategoriesDatum> category_list) {
        this.rowContext = context;
        inflater = (LayoutInflater) rowContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categoryList = category_list;

    }


    @Override
    public int getCount() {

        return categoryList.size();
    }

    /**
     * Call this only after getView has run, because rowView is set there; it reports the last row
     * built, and that row has height 0 until it is measured.
     */
    public int getItemHeight() {
        return rowView.getMeasuredHeight();
    }

    public Object getItem(int position) {
        return categoryList.get(position);
    }

    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        rowView = inflater.inflate(R.layout.home_exp_grid_row_layout_new, parent, false);
        holder.ho_sto_row_img_view = rowView.findViewById(R.id.ho_sto_row_img_view);
        holder.imv_bg = rowView.findViewById(R.id.imv_bg);
        Log.e("pos", "----" + position);

        // A category whose logo is an empty string gets no Glide load, and imv_bg keeps whatever
        // the layout gives it.
        if (!categoryList.get(position).getLogoImage().equals(""))
        {
            Glide.with(rowContext).load(categoryList.get(position).getLogoImage()).into(holder.imv_bg);
        }
        holder.ho_sto_row_name_txt_view = rowView.findViewById(R.id.ho_sto_row_name_txt_view);
        holder.ho_sto_row_name_txt_view.setText(""+ categoryList.get(position).getCategoryName());
holder.ho_sto_row_name_txt_view.setVisibility(View.GONE);
        // Adds 1 pixel of right padding to each tile.
        rowView.setPadding(0,0,1,0);


        return rowView;
    }


    public void addAll(List<CategoriesDatum> list) {
        // Only swaps the list reference; the grid shows the new items once notifyDataSetChanged is
        // called.
        categoryList = list;
    }


    /**
     * getView fills only imv_bg, ho_sto_row_img_view and ho_sto_row_name_txt_view.
     */
    public class Holder {
        protected ImageView imv_res;
        protected AppCompatImageView imv_bg;
        protected ImageView ho_sto_row_img_view;
        protected TextView ho_sto_row_name_txt_view;
        protected ProgressBar progressBar;
        protected TextView ele_party_row_year_txt_view;
        protected Button ele_party_add_floating_img_btn;
    }



}
