/*
 * Fills the activity's rating bar, details list and date format string from the source view and
 * its resources. On unbind it clears the two view fields.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class RatingDetailsActivity_ViewBinding implements Unbinder {
    private RatingDetailsActivity target;

    @UiThread
    public RatingDetailsActivity_ViewBinding(RatingDetailsActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the inflated views or the view has another
        // type.
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.dietitian_rating_bar, "field 'ratingBar'", RatingBar.class);
        target.ratingDetailsList = Utils.findRequiredViewAsType(source, R.id.rating_details_list, "field 'ratingDetailsList'", RecyclerView.class);
        // The string is looked up through the source view's context, so it follows that context's
        // resources, such as its locale.
        Context context = source.getContext();
        target.dateFormat = context.getResources().getString(2131690315);
    }

    @CallSuper
    public void unbind() {
        RatingDetailsActivity target = this.target;
        // Unbinding twice throws IllegalStateException rather than being ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Only the binder's reference and the two views are cleared; dateFormat keeps its
            // value.
            this.target = null;
            target.ratingBar = null;
            target.ratingDetailsList = null;
        }
    }
}
