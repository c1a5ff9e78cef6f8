/*
 * Fetches a dietitian's consult sets over Retrofit and passes them to the view. The constructor
 * keeps the view and the dietitian profile and builds the RelationService. getConsultSets sends
 * the stored token header and the dietitian's username, runs the request on the IO scheduler and
 * delivers the result on the Android main thread.
 */
package com.norleto.kdietitian.tnecesoc.search.presenter;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.search.contract.FriendDietitianContract;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FriendDietitianPresenter implements FriendDietitianContract.Presenter {
    private FriendDietitianContract.View view;
    private RelationService service;
    /**
     * Only its username is used, as the key of the consult-set request.
     */
    private Profile doctor;
    public FriendDietitianPresenter(FriendDietitianContract.View view,Profile doctor){
        this.view = view;
        this.doctor = doctor;
        this.service =  RetrofitHelper.getDefaultRetrofit().create(RelationService.class);
    }
    @Override
    public void getConsultSets() {
        // The token header is read on each call, so a token stored after construction is still
        // sent.
        service.getConsultSets(TokenStorer.getTokenHeaderValue(),doctor.getUsername())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ConsultSet>>() {
                    @Override
                    public void accept(List<ConsultSet> consultSets) throws Exception {
                        // Runs on the main thread because of observeOn, so the view can update
                        // widgets directly.
                        view.showConsultSets(consultSets);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are printed and reported through Errors; the view gets no
                        // callback, so it keeps whatever it showed before.
                        throwable.printStackTrace();
                        Errors.error(throwable.toString());
                    }
                });

    }
}
