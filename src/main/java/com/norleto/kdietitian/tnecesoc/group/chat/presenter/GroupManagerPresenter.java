/*
 * Loads the friends who could be added to a group, and deletes groups, reporting both to a
 * GroupManagementContract.View. install runs only for a dietitian who may add members: it takes
 * the cached friend ids minus the existing members, fetches their profiles synchronously on an IO
 * thread, drops dietitians and passes the remaining list to the view on the main thread.
 * deleteGroup calls the group service and turns its Boolean result into onGroupDeleted or onError.
 * uninstall disposes tracked work and drops the view, and every callback checks for a null view,
 * so it does nothing after uninstall.
 */
package com.norleto.kdietitian.tnecesoc.group.chat.presenter;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.im.service.FriendService;
import com.norleto.kdietitian.ralnolia.im.service.GroupService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.group.chat.contract.GroupManagementContract;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import retrofit2.Call;

public class GroupManagerPresenter implements GroupManagementContract.Presenter {

    private GroupManagementContract.View view;

    private GroupService service;

    private FriendService friendService;

    /**
     * Holds the install subscriptions so uninstall can dispose them; the deleteGroup subscription
     * is not added here.
     */
    private Set<Disposable> disposables = new HashSet<>();

    public GroupManagerPresenter(GroupManagementContract.View view) {
        this.view = view;
        // Both services are created from the same shared Retrofit instance.
        service = RetrofitHelper.getDefaultRetrofit().create(GroupService.class);
        friendService = RetrofitHelper.getDefaultRetrofit().create(FriendService.class);
    }

    @Override
    public void install(Set<String> initialMember, boolean canAddMember) {
        // Returns without calling showInstalling when adding is off or the cached profile's role
        // is not dietitian, so the view then gets no candidate list.
        if (!canAddMember || !User.Role.dietitian.equals(ProfileCacheManager.getProfile().getRole())) {
            return;
        }
        // 把已经存在的member筛选掉
        final List<String> friendList = new ArrayList<>(TIMFriendship.getInstance().getFriendListCache());
        // The copy leaves the shared cache unchanged; removeAll drops every id that is also a
        // member, e.g. friends [a, b, c] minus members {b} leaves [a, c].
        friendList.removeAll(initialMember);
        Observable.fromPublisher(new Publisher<Profile>() {
            @Override
            public void subscribe(Subscriber<? super Profile> subscriber) {
                // The request runs synchronously through execute; the subscribeOn(Schedulers.io())
                // below keeps it off the main thread.
                Call<List<Profile>> profilesSync = friendService
                        .getProfilesSync(TokenStorer.getTokenHeaderValue(), friendList);
                try {
                    List<Profile> profiles = profilesSync.execute().body();
                    // A null body, as Retrofit gives for a non-success response, or an empty list
                    // completes with no items, and toList then yields an empty candidate list.
                    if (profiles == null || profiles.isEmpty()) {
                        subscriber.onComplete();
                    } else {
                        for (Profile profile : profiles) {
                            subscriber.onNext(profile);
                        }
                        subscriber.onComplete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only IOException is reported as an error; the error consumer then ends the
                    // loading state.
                    subscriber.onError(e);
                }
            }
        })
        .filter(new Predicate<Profile>() {
            @Override
            public boolean test(Profile profile) throws Exception {
                // Dietitians are left out as candidates; all other roles pass.
                return profile.getRole() != User.Role.dietitian;
            }
        })
        .toList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The view shows loading as soon as the chain is subscribed, and the disposable is
                // kept so uninstall can cancel it.
                if (view != null) {
                    view.showInstalling();
                }
                disposables.add(disposable);
            }
        })
        .subscribe(new Consumer<List<Profile>>() {
            @Override
            public void accept(List<Profile> profiles) throws Exception {
                // showInstallCompleted follows setupAddCandidates, so the list is in place when
                // loading ends.
                if (view != null) {
                    view.setupAddCandidates(profiles);
                    view.showInstallCompleted();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error path also calls showInstallCompleted, so the loading state is closed
                // either way.
                throwable.printStackTrace();
                Errors.error(throwable.toString());
                if (view != null) {
                    view.showInstallCompleted();
                }
            }
        });
    }

    @Override
    public void deleteGroup(String groupId) {
        // Results are delivered on the main thread, and the null-view checks stop them from
        // reaching a view after uninstall.
        service.deleteGroup(TokenStorer.getTokenHeaderValue(), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (view != null) {
                            if (aBoolean) {
                                view.onGroupDeleted();
                            } else {
                                // A false result is reported with the fixed text "500" instead of
                                // a server message.
                                view.onError("500");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.onError(throwable.toString());
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void uninstall() {
        // Disposing stops pending installs; clearing the view afterwards turns any callback that
        // still arrives into a no-op.
        for (Disposable d : disposables) {
            d.dispose();
        }
        disposables.clear();
        view = null;
    }
}
