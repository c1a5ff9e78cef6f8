/*
 * Loads the user's pending friend requests and hands them to the view as FriendRequest objects.
 * The IM friendship singleton is queried first. The sender identifiers from its result are then
 * passed to ProfileCustodian to fetch profiles off the main thread. The profiles are indexed by
 * username and joined back onto the original items on the main thread. Failures from either stage
 * go to the listener's onError.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.util.Log;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCustodian;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.user.bean.FriendRequest;
import com.norleto.kdietitian.ralnolia.user.view.OnShowFriendRequestListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMGetFriendFutureListSucc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendRequestPresenter {
    /**
     * Receives either onShow with the built request list or onError with a text description.
     */
    private OnShowFriendRequestListener listener;
    public FriendRequestPresenter(OnShowFriendRequestListener listener){
        this.listener=listener;
    }

    public void showFriendRequests(){
        TIMFriendship.getInstance().getUnsettledRequest(new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("FriendRequestPresenter", "onError: "+desc );
                listener.onError(desc);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc timGetFriendFutureListSucc) {
                // Declared final so the later Rx consumer can reuse the same item list, keeping
                // the order the IM SDK returned.
                final List<TIMFriendFutureItem> items = timGetFriendFutureListSucc.getItems();
                // One identifier per item, in item order, possibly with repeats if the same sender
                // appears twice.
                List<String> usernames=new ArrayList<>();
                for(TIMFriendFutureItem item:items){
                    usernames.add(item.getIdentifier());
                }
                // The profile fetch is subscribed on the io scheduler, and the map step below also
                // runs there, so the HashMap is built off the UI thread.
                ProfileCustodian.INSTANCE.getProfiles(usernames)
                        .subscribeOn(Schedulers.io())
                        .toObservable()
                        .map(new Function<List<Profile>, Map<String,Profile>>() {
                            @Override
                            public Map<String, Profile> apply(List<Profile> profiles) throws Exception {
                                // Keyed by username so each request can find its sender's profile.
                                // If two profiles share a username, the later one in the list
                                // wins.
                                Map<String,Profile> profileMap=new HashMap<>();
                                for(Profile profile:profiles){
                                    profileMap.put(profile.getUsername(),profile);
                                }
                                return profileMap;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Map<String, Profile>>() {
                            @Override
                            public void accept(final Map<String, Profile> stringProfileMap) throws Exception {
                                // Built on the main thread after observeOn, so the listener is
                                // called where UI updates are allowed.
                                List<FriendRequest> requests=new ArrayList<FriendRequest>();
                                for(final TIMFriendFutureItem item:items){
                                    // An identifier with no matching profile gives a null profile
                                    // here. addTime is in seconds and is scaled to milliseconds
                                    // for Date, e.g. 90 becomes 90000. The L literal keeps the
                                    // product in long arithmetic.
                                    FriendRequest request=new FriendRequest()
                                            .setProfile(stringProfileMap.get(item.getIdentifier()))
                                            .setRequestDate(new Date(item.getAddTime()*1000L))
                                            .setRequestMessage(item.getAddWording());
                                    requests.add(request);
                                }
                                listener.onShow(requests);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                listener.onError(throwable.toString());
                            }
                        });
            }
        });
    }
}
