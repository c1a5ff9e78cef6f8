/*
 * Connects FoodActivity's view fields and listeners to views found under a source view, and undoes
 * that connection. The constructor looks up each required view by id into the target's fields. It
 * attaches an editor-action listener on search_text that calls onSearch, and a debounced click
 * listener on operation_done_button that calls onOperationDone. Both listener views are kept in
 * fields so unbind can detach them. unbind clears the target's fields and listeners, and a second
 * call throws IllegalStateException.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class FoodActivity_ViewBinding implements Unbinder {
    private FoodActivity target;

    /**
     * Views that carry listeners, kept only so unbind can detach them.
     */
    private View view7f09057c;
    private View view7f090479;

    @UiThread
    public FoodActivity_ViewBinding(final FoodActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong class throws here; the quoted text names the field
        // in that error.
        target.searchedFoodList = Utils.findRequiredViewAsType(source, R.id.searched_foot_list, "field 'searchedFoodList'", RecyclerView.class);
        target.intakeFoodList = Utils.findRequiredViewAsType(source, R.id.intake_foot_list, "field 'intakeFoodList'", RecyclerView.class);
        target.historyFoodList = Utils.findRequiredViewAsType(source, R.id.history_foot_list, "field 'historyFoodList'", RecyclerView.class);
        target.foodDefaultDisplayViewGroup = Utils.findRequiredViewAsType(source, R.id.foot_default_display, "field 'foodDefaultDisplayViewGroup'", ViewGroup.class);
        // search_text is looked up once and serves both as the field and as the listener host.
        view = Utils.findRequiredView(source, R.id.search_text, "field 'searchText' and method 'onSearch'");
        target.searchText = Utils.castView(view, R.id.search_text, "field 'searchText'", EditText.class);
        view7f09057c = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return target.onSearch(textView, i, keyEvent);
            }
        });
        target.foodHistoryText = Utils.findRequiredViewAsType(source, R.id.food_history_text, "field 'foodHistoryText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.operation_done_button, "method 'onOperationDone'");
        view7f090479 = view;
        // Repeated clicks arriving in quick succession are dropped, so onOperationDone runs once
        // per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOperationDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodActivity target = this.target;
        // target is cleared first, so any later unbind call hits this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchedFoodList = null;
        target.intakeFoodList = null;
        target.historyFoodList = null;
        target.foodDefaultDisplayViewGroup = null;
        target.searchText = null;
        target.foodHistoryText = null;

        ((TextView) view7f09057c).setOnEditorActionListener(null);
        view7f09057c = null;
        // Listeners are detached so the views stop calling back into the activity.
        view7f090479.setOnClickListener(null);
        view7f090479 = null;
    }
}
