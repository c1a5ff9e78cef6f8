/*
 * Changes the user's nickname in two server steps: it first asks whether the name is free, and
 * only if the answer is true sends the update with the stored token. After the update succeeds it
 * does not read the returned profile. Instead it asks ProfileCacheManager to refresh and reports
 * the nickname from the refreshed profile to the view. The chain moves between the io scheduler
 * for requests and the main thread for the availability callback and the final result.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.contract.NicknameContract;
import com.norleto.kdietitian.ralnolia.user.model.NicknameService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class NicknamePresenter implements NicknameContract.Presenter {

    private NicknameContract.View listener;
    private NicknameService service;

    public NicknamePresenter(NicknameContract.View listener) {
        this.listener = listener;
        init();
    }

    private void init(){
        // Built once in the constructor, so changeNickname can be called as soon as the presenter
        // exists.
        service = RetrofitHelper.getDefaultRetrofit().create(NicknameService.class);
    }

    @Override
    public void changeNickname(String nickname) {
        service.checkNicknameNonExists(nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        // A false answer means the name is taken. The view is told here and the
                        // item is dropped, so no update request, no success callback and no error
                        // follow.
                        if (!aBoolean){
                            listener.onNicknameOccupied();
                        }
                        return aBoolean;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<Wrapper<Profile>>>() {
                    @Override
                    public ObservableSource<Wrapper<Profile>> apply(Boolean aBoolean) throws Exception {
                        return service.updateNickname(TokenStorer.getTokenHeaderValue(), nickname);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Profile>>() {
                    @Override
                    public void accept(Wrapper<Profile> profileWrapper) throws Exception {
                        // The body of the update response is not used. The nickname shown comes
                        // from the profile the cache fetches next, and a failed refresh reaches
                        // the view as onError.
                        ProfileCacheManager.notifyRefresh(new ProfileCacheManager.SimpleCallback() {
                            @Override
                            public void onFetched(Profile profile) {
                                listener.onNicknameChangedSuccessfully(profile.getNickname());
                            }

                            @Override
                            public void onError(String msg) {
                                listener.onError(msg);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures of either the availability check or the update land here and
                        // are reported as the throwable's toString.
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }


}
