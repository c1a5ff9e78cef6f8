/*
 * Wires a MoreArticleActivity to its layout: the constructor finds the banner, tab layout and
 * pager by id under the source view and assigns them to the activity's fields, and unbind clears
 * those same fields.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;
import com.youth.banner.Banner;

public class MoreArticleActivity_ViewBinding implements Unbinder {
    private MoreArticleActivity target;

    @UiThread
    public MoreArticleActivity_ViewBinding(MoreArticleActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view found has
        // another type.
        target.articleBanner = Utils.findRequiredViewAsType(source, R.id.article_banner, "field 'articleBanner'", Banner.class);
        target.articleTab = Utils.findRequiredViewAsType(source, R.id.article_tab, "field 'articleTab'", TabLayout.class);
        target.articlePager = Utils.findRequiredViewAsType(source, R.id.article_pager, "field 'articlePager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreArticleActivity target = this.target;
        // Because target is nulled just below, a second unbind reaches this check and throws
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.articleBanner = null;
        target.articleTab = null;
        target.articlePager = null;
    }
}
