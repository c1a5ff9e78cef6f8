/*
 * Sends the code of a picked service option to the question endpoint through a Retrofit-created
 * QuestionService and reports the outcome to a QuestionContract.view. The service is built once in
 * the constructor. Each pushmsg call makes one request on the io scheduler and hands success or
 * failure to the view on the Android main thread.
 */
package com.norleto.kdietitian.tnecesoc.friend.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.dietitian.bean.SingleBean;
import com.norleto.kdietitian.ralnolia.dietitian.model.QuestionService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.friend.contract.QuestionContract;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Posts a chosen service option of a consultation group as the group's question
 * (diagnosis/question with the group id and the option's code). On success the view gets the
 * option's question text, to show it in the chat.
 */
public class QuestionPresenter implements QuestionContract.Presenter {

    private QuestionContract.view view;
    private QuestionService service;

    public QuestionPresenter(QuestionContract.view view) {
        this.view = view;
        // Built once per presenter from the shared default Retrofit instance, so every pushmsg
        // call reuses the same service.
        service = RetrofitHelper.getDefaultRetrofit().create(QuestionService.class);
    }

    /**
     * question is the id of the group the option was picked in.
     */
    @SuppressLint("CheckResult")
    @Override
    public void pushmsg(String question, final SingleBean.SingleServiceBean singleServiceBean) {
        // The token header value is read at the time of each call, so whatever token is stored
        // then is the one sent.
        service.pushQuestionMsg(TokenStorer.getTokenHeaderValue(), question, singleServiceBean.getCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        // The response body is never inspected: any successful response shows the
                        // option's own question text, not the server's reply.
                        view.pushQuestionSuccess(singleServiceBean.getQuestion());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // The view gets the throwable's toString, which is its class name followed
                        // by its message.
                        view.pushQuestionError(throwable.toString());
                    }
                });
    }
}
