/*
 * Binds Commodity items to ad_item rows: the name, the price as text, a collect icon chosen by
 * liked(), and the first image loaded with Glide. Taps on ad_collect_layout reach the adapter's
 * child-click listener.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;

import java.util.ArrayList;

public class HomeAdsAdapter extends BaseQuickAdapter<Commodity, BaseViewHolder> {

    public HomeAdsAdapter() {
        super(R.layout.ad_item, new ArrayList<Commodity>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item) {
        helper.setText(R.id.ad_name, item.getName())
                .setText(R.id.ad_price, String.valueOf(item.getPrice()))
                .setImageResource(R.id.ad_collect, item.liked() ? R.drawable.fatie_collect_s : R.drawable.fatie_collect)
                .addOnClickListener(R.id.ad_collect_layout);
        ImageView imageView = helper.getView(R.id.ad_image);
        // Only the first URL is shown, and get(0) needs a non-empty list. The profile drawable
        // serves as both the placeholder and the error image.
        Glide.with(imageView.getContext())
                .load(item.getImageUrls().get(0))
                .placeholder(R.drawable.profile)
                .error(R.drawable.profile)
                .into(imageView);
    }
}
