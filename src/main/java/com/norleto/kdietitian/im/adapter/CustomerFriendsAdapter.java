/*
 * Fills each row of a contact list from a dietitianBean.ContentBean: nickname, last message text,
 * last message time and a rounded picture loaded from the item's image URLs.
 */
package com.norleto.kdietitian.im.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.GlideHelper;
import com.norleto.kdietitian.im.bean.dietitianBean;
import com.makeramen.roundedimageview.RoundedImageView;

public class CustomerFriendsAdapter extends BaseQuickAdapter<dietitianBean.ContentBean, BaseViewHolder> {

    public CustomerFriendsAdapter(int layoutResId) {
        // Passing null data starts the adapter with an empty list; rows are added later through
        // its data methods.
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, dietitianBean.ContentBean item) {
        // Taps on cardView reach the adapter's item child click listener, not its item click
        // listener.
        helper.addOnClickListener(R.id.cardView);
        helper.setText(R.id.tv_title, item.getNickname());
        helper.setText(R.id.tv_hint, item.getLastText());
        helper.setText(R.id.tv_date, item.getLastTime());

        // Final so that the image callback below can set the bitmap, or the failure drawable, on
        // this view.
        final RoundedImageView imageView = helper.getView(R.id.iv_image);

        GlideHelper.load(imageView.getContext(), item.getImageUrls(), R.mipmap.ic_norleto_button_logo, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
            }
        });

    }
}
