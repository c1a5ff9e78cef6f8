/*
 * Base activity that sends creation to an abstract hook, binds ButterKnife views whenever content
 * is set, styles the status bar through ImmersionBar, and releases all of these on destroy.
 * onCreate and onDestroy are final, so subclasses do setup in onKTCreate and cleanup in
 * onKTDestroy. The unbinder is set by every setContentView overload. mImmersionBar is set only by
 * initImmersionBar, which only the layout-id overloads reach, so setImmersionBar has an effect
 * only after one of those has run.
 */
package com.norleto.kdietitian.emiyayang.info.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private CompositeDisposable mCompositeDisposable;
    protected ImmersionBar mImmersionBar;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onKTCreate(savedInstanceState);
    }

    /**
     * Subclasses are expected to call a setContentView overload here, since binding and status bar
     * setup happen there.
     */
    protected abstract void onKTCreate(@Nullable Bundle savedInstanceState);

    /**
     * 不保存实例状态
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Routes every plain layout-id call through the three-argument overload, with light
        // status-bar text and a fixed color resource, so these screens always get an ImmersionBar.
        setContentView(layoutResID, false, 2131099790);
    }

    @Override
    public void setContentView(View view) {
        // The View overloads bind views but never start ImmersionBar, so mImmersionBar stays null
        // and setImmersionBar does nothing for such screens.
        super.setContentView(view);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        unbinder = ButterKnife.bind(this);
    }


    /**
     * 设置布局并初始化状态栏
     *
     * @param isDarkFont  状态栏字体是否为深色
     * @param statusColor 状态栏颜色
     */
    public void setContentView(@LayoutRes int layoutResID, boolean isDarkFont, @ColorRes int statusColor) {
        // Binding must follow inflation because ButterKnife looks up the bound ids in the
        // hierarchy that was just set.
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
        initImmersionBar(isDarkFont, statusColor);
    }

    @Override
    protected final void onDestroy() {
        // Order matters: views are unbound, the bar is destroyed and disposables are cleared
        // before onKTDestroy, so the hook must not rely on bound view fields.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        unSubscribe();
        onKTDestroy();
    }

    protected void onKTDestroy() {

    }

    /**
     * Does nothing while mCompositeDisposable is null; clear disposes the held subscriptions but
     * leaves the container usable.
     */
    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * 初始化状态栏
     *
     * @param isDarkFont  状态栏字体是否为深色
     * @param statusColor 状态栏颜色
     */
    public void initImmersionBar(boolean isDarkFont, int statusColor) {
        // Each call replaces mImmersionBar, and init comes last because it applies the settings
        // configured just before it.
        mImmersionBar = ImmersionBar.with(this);
        configImmersionBar(mImmersionBar, isDarkFont, statusColor);
        mImmersionBar.init();
    }

    /**
     * 使用ImmersionBar库设置顶部状态栏
     *
     * @param isDarkFont  状态栏字体是否为深色
     * @param statusColor 状态栏颜色
     */
    protected void configImmersionBar(ImmersionBar mImmersionBar, boolean isDarkFont, int statusColor) {
        // Dark text adds action-bar opt-out and dark status-bar font at full alpha 1.0; the light
        // branch sets only the fit and color.
        if (isDarkFont) {
            mImmersionBar.fitsSystemWindows(true)//解决状态栏和布局重叠问题
                    .statusBarColor(statusColor)
                    .supportActionBar(false);
            //使状态栏字体变黑
            mImmersionBar.statusBarDarkFont(true, 1.0f);
        } else {
            mImmersionBar.fitsSystemWindows(true)//解决状态栏和布局重叠问题
                    .statusBarColor(statusColor);
        }
    }

    /**
     * 设置顶部状态栏
     *
     * @param isDarkFont  是否为深色
     * @param statusColor 颜色
     */
    public void setImmersionBar(boolean isDarkFont, @ColorRes final int statusColor) {
        // Same as the three-argument form with alpha fixed at 1.0.
        setImmersionBar(isDarkFont, statusColor, 1.0f);
    }

    /**
     * 设置顶部状态栏
     *
     * @param isDarkFont  是否为深色
     * @param statusColor 颜色
     * @param alpha       透明度
     */
    public void setImmersionBar(boolean isDarkFont, @ColorRes final int statusColor, float alpha) {
        // Silently skipped when initImmersionBar never ran, e.g. after a View-based
        // setContentView.
        if (mImmersionBar != null) {
            mImmersionBar
                    .statusBarDarkFont(isDarkFont, alpha)
                    .statusBarColor(statusColor)
                    .init();
        }
    }

    /**
     * 获取顶部状态栏
     */
    public ImmersionBar getImmersionBar() {
        return mImmersionBar;
    }
}
