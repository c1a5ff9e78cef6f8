package com.norleto.kdietitian.tnecesoc.friend.presenter;

import android.util.Log;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.ralnolia.global.ProfileCustodian;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.friend.contract.FriendListContract;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.norleto.kdietitian.tnecesoc.util.TIMMessageUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.reactivestreams.Subscription;

/**
 * Keeps three maps keyed by username: profile, C2C conversation, and conversation extension.
 * storeMaps fills all three together, so they always hold the same set of users.
 */
public class FriendListPresenter implements FriendListContract.Presenter, TIMMessageListener{

    private static final String TAG = FriendListPresenter.class.getSimpleName();

    private FriendListContract.View view;
    private RelationService relationService;

    private Map<String, Profile> profileMap = new HashMap<>();
    private Map<String, TIMConversation> conMap = new HashMap<>();
    private Map<TIMConversation, TIMConversationExt> conExts = new HashMap<>();

    private HashSet<Disposable> disposables = new HashSet<>();
    private HashSet<Subscription> subscriptions = new HashSet<>();

    public FriendListPresenter(FriendListContract.View view){
        this.view = view;
        relationService = RetrofitHelper.getDefaultRetrofit().create(RelationService.class);
    }


    /**
     * 收到单聊新消息时提示对应好友；未知联系人先加载资料再加入列表。
     * 收到关系类特殊消息时重新加载特殊分组。
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for(TIMMessage message: msgs) {
            // Only C2C messages are handled; group messages are ignored here.
            if(TIMConversationType.C2C == message.getConversation().getType()) {
                Profile profile = profileMap.get(message.getConversation().getPeer());

                // An unknown peer's profile is fetched asynchronously. Dealers are never added to
                // the list. The callbacks use view without a null check, so they must not run
                // after the view is gone.
                if(profile == null) {
                    ProfileCustodian.INSTANCE.getProfile(message.getConversation().getPeer())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Profile>() {
                                @Override
                                public void accept(Profile profile) throws Exception {
                                    if(User.Role.dealer != profile.getRole()) {
                                        view.add(profile);
                                        view.showNewMessage(profile);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.e(TAG, "accept: "+throwable.toString());
                                    throwable.printStackTrace();
                                    view.showFailure(throwable.toString());
                                }
                            });
                } else{
                    view.showNewMessage(profile);
                }

                // 特殊消息
                if(TIMElemType.Custom.equals(message.getElement(0).getType())) {
                    TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
                    TIMMessageUtils.CustomTypes customType = TIMMessageUtils.getCustomTypeFromTIMElem(customElem);
                    if(TIMMessageUtils.CustomTypes.RELATION_MESSAGE.equals(customType)) {
                        loadSpecialGroups();
                    }
                }
            }
        }
        // Returns false so other listeners also receive the messages.
        return false;
    }

    /**
     * 加载特殊分组并且标记成员，重新检查是否最新消息未读
     */
    private void loadSpecialGroups(){
        // Each group's members are merged into the maps before the unread check, so newly related
        // users can be flagged too.
        relationService.groupUsersByRelationStatus(TokenStorer.getTokenHeaderValue())
                .map(new Function<Wrapper<RelationService.RelationGroupResult>, RelationService.RelationGroupResult>() {
                    @Override
                    public RelationService.RelationGroupResult apply(Wrapper<RelationService.RelationGroupResult> result) throws Exception {
                        return result.getContent();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RelationService.RelationGroupResult>() {
                               @Override
                               public void accept(RelationService.RelationGroupResult result) throws Exception {
                                   view.loadSpecialGroups(result.getConfirmation(), result.getPayment(), result.getConsulting());
                                   storeMaps(result.getConfirmation());
                                   storeMaps(result.getPayment());
                                   storeMaps(result.getConsulting());
                                   checkNewMsgInHistory();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                view.showFailure(throwable.toString());
                            }
                        });
    }

    private void storeMaps(Profile profile){
        // The first profile stored for a username wins. Later duplicates are ignored and do not
        // refresh the stored profile.
        if(!conMap.containsKey(profile.getUsername())) {
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, profile.getUsername());
            TIMConversationExt extension = new TIMConversationExt(conversation);

            profileMap.put(profile.getUsername(), profile);
            conMap.put(profile.getUsername(), conversation);
            conExts.put(conversation, extension);
        }
    }
    private void storeMaps(List<? extends Profile> list){
        for(Profile p:list) {
            storeMaps(p);
        }
    }

    @Override
    public void wbInstall() {
        // Contacts are collected before the maps are cleared, so a reinstall starts from a fresh
        // state.
        List<String> contacts = getRecentContacts();

        profileMap.clear();
        conExts.clear();
        conMap.clear();

        // The first callback delivers profiles that are already loaded and calls view.setup. The
        // second appends later arrivals with view.push. The final callback runs after both.
        ProfileCustodian.INSTANCE.getFriends(contacts,
                null, new Function1<List<? extends Profile>, Unit>() {
            @Override
            public Unit invoke(List<? extends Profile> loaded) {
                storeMaps(loaded);
                view.setup(new ArrayList<>(loaded));
                return Unit.INSTANCE;
            }
        }, new Function1<List<? extends Profile>, Unit>() {
            @Override
            public Unit invoke(List<? extends Profile> pending) {
                storeMaps(pending);
                view.push(new ArrayList<Profile>(pending));
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                loadSpecialGroups();
                // The listener is added only after the friend list has loaded, so the profile
                // lookups in onNewMessages see a filled map. Calling this twice can register the
                // listener twice.
                TIMManager.getInstance().addMessageListener(FriendListPresenter.this);
                checkNewMsgInHistory();
                return Unit.INSTANCE;
            }
        });
    }

    private void checkNewMsgInHistory(){
        for(TIMConversationExt extension: conExts.values()){
            // Only the newest local message per conversation is checked. If the sender has no
            // stored profile, showNewMessage receives null.
            List<TIMMessage> messages = extension.getLastMsgs(1);

            if(messages != null && !messages.isEmpty()){
                TIMMessage message = messages.get(0);
                TIMMessageExt extMsg = new TIMMessageExt(message);

                if(!extMsg.isRead()){
                    view.showNewMessage(profileMap.get(message.getSender()));
                }
            }
        }
    }


    private List<String> packFriendsAltogether(){

        List<String> recents = TIMFriendship.getInstance().getFriendListCache();
        // A missing friend cache is treated as an empty friend list, so no contacts are selected.
        if(recents == null)
            recents = Collections.emptyList();

        return recents;
    }

    private List<String> getRecentContacts() {
        // 只保留单聊会话中属于好友的联系人

        List<String> friends = packFriendsAltogether();

        List<String> selectedContacts = new ArrayList<>();

        // Keeps only C2C conversations whose peer is a cached friend, in the SDK's conversation
        // order. Each peer is visited once per conversation.
        for(TIMConversation conversation: TIMManagerExt.getInstance().getConversationList()) {
            if(TIMConversationType.C2C.equals(conversation.getType())) {
                String friend = conversation.getPeer();
                if(friends.contains(friend)) {
                    selectedContacts.add(friend);
                }
            }
        }

        return selectedContacts;
    }


    @Override
    public void uninstall() {
        // Removing the listener first stops new callbacks from reaching the view during teardown.
        TIMManager.getInstance().removeMessageListener(this);

        for(Disposable disposable :disposables) {
            if(!disposable.isDisposed())
                disposable.dispose();
        }

        for(Subscription subscription:subscriptions) {
            subscription.cancel();
        }

        subscriptions.clear();
        disposables.clear();
    }

}
