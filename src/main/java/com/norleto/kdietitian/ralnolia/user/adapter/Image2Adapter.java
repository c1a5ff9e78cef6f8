/*
 * Shows images given as address strings in rv_image_item cells. It hides the delete button on each
 * bind and reports taps on the image as child clicks.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.AppUtil;
import com.norleto.kdietitian.ralnolia.util.GlideHelper;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 发帖图片: 按图片地址加载，没有删除按钮
 *
 */
public class Image2Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * This cell height in pixels is computed once, in the constructor, from the activity through
     * AppUtil.getImageItemWidth.
     */
    private int mImageSize;

    public Image2Adapter(Activity activity) {
        super(R.layout.rv_image_item, null);
        mImageSize = AppUtil.getImageItemWidth(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.rv_image);
        helper.setVisible(R.id.iv_delete, false);
        final RoundedImageView imageView = helper.getView(R.id.rv_image);
        // The width fills the parent and the height is mImageSize. This is set on every bind, so
        // recycled cells keep the same size.
        helper.itemView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mImageSize));
        // The bitmap goes to a plain SimpleTarget instead of straight into the view, so the
        // callback sets it on imageView itself. On failure it shows the error drawable handed to
        // it.
        GlideHelper.load(imageView.getContext(), item, R.drawable.ic_image_default, new SimpleTarget<Bitmap>() {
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
