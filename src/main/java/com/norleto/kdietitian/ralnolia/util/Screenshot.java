/*
 * Captures a view's drawing cache and delivers the result to callbacks as a Bitmap, as a PNG file
 * in a screenshot directory, or as a Uri for that file. Each capture method builds an RxJava
 * Single that shows a loading dialog and renders the view on the main thread. The file and Uri
 * forms then write the PNG on the io scheduler. Every form returns to the main thread to call
 * onCaptured or onError and then dismiss the dialog. Files saved by any capture go into one static
 * set, and the class is used through a single eagerly created instance.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class Screenshot {

    /**
     * Records each file written by captureAsFile or captureAsUri. Being a HashSet, it keeps one
     * entry per path, so repeated captures under the same name add nothing new. It is updated from
     * io-scheduler threads.
     */
    private static final HashSet<File> screenshotFileCache = new HashSet<>();

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final Screenshot instance = new Screenshot();

    private Screenshot() {
    }

    public static Screenshot getInstance() {
        return instance;
    }

    /**
     * A null view only logs and returns, and neither callback runs. The Disposable from subscribe
     * is dropped, so the chain runs to completion.
     */
    public void captureAsBitmap(final View view, final OnCaptured<Bitmap> onCaptured, final OnError onError) {
        if (view == null) {
            Log.e("Screenshot", "captureAsBitmap: specify a view to capture");
            return;
        }
        final Context context = view.getContext();
        // A one-element array lets the anonymous callbacks share the dialog reference that
        // subscribe assigns later, because captured locals must be effectively final.
        final LoadingDialog[] loaders = new LoadingDialog[1];
        Single
                .create(new SingleOnSubscribe<View>() {
                    @Override
                    public void subscribe(SingleEmitter<View> e) throws Exception {
                        // The dialog appears only when the chain is subscribed, on the main
                        // thread.
                        loaders[0] = LoadingDialog.create(context, 2131689644).show();
                        e.onSuccess(view);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<View, Bitmap>() {
                    @Override
                    public Bitmap apply(View view) throws Exception {
                        // Drawing-cache access touches the view on the main thread here.
                        return takeScreenshot(view);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap temp) throws Exception {
                        // The dialog is dismissed after the callback, so onCaptured runs while it
                        // is still showing.
                        if (onCaptured != null) {
                            onCaptured.onCaptured(temp);
                        }
                        loaders[0].dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable temp) throws Exception {
                        // Errors from takeScreenshot arrive here, for example Bitmap.createBitmap
                        // rejecting a null drawing cache from a view that is not laid out.
                        if (onError != null) {
                            onError.onError(temp);
                        }
                        loaders[0].dismiss();
                    }
                });
    }

    /**
     * Follows the same flow as captureAsBitmap, plus an io-thread step that writes the bitmap as a
     * PNG named fileName and then frees the bitmap.
     */
    public void captureAsFile(final View view,
                              final String fileName,
                              final OnCaptured<File> onCaptured,
                              final OnError onError) {
        if (view == null) {
            Log.e("Screenshot", "captureAsFile: specify a view to capture");
            return;
        }
        final Context context = view.getContext();
        final LoadingDialog[] loaders = new LoadingDialog[1];
        Single
                .create(new SingleOnSubscribe<View>() {
                    @Override
                    public void subscribe(SingleEmitter<View> e) throws Exception {
                        loaders[0] = LoadingDialog.create(context, 2131689644).show();
                        e.onSuccess(view);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<View, Bitmap>() {
                    @Override
                    public Bitmap apply(View view) throws Exception {
                        return takeScreenshot(view);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Bitmap, File>() {
                    // Runs on Schedulers.io, which keeps disk writing off the main thread. If
                    // saving yields null, RxJava 2 rejects that null returned from map with a
                    // NullPointerException, which reaches the error consumer.
                    @Override
                    public File apply(Bitmap bitmap) throws Exception {
                        File file = saveScreenshotToDataFolder(bitmap, fileName);
                        screenshotFileCache.add(file);
                        // The bitmap is recycled once it is written, so only the File leaves this
                        // step.
                        bitmap.recycle();
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (onCaptured != null) {
                            onCaptured.onCaptured(file);
                        }
                        loaders[0].dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable thr) throws Exception {
                        if (onError != null) {
                            onError.onError(thr);
                        }
                        loaders[0].dismiss();
                    }
                });
    }

    /**
     * Like captureAsFile, but it converts the saved file to a Uri through UriHelper with the
     * view's context before recording the file and recycling the bitmap.
     */
    public void captureAsUri(final View view,
                             final String fileName,
                             final OnCaptured<Uri> onCaptured,
                             final OnError onError) {
        if (view == null) {
            Log.e("Screenshot", "captureAsUri: specify a view to captureAsUri");
            return;
        }
        final Context context = view.getContext();
        final LoadingDialog[] loaders = new LoadingDialog[1];
        Single
                .create(new SingleOnSubscribe<View>() {
                    @Override
                    public void subscribe(SingleEmitter<View> e) throws Exception {
                        loaders[0] = LoadingDialog.create(context, 2131689644).show();
                        e.onSuccess(view);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<View, Bitmap>() {
                    @Override
                    public Bitmap apply(View view) throws Exception {
                        return takeScreenshot(view);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Bitmap, Uri>() {
                    @Override
                    public Uri apply(Bitmap bitmap) throws Exception {
                        File file = saveScreenshotToDataFolder(bitmap, fileName);
                        Uri uri = UriHelper.getUriFromFile(context, file);
                        screenshotFileCache.add(file);
                        bitmap.recycle();
                        return uri;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) throws Exception {
                        if (onCaptured != null) {
                            onCaptured.onCaptured(uri);
                        }
                        loaders[0].dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable thr) throws Exception {
                        if (onError != null) {
                            onError.onError(thr);
                        }
                        loaders[0].dismiss();
                    }
                });
    }

    /**
     * Copies the drawing cache into a new bitmap before disabling the cache, because disabling it
     * destroys the cached bitmap. Passing true asks for an auto-scaled cache. This must run on the
     * view's UI thread.
     */
    public Bitmap takeScreenshot(View view) {

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return b;
    }

    /**
     * Gets the output path from FileSaver with a fixed directory, the png format and timestamps
     * turned off. Returns null if FileSaver gives no file or if writing fails.
     */
    public File saveScreenshotToDataFolder(Bitmap temp, String name) {
        FileSaver.Config config = new FileSaver.Config()
                .setDirName("screenshot")
                .setFileName(name)
                .setFormat("png")
                .setWithTimestamp(false);
        File output = FileSaver.create(config).getOutputFile();
        if (output == null) return null;

        try {
            // Any existing file at the path is deleted and recreated, so a repeat capture under
            // the same name replaces it.
            if (output.exists()) {
                output.delete();
            }
            output.createNewFile();
            FileOutputStream fos = new FileOutputStream(output);

            // PNG is lossless, so the quality argument 100 does not change the output.
            temp.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();

            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The null returned here is what the Rx map step turns into an error.
            return null;
        }
        return output;
    }

    /**
     * Receives any Throwable raised while capturing or saving, on the main thread.
     */
    public interface OnError {
        public void onError(Throwable t);
    }

    /**
     * Receives the result on the main thread, where T is Bitmap, File or Uri depending on the
     * capture method used.
     */
    public interface OnCaptured<T> {
        public void onCaptured(T t);
    }
}
