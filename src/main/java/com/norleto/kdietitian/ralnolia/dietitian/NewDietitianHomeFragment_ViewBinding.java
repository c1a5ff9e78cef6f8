/*
 * ButterKnife-style binder for the new dietitian home fragment. The constructor looks up each
 * required view in the inflated layout and stores it in the fragment's fields. It then attaches a
 * debouncing click listener to every id in CLICKABLE, all of which call the same onViewClicked.
 * unbind reverses this: it nulls the fields, detaches the listeners and refuses a second call.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

/**
 * Binds NewDietitianHomeFragment: the profile header, the status and tip views, the two lists,
 * and the nine clickable entries, all sent to onViewClicked.
 */
public class NewDietitianHomeFragment_ViewBinding implements Unbinder {
    private NewDietitianHomeFragment target;

    /**
     * The order of this array is the order of clickViews. tv_status appears both here and as the
     * tvStatus field, so it is looked up twice but is one view.
     */
    private static final int[] CLICKABLE = {
            R.id.fl_message, R.id.ll_self_introduction, R.id.ll_history_service, R.id.ll_update_price,
            R.id.ll_card, R.id.tv_status, R.id.ll_healthy_diet, R.id.tv_more_quick_response,
            R.id.tv_more_recently_service};

    /**
     * Keeps the clickable views so unbind can remove their listeners. Its length always matches
     * CLICKABLE.
     */
    private View[] clickViews = new View[CLICKABLE.length];

    @UiThread
    public NewDietitianHomeFragment_ViewBinding(final NewDietitianHomeFragment target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout
        // or has the wrong type. The quoted name appears in that error message.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.vTips = Utils.findRequiredView(source, R.id.v_tips, "field 'vTips'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.rvQuickResponse = Utils.findRequiredViewAsType(source, R.id.rv_quick_response, "field 'rvQuickResponse'", RecyclerView.class);
        target.rvRecentlyService = Utils.findRequiredViewAsType(source, R.id.rv_recently_service, "field 'rvRecentlyService'", RecyclerView.class);

        for (int i = 0; i < CLICKABLE.length; i++) {
            View view = Utils.findRequiredView(source, CLICKABLE[i], "method 'onViewClicked'");
            clickViews[i] = view;
            // A new listener per view. DebouncingOnClickListener ignores a repeat click that
            // arrives before its reset is handled on the main thread.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // onViewClicked receives the clicked view, so it can tell the nine entries
                    // apart by id.
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        NewDietitianHomeFragment target = this.target;
        // Clearing target first makes a second unbind call fail here instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvName = null;
        target.tvDepartment = null;
        target.tvSubject = null;
        target.tvStatus = null;
        target.vTips = null;
        target.refreshLayout = null;
        target.rvQuickResponse = null;
        target.rvRecentlyService = null;

        for (int i = 0; i < clickViews.length; i++) {
            // The listener is detached as well as the reference dropped, so the view no longer
            // holds a listener that points at the fragment.
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
