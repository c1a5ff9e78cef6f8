/*
 * Drives two server requests for the dietitian credential flow and reports each outcome to one
 * OnDietitianVFeedbackListener. send first compresses the picked images into multipart parts, then
 * posts them with the form; cancel asks the server to delete the dietitian account. Both chains go
 * into one CompositeDisposable, so detach drops every pending answer at once. A shared error
 * consumer turns any failure into onError with the throwable's message.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import android.net.Uri;

import com.norleto.kdietitian.ralnolia.bean.DietitianV;
import com.norleto.kdietitian.ralnolia.login.model.DietitianVService;
import com.norleto.kdietitian.ralnolia.login.view.OnDietitianVFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * Sends a dietitian's credentials (the form and its photos, POST dietitianv/credentials) or cancels
 * the dietitian account. Results arrive on the main thread.
 */
public class SubmitDietitianVPresenter {

    /** Name of each photo part of the credentials upload. */
    public static final String PART_FILES = "files";

    private final OnDietitianVFeedbackListener listener;
    private final DietitianVService service;
    /**
     * Holds every running request of this presenter. clear in detach disposes them but leaves the
     * container usable, so send or cancel may still be called afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SubmitDietitianVPresenter(OnDietitianVFeedbackListener listener) {
        this.listener = listener;
        this.service = RetrofitHelper.getDefaultRetrofit().create(DietitianVService.class);
    }

    /**
     * Compresses the photos, then posts them with the form in one multipart request.
     */
    public void send(final DietitianV dietitianV, List<Uri> imageUris) {
        // onPosting is called synchronously, before any compression starts, so the view can show
        // progress at once.
        listener.onPosting();
        // The token is read once, on the calling thread, and captured for the later upload.
        final String token = TokenStorer.getTokenHeaderValue();
        // Compression yields a Single of parts; it is turned into an Observable so flatMap can
        // chain the upload, and every part carries the name PART_FILES.
        disposables.add(ImageCompressHelper.compressImagesForMultiPartAsSingle(imageUris, PART_FILES)
                .toObservable()
                .flatMap(new Function<List<MultipartBody.Part>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(List<MultipartBody.Part> parts) {
                        return service.sendV(token, dietitianV, parts);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean sent) {
                        // Only an explicit TRUE counts as success. FALSE or null reports onError
                        // with a fixed text naming the endpoint.
                        if (Boolean.TRUE.equals(sent)) {
                            listener.onSendSuccess();
                        } else {
                            listener.onError("dietitianv/credentials: not accepted");
                        }
                    }
                }, errorConsumer()));
    }

    /**
     * Cancels the dietitian sign-up: the account's verification request is deleted.
     */
    public void cancel() {
        // The token is read at call time. Through errorConsumer, a network failure and a refused
        // cancel both end in listener.onError.
        disposables.add(service.deleteDietitianAccount(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean canceled) {
                        if (Boolean.TRUE.equals(canceled)) {
                            listener.onVerificationCanceled();
                        } else {
                            listener.onError("profile/dietitian/verification/cancel: not accepted");
                        }
                    }
                }, errorConsumer()));
    }

    /** Drops pending answers; call when the view goes away. */
    public void detach() {
        disposables.clear();
    }

    /**
     * Builds a new consumer per request, each forwarding to the same listener. getMessage may be
     * null, and is passed on as is.
     */
    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                listener.onError(throwable.getMessage());
            }
        };
    }
}
