/*
 * A list adapter for collection items that binds title, price and image from each
 * CollectionInterface item into the given layout. It loads images through GlideHelper with a
 * default food placeholder. Clicks on the card are reported through the base adapter's child-click
 * listener.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Interface.CollectionInterface;
import com.norleto.kdietitian.ralnolia.util.GlideHelper;
import com.makeramen.roundedimageview.RoundedImageView;

public class NewCollectionAdapter  extends BaseQuickAdapter<CollectionInterface, BaseViewHolder> {
    public NewCollectionAdapter(int layoutResId) {

        // Starts with no data; items are supplied later through the base adapter.
        super(layoutResId, null);

    }


    @Override
    protected void convert(BaseViewHolder helper, CollectionInterface item) {
        // Registers the card so that taps reach the adapter's item child click listener rather
        // than a plain item click.
        helper.addOnClickListener(R.id.cardView);
        helper.setText(R.id.tv_title,item.getTitleName());
        helper.setText(R.id.tv_hint,item.getHint());
        // Shows the price with a ￥ prefix, or an empty string when the price is null or empty;
        // this is the text tv_hint ends up with.
        helper.setText(R.id.tv_hint,TextUtils.isEmpty(item.getPrice())?"":"￥"+item.getPrice());
        RoundedImageView imageView = helper.getView(R.id.iv_image);

        GlideHelper.load(imageView.getContext(), item.getImgUrl(), R.mipmap.default_food, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure, shows whatever drawable Glide passes, which may be the error image
                // set by GlideHelper.
                imageView.setImageDrawable(errorDrawable);
            }
        });




    }
}
