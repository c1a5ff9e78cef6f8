/*
 * Binds each consultation to a chat-list row showing the client's nickname, avatar, creation time,
 * an ended marker and a preview line. At bind time the preview names the requested consult type.
 * An asynchronous request to the IM SDK then fetches one message of the consultation's group
 * conversation. If the row still shows the same item, the preview and time are replaced with a
 * summary of that message. getTp maps consult type codes to labels, and getString maps the status
 * to the ended marker.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.tnecesoc.util.FormatDate;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewConsultAdapter extends BaseQuickAdapter<Consultation, BaseViewHolder> {
    boolean isPass = false;

    public NewConsultAdapter() {
        super(2131427491, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Consultation item) {
        helper.setText(R.id.tv_name,  item.getNormalNickname())
                .setText(R.id.tv_time,  FormatDate.getNewChatTime(new Date(item.getCreated())))
                .setText(R.id.tv_content_tips,  getString(item.getStatus()))
                .setVisible(R.id.v_tips, false);

        final TextView tvContent = helper.getView(R.id.tv_content);
        final TextView tvTime = helper.getView(R.id.tv_time);
        final ImageView ivAvatar = helper.getView(R.id.iv_avatar);

        AvatarHelper.loadAvatar(ivAvatar, item.getNormalAvatar());

        tvContent.setTag(item);
        // This placeholder preview stays in place unless the message lookup succeeds with a usable
        // message.
        tvContent.setText("申请" + getTp(item.getConsultType()));
        tvTime.setText(FormatDate.getNewChatTime(new Date(item.getCreated())));

       // The callback fires after convert returns and writes to views captured from this holder.
       // If the row is recycled before the callback arrives, the tag no longer matches this item
       // and the result is dropped.
       new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group, item.getGroupId()))
                .getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    // On a failed lookup the preview is cleared rather than restored to the
                    // application text, while the time keeps its bind-time value.
                    @Override
                    public void onError(int i, String s) {
                        if (tvContent.getTag() != item) {
                            return;
                        }
                        tvContent.setText("");
                    }
                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        if (tvContent.getTag() != item) {
                            return;
                        }
                        // A null or empty list leaves the bind-time preview and time in place.
                        if (timMessages != null && timMessages.size() > 0) {
                            TIMMessage msg = timMessages.get(0);
                            TIMElem elem = timMessages.get(0).getElement(0);
                            if (elem != null) {
                                String value = "";
                                // Only the first element of the message is summarised. A text
                                // element gives its own content and an image gives a fixed label.
                                // Every other type is treated as a custom element carrying UTF-8
                                // JSON.
                                switch (timMessages.get(0).getElement(0).getType()) {
                                    case Text:
                                        TIMTextElem textElem = (TIMTextElem) elem;
                                        value = textElem.getText();
                                        break;
                                    case Image:
                                        value = "[图片]";
                                        break;
                                    default:
                                        try {
                                            // If the element is not a custom element, or its data
                                            // is not valid JSON, the exception is swallowed. value
                                            // then stays empty, which leads to the
                                            // application-text fallback below.
                                            TIMCustomElem timCustomElem = (TIMCustomElem) timMessages.get(0).getElement(0);
                                            String json = new String(timCustomElem.getData(), "UTF-8");
                                            JSONObject jsonObject = new JSONObject(json);
                                            // optString yields an empty string for a missing type
                                            // field, which lands in the default label. Matching is
                                            // case sensitive, so only the exact spellings below
                                            // get their own labels.
                                            String type = jsonObject.optString("type");
                                            switch (type) {
                                                case "Quick":
                                                    value = "[体检报告]";
                                                    break;
                                                case "RECIPE":
                                                    value = "[食谱]";
                                                    break;
                                                case "RECOMMENDCOMMODITIES":
                                                    value = "[推荐商品]";
                                                    break;
                                                case "CONSULTRECORDTABLE":
                                                    value = "[咨询记录表]";
                                                    break;
                                                default:
                                                    value = "[自定义消息]";
                                                    break;
                                            }
                                        } catch (Exception e) {

                                        }
                                        break;
                                }
                                // An empty value, from an empty text message or an undecodable
                                // custom element, restores the application text and uses the
                                // income time instead of the message time.
                                if (TextUtils.isEmpty(value)) {
                                    tvContent.setText("申请" + getTp(item.getConsultType()));
                                    // Both time sources are treated as seconds and scaled by 1000L
                                    // to milliseconds for Date. The long literal keeps the product
                                    // from overflowing int, since any value above 2147483 seconds
                                    // would exceed the int range once multiplied by 1000.
                                    tvTime.setText(FormatDate.getNewChatTime(new Date(item.getIncomeTime() * 1000L)));
                                } else {
                                    tvContent.setText(value);
                                    tvTime.setText(FormatDate.getNewChatTime(new Date(msg.timestamp() * 1000L)));
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Returns the ended label only for the exact status "end". Any other status, including null,
     * gives an empty string because equals is called on the literal.
     */
    public String getString(String status) {
        if (!"end".equals(status)) {
            return "";
        }
        return "已结束";
    }

    /**
     * An unrecognised code gets the same label as CUSTOM. consultType must not be null, since
     * switching on a null String throws NullPointerException.
     */
    private String getTp(String consultType) {
        String s = null;
        switch (consultType) {
            case "ONCE":
                s = "单次咨询";
                break;
            case "QUESTION":
                s = "快速咨询";
                break;
            case "ONE_WEEK":
                s = "咨询1周";
                break;
            case "FOUR_WEEKS":
                s= "咨询4周";
                break;
            case "CUSTOM":
                s = "定制咨询";
                break;
            default:
                s = "定制咨询";
                break;
        }
        return s;

    }
}
