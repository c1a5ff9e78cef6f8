/*
 * Binds each Moment to one row of the item_moment layout in a feed list. convert compares the
 * moment's author with the cached profile's username and toggles each section's visibility from
 * that. It then fills the like names, a nested comments RecyclerView and a nine-image grid,
 * passing an empty list when there is no data so a recycled row is cleared. Avatar, delete, like,
 * comment, forward and article taps are registered as BaseQuickAdapter child clicks. Comment taps
 * in the nested list go to OnMomentItemClickListener, and tapping a grid image opens the shared
 * Transferee viewer over that grid's image views.
 */
package com.norleto.kdietitian.tnecesoc.moments;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.CommonUtil;
import com.norleto.kdietitian.ralnolia.util.DownloadHelper;
import com.norleto.kdietitian.tnecesoc.util.ClickableUsernameSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The Transferee is shared by every row and reconfigured on each image tap. The listener may stay
 * null, in which case comment taps and long presses do nothing.
 */
public class MomentsAdapter extends BaseQuickAdapter<Moment, BaseViewHolder> {
    private Transferee transferee;
    private OnMomentItemClickListener listener;

    public MomentsAdapter(Transferee transferee) {
        super(R.layout.item_moment);
        this.transferee = transferee;
    }

    public void setOnMomentItemClickListener(OnMomentItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every visibility, text and list is set on each call, including the empty cases, because the
     * holder's views come recycled from other moments and would otherwise keep the old moment's
     * content.
     */
    @Override
    protected void convert(final BaseViewHolder viewHolder, Moment item) {
        List<String> imgUrls = item.getImages();
        List<Moment.Like> likes = item.getLikes();
        List<Moment.Comment> comments = item.getComments();
        String username = ProfileCacheManager.getProfile().getUsername();

        // Objects.equals lets a null author match only a null current username instead of
        // throwing.
        boolean isMe = Objects.equals(item.getUsername(), username);
        boolean isNotShared = !item.isShared();

        boolean hasImages = imgUrls != null && !imgUrls.isEmpty();
        boolean hasLikes = likes != null && !likes.isEmpty();
        boolean hasComments = comments != null && !comments.isEmpty();
        boolean notLiked = Moment.checkNotLiked(item, username);
        // Any role other than normal shows the title icon. Only the icon is used, since
        // tv_moment_title is always hidden below.
        boolean hasTitle = item.getRole() != User.Role.normal;
        boolean hasArticleQuote = item.getArticle() != null;

        // Dietitian gets the dietitian string and every other role, normal included, gets the
        // doctor string.
        int titleRes = item.getRole() == User.Role.dietitian
                ? R.string.moment_avatar_dietitian : R.string.moment_avatar_doctor;


        TextView tvNickname = viewHolder.getView(R.id.tv_moment_nickname_content);
        tvNickname.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder
                .setVisible(R.id.iv_moment_title, hasTitle)
                .setVisible(R.id.tv_moment_title, false)
                .setVisible(R.id.tv_moment_only_me, isMe && isNotShared)
                .setVisible(R.id.layout_article, hasArticleQuote)
                .setVisible(R.id.nine_grid_view, hasImages)
                .setVisible(R.id.layout_item_moment_bottom, hasLikes || hasComments)
                .setVisible(R.id.layout_moment_likes, hasLikes).setVisible(R.id.list_moment_comments, hasComments)
                .setVisible(R.id.space_item_moment, hasLikes && hasComments)
                .setVisible(R.id.tv_moment_delete, isMe)

                .setText(R.id.tv_moment_nickname_content, getAuthorSpan(item.getUsername(), item.getNickname()))
                .setText(R.id.tv_moment_title, titleRes)
                .setText(R.id.tv_moment_content, item.getText())
                .setText(R.id.tv_moment_time, CommonUtil.parseToRelativeTimeString(item.getPublishTime()))
                .setImageResource(R.id.iv_moment_like, notLiked ? R.mipmap.ic_like_no : R.mipmap.ic_like_yes)

                .addOnClickListener(R.id.iv_moment_logo)
                .addOnClickListener(R.id.tv_moment_delete)
                .addOnClickListener(R.id.iv_moment_like)
                .addOnClickListener(R.id.iv_moment_comment)
                .addOnClickListener(R.id.iv_moment_forward);

        // The article block's click is registered only when the moment quotes an article.
        if (hasArticleQuote) {
            viewHolder.setText(R.id.tv_article_title, item.getArticle().getTitle())
                    .setText(R.id.tv_article_brief, item.getArticle().getBrief())
                    .addOnClickListener(R.id.layout_article);
            ImageView ivArticleCover = viewHolder.getView(R.id.iv_article_cover);
            Glide.with(ivArticleCover.getContext())
                    .load(item.getArticle().getCover())
                    .centerCrop()
                    .placeholder(R.drawable.logo).error(R.drawable.logo)
                    .into(ivArticleCover);
        }

        ImageView ivAvatar = viewHolder.getView(R.id.iv_moment_logo);
        TextView tvLikes = viewHolder.getView(R.id.tv_moment_like);
        // An empty list still goes through setupLikes so a recycled row loses the previous
        // moment's like names.
        if (hasLikes) {
            setupLikes(tvLikes, likes);
        } else {
            setupLikes(tvLikes, Collections.emptyList());
        }

        RecyclerView listMomentComments = viewHolder.getView(R.id.list_moment_comments);
        if (hasComments) {
            // Subtracting the header count turns the layout position into an index into the
            // adapter's data, e.g. with one header the row at layout position 3 is moment 2.
            setupComments(listMomentComments, comments, viewHolder.getLayoutPosition() - getHeaderLayoutCount
                    ());
        } else {
            setupComments(listMomentComments, Collections.emptyList(), viewHolder.getLayoutPosition() - getHeaderLayoutCount
                    ());
        }
        AvatarHelper.loadAvatar(mContext, ivAvatar, item.getAvatarUrl());

        final NineGridImageView<String> imgLayout = viewHolder.getView(R.id.nine_grid_view);
        if (hasImages) {
            setupImages(imgLayout, imgUrls);
        } else {
            setupImages(imgLayout, Collections.<String>emptyList());
        }
    }

    /**
     * Joins the likers' nicknames with a comma and two spaces, e.g. A and B give "A,  B", and an
     * empty list gives empty text. The LinkMovementMethod is needed for the ClickableUsernameSpans
     * to react to taps.
     */
    private void setupLikes(TextView tv, List<Moment.Like> likes) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        boolean first = true;
        for (Moment.Like like : likes) {
            ssb.append(first ? "" : ",  ")
                    .append(getLikeSpan(like));
            first = false;
        }
        tv.setText(ssb);
    }

