/*
 * Static helpers for the shop tests, built on AppDriver's await and settle. Fragments are found by
 * type through nested fragment managers. Lists are awaited by their adapter's data count and then
 * forced through a fixed-size layout so rows can be read or clicked. Each click or dialog
 * confirmation is followed by a settle. The class also holds the picture bytes used as a picked
 * photo, sets the launcher flag of WbRestarterAspect, and reads the app's token header.
 */
package com.norleto.kdietitian.shop;

import static com.norleto.kdietitian.AppDriver.await;
import static com.norleto.kdietitian.AppDriver.settle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarterAspect;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;

/** What the shop tests share: finding fragments and list rows, and the app's own token header. */
final class Shop {

    /** A 4x4 PNG, the photo a user picks. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4EWADRwzEcQAxkhVB/dKiCQAAAABJRU5ErkJggg==");

    /**
     * Has only static members and is never instantiated.
     */
    private Shop() {
    }

    /** The first added fragment of the type, searched through child fragment managers. */
    /** The first web view in the view tree. */
    static WebView webView(View root) {
        // Searches depth-first, children in index order, and returns null when no web view lies
        // under root.
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails the test with an AssertionError naming the type instead of returning null.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = find(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Searches depth-first in getFragments order. A matching fragment is returned even if it
        // is not added, but only added fragments have their children searched.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    static BaseQuickAdapter<?, ?> adapter(View root, int listId) {
        // Assumes the list uses a BaseQuickAdapter; any other adapter fails with
        // ClassCastException.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(listId)).getAdapter();
    }

    /** Waits until the list holds that many items and is laid out, and returns it. */
    static RecyclerView awaitRows(View root, int listId, int count) {
        RecyclerView list = root.findViewById(listId);
        // The count is of adapter data, not rows: with a header, awaitRows(..., 2) returns once
        // rows 1 and 2 exist. After the count matches, settle(300) lets queued work run before the
        // list is returned.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
        settle(300);
        return list;
    }

    /** Starts the screen of that class that the activity started, as the system would (other screens started meanwhile are skipped). */
    static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        // awaitStarted yields the intent that the activity started, and AppDriver.start launches
        // that intent as the given class.
        return com.norleto.kdietitian.AppDriver.start(type, com.norleto.kdietitian.AppDriver.awaitStarted(from, type));
    }

    /** The view of the row at the position (laid out first). */
    static View row(RecyclerView list, int position) {
        // A fixed 1080 by 4000 layout, run on every call, binds rows without a real frame. A
        // position below that height or past the data has no holder, which fails the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    static void clickIn(View root, int id) {
        // The settle after the click lets the click's posted work run before the caller checks
        // anything.
        root.findViewById(id).performClick();
        settle();
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        // android.R.id.button1 is the positive button of an AlertDialog.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null) {
            throw new AssertionError("no dialog");
        }
        dialog.findViewById(android.R.id.button1).performClick();
        settle();
    }

    static String text(View root, int id) {
        // Assumes the view with that id is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screens made by hand as woven (WbRestarter) open only after the app was entered through its launcher. */
    static void enteredThroughLauncher() {
        // Sets the aspect's started flag to true. The tests call this in setUp, after freshProcess
        // and before any screen starts.
        WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
    }

    static String token() {
        // Returns the stored token as a full header value, which the service calls take as their
        // token argument.
        return TokenStorer.getTokenHeaderValue();
    }
}
