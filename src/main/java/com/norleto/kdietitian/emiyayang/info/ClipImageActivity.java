/*
 * Shows the decoded image in ClipView under a fixed centred square and writes what lies under it
 * on confirm. The bitmap is set before layout, so its first fit happens in onSizeChanged, once the
 * frame exists. ClipView keeps scale and offset as its only image state and rebuilds the draw
 * matrix from them after every drag or pinch, clamping so the frame never shows past the image
 * edge. clip reuses that same matrix, so the saved pixels match what is on screen.
 */
package com.norleto.kdietitian.emiyayang.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picked image to a square, e.g. for the avatar. The image comes as the intent data; the
 * "type" extra 1 marks a round avatar, shown with a round frame. The user drags and pinches the
 * image under the fixed frame; "confirm" writes the framed part as a PNG into the cache directory
 * and returns its file Uri as the result data with RESULT_OK.
 */
public class ClipImageActivity extends AppCompatActivity {

    /**
     * Side of the written image in pixels, at most.
     */
    private static final int OUTPUT_SIZE = 640;
    /**
     * Longest side of the decoded source, to keep memory bounded.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    private ClipView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);

        FrameLayout container = findViewById(R.id.clip_container);
        TextView cancel = findViewById(R.id.tv_clip_cancel);
        TextView confirm = findViewById(R.id.tv_clip_confirm);

        // A missing type extra counts as 1, so the round frame is the default. Round only changes
        // drawing; the output is always a full square.
        clipView = new ClipView(this, getIntent().getIntExtra("type", 1) == 1);
        container.addView(clipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Runs after the view is added; setBitmap calls fit, which returns early until
        // onSizeChanged has sized the frame.
        Bitmap source = decode(getIntent().getData());
        // Covers a null Uri, a failed read and data the decoder cannot handle, since decode
        // returns null for all of them.
        if (source == null) {
            Errors.error("cannot read image: " + getIntent().getData());
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipView.setBitmap(source);

        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        confirm.setOnClickListener(v -> onConfirm());
    }

    /**
     * Decodes in two passes: first only the size, then the pixels at a power-of-two reduction.
     * Returns null on any failure.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // Halves until both sides fit; for example 5000 x 3000 gives sample 4 (1250 x 750). If
            // the size is unknown, outWidth and outHeight are not positive and the sample stays 1.
            int sample = 1;
            while (bounds.outWidth / sample > MAX_DECODE_SIZE || bounds.outHeight / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // The first stream has been read through, so the Uri is opened again for the real
            // decode.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void onConfirm() {
        // Null only when there is no bitmap or the frame has no size yet.
        Bitmap clipped = clipView.clip(OUTPUT_SIZE);
        if (clipped == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The millisecond timestamp in the name keeps separate crops from overwriting one another.
        File out = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect.
            clipped.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            Errors.error(e.toString());
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The caller gets a file Uri into this app's cache directory.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        finish();
    }

    /**
     * Shows the bitmap under a centred square frame; the bitmap can be moved and zoomed but
     * always covers the frame.
     */
    static class ClipView extends View {
        private final boolean round;
        private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();
        private final RectF frame = new RectF();
        private final ScaleGestureDetector scaleDetector;

        private Bitmap bitmap;
        /**
         * Current zoom, kept between minScale and 8 times minScale.
         */
        private float scale = 1f;
        /**
         * Scale at which the bitmap just covers the frame; set by fit.
         */
        private float minScale = 1f;
        /**
         * Top-left of the scaled bitmap in view coordinates; apply clamps them.
         */
        private float dx, dy;
        /**
         * Last position of the dragging pointer, used to work out each move's delta.
         */
        private float lastX, lastY;
        /**
         * Id of the pointer that drags the image; -1 when none is down.
         */
        private int activePointer = -1;

        ClipView(Context context, boolean round) {
            super(context);
            this.round = round;
            maskPaint.setColor(Color.argb(150, 0, 0, 0));
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            framePaint.setStrokeWidth(3f);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame is 80% of the shorter side, centred; for 1080 x 1920 it is 864 wide, from
            // (108, 528) to (972, 1392).
            float side = Math.min(w, h) * 0.8f;
            frame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
            fit();
        }

