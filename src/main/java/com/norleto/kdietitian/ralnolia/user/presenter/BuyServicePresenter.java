/*
 * Fetches the quick-question price and starts paid orders, then hands the server's signed order to
 * Alipay or WeChat. Each pay method sends an order through the Retrofit BuyService, then passes
 * the returned PayRes to checkPay. checkPay gives the view the group id, closes its loading dialog
 * and launches the chosen payment SDK. Results reach the view on the Android main thread, and only
 * an Alipay response can raise paySucceed here, because the WeChat branch emits a placeholder.
 * Errors at any step end in onError with the throwable's text.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.user.bean.PayRes;
import com.norleto.kdietitian.ralnolia.user.contract.BuyServiceContract;
import com.norleto.kdietitian.ralnolia.user.model.BuyService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.alipay.AlipayResponse;
import com.norleto.kdietitian.tnecesoc.alipay.AlipayUtils;
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPay;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MultipartBody;

public class BuyServicePresenter implements BuyServiceContract.Presenter {

    /**
     * Receives the price, the order's group id, loading-dialog dismissal and payment results.
     */
    private BuyServiceContract.View listener;

    private BuyService service;

    public BuyServicePresenter(BuyServiceContract.View listener) {
        this.listener = listener;
        // One service instance per presenter, created from the shared default Retrofit.
        service = RetrofitHelper.getDefaultRetrofit().create(BuyService.class);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getQuickQuestionPrice() {
        // The price arrives as a string and is parsed to a double on the main thread; if parsing
        // throws, RxJava routes the exception to the error consumer, so a malformed price also
        // ends in loadPriceError.
        service.getQuickQuestionPrice(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String price) {
                        listener.setPrice(Double.parseDouble(price));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.loadPriceError();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void payByQuickQuestion(Activity activity, String desc, String pay, String couponRecordId, List<Uri> images) {
        // A null or empty coupon id is sent as "0"; e.g. "" becomes "0" while "17" passes
        // unchanged.
        if (TextUtils.isEmpty(couponRecordId)) couponRecordId = "0";
        // With at least one image the order goes out as a multipart request; a null or empty list
        // takes the plain form below.
        if (images != null && images.size() > 0) {
            // The anonymous classes below need an effectively final copy, because couponRecordId
            // may have been reassigned above.
            final String finalCouponRecordId = couponRecordId;
            // Every image is compressed into a part under the form name "img"; the Single becomes
            // an Observable so it can be flat-mapped into the pay call, which is then subscribed
            // on the io scheduler.
            ImageCompressHelper.compressImagesForMultiPartAsSingle(images, "img").toObservable()
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<List<MultipartBody.Part>, ObservableSource<PayRes>>() {
                        @Override
                        public ObservableSource<PayRes> apply(List<MultipartBody.Part> parts) {
                            return service.pay(TokenStorer.getTokenHeaderValue(), desc, pay, finalCouponRecordId, parts);
                        }
                    })
                    .flatMap(new Function<PayRes, ObservableSource<AlipayResponse>>() {

                        @Override
                        public ObservableSource<AlipayResponse> apply(PayRes payRes) {
                            return checkPay(activity, pay, payRes);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AlipayResponse>() {
                        @Override
                        public void accept(AlipayResponse res) {
                            // Success is only reported for Alipay; for WeChat, pay is not
                            // "alipay", so the placeholder response from checkPay is dropped here.
                            if (pay.equals("alipay") && res.isSuccessful()) {
                                if (listener != null) listener.paySucceed();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            listener.onError(throwable.toString());
                        }
                    });
        } else {
            // Same order without images, using the overload that takes no parts.
            service.pay(TokenStorer.getTokenHeaderValue(), desc, pay, couponRecordId)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<PayRes, ObservableSource<AlipayResponse>>() {
                        @Override
                        public ObservableSource<AlipayResponse> apply(PayRes payRes) {
                            return checkPay(activity, pay, payRes);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AlipayResponse>() {
                        @Override
                        public void accept(AlipayResponse res) {
                            if (pay.equals("alipay") && res.isSuccessful()) {
                                if (listener != null) listener.paySucceed();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            listener.onError(throwable.toString());
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void payByDietitian(Activity activity, String doctor, ConsultType type, String pay, String couponRecordId) {
        // Consultation order for the given dietitian and consult type; from here on the flow
        // matches the quick-question path.
        service.pay(TokenStorer.getTokenHeaderValue(), doctor, type, pay, couponRecordId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<PayRes, ObservableSource<AlipayResponse>>() {
                    @Override
                    public ObservableSource<AlipayResponse> apply(PayRes payRes) {
                        return checkPay(activity, pay, payRes);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlipayResponse>() {
                    @Override
                    public void accept(AlipayResponse res) {
                        if (pay.equals("alipay") && res.isSuccessful()) {
                            if (listener != null) listener.paySucceed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * Runs once per order response, before the payment UI opens, and returns an Observable of the
     * payment outcome for the caller's chain to deliver.
     */
    private Observable<AlipayResponse> checkPay(Activity activity, String pay, PayRes payRes) {
        if (listener != null) {
            listener.setGroupId(payRes.getGroupId());
            listener.dismissLoadingDialog();
        }
        // Any pay value other than "alipay" is treated as WeChat; for Alipay the stream emits what
        // AlipayUtils reports for the signed order string.
        if (pay.equals("alipay")) {
            return AlipayUtils.with(activity).pay(payRes.getSign());
        } else {
            // Builds the WeChat request from the server-signed fields; packageValue is the fixed
            // "Sign=WXPay" value that the WeChat app-pay request uses.
            PayReq wvPayReq = new PayReq();
            wvPayReq.appId = payRes.getAppId();
            wvPayReq.partnerId = payRes.getPartnerId();
            wvPayReq.prepayId = payRes.getPrepayId();
            wvPayReq.packageValue = "Sign=WXPay";
            wvPayReq.nonceStr = payRes.getNonceStr();
            wvPayReq.timeStamp = payRes.getTimeStamp();
            wvPayReq.sign = payRes.getSign();
            WeChatPay.with(activity).pay(wvPayReq);

            // WeChat reports its result elsewhere; emit an empty response so the chain completes
            return Observable.just(new AlipayResponse(null));
        }
    }
}
