/*
 * Builds one ViewPager page per URL in mDataList, and loads each with a Glide RequestManager tied
 * to the constructor's context. Callers fill or clear the list and then notify the pager. Because
 * getItemPosition always answers POSITION_NONE, every page is rebuilt on each notify. An optional
 * listener receives the tapped ImageView and its URL.
 */
package com.belrorix.customer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belrorix.customer.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Adapter for a ViewPager that shows images loaded from URLs.
 */
public class ImageViewPagerAdapter extends PagerAdapter {
    private ArrayList<String> mDataList = new ArrayList<>();

    private RequestManager glide;
    private LayoutInflater inflater;
    private Context context;

    private onClickViewPagerItemListener clickListener;

    public ImageViewPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.glide = Glide.with(context);
    }

    public void addData(String data) {
        mDataList.add(data);
    }

    public void addAllData(List<String> dataList) {
        mDataList.addAll(dataList);
    }

    public void clearData() {
        if (!mDataList.isEmpty()) {
            mDataList.clear();
        }
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches its key only when the view is the very object instantiateItem returned,
        // and that object must be an ImageView for the cast to succeed.
        return view == (ImageView) o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.child_image_viewpager, container, false);
        final ImageView imageView = view.findViewById(R.id.imageId);
        // Glide loads asynchronously, so the page is added before its image arrives.
        glide.load(mDataList.get(position))
                .into(imageView);
        // The ImageView is added to the container but the inflated root is returned, so both must
        // be the same view, an ImageView at the root of the layout, for isViewFromObject and
        // destroyItem to match.
        container.addView(imageView);

        // The listener is read when each page is built, so one set later applies only to pages
        // created after it.
        if (clickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is fixed when the page is built, and the URL is looked up again
                    // from mDataList at tap time.
                    clickListener.onItemChildClickListener(imageView, mDataList.get(position));
                }
            });
        }

        return view;
    }


    public interface onClickViewPagerItemListener {
        void onItemChildClickListener(ImageView view, String imageUrl);
    }

    public void setOnItemClickListener(onClickViewPagerItemListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so
        // list edits always appear.
        return POSITION_NONE;
    }


}
