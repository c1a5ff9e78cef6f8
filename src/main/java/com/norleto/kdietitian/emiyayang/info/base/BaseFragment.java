/*
 * Inflates a fresh view for each onCreateView, binds it and runs the two setup hooks;
 * onDestroyView undoes the binding and drops rootView. A fragment can therefore be given a new
 * view more than once, and each time initView and initListener run again on the new views.
 */
package com.norleto.kdietitian.emiyayang.info.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Template base for the tab and dashboard fragments: inflates getLayoutResource(), binds the
 * committed Butter Knife binding of the concrete class, then calls initView and initListener in
 * that order. Bound views are released in onDestroyView, so callbacks arriving later must check
 * their views for null.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    /**
     * The inflated root of the current view; null before onCreateView and after onDestroyView.
     */
    protected View rootView;

    @LayoutRes
    public abstract int getLayoutResource();

    /**
     * Runs once per created view, after binding, so every bound field is set here.
     */
    public abstract void initView();

    /**
     * Runs right after initView; subclasses attach listeners to views and adapters set up there.
     */
    protected void initListener() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container itself.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        // Binding must come before initView so the hooks can use bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check keeps onDestroyView from failing when no binding was made.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
    }
}
