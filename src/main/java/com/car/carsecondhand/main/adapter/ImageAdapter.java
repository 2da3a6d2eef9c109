/*
 * Feeds a ViewPager from a fixed list of ImageViews supplied by the caller, one page per view by
 * position. Views are added to and removed from the container as the pager asks.
 */
package com.car.carsecondhand.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages over the given picture views, one page each.
 */
public class ImageAdapter extends PagerAdapter {
    private final ArrayList<ImageView> mViews;

    public ImageAdapter(ArrayList<ImageView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = mViews.get(position);
        // A view may have only one parent, so the pager must remove a page before it asks for that
        // position again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