    /**
     * Reuses the nested adapter already attached to a recycled list and replaces its data,
     * creating one only on first bind. Both listeners are set again on every bind so the captured
     * momentPosition belongs to the moment currently shown.
     */
    private void setupComments(RecyclerView listMomentComments, @NonNull List<Moment.Comment> comments, final int momentPosition) {
        final Context context = listMomentComments.getContext();
        MomentCommentAdapter adapter;
        if (listMomentComments.getAdapter() == null) {
            adapter = new MomentCommentAdapter(null);
        } else {
            adapter = (MomentCommentAdapter) listMomentComments.getAdapter();
        }
        adapter.replaceData(comments);
        listMomentComments.setAdapter(adapter);
        listMomentComments.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false));
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the comment text are forwarded, with the moment index and the
                // comment's index in the nested list.
                if (view.getId() == R.id.tv_moment_comment_content) {
                    if (listener != null) {
                        listener.onItemCommentClick(momentPosition, position, view);
                    }
                }
            }
        });
        adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_moment_comment_content) {
                    if (listener != null) {
                        listener.onItemCommentLongClick(momentPosition, position);
                    }
                }
                // Returns true for every child long press, so the event is consumed even when
                // nothing was forwarded.
                return true;
            }
        });
    }

    /**
     * A new grid adapter is installed on every bind, and setImagesData is called after it so the
     * grid can use it. On a tap, the grid's child ImageViews are cached in the grid's tag for the
     * viewer.
     */
    private void setupImages(final NineGridImageView<String> imgLayout, final List<String> imgUrls) {
        imgLayout.setAdapter(new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String url) {
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.default_image)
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
                // A cached view list whose size differs from the tapped image list is dropped,
                // e.g. a row rebound from 3 images to 5 rebuilds it.
                if (imgLayout.getTag() != null) {
                    List<ImageView> viewList = (List<ImageView>) imgLayout.getTag();
                    if (viewList.size() != list.size()) {
                        viewList.clear();
                        imgLayout.setTag(null);
                    }
                }
                if (imgLayout.getTag() == null) {
                    List<ImageView> viewList = new ArrayList<>();
                    // Takes the first imgUrls.size() children. getChildAt returns null past the
                    // last child, and onItemImageClickReal then declines to open the viewer.
                    int childrenCount = imgUrls.size();
                    for (int i = 0; i < childrenCount; i++) {
                        viewList.add((ImageView) imgLayout.getChildAt(i));
                    }
                    imgLayout.setTag(viewList);
                }
                onItemImageClickReal(context, (List<ImageView>) imgLayout.getTag(),
                        list, index);
            }
        });
        imgLayout.setImagesData(imgUrls);
    }

    /**
     * Opens the viewer only when views and URLs pair one to one and no view is null; otherwise the
     * tap does nothing.
     */
    private void onItemImageClickReal(Context context, List<ImageView> imageViews,
                                      List<String> imageUrls, int index) {
        if (imageViews.size() != imageUrls.size()) {
            return;
        }
        for (ImageView imageView : imageViews) {
            if (imageView == null)
                return;
        }
        // Starts at the tapped index and uses a pie progress indicator, a numeric index indicator
        // and a long-click download handler for the same URLs.
        TransferConfig config = TransferConfig.build()
                .setSourceImageList(imageUrls)
                .setNowThumbnailIndex(index)
                .setOriginImageList(imageViews)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(context.getApplicationContext()))
                .setOnLongClcikListener(DownloadHelper.INSTANCE.longClickForTransferee(imageUrls))
                .create();
        // The config must be applied before show so the viewer opens with this grid's images.
        transferee.apply(config);
        transferee.show();
    }

    private SpannableString getAuthorSpan(String username, String nickname) {
        SpannableString spanStr = new SpannableString(nickname);
        //设置下划线文字
        ClickableSpan spanClick = new ClickableUsernameSpan(username);
        // The whole nickname is clickable and carries the author's username rather than the
        // displayed nickname.
        spanStr.setSpan(spanClick, 0, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Both the grey colour span and the click span cover the full nickname.
     */
    private SpannableString getLikeSpan(Moment.Like like) {
        SpannableString spanStr = new SpannableString(like.getNickname());
        //设置文字的前景色
        ForegroundColorSpan spanFore = new ForegroundColorSpan(Color.parseColor("#999999"));
        spanStr.setSpan(spanFore, 0, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置下划线文字
        ClickableSpan spanClick = new ClickableUsernameSpan(like.getUsername());
        spanStr.setSpan(spanClick, 0, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * momentPosition is the header-adjusted index of the moment in the adapter's data, and
     * commentPosition is the index within that moment's comments.
     */
    public interface OnMomentItemClickListener {
        void onItemCommentClick(int momentPosition, int commentPosition, View view);

        void onItemCommentLongClick(int momentPosition, int commentPosition);
    }
}
