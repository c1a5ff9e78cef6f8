/*
 * Shared helpers for the recipe tests. One creates dietitian accounts. The others lay a
 * RecyclerView out under Robolectric so its rows get view holders, and then find, type into, or
 * click views inside those rows by adapter position.
 */
package com.norleto.kdietitian.recipe;

import static com.norleto.kdietitian.AppDriver.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norleto.kdietitian.stubserver.BackendServer;

/** Accounts and list rows for the recipe tests. */
final class Recipes {

    private Recipes() {
    }

    /** A verified dietitian with a complete profile, not logged in; returns the username. */
    static String dietitian(String tel) {
        // Accounts share the password pw123456, which RecipeRulesTest uses again when it logs in
        // for tokens.
        String username = BackendServer.createAccount(tel, "pw123456", "dietitian");
        BackendServer.completeProfile(username);
        return username;
    }

    /** Lays the list out as on a screen, so that its rows (and header and footer) exist. */
    static RecyclerView laidOut(Activity activity, int listId, int rows) {
        RecyclerView list = activity.findViewById(listId);
        // Waits until the adapter is attached and holds at least the requested number of items,
        // header and footer included, since loading is asynchronous.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        // Robolectric does not lay views out by itself. Measuring at a fixed 1080 width and up to
        // 6000 height, then laying out, creates view holders for the visible positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        // The height is kept at least 1, because a zero-height list would bind no rows.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        return list;
    }

    /** The view with the id in the row at the adapter position. */
    static View inRow(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, and
        // that would throw here, so the list must have gone through laidOut first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void typeInRow(RecyclerView list, int position, int id, String text) {
        ((TextView) inRow(list, position, id)).setText(text);
    }

    static void clickInRow(RecyclerView list, int position, int id) {
        // Clicks are followed by settle so the work they post runs before the caller checks
        // anything.
        inRow(list, position, id).performClick();
        settle();
    }

    static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }
}
