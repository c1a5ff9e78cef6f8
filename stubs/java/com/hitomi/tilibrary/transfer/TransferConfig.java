/*
 * Stand-in for Transferee 1.6 (image viewer): what one showing of the viewer displays, made with
 * TransferConfig.build()...create().
 */
package com.hitomi.tilibrary.transfer;

import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransferConfig {

    final List<String> sourceImageList;
    final List<ImageView> originImageList;
    final int nowThumbnailIndex;
    final int missPlaceHolder;
    final int errorPlaceHolder;
    final boolean justLoadHitImage;
    final ProgressPieIndicator progressIndicator;
    final NumberIndexIndicator indexIndicator;
    final ImageLoader imageLoader;
    final Transferee.OnTransfereeLongClickListener longClickListener;

    private TransferConfig(Builder b) {
        sourceImageList = b.sourceImageList;
        originImageList = b.originImageList;
        nowThumbnailIndex = b.nowThumbnailIndex;
        missPlaceHolder = b.missPlaceHolder;
        errorPlaceHolder = b.errorPlaceHolder;
        justLoadHitImage = b.justLoadHitImage;
        progressIndicator = b.progressIndicator;
        indexIndicator = b.indexIndicator;
        imageLoader = b.imageLoader;
        longClickListener = b.longClickListener;
    }

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private List<String> sourceImageList = Collections.emptyList();
        private List<ImageView> originImageList = Collections.emptyList();
        private int nowThumbnailIndex;
        private int missPlaceHolder;
        private int errorPlaceHolder;
        private boolean justLoadHitImage;
        private ProgressPieIndicator progressIndicator;
        private NumberIndexIndicator indexIndicator;
        private ImageLoader imageLoader;
        private Transferee.OnTransfereeLongClickListener longClickListener;

        /** URLs of the full images, one per page. */
        public Builder setSourceImageList(List<String> sourceImageList) {
            this.sourceImageList = sourceImageList == null
                    ? Collections.<String>emptyList() : new ArrayList<>(sourceImageList);
            return this;
        }

        /** The on-screen thumbnails, by the same index; their drawables show while loading. */
        public Builder setOriginImageList(List<ImageView> originImageList) {
            this.originImageList = originImageList == null
                    ? Collections.<ImageView>emptyList() : new ArrayList<>(originImageList);
            return this;
        }

        /** The page shown first. */
        public Builder setNowThumbnailIndex(int nowThumbnailIndex) {
            this.nowThumbnailIndex = nowThumbnailIndex;
            return this;
        }

        /** Drawable shown while loading when there is no thumbnail. */
        public Builder setMissPlaceHolder(int missPlaceHolder) {
            this.missPlaceHolder = missPlaceHolder;
            return this;
        }

        /** Drawable shown when an image fails to load. */
        public Builder setErrorPlaceHolder(int errorPlaceHolder) {
            this.errorPlaceHolder = errorPlaceHolder;
            return this;
        }

        /** When true, a page's image is loaded only once that page is shown. */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            this.justLoadHitImage = justLoadHitImage;
            return this;
        }

        public Builder setProgressIndicator(ProgressPieIndicator progressIndicator) {
            this.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indexIndicator) {
            this.indexIndicator = indexIndicator;
            return this;
        }

        /** Loader of the images; GlideImageLoader when none is given. */
        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setOnLongClcikListener(Transferee.OnTransfereeLongClickListener listener) {
            this.longClickListener = listener;
            return this;
        }

        public TransferConfig create() {
            return new TransferConfig(this);
        }
    }
}
