/*
 * Stand-in for Transferee 1.6 (image viewer): shows the images of a TransferConfig in a
 * full-screen dialog, one page per image (swipe to change, tap to close, long press calls the
 * config's OnTransfereeLongClickListener).
 */
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.loader.ImageLoader;

import java.util.List;

public class Transferee {

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, int pos);
    }

    private final Context context;
    private TransferConfig config;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    /** Sets what the next show() displays. */
    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    /** Opens the viewer on the configured page; does nothing without images or while open. */
    public void show() {
        if (config == null || config.sourceImageList.isEmpty()) return;
        if (dialog != null && dialog.isShowing()) return;
        final TransferConfig cfg = config;
        final List<String> urls = cfg.sourceImageList;
        final ImageLoader loader = cfg.imageLoader != null
                ? cfg.imageLoader : GlideImageLoader.with(context);
        final int start = Math.max(0, Math.min(cfg.nowThumbnailIndex, urls.size() - 1));

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (cfg.indexIndicator != null) {
            cfg.indexIndicator.attach(root);
            cfg.indexIndicator.update(start, urls.size());
        }

        final SparseArray<ImageView> pages = new SparseArray<>();
        final boolean[] loaded = new boolean[urls.size()];
        final int[] current = {start};
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                FrameLayout page = new FrameLayout(context);
                final ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(image, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (cfg.progressIndicator != null) cfg.progressIndicator.attach(position, page);
                // A tap closes the dialog at once with no transition, unlike Transferee, which
                // animates the image back to its thumbnail in the origin list before closing.
                image.setOnClickListener(v -> dismiss());
                image.setOnLongClickListener(v -> {
                    if (cfg.longClickListener == null) return false;
                    cfg.longClickListener.onLongClick(image, position);
                    return true;
                });
                container.addView(page);
                pages.put(position, image);
                loaded[position] = false;
                if (!cfg.justLoadHitImage || position == current[0]) {
                    load(cfg, loader, urls.get(position), image, position);
                    loaded[position] = true;
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                pages.remove(position);
                if (cfg.progressIndicator != null) cfg.progressIndicator.detach(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current[0] = position;
                if (cfg.indexIndicator != null) cfg.indexIndicator.update(position, urls.size());
                ImageView image = pages.get(position);
                if (image != null && !loaded[position]) {
                    load(cfg, loader, urls.get(position), image, position);
                    loaded[position] = true;
                }
            }
        });
        pager.setCurrentItem(start, false);

        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> dialog = null);
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private void load(final TransferConfig cfg, ImageLoader loader, String url,
                      final ImageView image, final int position) {
        Drawable thumbnail = null;
        if (position < cfg.originImageList.size() && cfg.originImageList.get(position) != null) {
            thumbnail = cfg.originImageList.get(position).getDrawable();
        }
        if (thumbnail == null && cfg.missPlaceHolder != 0) {
            thumbnail = context.getResources().getDrawable(cfg.missPlaceHolder, context.getTheme());
        }
        image.setImageDrawable(thumbnail);
        loader.showSourceImage(url, image, thumbnail, new ImageLoader.SourceCallback() {
            @Override
            public void onStart() {
                if (cfg.progressIndicator != null) cfg.progressIndicator.onStart(position);
            }

            @Override
            public void onFinish(boolean shown) {
                if (cfg.progressIndicator != null) cfg.progressIndicator.onFinish(position);
                if (!shown && cfg.errorPlaceHolder != 0) image.setImageResource(cfg.errorPlaceHolder);
            }
        });
    }
}
