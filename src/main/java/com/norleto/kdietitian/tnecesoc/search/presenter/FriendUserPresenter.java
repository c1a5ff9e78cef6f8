/*
 * Holds a view, a user profile and a RelationService built from the default Retrofit instance; it
 * declares nothing beyond its constructor, in line with the empty presenter contract.
 */
package com.norleto.kdietitian.tnecesoc.search.presenter;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.tnecesoc.search.contract.FriendUserContract;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

public class FriendUserPresenter implements FriendUserContract.Presenter {

    private FriendUserContract.View view;
    private Profile user;
    private RelationService relationService;
    public FriendUserPresenter(FriendUserContract.View view,Profile user){
        this.user = user;
        this.view = view;
        relationService = RetrofitHelper.getDefaultRetrofit().create(RelationService.class);
    }

}
