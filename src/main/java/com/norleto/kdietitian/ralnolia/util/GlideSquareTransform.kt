/*
 * Turns each image Glide loads into a square. It cuts the centre square out and draws it into a
 * bitmap of that size, reusing one from Glide's pool when it can.
 */
package com.norleto.kdietitian.ralnolia.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * 使用 Glide 来获取到图片后，经过变换后都会变成正方形。
 */
class GlideSquareTransform(context: Context) : BitmapTransformation(context) {
    /**
     * outWidth and outHeight are ignored; the result side is always the shorter side of the input.
     */
    override fun transform(pool: BitmapPool?, toTransform: Bitmap?, outWidth: Int, outHeight: Int): Bitmap? {
        if (toTransform == null) {
            return null
        }
        val size = Math.min(toTransform.width, toTransform.height)

        // Crops the centre size by size region, so a non-square image is cut, not squeezed. A
        // 400 by 300 image becomes 300 by 300.
        val square = Bitmap.createBitmap(toTransform, (toTransform.width - size) / 2, (toTransform.height - size) / 2, size, size)

        // Takes a pooled bitmap of the exact size when one is available, otherwise allocates a new
        // one.
        var result = pool?.get(size, size, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }

        val paint = Paint()
        // CLAMP never repeats, since the shader bitmap and the drawn rectangle are the same size.
        paint.shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true

        Canvas(result).drawRect(0f, 0f, size.toFloat(), size.toFloat(), paint)

        return result
    }

    /**
     * Glide uses this as part of the cache key, so every instance shares one key.
     */
    override fun getId(): String {
        return javaClass.name
    }

}
