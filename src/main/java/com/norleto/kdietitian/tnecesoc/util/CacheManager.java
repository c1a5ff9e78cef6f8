/*
 * Measures and clears the app's cache and reports the total as a human-readable size string. Both
 * public methods build one single-value Observable for each source and zip them, so the sum is
 * emitted once after all three have emitted. The three sources are the internal cache dir, the
 * external cache dir and the compressed images tracked by ImageCompressHelper. Folder walks use an
 * explicit stack instead of recursion. Cleaning empties each cache directory but keeps the
 * directory itself, then measures again, so the emitted string is the size left after cleaning.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.norleto.kdietitian.ralnolia.KDApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.Callable;

public class CacheManager {
    private static final String TAG = CacheManager.class.getSimpleName();

    /**
     * The two folder sizes are computed at subscription. The compressed-image total is read right
     * away when this method is called, because Observable.just receives a value that is already
     * computed.
     */
    public static Observable<String> getCacheSizeAsObservable() {
        Context context = KDApplication.getInstance();
        List<Observable<BigDecimal>> observables = Arrays.asList(
                getFolderSizeAsObservable(context.getCacheDir()), getFolderSizeAsObservable(context.getExternalCacheDir()),
                Observable.just(BigDecimal.valueOf(ImageCompressHelper.getCompressFilesSize())));

        return addUpAllResultsAsObservable(observables);
    }

    public static Observable<String> cleanCache() {
        // Glide's memory cache is cleared synchronously when cleanCache is called, before anything
        // subscribes; only the disk work below is deferred.
        clearGlideCache();

        Context context = KDApplication.getInstance();
        List<Observable<BigDecimal>> observableList = Arrays.asList(
                Observable.defer(new Callable<ObservableSource<? extends BigDecimal>>() {
                    @Override
                    public ObservableSource<? extends BigDecimal> call() throws Exception {
                        cleanInternalCache(context);
                        return getFolderSizeAsObservable(context.getCacheDir());
                    }
                }),
                Observable.defer(new Callable<ObservableSource<? extends BigDecimal>>() {
                    @Override
                    public ObservableSource<? extends BigDecimal> call() throws Exception {
                        cleanExternalCache(context);
                        return getFolderSizeAsObservable(context.getExternalCacheDir());
                    }
                }),
                Observable.defer(new Callable<ObservableSource<? extends BigDecimal>>() {
                    @Override
                    public ObservableSource<? extends BigDecimal> call() throws Exception {
                        // Deferred so the compressed-image total is read at subscription rather
                        // than when cleanCache is called.
                        return Observable.just(BigDecimal.valueOf(ImageCompressHelper.getCompressFilesSize()));
                    }
                }));

        return addUpAllResultsAsObservable(observableList);
    }

    private enum SizeUnit {
        B, KB, MB, GB, TB
    }

    /**
     * getFolderSize runs inside call(), on the subscribing thread at subscription; subscribeOn(io)
     * only moves delivery of the computed value. A null folder, such as an absent external cache
     * dir, yields zero.
     */
    private static Observable<BigDecimal> getFolderSizeAsObservable(final File file) {
        return Observable.defer(new Callable<ObservableSource<? extends BigDecimal>>() {
            @Override
            public ObservableSource<? extends BigDecimal> call() throws Exception {
                return Observable.just(BigDecimal.valueOf(getFolderSize(file))).subscribeOn(Schedulers.io());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Observable<String> addUpAllResultsAsObservable(List<Observable<BigDecimal>> observables) {
        // zip waits for one value from each source; since every caller's sources emit exactly one,
        // this yields a single string. Entries that are not BigDecimal are skipped instead of
        // failing the sum.
        return Observable.zip(observables, new Function<Object[], String>() {
            @Override
            public String apply(Object[] objects) throws Exception {
                BigDecimal finalAns = BigDecimal.ZERO;
                for (Object obj : objects) {
                    if (obj instanceof BigDecimal) {
                        finalAns = finalAns.add((BigDecimal) obj);
                    }
                }
                return formatType(finalAns);
            }
        });
    }

    /**
     * Divides by 1024, two decimals, HALF_UP, stepping up one unit each time, until the value is
     * at most 1024. Example: 1536 is above 1024 in B, becomes 1.50, and 1.50 in KB returns
     * "1.50KB". Exactly 1024 stays "1024B" because compareTo(...) < 1 means less than or equal.
     */
    private static String formatType(BigDecimal source) {
        final BigDecimal _1024 = BigDecimal.valueOf(1024L);
        final SizeUnit[] units = SizeUnit.values();
        final int length = SizeUnit.values().length;
        for (SizeUnit unit : units) {
            if (source.compareTo(_1024) < 1) {
                return source.toPlainString() + unit.name();
            }
            // TB is the last unit, so the value is not divided further and the loop falls through
            // to the final return with a TB suffix.
            if (length - 1 != unit.ordinal()) {
                source = source.divide(_1024, 2, RoundingMode.HALF_UP);
            }
        }
        return source.toPlainString() + units[length - 1].name();
    }

    private static void clearGlideCache() {
        Glide glide = Glide.get(KDApplication.getInstance());
        glide.clearMemory();
    }

    private static void cleanInternalCache(Context context) {
        deleteFolderFile(context.getCacheDir());
    }

    private static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFolderFile(context.getExternalCacheDir());
        }
    }

    /**
     * Iterative depth-first walk summing plain-file lengths. Any exception ends the walk and
     * returns the partial sum, including iterating a null result from listFiles() on a plain or
     * unreadable entry.
     */
    private static long getFolderSize(File file) {
        // use a stack instead of recursion
        Stack<File> stk = new Stack<>();
        stk.push(file);
        long ans = 0L;
        try {
            while (!stk.empty()) {
                File cur = stk.pop();
                if (cur != null) {
                    for (File f : cur.listFiles()) {
                        if (f.isDirectory()) stk.push(f);
                        else ans += f.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ans;
    }

    /**
     * Post-order deletion without recursion. Each directory is pushed back beneath its children
     * and recorded in vis. When it is popped again its contents have been handled, so it is
     * deleted if now empty. The root is only emptied, never deleted, and any exception stops the
     * walk silently.
     */
    private static void deleteFolderFile(File file) {
        Stack<File> stk = new Stack<>();
        HashSet<String> vis = new HashSet<>();
        stk.push(file);
        try {
            while (!stk.empty()) {
                File cur = stk.pop();
                if (cur != null) {
                    if (vis.contains(cur.getAbsolutePath())) {
                        if (!Objects.equals(cur.getAbsolutePath(), file.getAbsolutePath()))
                            cur.delete(); // not delete self
                        continue;
                    }
                    vis.add(cur.getAbsolutePath());
                    stk.push(cur);

                    for (File f : cur.listFiles()) {
                        // Plain files are deleted right away; only directories are pushed.
                        if (!f.isDirectory())
                            f.delete();
                        else
                            stk.push(f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
