/*
 * Searches products by keyword and passes the list of matches to the view, or the error text to
 * onError. The service is built once from the default Retrofit instance by init, called from the
 * constructor. The search runs on io and the result is delivered on the main thread.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductChatBean;
import com.norleto.kdietitian.ralnolia.dietitian.contract.ProductContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.ProductService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ProductPresenter implements ProductContract.Presenter {

    private ProductContract.View listener;
    private ProductService service;

    public ProductPresenter(ProductContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        service = RetrofitHelper.getDefaultRetrofit().create(ProductService.class);
    }

    @Override
    public void keyMsg(String keyword) {
        // The keyword is sent unchanged and the response is a plain List; earlier searches are not
        // cancelled, so overlapping searches call show in the order their responses arrive.
        service.productSearchKeyWord(TokenStorer.getTokenHeaderValue(), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ProductChatBean>>() {
                    @Override
                    public void accept(List<ProductChatBean> recipeWrapper) throws Exception {
                        listener.show(recipeWrapper);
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
