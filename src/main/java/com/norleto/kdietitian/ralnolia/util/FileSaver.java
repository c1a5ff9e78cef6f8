/*
 * Resolves where output files go. getOutputFile joins the app-specific files folder, an optional
 * sub-folder from Config and a generated name, while getExplicitFilePath returns a shared pictures
 * folder. A Config is built with chained setters and handed to create. The FileSaver keeps that
 * same Config object, so later changes to it affect later getOutputFile calls.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.content.Context;
import android.os.Environment;

import com.norleto.kdietitian.ralnolia.KDApplication;

import java.io.File;

/**
 * Decides where the app writes files: captures and screenshots go to the app's own folders, saved
 * pictures to a public pictures folder.
 */
public class FileSaver {

    /** Folder under the public pictures directory where downloaded pictures are kept. */
    private static final String PUBLIC_FOLDER = "KDietitian";

    private final Config config;

    private FileSaver(Config config) {
        this.config = config;
    }

    public static FileSaver create(Config config) {
        return new FileSaver(config);
    }

    /**
     * The absolute path of the public folder for pictures the user saves, e.g.
     * /storage/emulated/0/Pictures/KDietitian. Writing there needs the storage permission; the
     * folder may not exist yet.
     */
    public static String getExplicitFilePath() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(pictures, PUBLIC_FOLDER).getAbsolutePath();
    }

    /**
     * The file named by the config inside the app's external files folder (its internal files
     * folder when no external storage is mounted), with the folder created. The file itself is not
     * created. Null when the folder cannot be made.
     */
    public File getOutputFile() {
        // Uses the application instance rather than a caller's context, so no Activity is held and
        // no Context argument is needed.
        Context context = KDApplication.getInstance();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used in that case.
        if (base == null) {
            base = context.getFilesDir();
        }
        // A null or empty dirName puts files straight into the base folder; for example,
        // setDirName("shots") gives base/shots.
        File dir = config.dirName == null || config.dirName.isEmpty() ? base : new File(base, config.dirName);
        // mkdirs also creates missing parent folders. A false result while the folder still does
        // not exist means it cannot be made, so the caller gets null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, config.buildFileName());
    }

    /**
     * Setters chain. Defaults: no sub-folder, name "file", format "png", with a timestamp.
     */
    public static class Config {
        private String dirName = "";
        private String fileName = "file";
        private String format = "png";
        private boolean withTimestamp = true;

        public Config setDirName(String dirName) {
            this.dirName = dirName;
            return this;
        }

        public Config setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * The extension without a dot, e.g. "png". Empty leaves the name without extension.
         */
        public Config setFormat(String format) {
            this.format = format;
            return this;
        }

        /**
         * With a timestamp the current milliseconds are appended to the name, "shot_1700000000000.png",
         * so each call gives a new file.
         */
        public Config setWithTimestamp(boolean withTimestamp) {
            this.withTimestamp = withTimestamp;
            return this;
        }

        /**
         * Builds the name, then an optional underscore and timestamp, then a dot and the format.
         * The defaults give "file_<millis>.png", and with no timestamp and an empty format the
         * result is just "file". The method is package-private, so outside this class only code in
         * this package can call it.
         */
        String buildFileName() {
            StringBuilder sb = new StringBuilder(fileName);
            if (withTimestamp) {
                sb.append('_').append(System.currentTimeMillis());
            }
            if (format != null && !format.isEmpty()) {
                sb.append('.').append(format);
            }
            return sb.toString();
        }
    }
}
