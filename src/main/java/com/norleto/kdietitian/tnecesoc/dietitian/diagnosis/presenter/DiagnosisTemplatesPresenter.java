/*
 * Connects a diagnosis-template screen to a DiagnosisService built from RetrofitHelper's default
 * Retrofit instance, and passes every result back through the DiagnosisTemplatesView it was given.
 * load fetches page 0 and hands it to setup. loadMore fetches the next page and hands it to push,
 * using the page counter and the loading flag to do so. add, delete and pack send a single request
 * each and report through showAdd, showDelete or onPackFinished; delete and pack first look the
 * template up by list position through the view. Every request carries the header value from
 * TokenStorer, and every call except pack goes through RetrofitHelper's simple callback with a
 * success listener.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.presenter;

import android.content.Context;

import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.ralnolia.dietitian.model.DiagnosisService;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.view.DiagnosisTemplatesView;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiagnosisTemplatesPresenter {
    private DiagnosisTemplatesView dtv;
    private DiagnosisService ds;
    /**
     * Zero-based index of the last page received: load resets it to 0, and loadMore advances it
     * only after its page arrives.
     */
    private volatile int page;
    /**
     * Busy flag read and written only by loadMore; load neither checks nor sets it.
     */
    private boolean loading = false;

    public DiagnosisTemplatesPresenter(DiagnosisTemplatesView dtv) {
        this.dtv = dtv;
        ds = RetrofitHelper.getDefaultRetrofit().create(DiagnosisService.class);
    }

    public void load() {
        page = 0;
        // The counter is reset before the request is sent, so the next loadMore asks for page 1
        // even if this first request fails; each page holds 20 templates.
        Call<Page<Template>> call = ds.getTemplates(TokenStorer.getTokenHeaderValue(), page, 20);
        call.enqueue(RetrofitHelper.getSimpleCallback(dtv, new RetrofitHelper.OnCallSuccessListener<Page<Template>>() {
            @Override
            public void onSuccess(Call<Page<Template>> call, Response<Page<Template>> response) {
                dtv.setup(response.body().getContent());
            }
        }));
    }

    /**
     * Only one page request runs at a time; loading stays true until the request completes or
     * fails, and calls made meanwhile return early.
     */
    public void loadMore() {
        if (loading) return;

        loading = true;

        // The page number advances only when the page arrives, so a failed page is asked for
        // again on the next call.
        final int nextPage = page + 1;
        // Example: after load, page is 0, so this call requests page 1; on success page becomes 1
        // and the next call requests 2. If page 2 fails, page stays 1 and the next call asks for
        // page 2 again.
        Call<Page<Template>> call = ds.getTemplates(TokenStorer.getTokenHeaderValue(), nextPage, 20);
        final Callback<Page<Template>> callback = RetrofitHelper.getSimpleCallback(dtv, new RetrofitHelper.OnCallSuccessListener<Page<Template>>() {
            @Override
            public void onSuccess(Call<Page<Template>> call, Response<Page<Template>> response) {
                page = nextPage;
                dtv.push(response.body().getContent());
                loading = false;
            }
        });
        // The outer callback clears the flag on every outcome, including a network failure and a
        // response the simple callback does not treat as success, and only then delegates;
        // onSuccess clears it again on success.
        call.enqueue(new Callback<Page<Template>>() {
            @Override
            public void onResponse(Call<Page<Template>> call, Response<Page<Template>> response) {
                loading = false;
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Page<Template>> call, Throwable t) {
                loading = false;
                callback.onFailure(call, t);
            }
        });
    }

    public void add(Template template) {
        // A null template returns before any request is made, so the view gets no callback.
        if (template == null) return;

        ds.postTemplate(TokenStorer.getTokenHeaderValue(), template)
                .enqueue(RetrofitHelper.getSimpleCallback(dtv, new RetrofitHelper.OnCallSuccessListener<Wrapper<Template>>() {
                    @Override
                    public void onSuccess(Call<Wrapper<Template>> call, Response<Wrapper<Template>> response) {
                        dtv.showAdd(response.body().getContent());
                    }
                }));
    }

    public void delete(final int position) {
        Template template = dtv.get(position);
        // A missing template or a template without an id ends the call quietly, because the delete
        // request needs the id.
        if (template == null || template.getId() == null) {
            return;
        }

        String tid = template.getId();
        ds.deleteTemplate(TokenStorer.getTokenHeaderValue(), tid)
                .enqueue(RetrofitHelper.getSimpleCallback(dtv, new RetrofitHelper.OnCallSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Call<Void> call, Response<Void> response) {
                        dtv.showDelete(position);
                    }
                }));
    }

    public void pack(final Context context, int position, String clientId) {
        final Template t = dtv.get(position);
        if (t == null) return;

        // A one-element array lets the anonymous callbacks share a dialog that is created later,
        // because Java only lets them capture effectively final locals.
        final LoadingDialog[] loaderDialog = new LoadingDialog[1];

        ds.reserveDiagnosis(TokenStorer.getTokenHeaderValue(), t.getId(), clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe fires while subscribe is running, on the calling thread.
                        // This shows the dialog before subscribeOn hands the request to the io
                        // scheduler.
                        loaderDialog[0] = LoadingDialog.create(context, 2131690021).show();
                    }
                })
                .subscribe(new Consumer<Wrapper<Diagnosis>>() {
                    @Override
                    public void accept(Wrapper<Diagnosis> diagnosisWrapper) throws Exception {
                        dtv.onPackFinished(diagnosisWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // The Throwable parameter named t hides the template t inside this
                        // consumer. After an error the completion action does not run, so the
                        // dialog has to be dismissed here as well.
                        t.printStackTrace();
                        dtv.showFailure(t.toString());
                        loaderDialog[0].dismiss();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loaderDialog[0].dismiss();
                    }
                });

    }
}
