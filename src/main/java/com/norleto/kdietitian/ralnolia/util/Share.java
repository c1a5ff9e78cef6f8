/*
 * Shares a screenshot of an activity through the system share sheet. actionShare(Activity)
 * captures the activity's decor view as a Uri, using the activity's simple class name as the file
 * name. It then hands that Uri to actionShare(Context, Uri), which starts an ACTION_SEND intent
 * for an image. Callers reach one lazily created instance.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norleto.kdietitian.ralnolia.global.Errors;

public class Share {

    private static Share instance;

    private Share() {
    }

    public static Share getInstance() {
        if (instance == null) {
            instance = new Share();
        }
        return instance;
    }

    @Deprecated
    public void actionShare(final Activity activity) {
        // A null activity does nothing. Capture errors are printed and also reported through
        // Errors.error with the throwable's text.
        if (activity != null) {
            Screenshot.getInstance().captureAsUri(
                    activity.getWindow().getDecorView(),
                    activity.getClass().getSimpleName(),
                    new Screenshot.OnCaptured<Uri>() {
                        @Override
                        public void onCaptured(Uri t) {
                            actionShare(activity, t);
                        }
                    },
                    new Screenshot.OnError() {
                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            Errors.error(t.toString());
                        }
                    });
        }
    }

    @Deprecated
    public void actionShare(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .putExtra(Intent.EXTRA_STREAM, uri)
        );
    }

}
