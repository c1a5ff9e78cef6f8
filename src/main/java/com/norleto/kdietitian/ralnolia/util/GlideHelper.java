/*
 * Wraps one Glide request that decodes to a Bitmap and delivers it to a SimpleTarget, for callers
 * that draw the picture themselves instead of filling an ImageView.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads a picture as a bitmap into a caller's target, with one drawable for loading and failure.
 */
public class GlideHelper {

    private GlideHelper() {
    }

    /**
     * The target first gets the placeholder, then either the bitmap in onResourceReady or the same
     * drawable in onLoadFailed. A null or empty url fails at once.
     */
    public static void load(Context context, String url, @DrawableRes int placeholderRes, SimpleTarget<Bitmap> target) {
        // Glide.with ties the request to the context's lifecycle, so a request started from an
        // Activity stops when that Activity is destroyed, and the target then gets no result.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(target);
    }
}
