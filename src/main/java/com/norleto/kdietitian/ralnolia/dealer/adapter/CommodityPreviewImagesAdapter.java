/*
 * PagerAdapter over a fixed list of views that the caller built in advance. Pages are never
 * inflated here: the same View objects are attached and detached as the pager scrolls, and
 * getCount follows the list size.
 */
package com.norleto.kdietitian.ralnolia.dealer.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the commodity preview pager; each page is a view built by the caller.
 */
public class CommodityPreviewImagesAdapter extends PagerAdapter {

    private final List<View> views;

    public CommodityPreviewImagesAdapter(List<View> views) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.views = views == null ? new ArrayList<View>() : views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A View can have only one parent, and addView throws if it already has one. Detaching it
        // first lets a view that is still attached elsewhere be shown again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // The view itself is the key object, which is why isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in the list for the next instantiateItem.
        container.removeView((View) object);
    }
}
