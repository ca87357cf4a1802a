/*
 * Backs a ListView of FAQ entries from a list of FaqListResponseDatum, with the icons supplied as
 * a separate FaqIcon list. getView reuses rows through a tagged ViewHolder, sets the title and
 * icon, and attaches a click listener that passes the entry's url index and title to
 * HelpandSupport as string extras.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrorix.customer.Models.FaqIcon;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.FaqListResponseDatum;
import com.belrorix.customer.activity.HelpandSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter for FAQ titles. Icons are drawn from imageId in a cycle, and tapping a
 * row opens HelpandSupport.
 */
public class FaqListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<FaqListResponseDatum> faqListItems;
    private ArrayList<FaqIcon> imageId;

    public FaqListAdapter(Context c, List<FaqListResponseDatum> faqList,ArrayList<FaqIcon> imageSetId) {
        context = c;
        inflater=LayoutInflater.from(c);
        faqListItems = faqList;
        imageId=imageSetId;
    }

    @Override
    public int getCount() {
        // Logs the item count at error level every time the ListView asks for it.
        Log.e("size",""+faqListItems.size());
        return faqListItems.size();
    }


    @Override
    public Object getItem(int position) {

        // Returns the position, not the FAQ entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.activity_faq_list_item, null);

            holder = new ViewHolder();

            holder.Item_name =  convertView.findViewById(R.id.name);
            holder.faq_icon=convertView.findViewById(R.id.pay_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.Item_name.setText(faqListItems.get(position).getTitle());
        // Icons cycle through imageId, whatever its size: with three icons, position 4 uses
        // imageId[1].
        holder.faq_icon.setImageResource(imageId.get(position % imageId.size()).getIconRes());
        // Each bind replaces the previous listener, so a recycled row opens the entry for its
        // current position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, HelpandSupport.class);
                // Both extras are built by string concatenation, so an index of 7 is sent as "7"
                // and a null title as "null".
                intent.putExtra("url_index",""+faqListItems.get(position).getUrlIndex());
                intent.putExtra("faq_title",""+faqListItems.get(position).getTitle());
                // No new-task flag is added, so context needs to be an Activity for this call to
                // start HelpandSupport.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView Item_name;
        private ImageView faq_icon;
    }
}
