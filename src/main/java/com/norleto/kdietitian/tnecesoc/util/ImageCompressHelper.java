/*
 * Compresses images to JPEG through one shared Compressor and returns the results as files, IM
 * image messages or multipart upload parts. The enum's single constant holds the compressor and a
 * synchronized set of produced files. The async and multipart paths register their output there.
 * getCompressFilesSize sums that set for CacheManager, and recycleCompressedImages deletes from
 * it. Batch methods compress up to nine images at a time yet keep results in input order.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.util.UriHelper;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import id.zelory.compressor.Compressor;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

public enum ImageCompressHelper {
    INSTANCE;

    public static final String TAG = ImageCompressHelper.class.getSimpleName();
    /**
     * Created when the enum is initialised, so KDApplication.getInstance() must already return the
     * application by then.
     */
    private final Compressor compressor = getNewCompressor();
    /**
     * The synchronized wrapper lets io threads add while other threads remove; iteration still
     * needs an explicit lock, as in getCompressFilesSize.
     */
    private final Set<File> compressedFiles = Collections.synchronizedSet(new HashSet<File>());

    private static Compressor getNewCompressor() {
        return new Compressor(KDApplication.getInstance())
                .setQuality(50)
                .setCompressFormat(Bitmap.CompressFormat.JPEG);
    }

    public interface OnImageCompressListener {
        void onFinish(List<File> compressedPicsFile);

        void onFailure(Throwable throwable);
    }

    /**
     * Null or empty input calls onFinish at once on the caller's thread with an empty list.
     * Otherwise the listener is called later on the main thread, with files in input order or with
     * the first error via onFailure.
     */
    public static void compressImagesAsync(List<Uri> images, @NonNull final OnImageCompressListener listener) {
        if (images == null || images.isEmpty()) {
            listener.onFinish(Collections.<File>emptyList());
            return;
        }

        // Concurrency is capped at nine: with 12 URIs, nine compressions run at once and the rest
        // start as earlier ones finish.
        int maxConcurrent = images.size();
        final int MAX_IMAGES_CONTAINED = 9;
        if (maxConcurrent > MAX_IMAGES_CONTAINED) maxConcurrent = MAX_IMAGES_CONTAINED;
        else if (maxConcurrent <= 0) maxConcurrent = 1;

        Flowable.fromIterable(images)
                .concatMapEager(new Function<Uri, Flowable<File>>() {
                    @Override
                    public Flowable<File> apply(Uri uri) throws Exception {
                        File file = new File(UriHelper.getRealPathFromUri(uri));
                        return INSTANCE.compressor.compressToFileAsFlowable(file)
                                .subscribeOn(Schedulers.io());
                    }
                }, maxConcurrent, 1)
                .toList()
                .doAfterSuccess(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        listener.onFinish(files);
                        // Files are registered only after the listener has run, on the main
                        // thread.
                        INSTANCE.compressedFiles.addAll(files);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.onFailure(throwable);
                    }
                });
    }

    /**
     * Path lookup and compression are deferred to subscription with no scheduler set, so they run
     * on the subscriber's thread. A non-zero addElement result becomes an IOException error. Files
     * made here are not added to compressedFiles.
     */
    public static Flowable<TIMMessage> compressImageForTIMMessage(final Uri image) {
        return Flowable.defer(new Callable<Flowable<File>>() {
            @Override
            public Flowable<File> call() throws Exception {
                File file = new File(UriHelper.getRealPathFromUri(image));
                return INSTANCE.compressor.compressToFileAsFlowable(file);
            }
        }).flatMap(new Function<File, Publisher<TIMMessage>>() {
            @Override
            public Publisher<TIMMessage> apply(File file) throws Exception {
                TIMMessage message = new TIMMessage();

                TIMImageElem elem = new TIMImageElem();
                elem.setPath(file.getAbsolutePath());

                if (message.addElement(elem) != 0) {
                    return Flowable.error(new IOException("Failed to pack message"));
                }
                return Flowable.just(message);
            }
        });
    }

    public static Observable<MultipartBody.Part> compressImageForMultipartAsObservable(File file,
                                                                                      final String name) {
        // Compression and part creation run on io, and the compressed file is registered before
        // its part is built.
        return INSTANCE.compressor.compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<File, Publisher<MultipartBody.Part>>() {
                    @Override
                    public Publisher<MultipartBody.Part> apply(File file) throws Exception {
                        INSTANCE.compressedFiles.add(file);
                        return Flowable.just(MultipartBody.Part.createFormData(
                                name,
                                file.getName(),
                                RequestBody.create(MediaType.parse("multipart/form-data"), file)))
                                .subscribeOn(Schedulers.io());
                    }
                })
                .toObservable();
    }

    /**
     * For an empty list, maxConcurrent goes from zero to one because concatMapEager rejects a
     * non-positive concurrency, and the Single emits an empty list. Parts keep input order.
     */
    public static Single<List<MultipartBody.Part>> compressImagesForMultiPartAsSingle(
            List<Uri> images, final String name) {
        int maxConcurrent = images.size();
        final int MAX_IMAGES_CONTAINED = 9;
        if (maxConcurrent > MAX_IMAGES_CONTAINED) maxConcurrent = MAX_IMAGES_CONTAINED;
        if (maxConcurrent == 0) maxConcurrent = 1;

        return Flowable.fromIterable(images)
                .concatMapEager(new Function<Uri, Flowable<File>>() {
                    @Override
                    public Flowable<File> apply(Uri uri) throws Exception {
                        File file = new File(UriHelper.getRealPathFromUri(uri));
                        return INSTANCE.compressor.compressToFileAsFlowable(file)
                                .subscribeOn(Schedulers.io());
                    }
                }, maxConcurrent, 1)
                .concatMapEager(new Function<File, Flowable<MultipartBody.Part>>() {
                    @Override
                    public Flowable<MultipartBody.Part> apply(File file) throws Exception {
                        INSTANCE.compressedFiles.add(file);
                        return Flowable.just(MultipartBody.Part.createFormData(
                                name,
                                file.getName(),
                                RequestBody.create(MediaType.parse("multipart/form-data"), file)))
                                .subscribeOn(Schedulers.io());
                    }
                }, maxConcurrent, 1)
                .toList()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only registered files are deleted, so files not produced here are left on disk. A file stays
     * tracked when its delete fails.
     */
    public static void recycleCompressedImages(List<File> images) {
        if (images == null || images.isEmpty()) {
            return;
        }

        for (File file : images) {
            if (INSTANCE.compressedFiles.contains(file)) {
                if (file.delete()) {
                    INSTANCE.compressedFiles.remove(file);
                }
            }
        }
    }

    public static long getCompressFilesSize() {
        long ans = 0L;
        try {
            // prune missing entries through the iterator while summing the rest
            synchronized (INSTANCE.compressedFiles) {
                Iterator<File> iterator = INSTANCE.compressedFiles.iterator();
                while (iterator.hasNext()) {
                    File file = iterator.next();
                    if (!file.exists() || file.isDirectory()) {
                        iterator.remove();
                    } else {
                        ans += file.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ans;
    }
}
