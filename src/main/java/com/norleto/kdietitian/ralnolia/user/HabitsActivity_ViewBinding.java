/*
 * Assigns the habit_list ListView to HabitsActivity's habitListView when bound and nulls the field
 * on unbind. A missing view or a view of the wrong type makes binding fail immediately.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class HabitsActivity_ViewBinding implements Unbinder {
    private HabitsActivity target;

    @UiThread
    public HabitsActivity_ViewBinding(HabitsActivity target, View source) {
        this.target = target;
        
        target.habitListView = Utils.findRequiredViewAsType(source, R.id.habit_list, "field 'habitListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HabitsActivity target = this.target;
        // Clearing target first marks the binding as used, so any later unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.habitListView = null;
    }
}
