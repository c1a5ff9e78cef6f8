/*
 * Turns a File into a Uri other apps can open through FileProvider, and turns a picker's Uri back
 * into a readable path. For the reverse direction it tries, in order, the path in a file Uri, the
 * media store's DATA column, and finally a copy of the content in the uri folder of the cache.
 * Each copy is a new file.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.norleto.kdietitian.ralnolia.KDApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts between files and the Uris that pickers, cameras and other apps use.
 */
public class UriHelper {

    /** Authority suffix of the app's FileProvider: "&lt;package&gt;.fileprovider". */
    private static final String AUTHORITY_SUFFIX = ".fileprovider";

    private UriHelper() {
    }

    /**
     * A content Uri from the app's FileProvider, which other apps (the camera, share targets) can
     * be granted access to. Without a FileProvider for the file's folder in the manifest, a plain
     * file Uri is returned instead.
     */
    public static Uri getUriFromFile(Context context, File file) {
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside every
            // configured path, which sends the call to the fallback below.
            return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        } catch (IllegalArgumentException | NullPointerException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * A file path for the Uri: a file Uri gives its path; a media Uri the path the media store
     * records. Any other content (from a document provider, or this app's FileProvider) is copied
     * to the app's cache folder and that copy's path is returned. Null when nothing can be read.
     */
    public static String getRealPathFromUri(Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Other schemes, such as http or android.resource, give null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        Context context = KDApplication.getInstance();
        String path = queryDataColumn(context, uri);
        // The recorded path is used only when it can be read directly; otherwise the content is
        // copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        // Asks only for the DATA column, which media store providers fill with a filesystem path.
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // A null cursor, an empty result or a missing column all give null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Providers without a _data column throw here; the copy below handles them.
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) name = "content";
        // Characters other than letters, digits, dot, underscore and dash become underscores, so
        // "my photo (1).jpg" becomes "my_photo__1_.jpg".
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        File dir = new File(context.getCacheDir(), "uri");
        if (!dir.exists() && !dir.mkdirs()) return null;
        // The millisecond prefix keeps repeated imports of the same name apart.
        File out = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // try-with-resources accepts a null resource, so this check runs before any read.
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // Also reached for a SecurityException, for example when the read grant for the Uri is
            // missing; the partial copy is deleted before returning null.
            out.delete();
            return null;
        }
    }
}
