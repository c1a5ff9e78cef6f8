/*
 * Asks the Alipay auth service whether the signed-in user has a bound account, and shows the
 * answer on the income detail screen. The constructor takes a SalaryService from the shared
 * Retrofit instance and the AlipayAuthService singleton. install runs the binding query on the IO
 * scheduler and reports the result on the main thread, either as a true/false bind status or as a
 * failure message.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.alipay.AlipayAuthService;
import com.norleto.kdietitian.ralnolia.dietitian.model.SalaryService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.NewIncomeDetailContract;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

public class NewIncomeDetailPresenter implements NewIncomeDetailContract.Presenter{

    private NewIncomeDetailContract.View view;

    private Set<Disposable> disposables = new HashSet<>();
    private SalaryService service;

    private AlipayAuthService alipayAuthService;

    public NewIncomeDetailPresenter(NewIncomeDetailContract.View view) {
        this.view = view;

        this.service = RetrofitHelper.getDefaultRetrofit().create(SalaryService.class);

        this.alipayAuthService = AlipayAuthService.Companion.getInstance();
    }

    /**
     * subscribe returns a Disposable that is not stored here, and this annotation silences the
     * lint check for an unused result.
     */
    @SuppressLint("CheckResult")
    @Override
    public void install() {

        alipayAuthService.currentBinding(TokenStorer.getTokenHeaderValue()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<AlipayAuthService.Binding>>() {
                    @Override
                    public void accept(Wrapper<AlipayAuthService.Binding> bindingWrapper) throws Exception {
                        // getContent can be null when the wrapper carries no binding.
                        AlipayAuthService.Binding binding = bindingWrapper.getContent();
                        // A null binding and a binding whose getBind is false both show as
                        // unbound. For example, a null content gives showAlipayBindStatus(false).
                        view.showAlipayBindStatus(binding != null && binding.getBind());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The view receives the exception's class name and message, just as the
                        // income list presenter sends them.
                        view.showFailure(throwable.toString());
                    }
                });
    }
}
