/*
 * Binds current consultations into list rows and shows, for each, a preview of the newest message
 * in the consultation's instant-messaging group, with its time. The constructor attaches the
 * adapter to the given RecyclerView through RecyclerViewUtil and creates a group-list presenter
 * that uses this adapter as its view. notifyGroupListChanged installs that presenter, and destroy
 * uninstalls it and clears all state. A per-consultation flag sets whether the row's tips marker
 * is visible. Presenter failures are reported through Errors and, if set, the loading callback.
 */
package com.norleto.kdietitian.ralnolia.user.myConsultation;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.tnecesoc.group.chat.adapter.GroupAdapter;
import com.norleto.kdietitian.tnecesoc.group.chat.contract.GroupListContract;
import com.norleto.kdietitian.tnecesoc.group.chat.presenter.GroupListPresenter;
import com.norleto.kdietitian.tnecesoc.util.FormatDate;
import com.norleto.kdietitian.tnecesoc.util.RecyclerViewUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CurrentConsultationAdapter extends BaseQuickAdapter<Consultation, BaseViewHolder> implements GroupListContract.View {
    /**
     * Keyed by the Consultation itself, so lookups rely on its equals and hashCode. An item gets
     * false on its first bind, and the value drives the v_tips visibility.
     */
    private HashMap<Consultation, Boolean> isSpotted = new HashMap<>();
    /**
     * Optional; while it is null, failures are only reported through Errors.
     */
    private GroupAdapter.Loading loading;
    /**
     * Chooses whose name and avatar a row shows: the client's when true, the dietitian's when
     * false.
     */
    private boolean dietitian;
    private GroupListContract.Presenter presenter;

    public CurrentConsultationAdapter(int layoutResId, boolean dietitian, RecyclerView recyclerView) {
        super(layoutResId, null);
        this.dietitian = dietitian;
        RecyclerViewUtil.installAsLinear(recyclerView, this);
        // The presenter is only created here; notifyGroupListChanged installs it.
        presenter = new GroupListPresenter(this);
    }

    public void setLoading(GroupAdapter.Loading loading) {
        this.loading = loading;
    }

    public void markAsRead(int position) {
        if (position >= 0 && position < getData().size()) {
            Consultation info = getItem(position);
        }
    }

    public void notifyGroupListChanged() {
        presenter.install();
    }

    @Override
    public void push(List<TIMGroupDetailInfo> joinedGroups, List<TIMGroupDetailInfo> shouldMarked) {
    }

    @Override
    public void showNewMessage(TIMGroupDetailInfo info) {
    }

    @Override
    public void showMessageRead(TIMGroupDetailInfo info) {

    }

    @Override
    public void showFailure(String msg) {
        // Errors.error always gets the message; the loading callback is called only when one was
        // set.
        Errors.error(msg);
        if (loading != null) {
            loading.error();
        }
    }

    public void destroy() {
        // Clears the flag map, uninstalls the presenter and empties the backing list directly,
        // without notifying the RecyclerView.
        isSpotted.clear();
        presenter.uninstall();
        mData.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, Consultation item) {
        // Making sure a flag exists keeps the unboxing of get below from hitting null.
        if (!isSpotted.containsKey(item)) {
            isSpotted.put(item, false);
        }
        boolean visible = isSpotted.get(item);
        // An unlisted type keeps this default label. A null type throws in the switch below.
        String typeName = "提问";
        switch (item.getConsultType()) {
            case "QUESTION":
                typeName = "快速问答";
                break;
            case "ONCE":
                typeName = "单次";
                break;
            case "ONE_WEEK":
                typeName = "一周";
                break;
            case "FOUR_WEEKS":
                typeName = "四周";
                break;
            case "CUSTOM":
                typeName = "定制";
                break;
            default:
                break;
        }
        // typeName is non-empty in every branch, so the choice depends only on the dietitian flag.
        if (dietitian && !(TextUtils.isEmpty(typeName))) {   // 设置类型
            helper.setVisible(R.id.tv_type, true);
            helper
                    .setText(R.id.tv_name, item.getNormalNickname())
                    .setText(R.id.tv_type, typeName)
                    .setVisible(R.id.v_tips, visible);
            // A null or empty avatar uses the default drawable at once; otherwise the loader gets
            // the same drawable as its fallback.
            if (item.getNormalAvatar() != null && !TextUtils.isEmpty(item.getNormalAvatar())) {
                AvatarHelper.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getNormalAvatar(), R.drawable.default_avatar);
            } else {
                helper.setImageResource(R.id.iv_avatar, R.drawable.default_avatar);
            }
        } else {
            // Dietitian side of the row: name and avatar follow the same rules as above.
            helper.setVisible(R.id.tv_type, true);
            helper
                    .setText(R.id.tv_name, item.getDietitianNickname())
                    .setText(R.id.tv_type, typeName)
                    .setVisible(R.id.v_tips, visible);
            if (item.getDietitianAvatar() != null && !TextUtils.isEmpty(item.getDietitianAvatar())) {
                AvatarHelper.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getDietitianAvatar(), R.drawable.default_avatar);
            } else {
                helper.setImageResource(R.id.iv_avatar, R.drawable.default_avatar);
            }
        }
        final TextView tvContent = helper.getView(R.id.tv_content);
        final TextView tvTime = helper.getView(R.id.tv_time);
        // Clears the previous item's preview text before the asynchronous load, so a reused row
        // does not keep it while waiting.
        tvContent.setText("");
        final String groupId = item.getGroupId();
        // The tag holds this bind's groupId String. The callbacks compare it by reference with
        // that same object, so rebinding the row to another item makes them drop this result.
        tvContent.setTag(R.id.tv_content, groupId);
        // Looks up the group conversation for this id through the IM manager singleton.
        TIMConversationExt timConversationExt = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId));
        // Loads only the newest message. The callback may arrive after the view has been rebound
        // to another item, so it is ignored unless the row still shows this group.
        timConversationExt.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                if (tvContent.getTag(R.id.tv_content) != groupId) return;
                tvContent.setText("");
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                if (tvContent.getTag(R.id.tv_content) != groupId) return;
                // A null or empty list leaves the preview empty.
                if (null == timMessages) return;
                if (timMessages.size() > 0) {
                    TIMMessage timMessage = timMessages.get(0);
                    // Only the first element of the newest message decides the preview; if it is
                    // null, the preview stays empty.
                    TIMElem timElem = timMessages.get(0).getElement(0);
                    if (null == timElem) return;
                    String msg = "";
                    // Element types other than text, image or custom leave msg empty, but the time
                    // below is still shown.
                    switch (timMessages.get(0).getElement(0).getType()) {
                        case Text:
                            TIMTextElem textElem = (TIMTextElem) timElem;
                            msg = textElem.getText();
                            break;
                        case Image:
                            msg = "[图片]";
                            break;
                        case Custom:
                            try {
                                TIMCustomElem customElem = (TIMCustomElem) timMessages.get(0).getElement(0);
                                // The custom element's bytes are read as UTF-8 JSON, and its type
                                // field picks a bracketed label. A missing type makes optString
                                // return an empty string, which falls to the generic custom label.
                                JSONObject extra = new JSONObject(new String(customElem.getData(), "UTF-8"));
                                switch (extra.optString("type")) {
                                    case "RECOMMENDCOMMODITIES":
                                        msg = "[推荐商品]";
                                        break;
                                    case "CONSULTRECORDTABLE":
                                        msg = "[咨询记录表]";
                                        break;
                                    case "Quick":
                                        msg = "[体检报告]";
                                        break;
                                    case "RECIPE":
                                        msg = "[食谱]";
                                        break;
                                    default:
                                        msg = "[自定义消息]";
                                        break;
                                }
                            } catch (Exception e) {
                                // unreadable payload: leave the preview empty
                            }
                            break;
                    }
                    tvContent.setText(msg);
                    // timestamp() is treated as seconds and scaled by 1000 to the milliseconds
                    // that Date expects.
                    tvTime.setText(FormatDate.getNewChatTime(new Date(timMessage.timestamp() * 1000L)));
                }
            }
        });
    }
}
