/*
 * Loads enquiry messages by id or by group id and passes the content to the view, and posts a
 * conclusion against the enquiry found for a group. The view is stored at construction, and init
 * builds the Retrofit service before any request method can run. Each request sends the stored
 * token header value, does its network work on the io scheduler and delivers results on the
 * Android main thread. The posting path is a chain of two requests, a group lookup followed by the
 * conclusion post. Failures print their stack trace and reach the view's onError as the
 * throwable's text.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import com.norleto.kdietitian.ralnolia.dietitian.bean.EnQuiryBean;
import com.norleto.kdietitian.ralnolia.dietitian.contract.EnquiryFormContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.EnquiryFormService;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class EnquiryFromPresenter implements EnquiryFormContract.Presenter {

    /**
     * Receives every result and error of this presenter; set only in the constructor.
     */
    private EnquiryFormContract.View listener;
    private EnquiryFormService service;

    public EnquiryFromPresenter(EnquiryFormContract.View listener) {
        this.listener = listener;
        init();
    }

    /**
     * Runs from the constructor, so the service exists before getMessageById, getMessageByGroupId
     * or post can use it.
     */
    private void init() {
        service = RetrofitHelper.getDefaultRetrofit().create(EnquiryFormService.class);
    }

    @Override
    public void getMessageById(String id) {
        // The subscription is not kept, so the request runs to its end and the view receives
        // either show or onError.
        service.getMessageById(TokenStorer.getTokenHeaderValue(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<EnQuiryBean>>() {
                    @Override
                    public void accept(Wrapper<EnQuiryBean> recipeWrapper) throws Exception {
                        listener.show(recipeWrapper.getContent());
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
    public void getMessageByGroupId(String groupId) {
        // Same flow as getMessageById, but the lookup key is the group id, and the response has
        // the same wrapped enquiry type.
        service.getMessageByGroupId(TokenStorer.getTokenHeaderValue(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<EnQuiryBean>>() {
                    @Override
                    public void accept(Wrapper<EnQuiryBean> recipeWrapper) throws Exception {
                        listener.show(recipeWrapper.getContent());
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
    public void post(String groupId, final String conclusion) {
        // Fetches the group's enquiry first so the conclusion is posted against that enquiry's own
        // id rather than against the group id.
        service.getMessageByGroupId(TokenStorer.getTokenHeaderValue(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Wrapper<EnQuiryBean>>() {
                    @Override
                    public boolean test(Wrapper<EnQuiryBean> recipeWrapper) throws Exception {
                        // A null wrapper sends an empty error message to the view and drops the
                        // item, so no conclusion is posted for it.
                        if (null == recipeWrapper) {
                            listener.onError("");
                            return false;
                        }

                        return true;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Wrapper<EnQuiryBean>, ObservableSource<Wrapper<EnQuiryBean>>>() {
                    @Override
                    public ObservableSource<Wrapper<EnQuiryBean>> apply(Wrapper<EnQuiryBean> recipeWrapper) throws Exception {
                        // If the wrapper holds no content, getId throws inside flatMap and the
                        // chain ends in the error consumer below.
                        return service.postConclude(TokenStorer.getTokenHeaderValue(), recipeWrapper.getContent().getId(), conclusion);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<EnQuiryBean>>() {
                    @Override
                    public void accept(Wrapper<EnQuiryBean> booleanWrapper) throws Exception {
                        // The view receives the content of the postConclude response, not the
                        // enquiry from the earlier lookup.
                        listener.send(booleanWrapper.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On failure the view gets two onError calls in this order, first an empty
                        // message and then the throwable's text.
                        listener.onError("");
                        listener.onError(throwable.toString());
                    }
                });
    }
}