        /**
         * Smallest scale at which the bitmap covers the frame, centred on it.
         */
        private void fit() {
            if (bitmap == null || frame.isEmpty()) return;
            // The larger ratio makes the shorter dimension fill the frame; a 2000 x 1000 bitmap in
            // an 864 frame gives max(0.432, 0.864) = 0.864, so 1728 x 864, and dx = 540 - 864 =
            // -324, dy = 960 - 432 = 528.
            minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            scale = minScale;
            dx = frame.centerX() - bitmap.getWidth() * scale / 2f;
            dy = frame.centerY() - bitmap.getHeight() * scale / 2f;
            apply();
        }

        private void zoom(float factor, float focusX, float focusY) {
            // Zoom can never go below cover size or past eight times it.
            float newScale = Math.max(minScale, Math.min(scale * factor, minScale * 8f));
            float k = newScale / scale;
            // Scales the offset about the focus point, so the image point under the fingers stays
            // put; apply may then shift it to keep the frame covered.
            dx = focusX - (focusX - dx) * k;
            dy = focusY - (focusY - dy) * k;
            scale = newScale;
            apply();
        }

        /**
         * Keeps the frame inside the bitmap, then updates the matrix and redraws.
         */
        private void apply() {
            if (bitmap == null) return;
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            // dx at most frame.left keeps the left edge outside the frame; at least frame.right -
            // w keeps the right edge outside. With scale at or above minScale, w covers the frame,
            // so both limits can hold.
            dx = Math.min(frame.left, Math.max(dx, frame.right - w));
            dy = Math.min(frame.top, Math.max(dy, frame.bottom - h));
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to the pinch detector first, so a pinch is seen even while this
            // method handles drags.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointer = event.getPointerId(0);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int index = event.findPointerIndex(activePointer);
                    // Dragging is paused during a pinch so the two gestures don't both move the
                    // image; a negative index means the active pointer has gone.
                    if (index >= 0 && !scaleDetector.isInProgress()) {
                        float x = event.getX(index);
                        float y = event.getY(index);
                        dx += x - lastX;
                        dy += y - lastY;
                        lastX = x;
                        lastY = y;
                        apply();
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    int index = event.getActionIndex();
                    if (event.getPointerId(index) == activePointer) {
                        // When the dragging finger lifts, dragging passes to pointer 0 or 1, and
                        // last is reset to it so the image does not jump.
                        int other = index == 0 ? 1 : 0;
                        activePointer = event.getPointerId(other);
                        lastX = event.getX(other);
                        lastY = event.getY(other);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointer = -1;
                    break;
                default:
                    break;
            }
            // Consuming every event, including ACTION_DOWN, keeps the whole gesture coming to this
            // view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) return;
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            // With even-odd filling, the full-view shape minus the frame shape fills only outside
            // the frame, dimming it while the framed part stays clear.
            Path mask = new Path();
            mask.setFillType(Path.FillType.EVEN_ODD);
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (round) {
                mask.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, Path.Direction.CW);
            } else {
                mask.addRect(frame, Path.Direction.CW);
            }
            canvas.drawPath(mask, maskPaint);
            if (round) {
                canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, framePaint);
            } else {
                canvas.drawRect(frame, framePaint);
            }
        }

        /**
         * The part of the bitmap under the frame, as a square of at most maxSize pixels.
         */
        Bitmap clip(int maxSize) {
            if (bitmap == null || frame.isEmpty()) return null;
            // The frame's width in source pixels, capped at maxSize and at least 1; for an 864
            // frame at scale 0.864 that is 1000, so the output is 640.
            int size = (int) Math.min(maxSize, Math.max(1f, frame.width() / scale));
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // Maps frame pixels to output pixels, 640 / 864 ≈ 0.74 in that example.
            float k = size / frame.width();
            canvas.scale(k, k);
            // Applied after the scale in canvas order, this moves the frame's top-left to the
            // output's origin before the screen matrix draws the bitmap.
            canvas.translate(-frame.left, -frame.top);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            return out;
        }
    }
}
