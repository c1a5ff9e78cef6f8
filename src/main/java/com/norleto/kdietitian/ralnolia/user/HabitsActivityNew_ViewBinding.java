/*
 * Wires HabitsActivityNew's habit_list view into its habitListView field and clears it again on
 * unbind. findRequiredViewAsType fails at bind time if the view is missing or is not a ListView.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class HabitsActivityNew_ViewBinding implements Unbinder {
    private HabitsActivityNew target;

    @UiThread
    public HabitsActivityNew_ViewBinding(HabitsActivityNew target, View source) {
        this.target = target;
        
        target.habitListView = Utils.findRequiredViewAsType(source, R.id.habit_list, "field 'habitListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HabitsActivityNew target = this.target;
        // A second unbind throws rather than silently clearing again, because target was set to
        // null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.habitListView = null;
    }
}
