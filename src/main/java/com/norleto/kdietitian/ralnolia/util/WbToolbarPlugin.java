/*
 * Keeps a weak map from each activity to the toolbar view it attached and works on that toolbar's
 * child views. attach looks the toolbar up by id, records it, turns it into the support action bar
 * where it can, and routes its back arrow to onBackPressed. Every other public call first makes
 * sure an attachment exists, attaching with the default id if needed. Views are then looked up
 * inside the recorded toolbar before the whole window. Right image buttons are placed in the order
 * of RIGHT_BUTTON_IDS, either all at once or one at a time through RightButtonHelper, which treats
 * a place with a click listener as taken.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleto.kdietitian.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the toolbar that an activity's layout holds (id R.id.toolbar unless given): a back button,
 * a title, a subtitle, up to two image buttons and one text button on the right.
 * <p>
 * The layout's toolbar contains the views these ids name: toolbar_title and toolbar_subtitle
 * (TextView), toolbar_right_non_menu_button_1 and _2 (ImageView) and
 * toolbar_right_non_menu_button_textview (TextView); the right buttons and the subtitle start out
 * GONE. Without a title view the title goes to the Toolbar itself. Call attach after
 * setContentView; the other calls attach first when that has not happened yet.
 */
public class WbToolbarPlugin {

    private static final String TAG = "WbToolbarPlugin";

    /**
     * The order here is the order of places: the first button given always takes the first id.
     */
    @IdRes
    private static final int[] RIGHT_BUTTON_IDS = {
            R.id.toolbar_right_non_menu_button_1,
            R.id.toolbar_right_non_menu_button_2
    };

    /**
     * The toolbar view attached for each live activity. The view is held weakly too, since it
     * refers to its activity and would otherwise keep the key alive.
     */
    private static final Map<Activity, WeakReference<View>> attached = new WeakHashMap<>();

    private WbToolbarPlugin() {
    }

    /** How many image buttons the right side holds. */
    public static int getMaxButtonCount() {
        return RIGHT_BUTTON_IDS.length;
    }

    public static void attach(Activity activity) {
        attach(activity, R.id.toolbar);
    }

