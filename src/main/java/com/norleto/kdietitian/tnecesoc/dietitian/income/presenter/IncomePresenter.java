/*
 * install fires five independent requests at once; each runs on the io scheduler, comes back on
 * the main thread and hands one figure to the view, with missing content turned into 0 or false.
 * All of them go into one CompositeDisposable, so uninstall cancels them together, and all share
 * one error consumer. The order of the calls in install only sets the order of sending; answers
 * arrive in any order and each updates its own part of the view.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.presenter;

import com.norleto.kdietitian.ralnolia.alipay.AlipayAuthService;
import com.norleto.kdietitian.ralnolia.dietitian.model.SalaryService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.IncomeContract;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.SingleMonthBean;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.TotalAmountBean;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

/**
 * The dietitian's income summary: balance not yet withdrawn, total income, this month's income
 * and orders, and whether an Alipay account is bound for withdrawal. Requests started here are
 * cancelled by uninstall.
 */
public class IncomePresenter implements IncomeContract.Presenter {

    private IncomeContract.View view;
    private SalaryService service;
    private AlipayAuthService alipayAuthService;
    /**
     * Holds every running request; clear in uninstall disposes them but leaves the container
     * usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
            // The stack trace is printed, and the throwable's toString, its class name with its
            // message, is what the view shows.
            if (view != null) view.showFailure(throwable.toString());
        }
    };

    public IncomePresenter(IncomeContract.View view) {
        this.view = view;
        // A service proxy built per presenter from RetrofitHelper's default Retrofit.
        this.service = RetrofitHelper.getDefaultRetrofit().create(SalaryService.class);
        this.alipayAuthService = AlipayAuthService.Companion.getInstance();
    }

    @Override
    public void install() {
        getBalance();
        getAlipayBindingState();
        getTotalIncome();
        getMonthlyIncome();
        getMonthlyOrders();
    }

    /**
     * The balance is the income not yet withdrawn.
     */
    @Override
    public void getBalance() {
        // The token header is fetched anew for each request rather than stored in the presenter.
        disposables.add(service.getBalance(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Double>>() {
                    @Override
                    public void accept(Wrapper<Double> wrapper) {
                        // A null content shows as 0 instead of failing on unboxing.
                        view.showUnsettledIncome(wrapper.getContent() == null ? 0 : wrapper.getContent());
                    }
                }, onError));
    }

    @Override
    public void getAlipayBindingState() {
        disposables.add(alipayAuthService.currentBinding(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<AlipayAuthService.Binding>>() {
                    @Override
                    public void accept(Wrapper<AlipayAuthService.Binding> wrapper) {
                        AlipayAuthService.Binding binding = wrapper.getContent();
                        // An absent binding counts as not bound, so the view shows the unbound
                        // state when the server sends no content.
                        view.showAlipayBindStatus(binding != null && binding.getBind());
                    }
                }, onError));
    }

    private void getTotalIncome() {
        disposables.add(service.getTotalAmount(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<TotalAmountBean.ContentBean>>() {
                    @Override
                    public void accept(Wrapper<TotalAmountBean.ContentBean> wrapper) {
                        TotalAmountBean.ContentBean total = wrapper.getContent();
                        // A missing body and an unparsable amount string both end up as 0 through
                        // parse.
                        view.showTotalIncome(total == null ? 0 : parse(total.getTotalAmount()));
                    }
                }, onError));
    }

    private void getMonthlyIncome() {
        // The month is computed when the request is built, so this always asks for the current
        // calendar month in the device's default time zone.
        disposables.add(service.getMonthAmount(TokenStorer.getTokenHeaderValue(), firstOfThisMonth())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<SingleMonthBean>>() {
                    @Override
                    public void accept(Wrapper<SingleMonthBean> wrapper) {
                        SingleMonthBean month = wrapper.getContent();
                        view.showMonthlyIncome(month == null ? 0 : parse(month.getSingleMonthAmount()));
                    }
                }, onError));
    }

    private void getMonthlyOrders() {
        disposables.add(service.getOrdersCountThisMonth(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Integer>>() {
                    @Override
                    public void accept(Wrapper<Integer> wrapper) {
                        // A null count shows as 0.
                        view.showMonthlyOrders(wrapper.getContent() == null ? 0 : wrapper.getContent());
                    }
                }, onError));
    }

    /**
     * Cancels what is still running; the view hears nothing after this.
     */
    @Override
    public void uninstall() {
        // Cancelling first and clearing view second means no success consumer runs against a null
        // view afterwards.
        disposables.clear();
        view = null;
    }

    /**
     * The month as the salary endpoints take it, e.g. "2019-3-1 00:00:00" for March 2019.
     */
    private static String firstOfThisMonth() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; the month is not zero-padded, so May gives
        // month 5 rather than 05.
        return now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-1 00:00:00";
    }

    /**
     * Amounts come as strings; a missing or malformed one counts as 0.
     */
    private static double parse(String amount) {
        try {
            // Double.parseDouble accepts surrounding whitespace and forms such as "1e3"; null is
            // checked first because parseDouble throws NullPointerException for it, which the
            // catch would not take.
            return amount == null ? 0 : Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
