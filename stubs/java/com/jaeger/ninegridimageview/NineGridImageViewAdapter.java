// Stand-in for NineGridImageView (com.jaeger.ninegridimageview): makes and fills the grid's
// ImageViews and handles clicks on them.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected ImageView generateImageView(Context context) {
        GridImageView imageView = new GridImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** Called with the clicked cell's index into the list given to setImagesData. */
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }
}
