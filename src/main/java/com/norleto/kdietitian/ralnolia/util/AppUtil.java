/*
 * Static helpers with no shared state. The blur copies the bitmap's pixels into two int arrays and
 * moves the image back and forth between them, one direction at a time.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Small helpers for the keyboard, bitmaps, screen sizes and typed text.
 */
public class AppUtil {

    /** Columns and gap (dp) of the picked-image grids that use {@link #getImageItemWidth}. */
    private static final int IMAGE_GRID_COLUMNS = 4;
    private static final int IMAGE_GRID_GAP_DP = 15;

    private AppUtil() {
    }

    /**
     * Hides the keyboard of whatever window the activity shows, focused view or not.
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's token still names the activity's window.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showSoftInput(View view) {
        // showSoftInput acts on the focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Puts the cursor after the last character.
     */
    public static void cursorLast(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * A bitmap drawable gives its own bitmap; any other drawable is drawn at its intrinsic size, or
     * 1 x 1 when it has none (a colour, say). Null gives null.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) return null;
        // A BitmapDrawable whose bitmap is null falls through and is drawn like any other
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the passed drawable's own bounds, which stay at this size after the
        // call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A blurred copy of the bitmap: three passes of a box blur of the given radius (pixels) each
     * way, which comes close to a gaussian blur. The source is not changed. Null or a radius below 1
     * gives null.
     */
    public static Bitmap fastBlur(Bitmap source, int radius) {
        if (source == null || radius < 1) return null;
        int w = source.getWidth();
        int h = source.getHeight();
        if (w == 0 || h == 0) return null;
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after every pass the image is in pixels again for the next pass and for the result.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * One running-sum box blur along rows (horizontal) or columns; edges repeat the border pixel.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Each output pixel is the average of this many pixels; radius 2 averages 5.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sums for position 0: indices below 0 clamp to 0, so the first pixel counts
            // radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                // The unsigned shift keeps alpha in 0..255 despite the sign bit; each channel is
                // summed separately.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            // Writes the average for i, then slides the window one step: the pixel at i - radius
            // leaves and the one at i + radius + 1 enters. With radius 1 and a row 10, 20, 30 the
            // sums are 40, 60, 80, giving 13, 20, 26, as integer division truncates.
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[index(line, clamp(i - radius, length), w, horizontal)];
                int entering = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Pixels are row-major; for columns the line is the x coordinate and i the y.
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    /**
     * Side of one square thumbnail in a 4-column grid with 15 dp gaps across the screen width:
     * (width - 5 gaps) / 4.
     */
    public static int getImageItemWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // For example, density 3 and width 1080 px: gap 45, five gaps 225, (1080 - 225) / 4 = 213
        // px.
        int gap = Math.round(IMAGE_GRID_GAP_DP * dm.density);
        // Never less than 1, even on a screen too narrow for the gaps.
        return Math.max((dm.widthPixels - gap * (IMAGE_GRID_COLUMNS + 1)) / IMAGE_GRID_COLUMNS, 1);
    }

    /**
     * Digits only, at least one; "12345678" is a number, "1234567a" and "" are not.
     */
    public static boolean isNumber(String text) {
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        return true;
    }

    /**
     * Letters only, at least one; "abcdefgh" is, "abcdefg1" and "" are not.
     */
    public static boolean isLetter(String text) {
        if (text == null || text.isEmpty()) return false;
        for (int i = 0; i < text.length(); i++) {
            // Character.isLetter accepts any Unicode letter, including Chinese characters.
            if (!Character.isLetter(text.charAt(i))) return false;
        }
        return true;
    }

    /**
     * Hides the middle four digits of an 11-digit number: "13812345678" shows as "138****5678".
     * Any other text is returned as it is.
     */
    public static String phoneNumberFormat(String tel) {
        if (tel == null || tel.length() != 11) return tel;
        // The characters are not checked, so any 11-character text is masked the same way.
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }
}
