/*
 * install makes one request whose single answer fills two figures, balance and total; the other
 * three requests are started by the view with the chosen month and type, so the view decides when
 * and how often they run. Every request carries the token header, runs on the io scheduler,
 * returns on the main thread and is kept in one CompositeDisposable that uninstall clears. Missing
 * content is replaced by 0, "0" or an empty list, so the view never receives null.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.presenter;

import com.norleto.kdietitian.ralnolia.dietitian.model.SalaryService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.InComeByDoctorBean;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.InComeOrderBean;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.NewIncomeContract;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.SingleMonthBean;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.TotalAmountBean;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The dietitian's income screen: balance and total income, one month's income and withdrawals,
 * that month's income per day for the chart, and that month's orders of one type. Months are
 * passed as the view builds them, e.g. "2019-3-1 00:00:00". Requests started here are cancelled
 * by uninstall.
 */
public class NewIncomePresenter implements NewIncomeContract.Presenter {

    private NewIncomeContract.View view;
    private SalaryService service;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Shared by all four requests; prints the stack trace and shows the throwable's toString.
     */
    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
            if (view != null) view.showFailure(throwable.toString());
        }
    };

    public NewIncomePresenter(NewIncomeContract.View view) {
        this.view = view;
        this.service = RetrofitHelper.getDefaultRetrofit().create(SalaryService.class);
    }

    @Override
    public void install() {
        disposables.add(service.getTotalAmount(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<TotalAmountBean.ContentBean>>() {
                    @Override
                    public void accept(Wrapper<TotalAmountBean.ContentBean> wrapper) {
                        TotalAmountBean.ContentBean total = wrapper.getContent();
                        // getBalance here delivers a value to the view rather than fetching one;
                        // the balance comes from the same total-amount answer as the total income.
                        view.getBalance(total == null ? 0 : parse(total.getBalance()));
                        // A null content sets both figures to 0.
                        view.showTotalIncome(total == null ? 0 : parse(total.getTotalAmount()));
                    }
                }, onError));
    }

    /**
     * type is the order type (ALL, RELATION, SHOP or WITHDRAW), month the month as above.
     */
    @Override
    public void getOrdersList(String type, String month) {
        // type and month go to the server exactly as given, unchecked.
        disposables.add(service.getOrderList(TokenStorer.getTokenHeaderValue(), type, month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<InComeOrderBean>>>() {
                    @Override
                    public void accept(Wrapper<List<InComeOrderBean>> wrapper) {
                        List<InComeOrderBean> orders = wrapper.getContent();
                        // A fresh empty list is passed when there is no content, so the view may
                        // keep or modify it.
                        view.showOrderList(orders == null ? new ArrayList<InComeOrderBean>() : orders);
                    }
                }, onError));
    }

    /**
     * Missing amounts are handed on as "0", since the view parses them.
     */
    @Override
    public void getMonthMoney(String month) {
        disposables.add(service.getMonthAmount(TokenStorer.getTokenHeaderValue(), month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<SingleMonthBean>>() {
                    @Override
                    public void accept(Wrapper<SingleMonthBean> wrapper) {
                        SingleMonthBean bean = wrapper.getContent();
                        // Both strings go through numberOrZero, so null, unparsable and
                        // zero-valued amounts all reach the view as "0", while any other amount
                        // passes unchanged in its server form.
                        String amount = bean == null ? null : bean.getSingleMonthAmount();
                        String withdraw = bean == null ? null : bean.getSingleMonthWithdraw();
                        view.getMonthMoney(numberOrZero(amount), numberOrZero(withdraw));
                    }
                }, onError));
    }

    @Override
    public void getOrdersCountByMonth(String month) {
        disposables.add(service.getOrdersCountByMonth(TokenStorer.getTokenHeaderValue(), month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<InComeByDoctorBean>>>() {
                    @Override
                    public void accept(Wrapper<List<InComeByDoctorBean>> wrapper) {
                        List<InComeByDoctorBean> days = wrapper.getContent();
                        // No content becomes an empty chart rather than null.
                        view.showBarChart(days == null ? new ArrayList<InComeByDoctorBean>() : days);
                    }
                }, onError));
    }

    /**
     * Cancels what is still running; the view hears nothing after this.
     */
    @Override
    public void uninstall() {
        disposables.clear();
        // Cleared after the requests are cancelled, so no queued result reaches a null view.
        view = null;
    }

    private static String numberOrZero(String amount) {
        // E.g. "12.50" parses to 12.5 and is returned unchanged as "12.50"; "0.00", "abc" and null
        // all parse to 0 and come back as "0".
        return parse(amount) == 0 ? "0" : amount;
    }

    /**
     * Amounts come as strings; a missing or malformed one counts as 0.
     */
    private static double parse(String amount) {
        try {
            // null is checked before parsing because parseDouble throws NullPointerException for
            // it, which this catch does not handle.
            return amount == null ? 0 : Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
