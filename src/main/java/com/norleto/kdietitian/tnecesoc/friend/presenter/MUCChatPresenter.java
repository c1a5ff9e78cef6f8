/*
 * Group-chat presenter that hands all message work to a ChatPresenterLegacy built for a group
 * conversation and adds group metadata. install must run first, because it creates the delegate
 * that the forwarding methods use. It then starts two independent SDK queries: group details,
 * which supply the chat name and the owner's profile, and the member list, whose profiles are
 * collected into idProfileMap and shown. Because the queries are independent, there is no set
 * order between name, group info and member callbacks. uninstall detaches both this presenter and
 * the delegate.
 */
package com.norleto.kdietitian.tnecesoc.friend.presenter;

import android.net.Uri;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCustodian;
import com.norleto.kdietitian.tnecesoc.friend.contract.ChatContract;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MUCChatPresenter implements ChatContract.MUCChatPresenter {


    private ChatPresenterLegacy chatPresenterLegacy;
    private ChatContract.MUCChatView view;
    private String groupId;

    // 群成员资料
    final List<Profile> idProfileMap = new ArrayList<>();

    /**
     * Only stores the view; nothing loads until install.
     */
    public MUCChatPresenter(ChatContract.MUCChatView view) {
        this.view = view;
    }


    @Override
    public void install(String groupId) {
        this.groupId = groupId;
        // The same view goes to the delegate, which drives its message callbacks.
        chatPresenterLegacy = new ChatPresenterLegacy(view, TIMConversationType.Group, groupId);

        initAsMUC();
    }

    private void initAsMUC(){

        // Queries a single id, so only the first result is used below.
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int i, String s) {
                Errors.error(i+": "+s);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                List<Profile> results = new ArrayList<>();

                // An empty or null result leaves the chat name and group info unset.
                if(timGroupDetailInfos == null || timGroupDetailInfos.isEmpty())
                    return;

                final TIMGroupDetailInfo info = timGroupDetailInfos.get(0);

                if(view != null)
                    view.setupChatName(info.getGroupName());

                String ownerUsername = info.getGroupOwner();
                // Fetched on the io scheduler and delivered on the main thread, where the view is
                // checked again.
                ProfileCustodian.INSTANCE.getProfile(ownerUsername)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Profile>() {
                            @Override
                            public void accept(Profile p) throws Exception {
                                if(view != null) {
                                    // The owner's profile is given the group name as username
                                    // before being passed as the group info, so the view shows the
                                    // group name with the owner's other profile data.
                                    p.setUsername(info.getGroupName());
                                    view.setupMUCGroupInfo(info.getGroupNotification(), p);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                Errors.error(throwable.toString());
                            }
                        });
            }
        });


        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                Errors.error(i+": "+s);
            }
            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                List<String> ids = new ArrayList<>();
                // Collects each member's user id for one batched profile request.
                for(TIMGroupMemberInfo timGroupMemberInfo: timGroupMemberInfos)
                    ids.add(timGroupMemberInfo.getUser());

                ProfileCustodian.INSTANCE.getProfiles(ids)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<Profile>>() {
                            @Override
                            public void accept(List<Profile> profiles) throws Exception {
                                // Profiles are appended to the shared field, and the view receives
                                // that same list object.
                                for(Profile p:profiles){
                                    idProfileMap.add(p);
                                }
                                if(view !=null)
                                    view.setupMUCGroupMembers(idProfileMap);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Errors.error(throwable.toString());
                            }
                        });
            }
        });
    }


    /**
     * The forwarding methods pass calls straight to the delegate, so paging, sending and the
     * sendingMessage guard behave as described there.
     */
    @Override
    public void loadMoreMessage() {
        chatPresenterLegacy.loadMoreMessage();
    }

    @Override
    public void sendText(String text) {
        chatPresenterLegacy.sendText(text);
    }

    @Override
    public void sendImage(Uri imageUri) {
        chatPresenterLegacy.sendImage(imageUri);
    }

    @Override
    public <T> void sendInstance(T instance) {
        chatPresenterLegacy.sendInstance(instance);
    }

    @Override
    public void sendRecipe(String id) {

    }

    @Override
    public void retrySending(TIMMessage message) {
        chatPresenterLegacy.retrySending(message);
    }

    @Override
    public void delete(TIMMessage timMessage) {
        chatPresenterLegacy.delete(timMessage);
    }


    @Override
    public void uninstall() {
        // The delegate removes the SDK listener and drops its view first; then this view is
        // cleared, so late group callbacks skip the view.
        chatPresenterLegacy.uninstall();
        view = null;
    }

}
