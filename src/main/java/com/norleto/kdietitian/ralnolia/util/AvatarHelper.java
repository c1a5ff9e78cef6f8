/*
 * Wraps one Glide load per call. help creates a builder for a view, the optional setters pick the
 * context, url and default picture, and load resolves the url and starts the request. The same
 * default serves for the empty case, the placeholder and the error image, so the view never shows
 * a blank while loading or after a failure. The static loadAvatar overloads are one-line chains
 * over the same builder.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;

/**
 * Shows avatars: a user's picture from its url, or a default avatar while it loads, when it fails
 * and when there is no url. Without a url the signed-in user's own avatar is shown.
 */
public class AvatarHelper {

    @DrawableRes
    private static final int DEFAULT_AVATAR = R.drawable.default_avatar;
    /** Default for official accounts (dealers), which have no personal picture. */
    @DrawableRes
    private static final int OFFICIAL_AVATAR = R.drawable.logo;

    /**
     * Final and set once: each helper serves a single view.
     */
    private final ImageView imageView;
    private Context context;
    private String url;
    /**
     * Tells a url never set apart from one set to null, which load treats differently.
     */
    private boolean urlGiven;
    @DrawableRes
    private int defaultRes = DEFAULT_AVATAR;

    private AvatarHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Starts a load for the view; finish it with {@link #load()}. For example
     * {@code AvatarHelper.help(view).url(profile.getAvatarUrl()).load()}.
     */
    public static AvatarHelper help(ImageView imageView) {
        return new AvatarHelper(imageView);
    }

    /** The signed-in user's avatar. */
    public static void loadAvatar(ImageView imageView) {
        help(imageView).load();
    }

    public static void loadAvatar(Context context, ImageView imageView) {
        help(imageView).context(context).load();
    }

    public static void loadAvatar(ImageView imageView, String url) {
        help(imageView).url(url).load();
    }

    public static void loadAvatar(Context context, ImageView imageView, String url) {
        help(imageView).context(context).url(url).load();
    }

    public static void loadAvatar(ImageView imageView, String url, @DrawableRes int defaultRes) {
        help(imageView).url(url).defaultAvatarRes(defaultRes).load();
    }

    /**
     * The context Glide ties the load to; the view's own context when not given.
     */
    public AvatarHelper context(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Whose picture to show. Once given, even null, the signed-in user's avatar is no longer used:
     * null or empty shows the default avatar.
     */
    public AvatarHelper url(String url) {
        this.url = url;
        this.urlGiven = true;
        return this;
    }

    public AvatarHelper defaultAvatarRes(@DrawableRes int defaultRes) {
        this.defaultRes = defaultRes;
        return this;
    }

    /** Uses the official logo as the default, for dealers and other official accounts. */
    public AvatarHelper setDefaultAvatarResToOfficial() {
        // Must be called before load, which reads defaultRes only when it runs.
        this.defaultRes = OFFICIAL_AVATAR;
        return this;
    }

    public void load() {
        if (imageView == null) return;
        String target = urlGiven ? url : ProfileCacheManager.getProfile().getAvatarUrl();
        if (TextUtils.isEmpty(target)) {
            // Cancels any request still pending on the view, so an earlier load that finishes late
            // cannot replace the default set next.
            Glide.clear(imageView);
            imageView.setImageResource(defaultRes);
            return;
        }
        // Glide.with ties the request to the context's lifecycle when it is an activity, pausing
        // and cancelling the load with that screen.
        Context ctx = context != null ? context : imageView.getContext();
        // No cross-fade: round avatar views draw the fade's transition drawable wrongly.
        Glide.with(ctx)
                .load(target)
                .placeholder(defaultRes)
                .error(defaultRes)
                .dontAnimate()
                .into(imageView);
    }
}
