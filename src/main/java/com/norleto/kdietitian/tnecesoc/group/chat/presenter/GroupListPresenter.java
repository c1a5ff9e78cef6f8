package com.norleto.kdietitian.tnecesoc.group.chat.presenter;

import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.tnecesoc.group.chat.contract.GroupListContract;
import com.norleto.kdietitian.tnecesoc.util.TIMMessageUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupListPresenter implements GroupListContract.Presenter, TIMMessageListener {

    private static final String TAG = GroupListPresenter.class.getSimpleName();

    private GroupListContract.View view;

    private Map<String, TIMConversation> consMap = new HashMap<>();

    // key:groupId
    private Map<String, TIMGroupDetailInfo> infoMap = new HashMap<>();

    private Set<Disposable> disposables = new HashSet<>();

    public GroupListPresenter(GroupListContract.View view) {
        this.view = view;
    }

    public static void installGroupSettings() {
        TIMGroupSettings setting = new TIMGroupSettings();
        TIMGroupSettings.Options opts = new TIMGroupSettings.Options();
        opts.addCustomTag("dname");
        setting.setGroupInfoOptions(opts);
    }

    @Override
    public void install() {
        consMap.clear();
        infoMap.clear();
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int errCode, String errMsg) {
                Errors.error(errCode + ": " + errMsg);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                if (timGroupBaseInfos == null || timGroupBaseInfos.isEmpty()) {
                    if (view != null) {
                        view.push(Collections.<TIMGroupDetailInfo>emptyList(), Collections.<TIMGroupDetailInfo>emptyList());
                    }
                    return;
                }
                // 获取会话信息
                List<String> groupIds = new ArrayList<>();
                for (TIMGroupBaseInfo info : timGroupBaseInfos) {
                    groupIds.add(info.getGroupId());
                }
                for (String groupId : groupIds) {
                    TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
                    consMap.put(con.getPeer(), con);
                }
                // 获取TIMGroupDetailInfo
                TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (view != null) {
                            view.showFailure(errCode + ": " + errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                        if (timGroupDetailInfos == null || timGroupDetailInfos.isEmpty()) {
                            return;
                        }
                        initUnreadMsg(timGroupDetailInfos);
                        // 添加监听
                        if (view != null)
                            TIMManager.getInstance().addMessageListener(GroupListPresenter.this);
                    }
                });
            }
        });
    }

    private void initUnreadMsg(List<TIMGroupDetailInfo> raw) {
        if (view != null) {
            if (raw == null || raw.isEmpty()) {
                view.push(Collections.<TIMGroupDetailInfo>emptyList(), Collections.<TIMGroupDetailInfo>emptyList());
            }
            Collections.sort(raw, new Comparator<TIMGroupDetailInfo>() {
                @Override
                public int compare(TIMGroupDetailInfo o1, TIMGroupDetailInfo o2) {
                    return Long.compare(o2.getLastMsgTime(), o1.getLastMsgTime());
                }
            });
            List<TIMGroupDetailInfo> havingUnreadMsgList = new ArrayList<>();
            for (TIMConversation con : consMap.values()) {
                TIMConversationExt ext = new TIMConversationExt(con);
                if (ext.getUnreadMessageNum() > 0) {
                    for (TIMGroupDetailInfo timGroupDetailInfo : raw) {
                        if (timGroupDetailInfo.getGroupId().equals(con.getPeer())) {
                            havingUnreadMsgList.add(timGroupDetailInfo);
                            break;
                        }
                    }
                }
            }
            view.push(raw, havingUnreadMsgList);
        }
    }

    @Override
    public void markMessageAsRead(TIMGroupDetailInfo info) {
        TIMConversation con = consMap.get(info.getGroupId());
        TIMConversationExt ext = new TIMConversationExt(con);
        List<TIMMessage> last = ext.getLastMsgs(1);
        if (last != null && !last.isEmpty()) {
            TIMMessage msg = last.get(0);
            ext.setReadMessage(msg, new TIMCallBack() {
                @Override
                public void onError(int errCode, String errMsg) {
                    if (view != null) {
                        view.showFailure(errCode + ": " + errMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    if (view != null) {
                        view.showMessageRead(info);
                    }
                }
            });
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (view != null) {
            for (TIMMessage message : list) {
                if (!TIMMessageUtils.testIfGroupTipsSupported(message)) {
                    // 将消息设为已读
                    TIMConversation con = message.getConversation();
                    TIMConversationExt ext = new TIMConversationExt(con);
                    ext.setReadMessage(message, null);
                } else {
                    TIMConversation con = message.getConversation();
                    if (infoMap.containsKey(con.getPeer())) {
                        if (view != null) {
                            view.showNewMessage(infoMap.get(con.getPeer()));
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void uninstall() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
        TIMManager.getInstance().removeMessageListener(this);
        consMap.clear();
        infoMap.clear();
        view = null;
    }
}
