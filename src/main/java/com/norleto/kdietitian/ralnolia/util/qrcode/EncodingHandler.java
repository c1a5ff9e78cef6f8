/*
 * Builds QR code bitmaps with ZXing's QRCodeWriter. createQRCode picks a module colour or a centre
 * logo from one resource id, encodes the text into a module matrix at the requested pixel size,
 * fills an ARGB bitmap row by row, and draws the logo over the middle when there is one.
 */
package com.norleto.kdietitian.ralnolia.util.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.norleto.kdietitian.ralnolia.KDApplication;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes with ZXing.
 */
public class EncodingHandler {

    /** Share of the code's side that a centre logo may cover; level H error correction absorbs it. */
    private static final float LOGO_SHARE = 0.2f;

    private EncodingHandler() {
    }

    /**
     * A square QR code of the content, sizeDp on each side (in dp), on white.
     * <p>
     * The resource decides the look: a colour resource colours the dark modules (e.g.
     * R.color.primary); any drawable or mipmap is drawn as a logo in the centre, with black
     * modules. 0 gives a plain black code. Null when the content cannot be encoded.
     */
    public static Bitmap createQRCode(String content, int sizeDp, int res) {
        Context context = KDApplication.getInstance();
        Resources resources = context.getResources();
        // dp become pixels at the screen density, e.g. 200 dp at density 3 gives 600 px, and the
        // result is never below 21 pixels.
        int size = Math.max(Math.round(sizeDp * resources.getDisplayMetrics().density), 21);

        int foreground = Color.BLACK;
        Drawable logo = null;
        if (res != 0) {
            // Only the resource's type name decides: a colour resource changes the modules, and
            // any other type is loaded as a drawable logo.
            if ("color".equals(resources.getResourceTypeName(res))) {
                foreground = ContextCompat.getColor(context, res);
            } else {
                logo = ContextCompat.getDrawable(context, res);
            }
        }

        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // The higher level of error correction is used only when a logo covers part of the
        // modules; plain codes keep level M.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout, the order setPixels below expects with a stride equal to
                // width.
                pixels[y * width + x] = matrix.get(x, y) ? foreground : Color.WHITE;
            }
        }
        // A bitmap created this way is mutable, which the logo Canvas below needs.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        if (logo != null) {
            // For example, a 600 px code gets a 120 px logo starting at 240, 240.
            int side = Math.round(Math.min(width, height) * LOGO_SHARE);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            logo.setBounds(left, top, left + side, top + side);
            logo.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
