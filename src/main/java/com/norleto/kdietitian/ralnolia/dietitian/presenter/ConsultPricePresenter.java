/*
 * Manages the consult price of one consult type for the view. It checks a proposed price against a
 * per-type floor and a fixed ceiling, reads the current setting and the remaining change count,
 * pages through past prices, and submits price changes. The type given to the constructor is sent
 * with every request and picks the floor, so one presenter serves one type. Every request runs on
 * an io thread and reports back on the main thread, through a view callback on success or onError
 * on failure. History paging keeps its next page number in a field shared by the first fetch and
 * later loads.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.dietitian.bean.HistoryConsultPrice;
import com.norleto.kdietitian.ralnolia.dietitian.contract.ConsultPriceContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.ConsultPriceService;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ConsultPricePresenter implements ConsultPriceContract.Presenter {

    private static final String TAG = ConsultPricePresenter.class.getSimpleName();

    /**
     * Lowest acceptable price per consult type. checkPriceAcceptable and getMinAcceptablePrice
     * both unbox the looked-up value, so a type with no entry here throws a NullPointerException
     * there.
     */
    private static final HashMap<ConsultType, Integer> MIN_PRICES = new HashMap<>();

    static {
        MIN_PRICES.put(ConsultType.ONCE, 20);
        MIN_PRICES.put(ConsultType.ONE_WEEK, 100);
        MIN_PRICES.put(ConsultType.FOUR_WEEKS, 400);
        MIN_PRICES.put(ConsultType.CUSTOM, 1);
    }

    private ConsultPriceContract.View listener;
    private ConsultPriceService service;
    private ConsultType type;
    /**
     * Next history page to request, counted from zero. fetchInitHistoryConsultPrices resets it,
     * and it goes up by one each time a history request is built.
     */
    private int page;

    public ConsultPricePresenter(ConsultPriceContract.View listener, ConsultType type) {
        this.listener = listener;
        this.type = type;
        init();
    }

    private void init() {
        service = RetrofitHelper.getDefaultRetrofit().create(ConsultPriceService.class);
    }

    @Override
    public boolean checkPriceAcceptable(double  price) {
        // Both bounds are inclusive: for ONE_WEEK, 99.5 fails, 100 and 99999 pass, and 100000
        // fails.
        return price >= MIN_PRICES.get(type) && price <= 99999;
    }

    @Override
    public int getMinAcceptablePrice() {
        return MIN_PRICES.get(type);
    }

    @Override
    public void getCurrentConsultSet() {
        // The current setting for this presenter's type is unwrapped before it reaches the view.
        service.getCurrentConsultSet(TokenStorer.getTokenHeaderValue(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<ConsultSet>>() {
                    @Override
                    public void accept(Wrapper<ConsultSet> consultSetWrapper) throws Exception {
                        listener.onShowCurrentConsultSet(consultSetWrapper.getContent());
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
    public void getRemainingChangeCount() {
        // The count is read from the response value itself, not from a wrapper.
        service.getRemainingChangeCount(TokenStorer.getTokenHeaderValue(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        listener.onShowRemainingChangeCount(integer);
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
    public void fetchInitHistoryConsultPrices() {
        // Resetting to 0 and sending page++ requests page 0 and leaves page at 1, so the next
        // loadMore asks for page 1. Each page holds 8 entries.
        page = 0;
        service.getHistoryConsultPrices(TokenStorer.getTokenHeaderValue(), type, page++, 8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<HistoryConsultPrice>>() {
                    @Override
                    public void accept(Page<HistoryConsultPrice> historyConsultPricePage) throws Exception {
                        // A first fetch replaces the shown list, while loadMore appends to it.
                        listener.onReplaceHistoryConsultPrices(historyConsultPricePage.getContent());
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
    public void loadMoreHistoryConsultPrices() {
        // The page number goes up as the request is built, before any response arrives, so two
        // quick calls ask for two consecutive pages.
        service.getHistoryConsultPrices(TokenStorer.getTokenHeaderValue(), type, page++, 8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<HistoryConsultPrice>>() {
                    @Override
                    public void accept(Page<HistoryConsultPrice> historyConsultPricePage) throws Exception {
                        listener.onAddHistoryConsultPrices(historyConsultPricePage.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * Both overloads share one subscriber. This one sends no week value; the other adds the week
     * as the last service argument.
     */
    @Override
    public void changePrice(double newPrice, String essay) {
        changePrice(getChangePriceObservable(newPrice, essay));
    }

    @Override
    public void changePrice(double newPrice, int week, String essay) {
        changePrice(getChangePriceObservable(newPrice, week, essay));
    }

    private Observable<Wrapper<ConsultPriceService.PriceChangeResult>> getChangePriceObservable(
            double newPrice, String essay) {
        return service.changePrice(TokenStorer.getTokenHeaderValue(), newPrice, type, essay);
    }

    private Observable<Wrapper<ConsultPriceService.PriceChangeResult>> getChangePriceObservable(
            double newPrice, int week, String essay) {
        return service.changePrice(TokenStorer.getTokenHeaderValue(), newPrice, type, essay, week);
    }

    /**
     * A response that arrives is either a success, passed on with the price the server reports, or
     * a failure whose first matching error flag picks the view callback. Errors raised by the
     * request itself reach the Throwable consumer instead.
     */
    private void changePrice(
            Observable<Wrapper<ConsultPriceService.PriceChangeResult>> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<ConsultPriceService.PriceChangeResult>>() {
                    @Override
                    public void accept(Wrapper<ConsultPriceService.PriceChangeResult> priceChangeResultWrapper) throws Exception {
                        ConsultPriceService.PriceChangeResult result = priceChangeResultWrapper.getContent();
                        if (result.isSuccessful())
                            listener.onPriceChanged(result.getPrice());
                        else
                            doOnFail(result);
                    }

                    private void doOnFail(ConsultPriceService.PriceChangeResult result) {
                        // The checks run in this order, so a result flagged both as too often and
                        // as equal to the previous price is reported only as too often. A failure
                        // with none of the three flags is shown with its code.
                        if (result.isErrorTooOften())
                            listener.onExceedMaxChangeCount();
                        else if (result.isErrorEqualsToPrevious())
                            listener.onPriceEqualsToPrevious();
                        else if (result.isErrorHasUnSettledRequest())
                            listener.onHasUnsettledRequests();
                        else listener.onError("unknown error (" + result.getCode() + ")");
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
