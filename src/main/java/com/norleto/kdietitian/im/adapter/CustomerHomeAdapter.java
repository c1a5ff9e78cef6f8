/*
 * Fills each row of a contact list from a contactBean.ContentBean: nickname, last message text and
 * time, an unread badge, and the avatar loaded through GlideHelper. Taps on cardView are sent to
 * the adapter's child click listener.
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
import com.norleto.kdietitian.im.bean.contactBean;
import com.makeramen.roundedimageview.RoundedImageView;

public class CustomerHomeAdapter extends BaseQuickAdapter<contactBean.ContentBean, BaseViewHolder> {

    public CustomerHomeAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, contactBean.ContentBean item) {
        helper.addOnClickListener(R.id.cardView);
        helper.setText(R.id.tv_title, item.getNickname());
        helper.setText(R.id.tv_hint, item.getLastText());
        helper.setText(R.id.tv_date, item.getLastTime());
        long num = item.getUnreadMessageNum();
        // A count of 3 shows "3", while zero or less hides the badge. The else branch is needed
        // because row holders are reused, so a badge set for an earlier item would otherwise stay
        // visible.
        if (num > 0) {
            helper.setText(R.id.tv_num, num + "");
            helper.setVisible(R.id.tv_num, true);

        } else {
            helper.setVisible(R.id.tv_num, false);
        }
        final RoundedImageView imageView = helper.getView(R.id.iv_image);

        GlideHelper.load(imageView.getContext(), item.getAvatar(), R.mipmap.ic_norleto_button_logo, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure the view shows errorDrawable, which is whatever error image the load
                // was set up with.
                imageView.setImageDrawable(errorDrawable);
            }
        });

    }
}
