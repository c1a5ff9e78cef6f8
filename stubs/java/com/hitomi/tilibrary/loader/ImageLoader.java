/*
 * Stand-in for Transferee 1.6 (image viewer): the loader that the viewer loads its images
 * through. Implemented by com.hitomi.glideloader.GlideImageLoader and the project's
 * NoneImageLoader.
 */
package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    /**
     * Loads the full image at srcUrl into imageView, showing thumbnail (may be null) meanwhile.
     */
    void showSourceImage(String srcUrl, ImageView imageView, Drawable thumbnail,
                         SourceCallback sourceCallback);

    /** Loads a thumbnail and hands it to the callback (null when it could not be loaded). */
    void loadThumbnailAsync(String thumbnailUrl, ImageView imageView,
                            ThumbnailCallback thumbnailCallback);

    /** Whether the image at url has already been loaded by this loader. */
    boolean isLoaded(String url);

    interface SourceCallback {
        void onStart();

        /** @param shown true when the image is on screen, false when loading failed */
        void onFinish(boolean shown);
    }

    interface ThumbnailCallback {
        void onThumbnailLoaded(Drawable drawable);
    }
}
