/*
 * Shows one report record. The ReportBean arrives through the launching Intent, and init copies
 * its avatar, nickname and text into the bound views. It also splits the bean's comma-separated
 * image string into a nine-grid of thumbnails. Tapping a thumbnail gathers the grid's child
 * ImageViews, caches them in the grid's tag, and passes them with the URL list to Transferee for a
 * full-screen preview that can be paged. ButterKnife binds the views in onCreate before init runs,
 * and onDestroy releases them.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ReportBean;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.DownloadHelper;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 体检报告
 */
public class ReportActivity extends AppCompatActivity {
    /**
     * ReportActivity_ViewBinding assigns these fields during ButterKnife.bind and sets them back
     * to null in unbind, so they hold views only between bind in onCreate and onDestroy.
     */
    @BindView(value = R.id.tv_list_layout_moment_pics) NineGridImageView<String> imgLayout;
    @BindView(value = R.id.iv_avatar_content) ImageView iv_avatar_content;
    @BindView(value = R.id.tv_list_item_chat_who) TextView tv_list_item_chat_who;
    @BindView(value = R.id.tv_list_item_chat_who_text) TextView tv_list_item_chat_who_text;

    /**
     * Created once in onCreate and reused for every preview; each thumbnail click applies a new
     * TransferConfig to this same instance.
     */
    Transferee transferee;
    ReportBean bean;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427463);
        // Binding must happen before init, because init writes into the bound views. The returned
        // Unbinder is kept so onDestroy can clear those fields.
        unbinder = ButterKnife.bind(this);
        transferee = Transferee.getDefault(this);
        initToolbar();
        init();
    }

    /**
     * The extra key here must match the one init reads, where the bean is taken back with
     * getSerializableExtra and cast to ReportBean.
     */
    public static void start(Context context, ReportBean bean) {
        context.startActivity(new Intent(context, ReportActivity.class)
                .putExtra("ReportBean", bean));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard lets onDestroy run without failing when bind never returned an Unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, "体检报告");
    }

    private void init() {
        // An Intent without this extra leaves bean null, and the calls below then throw
        // NullPointerException.
        bean = (ReportBean) getIntent().getSerializableExtra("ReportBean");
        AvatarHelper.help(iv_avatar_content).url(bean.getHeadImage()).load();
        tv_list_item_chat_who.setText(bean.getNickName());
        tv_list_item_chat_who_text.setText(bean.getText());
        // For example, "a.jpg,b.jpg" gives two URLs. A trailing comma adds no entry because
        // String.split drops trailing empty strings, and the list from Arrays.asList has a fixed
        // size.
        setupImages(imgLayout, Arrays.asList(bean.getReportImg().split(",")));
    }

    /**
     * The adapter creates one GridImageView cell per URL, loads each URL into its cell with Glide,
     * and on a tap builds the view list that the preview needs.
     */
    private void setupImages(NineGridImageView<String> imgLayout, final List<String> imgUrls) {
        imgLayout.setAdapter(new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                // The placeholder drawable shows until the URL finishes loading into the recycled
                // cell.
                Glide.with(context)
                        .load(s)
                        .placeholder(2131099907)
                        .fitCenter()
                        .dontAnimate()
                        .into(imageView);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                GridImageView iv = new GridImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return iv;
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                // 缩略图列表缓存在 tag 中，数量变化时重新收集
                if (imgLayout.getTag() != null) {
                    // The tag holds only the list built below, which is why this cast holds.
                    List<ImageView> viewList = (List<ImageView>) imgLayout.getTag();
                    // A size change means the cached views belong to an older set of images, so
                    // they are dropped and collected again.
                    if (viewList.size() != list.size()) {
                        viewList.clear();
                        imgLayout.setTag(null);
                    }
                }

                if (imgLayout.getTag() == null) {
                    List<ImageView> viewList = new ArrayList<>();
                    // The count comes from the captured imgUrls, not from list. getChildAt returns
                    // null for a missing child, so 3 URLs with only 2 children leave a null entry,
                    // and onItemImageClickReal then declines to open.
                    int childrenCount = imgUrls.size();
                    for (int i = 0; i < childrenCount; ++i) {
                        viewList.add((ImageView) imgLayout.getChildAt(i));
                    }
                    imgLayout.setTag(viewList);
                }
                onItemImageClickReal(context, (List<ImageView>) imgLayout.getTag(), list, index);
            }
        });
        imgLayout.setImagesData(imgUrls);
    }

    /**
     * Views and URLs are paired by position. The preview opens only when there is exactly one
     * non-null thumbnail view for every URL; otherwise the tap is ignored.
     */
    private void onItemImageClickReal(Context context, List<ImageView> imageViews, List<String> imageUrls, int index) {
        // 缩略图未全部创建时不打开大图预览
        if (imageViews.size() == imageUrls.size()) {
            for (ImageView imageView : imageViews) {
                if (imageView == null) {
                    return;
                }
            }
        } else {
            return;
        }
        // setNowThumbnailIndex picks the starting page. The loader is given the application
        // context, and the long-click handler is built over the same URL list the preview shows.
        TransferConfig build = TransferConfig.build()
                .setSourceImageList(imageUrls)
                .setNowThumbnailIndex(index)
                .setOriginImageList(imageViews)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(context.getApplicationContext()))
                .setOnLongClcikListener(DownloadHelper.INSTANCE.longClickForTransferee(imageUrls))
                .create();
        // apply must come before show so the preview uses this tap's config.
        transferee.apply(build).show();
    }

}
