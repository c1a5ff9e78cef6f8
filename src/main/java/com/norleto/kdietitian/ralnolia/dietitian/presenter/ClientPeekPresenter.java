/*
 * Asks the backend, with the stored token header, for a count through the relation service and
 * hands the number to the view. Each peek call ends in either onGetClientsNum or onError.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.dietitian.contract.ClientPeekContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class ClientPeekPresenter implements ClientPeekContract.Presenter {

    private RelationService service;
    private ClientPeekContract.View listener;

    /**
     * The service is built here, so peek can be called as soon as the constructor returns.
     */
    public ClientPeekPresenter(ClientPeekContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(RelationService.class);
    }

    @Override
    public void peek() {
        // The request runs on an io thread and the result is switched to the main thread, so both
        // listener callbacks run there. The wrapper is unwrapped with getContent before its value
        // reaches the view.
        service.uniqueCountForDoctor(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Integer>>() {
                    @Override
                    public void accept(Wrapper<Integer> integerWrapper) throws Exception {
                        listener.onGetClientsNum(integerWrapper.getContent());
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
