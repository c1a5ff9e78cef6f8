/*
 * Stateless static helpers; the private constructor keeps the class from being instantiated.
 */
package com.norleto.kdietitian.ralnolia.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat share messages.
 */
public class WXUtils {

    private WXUtils() {
    }

    /**
     * PNG bytes of the bitmap, as WXMediaMessage.thumbData takes them. With needRecycle the bitmap
     * is recycled afterwards and must not be used again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the whole encoded image ends up in
        // memory as one array.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
