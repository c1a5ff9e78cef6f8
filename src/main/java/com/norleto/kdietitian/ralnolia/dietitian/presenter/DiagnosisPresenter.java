/*
 * Loads one diagnosis by id and submits three changes the view makes to it: filling in the form
 * with photo uploads, concluding it and rating it. Each call authenticates with the stored token
 * header and reports to the view through a matching success callback or onError. fillForm is the
 * involved path. It gathers the photos selected for each image question and compresses them into
 * multipart parts. It then uploads them with the diagnosis and a list saying which question each
 * part belongs to.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import android.net.Uri;

import com.norleto.kdietitian.ralnolia.bean.ListContainer;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;
import com.norleto.kdietitian.ralnolia.dietitian.contract.DiagnosisContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.DiagnosisService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.Flowable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.reactivestreams.Subscription;

import retrofit2.Retrofit;

public class DiagnosisPresenter implements DiagnosisContract.Presenter {

    private static final String TAG = DiagnosisPresenter.class.getSimpleName();

    private DiagnosisContract.View listener;
    private DiagnosisService service;

    public DiagnosisPresenter(DiagnosisContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(DiagnosisService.class);
    }

    @Override
    public void loadDiagnosis(String diagnosisId) {
        // onPosting fires when the subscription is made, on the caller's thread, before the
        // request starts. The result and any error arrive on the main thread.
        service.getDiagnosisById(TokenStorer.getTokenHeaderValue(), diagnosisId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        listener.onPosting();
                    }
                })
                .subscribe(new Consumer<Wrapper<Diagnosis>>() {
                    @Override
                    public void accept(Wrapper<Diagnosis> diagnosisWrapper) throws Exception {
                        listener.onLoadDiagnosis(diagnosisWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void fillForm(final Diagnosis diagnosis) {

        // Gets one question index per selected photo, in the same order as the photo URIs. It is
        // read only when the upload request is built, after both lists are complete.
        final List<Integer> indexes = new ArrayList<>();

        // The status is set on the passed object before anything is sent. The diagnosis is
        // therefore posted as filled, and the caller's object says filled even if the upload then
        // fails.
        diagnosis.setStatus(Diagnosis.Status.filled);

        // Streams every question. Only image questions pass the filter, and toList gathers them
        // into one Single list, which is empty if there are none.
        Flowable.fromIterable(diagnosis.getQuestions())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        listener.onPosting();
                    }
                })
                .observeOn(Schedulers.computation())
                .filter(new Predicate<Question>() {
                    @Override
                    public boolean test(Question question) throws Exception {
                        return question.getType() == Question.Type.image;
                    }
                })
                .toList()
                .observeOn(Schedulers.computation())
                .flatMap(new Function<List<Question>, SingleSource<List<Uri>>>() {
                    @Override
                    public SingleSource<List<Uri>> apply(List<Question> questions)
                            throws Exception {
                        // For each image question the view is asked for its chosen photos, and the
                        // question's index is added once per photo. With three photos for question
                        // 2 and one for question 5, imageUris holds four URIs and indexes becomes
                        // [2, 2, 2, 5].
                        List<Uri> imageUris = new ArrayList<>();
                        for (Question question : questions) {
                            List<Uri> uris =
                                    listener.getSelectedPhotosForQuestionAt(question.getIndex());
                            for (int i = 0; i < uris.size(); i++)
                                indexes.add(question.getIndex());
                            imageUris.addAll(uris);
                        }
                        return Single.just(imageUris);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<Uri>, SingleSource<List<MultipartBody.Part>>>() {
                    @Override
                    public SingleSource<List<MultipartBody.Part>> apply(List<Uri> uris)
                            throws Exception {
                        // Compression runs on an io thread and gives every part the same name,
                        // image, so the packed indexes are what tie each part to its question.
                        return ImageCompressHelper.compressImagesForMultiPartAsSingle(
                                uris, "image");
                    }
                })
                .toObservable()
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<MultipartBody.Part>, ObservableSource<Wrapper<Diagnosis>>>() {
                    @Override
                    public ObservableSource<Wrapper<Diagnosis>> apply(List<MultipartBody.Part> parts) throws Exception {
                        // Runs only after the flatMap above has finished filling indexes, so the
                        // packed list is complete when it is sent.
                        return service.fillDiagnosis(TokenStorer.getTokenHeaderValue(),
                                diagnosis.getId(), diagnosis, parts, ListContainer.pack(indexes));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Diagnosis>>() {
                    @Override
                    public void accept(Wrapper<Diagnosis> diagnosisWrapper) throws Exception {
                        listener.onFillFormSuccessfully(diagnosisWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void conclude(Diagnosis diagnosis) {
        // Sends only the id and the conclusion text, and passes the returned diagnosis to the
        // view.
        service.concludeDiagnosis(TokenStorer.getTokenHeaderValue(),
                diagnosis.getId(), diagnosis.getConclusion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Diagnosis>>() {
                    @Override
                    public void accept(Wrapper<Diagnosis> diagnosisWrapper) throws Exception {
                        listener.onConcludeSuccessfully(diagnosisWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void rate(Diagnosis diagnosis) {
        // Sends only the id and the rate value; the view receives the diagnosis from the response.
        service.rateDiagnosis(TokenStorer.getTokenHeaderValue(),
                diagnosis.getId(), diagnosis.getRate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Diagnosis>>() {
                    @Override
                    public void accept(Wrapper<Diagnosis> diagnosisWrapper) throws Exception {
                        listener.onRateSuccessfully(diagnosisWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

}
