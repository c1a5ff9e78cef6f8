/*
 * Shows images in the Transferee viewer from source strings of any URI scheme by parsing each one
 * as a Uri and handing it to Glide. showSourceImage puts the big image into the view over its
 * thumbnail and reports start and finish to the viewer's callback. loadThumbnailAsync hands the
 * thumbnail drawable, or null, to a callback instead of a view. Each source that finishes loading
 * is recorded in a set shared by every instance, and isLoaded answers from that set.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.hitomi.tilibrary.loader.ImageLoader;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Image loader for the Transferee viewer whose sources are URI strings of any scheme (content://,
 * file://, android.resource://, http(s)://), such as the images picked from the album: each source
 * is parsed as a Uri and loaded with Glide.
 */
public class WbExtendedUriGlideImageLoader implements ImageLoader {

    /** Sources shown in this process (Glide keeps them in its caches). */
    private static final Set<String> LOADED = Collections.synchronizedSet(new HashSet<String>());

    private final Context context;

    private WbExtendedUriGlideImageLoader(Context context) {
        this.context = context;
    }

    public static WbExtendedUriGlideImageLoader with(Context context) {
        return new WbExtendedUriGlideImageLoader(context);
    }

    @Override
    public void showSourceImage(final String srcUrl, ImageView imageView, Drawable thumbnail,
                                final SourceCallback sourceCallback) {
        // Fires before the request is built, so the viewer hears the start even when the load
        // fails.
        if (sourceCallback != null) sourceCallback.onStart();
        // The thumbnail stays as placeholder until the big image arrives, and dontAnimate makes
        // the image replace it without a fade.
        Glide.with(context).load(Uri.parse(srcUrl)).placeholder(thumbnail).dontAnimate()
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        if (sourceCallback != null) sourceCallback.onFinish(false);
                        // Handled: the view keeps the thumbnail.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // The source is recorded before onFinish runs, so a callback that asks
                        // isLoaded already gets true.
                        LOADED.add(srcUrl);
                        if (sourceCallback != null) sourceCallback.onFinish(true);
                        // False leaves Glide to set the drawable into the view as usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadThumbnailAsync(String thumbnailUrl, ImageView imageView,
                                   final ThumbnailCallback thumbnailCallback) {
        // The target is not tied to the ImageView. On success the drawable goes only to the
        // callback, and on failure the callback gets null, so it always hears once per load.
        Glide.with(context).load(Uri.parse(thumbnailUrl)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (thumbnailCallback != null) thumbnailCallback.onThumbnailLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (thumbnailCallback != null) thumbnailCallback.onThumbnailLoaded(null);
            }
        });
    }

    @Override
    public boolean isLoaded(String url) {
        return LOADED.contains(url);
    }
}