    /**
     * Makes the toolbar the activity's action bar (for an AppCompatActivity whose theme has none)
     * and gives it a back arrow that acts as the back key. Attaching the same toolbar again does
     * nothing; a layout without the toolbar is left alone.
     */
    public static void attach(Activity activity, @IdRes int toolbarId) {
        // Nothing is recorded when the view is missing, so ensureAttached tries again on each
        // later call.
        View view = activity.findViewById(toolbarId);
        if (view == null) {
            Log.w(TAG, "No toolbar view in the layout of " + activity.getClass().getSimpleName());
            return;
        }
        // Makes a repeated attach a no-op, so the back listener and action bar are not set twice.
        if (view == toolbarOf(activity)) return;
        // Recorded even when the view is not a Toolbar, so find() still searches inside it and
        // ensureAttached does not attach again.
        attached.put(activity, new WeakReference<>(view));
        if (!(view instanceof Toolbar)) return;

        Toolbar toolbar = (Toolbar) view;
        boolean hasTitleView = toolbar.findViewById(R.id.toolbar_title) != null;
        boolean actionBarSet = false;
        if (activity instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) activity).setSupportActionBar(toolbar);
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if (actionBar != null) {
                    // With its own title view in the layout, the action bar's built-in title is
                    // hidden so the text does not show twice.
                    actionBar.setDisplayShowTitleEnabled(!hasTitleView);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    actionBarSet = true;
                }
            } catch (IllegalStateException e) {
                // The theme gives the window its own action bar; the toolbar then works on its own.
                Log.w(TAG, "Toolbar not set as action bar: " + e.getMessage());
            }
        }
        if (!actionBarSet) {
            // Without an action bar the back arrow is set directly on the Toolbar, and its
            // built-in title is cleared when a title view takes its place.
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            if (hasTitleView) toolbar.setTitle(null);
        }
        // Copied to a final local so the anonymous listener below can capture it.
        final Activity host = activity;
        // Set after setSupportActionBar, which installs its own listener for the home button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onBackPressed();
            }
        });
    }

    public static void setToolbarTitle(Activity activity, @StringRes int titleRes) {
        setToolbarTitle(activity, activity.getString(titleRes));
    }

    public static void setToolbarTitle(Activity activity, CharSequence title) {
        ensureAttached(activity);
        // The title view wins. Only without one does the text go to the Toolbar, and only without
        // a Toolbar does it go to the activity title.
        View titleView = find(activity, R.id.toolbar_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
            return;
        }
        View toolbar = toolbarOf(activity);
        if (toolbar instanceof Toolbar) {
            ((Toolbar) toolbar).setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    /**
     * Shows the subtitle under the title; null or empty hides it.
     */
    public static void setToolbarSubtitle(Activity activity, CharSequence subtitle) {
        ensureAttached(activity);
        boolean empty = subtitle == null || subtitle.length() == 0;
        // With neither a subtitle view nor a Toolbar, the call changes nothing.
        View subtitleView = find(activity, R.id.toolbar_subtitle);
        if (subtitleView instanceof TextView) {
            ((TextView) subtitleView).setText(subtitle);
            subtitleView.setVisibility(empty ? View.GONE : View.VISIBLE);
            return;
        }
        View toolbar = toolbarOf(activity);
        if (toolbar instanceof Toolbar) {
            ((Toolbar) toolbar).setSubtitle(empty ? null : subtitle);
        }
    }

    public static RightButton rightButton(@DrawableRes int imageRes, View.OnClickListener onClick) {
        return new RightButton(imageRes, onClick);
    }

    public static RightButtonText rightButtonText(CharSequence text, View.OnClickListener onClick) {
        return new RightButtonText(text, onClick);
    }

    /**
     * Puts exactly these image buttons on the right, first button in the first place; places left
     * over are hidden, buttons beyond the last place are dropped.
     */
    public static void setToolbarRightNonMenuButtons(Activity activity, RightButton... buttons) {
        ensureAttached(activity);
        if (buttons.length > RIGHT_BUTTON_IDS.length) {
            Log.w(TAG, "Only " + RIGHT_BUTTON_IDS.length + " right buttons fit; dropped the rest");
        }
        for (int i = 0; i < RIGHT_BUTTON_IDS.length; i++) {
            View slot = find(activity, RIGHT_BUTTON_IDS[i]);
            if (!(slot instanceof ImageView)) continue;
            // A null entry hides its place like a missing one. For example, a single button shows
            // the first place and hides the second.
            if (i < buttons.length && buttons[i] != null) {
                show((ImageView) slot, buttons[i].imageRes, buttons[i].onClick);
            } else {
                // The listener is cleared as well as hidden, because RightButtonHelper counts a
                // place with a listener as taken.
                slot.setOnClickListener(null);
                slot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the text button on the right with this text and action.
     */
    public static void setToolbarRightNonMenuButtonsText(Activity activity, RightButtonText button) {
        ensureAttached(activity);
        View view = find(activity, R.id.toolbar_right_non_menu_button_textview);
        // The button is only dereferenced after a text view is found, and then it must not be
        // null.
        if (!(view instanceof TextView)) return;
        ((TextView) view).setText(button.text);
        view.setOnClickListener(button.onClick);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Adds image buttons one at a time: {@code setRightButton(this).imageRes(r).onClick(l)}. Each
     * onClick takes the first free place on the right; when none is left the button is dropped.
     */
    public static RightButtonHelper setRightButton(Activity activity) {
        return new RightButtonHelper(activity);
    }

    private static void show(ImageView slot, @DrawableRes int imageRes, View.OnClickListener onClick) {
        // 0 keeps whatever image the place already has.
        if (imageRes != 0) slot.setImageResource(imageRes);
        // A null listener leaves the place counted as free by RightButtonHelper even while it is
        // shown.
        slot.setOnClickListener(onClick);
        slot.setVisibility(View.VISIBLE);
    }

    private static void ensureAttached(Activity activity) {
        // Attaches with the default id only, so an activity using another toolbar id must call
        // attach(activity, id) before the other calls.
        if (toolbarOf(activity) == null) attach(activity);
    }

    private static View toolbarOf(Activity activity) {
        WeakReference<View> ref = attached.get(activity);
        // Null both when the activity never attached and when the toolbar view has since been
        // collected.
        return ref != null ? ref.get() : null;
    }

    /** Looks inside the attached toolbar first, then in the whole window. */
    private static View find(Activity activity, @IdRes int id) {
        View toolbar = toolbarOf(activity);
        View view = toolbar != null ? toolbar.findViewById(id) : null;
        // After the recorded toolbar is gone, lookups fall back to the whole window.
        return view != null ? view : activity.findViewById(id);
    }

    public static final class RightButton {
        @DrawableRes
        final int imageRes;
        final View.OnClickListener onClick;

        RightButton(@DrawableRes int imageRes, View.OnClickListener onClick) {
            this.imageRes = imageRes;
            this.onClick = onClick;
        }
    }

    public static final class RightButtonText {
        final CharSequence text;
        final View.OnClickListener onClick;

        RightButtonText(CharSequence text, View.OnClickListener onClick) {
            this.text = text;
            this.onClick = onClick;
        }
    }

    public static final class RightButtonHelper {
        private final Activity activity;
        @DrawableRes
        private int imageRes;

        RightButtonHelper(Activity activity) {
            this.activity = activity;
        }

        /** The image of the next button. */
        public RightButtonHelper imageRes(@DrawableRes int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        /** Places a button with the current image and this action. */
        public RightButtonHelper onClick(View.OnClickListener onClick) {
            ensureAttached(activity);
            for (int id : RIGHT_BUTTON_IDS) {
                View slot = find(activity, id);
                // The first image view without a listener is taken. Places filled by
                // setToolbarRightNonMenuButtons with a listener are therefore skipped.
                if (slot instanceof ImageView && !slot.hasOnClickListeners()) {
                    show((ImageView) slot, imageRes, onClick);
                    return this;
                }
            }
            Log.w(TAG, "No free right button in " + activity.getClass().getSimpleName());
            return this;
        }
    }
}
