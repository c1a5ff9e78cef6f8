/*
 * BaseQuickAdapter that shows each URL in the list in one ImageView per row.
 */
package com.norleto.kdietitian.ralnolia.dealer.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;

import java.util.List;

/**
 * Detail images of a commodity, one full-width image per row, loaded by URL.
 */
public class CommodityDetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommodityDetailImageAdapter(List<String> data) {
        super(R.layout.item_commodity_detail_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        // The row view is taken from the item layout by id; rows are recycled, so convert reloads
        // the image every time a row is bound.
        ImageView imageView = helper.getView(R.id.commodity_detail_image);
        // default_image is shown while the URL is loading and again if loading fails. fitCenter
        // scales the image to fit inside the view without cropping it.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .fitCenter()
                .into(imageView);
    }
}
