/*
 * A Glide bitmap transformation that gives round avatars. It takes the largest centred square of
 * the source and draws a circle filled with the source through a shifted shader into a square
 * ARGB_8888 bitmap. The output size follows the source, and the target bitmap is taken from
 * Glide's pool when one is available.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops a picture to a circle: the largest centred square, with everything outside the inscribed
 * circle transparent.
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) return null;
        // For a 300x200 source, size is 200, dx is 50 and dy is 0, so columns 50 to 249 are kept.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int dx = (toTransform.getWidth() - size) / 2;
        int dy = (toTransform.getHeight() - size) / 2;

        // ARGB_8888 gives an alpha channel, so the corners outside the circle can stay
        // transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            // When the pool has no bitmap of this size and config, a new one is allocated.
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        // The shader is shifted so the centre of the source lands in the centre of the circle.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-dx, -dy);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        // The circle's radius equals half the square's side, so its edge touches all four sides.
        // Anti-aliasing smooths the rim.
        new Canvas(result).drawCircle(r, r, r, paint);
        return result;
    }

    /**
     * Part of Glide's cache key; all instances crop the same way, so they share it.
     */
    @Override
    public String getId() {
        return getClass().getName();
    }
}
