/*
 * Stand-in for Matisse 0.5 (image picker): Matisse.from(...).choose(...)...forResult(code) opens
 * the system picker (ACTION_GET_CONTENT for images); obtainResult reads the picked Uris from the
 * result Intent.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** maxSelectable of the last pick started; longer results are cut to it. */
    static int lastMaxSelectable = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(null, fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked images; empty for a null (cancelled) result. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // A null Intent gives an empty list here; Matisse reads its result extra straight from the
        // Intent and fails on null.
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) uris.add(uri);
            }
        }
        // Picks beyond lastMaxSelectable are then dropped from the end; Matisse's own screen stops
        // the user at the limit instead.
        if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        while (uris.size() > lastMaxSelectable) uris.remove(uris.size() - 1);
        return uris;
    }

    void startForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
