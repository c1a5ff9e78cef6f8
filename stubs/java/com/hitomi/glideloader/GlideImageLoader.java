/*
 * Stand-in for Transferee 1.6's GlideImageLoader: loads the viewer's images with Glide 3.
 */
package com.hitomi.glideloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class GlideImageLoader implements ImageLoader {

    /** URLs that have been shown in this process (Glide keeps them in its caches). */
    private static final Set<String> LOADED = Collections.synchronizedSet(new HashSet<String>());

    private final Context context;

    protected GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    @Override
    public void showSourceImage(final String srcUrl, ImageView imageView, Drawable thumbnail,
                                final SourceCallback sourceCallback) {
        if (sourceCallback != null) sourceCallback.onStart();
        Glide.with(context).load(srcUrl).placeholder(thumbnail).dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model,
                                               Target<GlideDrawable> target, boolean isFirstResource) {
                        if (sourceCallback != null) sourceCallback.onFinish(false);
                        // Handled: the view keeps the thumbnail (or the callback's error image).
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        LOADED.add(srcUrl);
                        if (sourceCallback != null) sourceCallback.onFinish(true);
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadThumbnailAsync(String thumbnailUrl, ImageView imageView,
                                   final ThumbnailCallback thumbnailCallback) {
        Glide.with(context).load(thumbnailUrl).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource,
                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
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
