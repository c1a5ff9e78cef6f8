/*
 * Activity template whose creation sets the layout, attaches and titles a toolbar through
 * WbToolbarPlugin, then calls initView and initListener in that order.
 */
package com.norleto.kdietitian.emiyayang.info.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public abstract class ToolBarActivity extends BaseActivity{
    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        // Uses the layout-id overload, so views are bound and the status bar set before the
        // toolbar is attached.
        setContentView(getLayoutResource());
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this,getTooBarTitle());
        initView();
        initListener();
    }
    public abstract int getLayoutResource();

    public abstract String getTooBarTitle();

    public abstract void initView();

    protected void initListener(){
    }
}
