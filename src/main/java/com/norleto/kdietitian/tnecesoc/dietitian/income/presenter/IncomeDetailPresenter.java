/*
 * Loads the signed-in user's income records and hands them to the income detail view. The
 * constructor builds a SalaryService from the shared Retrofit instance. install sends one request
 * on the IO scheduler and delivers the list, or the error, on the Android main thread. uninstall
 * disposes every subscription recorded in doOnSubscribe and then drops the view reference.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.presenter;

import com.norleto.kdietitian.ralnolia.bean.wallet.Income;
import com.norleto.kdietitian.ralnolia.dietitian.model.SalaryService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.IncomeDetailContract;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IncomeDetailPresenter implements IncomeDetailContract.Presenter {

    private IncomeDetailContract.View view;

    /**
     * Subscriptions started by install, each added in doOnSubscribe so that uninstall can cancel a
     * request that is still running.
     */
    private Set<Disposable> disposables = new HashSet<>();
    private SalaryService service;

    public IncomeDetailPresenter(IncomeDetailContract.View view) {
        this.view = view;

        this.service = RetrofitHelper.getDefaultRetrofit().create(SalaryService.class);
    }

    @Override
    public void install() {

        // The token header is read when install runs, and results are moved to the main thread
        // because every callback touches the view.
        service.getIncomesByDefaultDateStrategy(TokenStorer.getTokenHeaderValue()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Recorded before the request is sent, so an uninstall during the request
                        // disposes it and neither callback then reaches the nulled view.
                        disposables.add(disposable);
                    }
                })
                .subscribe(new Consumer<List<Income>>() {
                    @Override
                    public void accept(List<Income> incomes) throws Exception {
                        view.setupOrders(incomes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        // The view receives throwable.toString(), which is the exception class
                        // name followed by its message.
                        view.showFailure(throwable.toString());
                    }
                });
    }

    @Override
    public void uninstall() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        // Disposed handles are not kept, so a later install starts again from an empty set.
        disposables.clear();

        // Done after disposal, so no pending callback is left to dereference the now-null view.
        view = null;
    }
}
