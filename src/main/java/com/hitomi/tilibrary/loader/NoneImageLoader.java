package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A Noop {@link ImageLoader}. Might used for disable image loading.
 */
public class NoneImageLoader implements ImageLoader {

    /**
     * Nothing is drawn and the callback is never invoked.
     */
    @Override
    public void showSourceImage(String srcUrl, ImageView imageView,
        Drawable thumbnail, SourceCallback sourceCallback) {
        // noop
    }

    @Override
    public void loadThumbnailAsync(String thumbnailUrl, ImageView imageView,
        ThumbnailCallback thumbnailCallback) {
        // noop
    }

    /**
     * Always false, so callers never treat any image as cached.
     */
    @Override
    public boolean isLoaded(String url) {
        return false;
    }
}
