/*
 * Looks up the required views of SportsActivity's layout, writes them into the activity's fields
 * and attaches the two listeners; unbind reverses all of it. The constructor runs once on the UI
 * thread. unbind may then be called only once, because the cleared target makes a second call
 * throw.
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

/**
 * Binds SportsActivity's fields and listeners to the views of activity_sports: the search text
 * runs onSearch on its editor action, the operation button runs onOperationDone.
 */
public class SportsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    private SportsActivity target;

    /**
     * Kept only so that unbind can detach the listeners from these two views.
     */
    private View searchTextView;
    private View operationDoneView;

    @UiThread
    public SportsActivity_ViewBinding(final SportsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception that names the field and method when the id is
        // absent from the source view.
        view = Utils.findRequiredView(source, R.id.sports_search_text, "field 'searchText' and method 'onSearch'");
        target.searchText = Utils.castView(view, R.id.sports_search_text, "field 'searchText'", EditText.class);
        searchTextView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return target.onSearch(textView, i, keyEvent);
            }
        });
        target.sportsDefaultDisplayViewGroup = Utils.findRequiredViewAsType(source, R.id.sports_default_display, "field 'sportsDefaultDisplayViewGroup'", ViewGroup.class);
        target.sportsHistoryText = Utils.findRequiredViewAsType(source, R.id.sports_history_text, "field 'sportsHistoryText'", TextView.class);
        target.addedSportsList = Utils.findRequiredViewAsType(source, R.id.added_sports_list, "field 'addedSportsList'", RecyclerView.class);
        target.historySportsList = Utils.findRequiredViewAsType(source, R.id.history_sports_list, "field 'historySportsList'", RecyclerView.class);
        target.searchedSportsList = Utils.findRequiredViewAsType(source, R.id.searched_sports_list, "field 'searchedSportsList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.operation_done_button, "method 'onOperationDone'");
        operationDoneView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap runs
        // onOperationDone once.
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
        // Reading and clearing the target first makes a second unbind throw instead of touching
        // the views again.
        SportsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchText = null;
        target.sportsDefaultDisplayViewGroup = null;
        target.sportsHistoryText = null;
        target.addedSportsList = null;
        target.historySportsList = null;
        target.searchedSportsList = null;

        ((TextView) searchTextView).setOnEditorActionListener(null);
        searchTextView = null;
        operationDoneView.setOnClickListener(null);
        operationDoneView = null;
    }
}
