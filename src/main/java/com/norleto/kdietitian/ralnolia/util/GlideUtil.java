/*
 * Saves a remote picture as a local file in three steps. Glide's downloadOnly fetches the url into
 * its disk cache and hands back the cached File, a worker thread copies that file into the
 * download sub-folder of the cache, and the result is posted to the main thread through a Handler.
 * The Glide cache file itself is never passed to the listener, and every successful call yields
 * its own new file.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads pictures to local files, e.g. to edit a record whose photos are only on the server.
 */
public class GlideUtil {

    private static final String FOLDER = "download";

    private GlideUtil() {
    }

    /**
     * Fetches the url through Glide's cache and copies it to a new file in the app's cache folder.
     * The listener is called on the main thread with that file's absolute path, or with
     * downloadFaild when the url is empty or the download or copy fails.
     */
    public static void savePicture(Context context, String url, final GlideUtilListener listener) {
        // Created once per call on the main looper, so every answer to the listener, success or
        // failure, arrives on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(url)) {
            // Posted rather than called directly, so the listener is never invoked before
            // savePicture returns.
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.downloadFaild();
                }
            });
            return;
        }
        // The folder and extension are worked out on the calling thread and captured for the
        // worker; the folder itself is only created later, inside copy.
        final File dir = new File(context.getApplicationContext().getCacheDir(), FOLDER);
        final String extension = extensionOf(url);
        Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                // The copy runs off the main thread; only the answer comes back to it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // copy returns null on any failure, and that null is turned into
                        // downloadFaild below.
                        final File copy = copy(resource, dir, extension);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (copy != null) {
                                    listener.downloadSucceed(copy.getAbsolutePath());
                                } else {
                                    listener.downloadFaild();
                                }
                            }
                        });
                    }
                }, "glide-save").start();
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                // Glide reports load failures on the main thread, so this answer needs no Handler
                // post.
                listener.downloadFaild();
            }
        });
    }

    /**
     * Returns the new file, or null when the folder cannot be made or reading or writing fails.
     * System.nanoTime in the name makes repeated saves get different names.
     */
    private static File copy(File source, File dir, String extension) {
        if (!dir.exists() && !dir.mkdirs()) return null;
        File out = new File(dir, "picture_" + System.nanoTime() + extension);
        try (InputStream in = new FileInputStream(source); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out;
        } catch (IOException e) {
            // The partly written file is removed so that no broken picture is left behind.
            out.delete();
            return null;
        }
    }

    /**
     * ".jpg" for "http://host/a/b.jpg?x=1"; ".png" when the url shows no short extension.
     */
    private static String extensionOf(String url) {
        // The query string is cut off first, so a parameter such as "?v=1.5" is not mistaken for
        // an extension.
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && path.length() - dot <= 5) {
            return path.substring(dot);
        }
        return ".png";
    }

    /**
     * Both callbacks arrive on the main thread, as shown by the Handler posts and Glide's failure
     * callback.
     */
    public interface GlideUtilListener {
        /**
         * @param fileName absolute path of the local copy
         */
        void downloadSucceed(String fileName);

        void downloadFaild();
    }
}
