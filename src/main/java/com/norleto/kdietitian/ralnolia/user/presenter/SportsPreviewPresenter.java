/*
 * Fetches the user's sport records from the server and shows them with totals. peek sends one
 * request with the stored token. On the main thread it sums each record's getFat value into both
 * the cost field and a local fat total, then hands the view the record list followed by both
 * totals.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.bean.sports.Sports;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.contract.SportsPreviewContract;
import com.norleto.kdietitian.ralnolia.user.friends.FamilyService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SportsPreviewPresenter implements SportsPreviewContract.Presenter {

    private Realm realm;

    private SportsPreviewContract.View listener;

    /**
     * Created in init, which the constructor calls, so peek works right after construction.
     */
    FamilyService service;

    private float cost;

    public SportsPreviewPresenter(SportsPreviewContract.View listener) {
        this.listener = listener;
        realm = Realm.getDefaultInstance();
        init();
    }



    public void init(){
        service = RetrofitHelper.getDefaultRetrofit().create(FamilyService.class);
    }

    @Override
    @SuppressLint("CheckResult")
    public void peek() {
        service.sportRecordGet(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<SportRecord>>>() {
                    @Override
                    public void accept(Wrapper<List<SportRecord>> eatWrapper) throws Exception {
                        // cost is reset on every peek so repeated calls do not accumulate. For
                        // records with 120 and 80, the view receives 200 as cost and 200 as fat.
                        cost = 0.0f;
                        float fat = 0.0f;
                        List<Sports> sportsList = new ArrayList<>();
                        if (eatWrapper != null && eatWrapper.getContent().size() > 0) {
                            for (SportRecord ren : eatWrapper.getContent()) {

                                cost += ren.getFat();
                                fat += ren.getFat();
                                sportsList.add(ren.getSport());
                            }
                        }
                        // The view gets the raw record list first, then the two totals, in this
                        // order.
                        listener.getSportList(eatWrapper.getContent());
                        listener.onShowSportsCostEnergy(cost);
                        listener.onShowAddFat(fat);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                        listener.onError(error.toString());
                    }
                });
    }

}
