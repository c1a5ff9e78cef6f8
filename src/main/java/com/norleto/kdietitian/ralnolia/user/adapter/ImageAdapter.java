/*
 * Shows images picked as Uris in rv_image_item cells. Taps on the image and on its delete button
 * are reported as child clicks, so the owner can preview or remove an item. Each Uri is first
 * turned into a file path by UriHelper.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.AppUtil;
import com.norleto.kdietitian.ralnolia.util.GlideHelper;
import com.norleto.kdietitian.ralnolia.util.UriHelper;
import com.makeramen.roundedimageview.RoundedImageView;

public class ImageAdapter extends BaseQuickAdapter<Uri, BaseViewHolder> {
    private int mImageSize;

    public ImageAdapter(Activity activity) {
        super(R.layout.rv_image_item, null);
        mImageSize = AppUtil.getImageItemWidth(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, Uri item) {
        // Both ids are registered on every bind, and the child-click listener tells them apart by
        // view id.
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.rv_image);
        final RoundedImageView imageView = helper.getView(R.id.rv_image);
        helper.itemView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mImageSize));
        // An empty or null path skips the load, so the image view keeps whatever it showed before.
        String path = UriHelper.getRealPathFromUri(item);
        if (!TextUtils.isEmpty(path)) {
            // This uses the same pattern as Image2Adapter: the target sets the loaded bitmap, or
            // the error drawable, on imageView directly.
            GlideHelper.load(imageView.getContext(), path, R.drawable.ic_image_default, new SimpleTarget<Bitmap>() {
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
}
