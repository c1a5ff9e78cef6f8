/*
 * Binds a list of TIMMessage objects from the IM SDK to chat rows in a RecyclerView. A
 * MultiTypeDelegate gives each message a signed view type, where the magnitude picks the kind of
 * content and the sign picks the side. The kind comes from the element type ordinal, a code from
 * the custom payload's JSON "type" field, or the class of the unpacked payload. The sign is
 * positive for the local user's messages, negative for others, and zero for group notices.
 * convert() switches on that same type to a per-kind binder, and most binders first call
 * convertNonSystemMessage to show send status, click hooks and the sender's avatar, name and time.
 * Image messages are also kept in two maps ordered by TIMMessageUtils.TIME_ASC_COMPARATOR, and
 * remove and setData keep those maps in step with the list.
 */
package com.norleto.kdietitian.tnecesoc.friend.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.recipe.Recipe;
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.EnQuiryBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductGoods;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ReportBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.SingleBean;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.tnecesoc.friend.bean.FlexibleMessage;
import com.norleto.kdietitian.tnecesoc.friend.bean.RelationMessage;
import com.norleto.kdietitian.tnecesoc.util.ClickableUsernameSpan;
import com.norleto.kdietitian.tnecesoc.util.FormatDate;
import com.norleto.kdietitian.tnecesoc.util.TIMMessageUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class TIMMessageAdapter extends BaseQuickAdapter<TIMMessage, BaseViewHolder> {
    /**
     * Image URL for each bound or replaced image message, kept in comparator order so getImageUrls
     * lists them in that order; keys the comparator treats as equal share one entry.
     */
    private final SortedMap<TIMMessage, String> imageUrls = new TreeMap<>(TIMMessageUtils.TIME_ASC_COMPARATOR);
    /**
     * Image view used by each bound image message, filled by convertImageMessage;
     * replacePossibleImage drops a message's entry once it no longer holds an image.
     */
    private final SortedMap<TIMMessage, ImageView> imageViews = new TreeMap<>(TIMMessageUtils.TIME_ASC_COMPARATOR);
    /**
     * Peer profiles appended by installProfile; getProfileByPosition removes the local user's
     * entries from it when it holds more than one, and uses entry 0 for every incoming message.
     */
    private List<Profile> profileMap = new ArrayList<>();
    private Context mContext;
    private String msgOnMessageUnsupported;
    /**
     * Pattern read from a string resource in initRes; formats the default price on commodity rows.
     */
    private DecimalFormat priceFormat;
    /**
     * Colour of the "nickname: " prefix that loadContent puts before shared moment text.
     */
    private int colorOnMomentAuthor;

    /**
     * Starts with no data, then binds itself to the given RecyclerView and sets a bottom-anchored
     * linear layout. The type delegate and resources are set up here, before any rows are bound,
     * because convert and the binders read them.
     */
    public TIMMessageAdapter(RecyclerView recyclerView) {
        super(null);
        Context context = recyclerView.getContext();
        bindToRecyclerView(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps the last items, the latest in the data, against the bottom
        // edge when the list is shorter than the screen.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this);
        initDelegates();
        mContext = recyclerView.getContext();
        initRes(recyclerView.getContext());
    }

    /**
     * Appends rather than replaces, so calling twice with the same peers keeps duplicates. The
     * full rebind lets rows that were bound before any profile existed pick up avatars and names.
     */
    public void installProfile(@NonNull List<Profile> peers) {
        profileMap.addAll(peers);
        notifyDataSetChanged();
    }

    /**
     * Resolves the fallback message text, the price pattern and the author colour once, so binders
     * don't look them up per row.
     */
    private void initRes(Context context) {
        msgOnMessageUnsupported = context.getString(2131690045);
        priceFormat = new DecimalFormat(context.getString(2131689946));
        colorOnMomentAuthor = context.getResources().getColor(2131099776);
    }

    /**
     * Registers the delegate that turns a message into a signed view type, plus the layout for
     * each type; convert must handle the same set of numbers.
     */
    private void initDelegates() {

        MultiTypeDelegate<TIMMessage> delegate = new MultiTypeDelegate<TIMMessage>() {
            @Override
            protected int getItemType(TIMMessage timMessage) {
                // A missing message or one with no elements goes to the fallback type, which is
                // bound by convertUnsupportedMessage.
                if (timMessage == null || timMessage.getElementCount() <= 0)
                    return -404;

                // Element kinds that have no binder go straight to the fallback type, before any
                // side or payload check.
                switch (timMessage.getElement(0).getType()) {
                    case ProfileTips:
                    case SNSTips:
                    case Invalid:
                    case Video:
                    case Sound:
                    case File:
                    case Face:
                        return -404;
                }

                // Side multiplier: 1 for the local user's messages and -1 for others; it later
                // flips the sign of the detail code.
                int side = timMessage.isSelf() ? 1 : -1;
                switch (timMessage.getElement(0).getType()) {
                    // Group notices get side 0, so any detail times 0 is 0 and convert sends them
                    // to convertSystemMessage. For example, a GroupTips element gives
                    // GroupTips.ordinal() × 0 = 0.
                    case GroupTips:
                    case GroupSystem:
                        side = 0;
                        break;
                }

                TIMElem elem = timMessage.getElement(0);
                int detail = -404;
                if (elem instanceof TIMCustomElem) {
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    //如果你想获取自定义消息对应的自定义类型
                    String type = "";
                    // The payload bytes are decoded as UTF-8 JSON. If decoding or parsing fails,
                    // type stays "" and classification falls through to the unpack path below.
                    try {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(new String(customElem.getData(), "UTF-8"));
                            type = jsonObject.optString("type", "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These string codes return at once with the sign chosen inline, skipping the
                    // side multiplier. For example, a "Quick" message from the local user gives
                    // 10086, and one from a peer gives -10086. A "Single" message goes to the
                    // fallback type when the local profile is a dietitian.
                    switch (type) {
                        case "Single":
                            return ProfileCacheManager.getProfile().getRole() == User.Role.dietitian?-404:timMessage.isSelf() ? 10089 : -10089;
                        case "Quick":
                            return timMessage.isSelf() ? 10086 : -10086;
                        case "SINGLESELECTED":
                            return timMessage.isSelf() ? 10090 : -10090;
                        case "RECOMMENDCOMMODITIES":
                            return timMessage.isSelf() ? 10087 : -10087;
                        case "CONSULTRECORDTABLE":
                            return timMessage.isSelf() ? 10088 : -10088;
                        // A "RECIPE" JSON type uses the same ±20 as the unpacked RECIPE custom
                        // type, so both reach convertRecipe.
                        case "RECIPE":
                            return timMessage.isSelf() ? 20 : -20;
                    }
                    // A payload without a matching "type" string is classified by TIMMessageUtils,
                    // and a payload that can't be unpacked falls back to -404.
                    TIMMessageUtils.CustomTypes customTypes = TIMMessageUtils.getCustomTypeFromTIMElem(customElem);
                    Object obj = TIMMessageUtils.unpack(customElem);
                    if (obj == null)
                        return -404;
                    switch (customTypes) {
                        case RELATION_MESSAGE:
                            detail = 19;
                            break;
                        case RECIPE:
                            detail = 20;
                            break;
                        case COMMODITY:
                            detail = 21;
                            break;
                        case COLLECTION:
                            // Shared collection items are split by what they hold: moment,
                            // commodity or article. Any other sub-type goes to the fallback type
                            // at once.
                            CollectionListItem item = (CollectionListItem) obj;
                            switch (item.getType()) {
                                case moment:
                                    detail = 16;
                                    break;
                                case commodity:
                                    detail = 17;
                                    break;
                                case article:
                                    detail = 18;
                                    break;
                                default:
                                    return -404;
                            }
                            break;
                        // A reserved diagnosis uses code 14, which convert routes to the report
                        // binder. Every other status uses 15, the diagnosis feedback binder.
                        case DIAGNOSIS:
                            Diagnosis.Payload dp = (Diagnosis.Payload) obj;
                            if (dp.getStatus() == Diagnosis.Status.reserved) {
                                detail = 14;
                            } else {
                                detail = 15;
                            }
                            break;
                    }

                    // These class checks run after the switch and override it. A FlexibleMessage
                    // always ends as 22. The diagnosis and collection checks repeat the same
                    // mapping. If nothing matched, detail stays -404, so the result is -404 for
                    // own messages and 404 for others; both reach convert's default branch.
                    if (obj instanceof FlexibleMessage) {
                        detail = 22;
                    } else if (obj instanceof Diagnosis.Payload) {
                        Diagnosis.Payload dp = (Diagnosis.Payload) obj;
                        if (dp.getStatus() == Diagnosis.Status.reserved) {
                            detail = 14;
                        } else {
                            detail = 15;
                        }
                    } else if (obj instanceof CollectionListItem) {
                        CollectionListItem item = (CollectionListItem) obj;
                        switch (item.getType()) {
                            case moment:
                                detail = 16;
                                break;
                            case commodity:
                                detail = 17;
                                break;
                            case article:
                                detail = 18;
                                break;
                            default:
                                return -404;
                        }
                    }
                } else
                    detail = elem.getType().ordinal();

                // Signed result, detail × side. For example, a COMMODITY payload sent by a peer
                // gives 21 × -1 = -21.
                int data = detail * side;
                return data;
            }
        };
        // Each signed type maps to a layout resource, and several types share one. The fallback,
        // zero and group types share a layout, 19 and 22 share the flexible-message layouts, 17
        // and 21 share the commodity layouts, and 10089/10090 reuse the text layouts.
        setMultiTypeDelegate(delegate);
        getMultiTypeDelegate()
                .registerItemType(-255, 2131427666)
                .registerItemType(-404, 2131427666)
                .registerItemType(0, 2131427666)
                .registerItemType(TIMElemType.Text.ordinal(), 2131427667)
                .registerItemType(-TIMElemType.Text.ordinal(), 2131427668)
                .registerItemType(TIMElemType.Image.ordinal(), 2131427654)
                .registerItemType(-TIMElemType.Image.ordinal(), 2131427655)
                .registerItemType(TIMElemType.GroupTips.ordinal(), 2131427666)
                .registerItemType(-TIMElemType.GroupTips.ordinal(), 2131427666)
                .registerItemType(TIMElemType.GroupSystem.ordinal(), 2131427666)
                .registerItemType(-TIMElemType.GroupSystem.ordinal(), 2131427666)
                .registerItemType(14, 2131427650)
                .registerItemType(-14, 2131427651)
                .registerItemType(15, 2131427648)
                .registerItemType(-15, 2131427649)
                .registerItemType(16, 2131427663)
                .registerItemType(-16, 2131427664)
                .registerItemType(17, 2131427660)
                .registerItemType(-17, 2131427661)
                .registerItemType(18, 2131427658)
                .registerItemType(-18, 2131427659)
                .registerItemType(22, 2131427652)
                .registerItemType(-22, 2131427653)
                .registerItemType(19, 2131427652)
                .registerItemType(-19, 2131427653)
                .registerItemType(20, 2131427656)
                .registerItemType(-20, 2131427657)
                .registerItemType(21, 2131427660)
                .registerItemType(-21, 2131427661)
                .registerItemType(10086, 2131427646)
                .registerItemType(-10086, 2131427647)
                .registerItemType(10087, 2131427662)
                .registerItemType(-10087, 2131427665)
                .registerItemType(10088, 2131427669)
                .registerItemType(-10088, 2131427670)
                .registerItemType(10089, 2131427667)
                .registerItemType(-10089, 2131427668)
                .registerItemType(10090, 2131427667)
                .registerItemType(-10090, 2131427668);
    }

    /**
     * Looks up the message at the position only to check it exists and whether it is the local
     * user's. Own messages get the cached local profile, and incoming ones get the first remaining
     * peer profile, or null when none are installed. It also rewrites profileMap as a side effect
     * on each call.
     */
    public Profile getProfileByPosition(int position) {
        TIMMessage message = getItem(position);
        Profile profile = null;
        if (message != null) {
            // When more than one profile is installed, every entry with the local username is
            // removed. For example, [me, peer] becomes [peer]. Two different peers are both kept,
            // and incoming rows then always show the first one.
            if (profileMap != null&&profileMap.size()>1) {
               //由于列表包含 自己
                Profile profileMe = ProfileCacheManager.getProfile();
                // The loop walks one copy while removing from the other, so the list being
                // iterated is never changed during the loop.
                List<Profile> profileMap2 = new ArrayList<>(profileMap);
                List<Profile> profileMap1 = new ArrayList<>(profileMap);
                for (Profile po : profileMap2) {
                    if (profileMe.getUsername().equals(po.getUsername())){
                       profileMap1.remove(po);
                    }
                }
                profileMap= new ArrayList<>(profileMap1);
            }

            if (message.isSelf()) {
                profile = ProfileCacheManager.getProfile();
            } else if (profileMap != null&&profileMap.size()>0) {
                profile= profileMap.get(0);
            }
        }
        return profile;
    }

    /**
     * Uses equals to find the message and does nothing when it is absent. The image bookkeeping is
     * dropped before the row is removed.
     */
    public void remove(TIMMessage message) {
        int position = mData.indexOf(message);
        if (position != -1) {
            replacePossibleImage(message, null);
            remove(position);
        }
    }

    /**
     * Returns a copy in comparator order, so callers can change the list without touching the map.
     */
    public List<ImageView> getImageViews() {
        return new ArrayList<>(imageViews.values());
    }

    /**
     * Returns a copy in comparator order. Entries are added in convertImageMessage and
     * replacePossibleImage, so the count may differ from getImageViews.
     */
    public List<String> getImageUrls() {
        return new ArrayList<>(imageUrls.values());
    }

    /**
     * getItem gives null for an index outside the data, so an unknown index changes nothing.
     * Otherwise the image maps are updated first, under the old message's key, and then the row is
     * replaced.
     */
    @Override
    public void setData(int index, @NonNull TIMMessage data) {
        TIMMessage origin = getItem(index);
        if (origin != null) {
            replacePossibleImage(origin, data);
            super.setData(index, data);
        }
    }

    /**
     * When src is not in the list, the index is -1 and the call above does nothing.
     */
    public void setData(@NonNull TIMMessage src, @NonNull TIMMessage dst) {
        int index = mData.indexOf(src);
        setData(index, dst);
    }

    /**
     * If dst carries no image, or is null, both map entries for src are removed. Otherwise only
     * the URL under src's key is replaced, and the stored view is left as it was.
     */
    private void replacePossibleImage(TIMMessage src, TIMMessage dst) {
        String dstUrl = getPossibleImageUrl(dst);
        if (dstUrl == null) {
            imageViews.remove(src);
            imageUrls.remove(src);
        } else
            imageUrls.put(src, dstUrl);
    }

    /**
     * Only a first element of type Image yields a value. It takes the URL of the first image
     * entry, or the element's local path when that list is empty or that URL is empty or null. For
     * example, an image whose list has no entries yet gives its path. Other messages give null.
     */
    private String getPossibleImageUrl(TIMMessage message) {
        String url = null;
        if (message != null && message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.Image) {
            TIMImageElem elem = (TIMImageElem) message.getElement(0);
            if (elem.getImageList() != null && !elem.getImageList().isEmpty()) {
                url = elem.getImageList().get(0).getUrl();
                if (url == null || url.isEmpty())
                    url = elem.getPath();
            } else
                url = elem.getPath();
        }
        return url;
    }

    /**
     * Reads the type the delegate assigned to this row again, so the binder chosen here always
     * matches the inflated layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, TIMMessage item) {
        int type = getDefItemViewType(helper.getLayoutPosition());
        switch (type) {
            case 10088:
            case -10088:
                convertZx(helper, item);
                break;
            case 10089:
            case -10089:
                convertSingleMessage(helper, item);
                break;
            case 10090:
            case -10090:
                convertSingleShowMessage(helper, item);
                break;
            case 10087:
            case -10087:
                convertShareMessage(helper, item);
                break;
            case 10086:
            // Reserved diagnosis rows (±14) share the report binder with the "Quick" codes.
            case 14:
            case -14:
            case -10086:
                convertReportMessage(helper, item);
                break;
            // Text and image rows are registered by TIMElemType ordinal but matched here by the
            // literals 1 and 2; the two must agree for these binders to run.
            case 1:
            case -1:
                convertTextMessage(helper, item);
                break;
            case 2:
            case -2:
                convertImageMessage(helper, item);
                break;
            case 15:
            case -15:
                convertDiagnosisFeedbackMessage(helper, item);
                break;
            case 16:
            case -16:
                convertCollectionMomentMessage(helper, item);
                break;
            case 17:
            case -17:
                convertCollectionCommodityMessage(helper, item);
                break;
            case 18:
            case -18:
                convertCollectionArticleMessage(helper, item);
                break;
            case 19:
            case -19:
                convertRelationMessage(helper, item);
                break;
            case 22:
            case -22:
                convertFlexibleMessage(helper, item);
                break;
            case 20:
            case -20:
                convertRecipe(helper, item);
                break;
            case 21:
            case -21:
                convertCommodity(helper, item);
                break;
            // Only the exact value 0 reaches the system binder, and only group notices produce it.
            case 0:
                convertSystemMessage(helper, item);
                break;
            // Catches -404 and 404, and any other number the cases above do not list.
            default:
                convertUnsupportedMessage(helper, item);
                break;
        }
    }

    /**
     * Builds the notice text from the first element only. Join and Quit tips set an empty text, so
     * the row shows no notice.
     */
    private void convertSystemMessage(BaseViewHolder helper, TIMMessage timMessage) {
        if (timMessage == null || timMessage.getElementCount() <= 0)
            return;

        TIMElem elem = timMessage.getElement(0);
        StringBuilder text = new StringBuilder();
        // Made visible on every bind, so a recycled row hidden by the ModifyGroupInfo branch shows
        // again.
        helper.setVisible(R.id.tv_list_item_chat_system_notification_content, true);

        switch (elem.getType()) {
            case GroupSystem:
                TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
                // The delete-group subtype shows a fixed string resource. Every other subtype
                // shows the element's user data bytes, decoded with the platform's default
                // charset.
                if (groupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE)
                    helper.setText(R.id.tv_list_item_chat_system_notification_content, 2131690031);
                else
                    helper.setText(R.id.tv_list_item_chat_system_notification_content, new String(groupSystemElem.getUserData()));
                break;
            case GroupTips:
                TIMGroupTipsElem groupTipsElem = (TIMGroupTipsElem) elem;
                switch (groupTipsElem.getTipsType()) {
                    case ModifyGroupInfo:
                        // Each changed item gets its own line, with a newline before every entry
                        // except the first. Items other than notification or name changes add
                        // nothing but still get a line break. An emptied notification shows one
                        // fixed string; otherwise a prefix string is followed by the new content.
                        List<TIMGroupTipsElemGroupInfo> groupInfoList = groupTipsElem.getGroupInfoList();
                        boolean first = true;
                        for (TIMGroupTipsElemGroupInfo info : groupInfoList) {
                            if (first)
                                first = false;
                            else
                                text.append('\n');
                            switch (info.getType()) {
                                case ModifyNotification: {
                                    if (info.getContent().isEmpty())
                                        text.append(mContext.getString(2131690048));
                                    else
                                        text.append(mContext.getString(2131690050)).append(info.getContent());
                                    break;
                                }
                                case ModifyName: {
                                    text.append(mContext.getString(2131690037)).append(info.getContent());
                                    break;
                                }
                            }
                        }
                        helper.setText(R.id.tv_list_item_chat_system_notification_content, text);
                        // The text is set and then the view is hidden, so these changes are not
                        // shown in the row.
                        helper.setVisible(R.id.tv_list_item_chat_system_notification_content, false);
                        break;
                    case Join:
                    case Quit:
                        helper.setText(R.id.tv_list_item_chat_system_notification_content, text);
                        break;
                }
                break;
        }
    }

    /**
     * Binds no views. The profile lookup is made for its side effect on profileMap, and its result
     * is discarded.
     */
    private void convertUnsupportedMessage(BaseViewHolder helper, TIMMessage timMessage) {
        getProfileByPosition(helper.getLayoutPosition());
    }

    /**
     * Common setup for every message bubble. The progress indicator shows only while the status is
     * Sending, and the failure marker only on SendFail. The marker and the bubble are registered
     * for the adapter's click and long-click callbacks before the sender's details are bound.
     */
    private void convertNonSystemMessage(BaseViewHolder helper, TIMMessage timMessage) {
        helper.addOnClickListener(R.id.tv_list_item_chat_send_failed)
                .setVisible(R.id.progress_list_item_chat, timMessage.status() == TIMMessageStatus.Sending)
                .setVisible(R.id.tv_list_item_chat_send_failed, timMessage.status() == TIMMessageStatus.SendFail);
        helper.addOnLongClickListener(R.id.layout_list_item_chat_content);
        setupProfile(helper, timMessage);
    }

    /**
     * Binds nothing when no profile is found, for example an incoming message before
     * installProfile has run.
     */
    private void setupProfile(BaseViewHolder helper, TIMMessage timMessage) {
        ImageView ivAvatar = helper.getView(R.id.iv_list_item_chat_avatar);
        Context context = ivAvatar.getContext();

        Profile who = getProfileByPosition(helper.getLayoutPosition());
        if (who != null) {
            int position = helper.getLayoutPosition();
            boolean firstMsg = position == getHeaderLayoutCount();
            // Timestamps are in seconds. The time label shows on the first data row after the
            // headers, or when more than 300 seconds have passed since the previous item. For
            // example, 1000 then 1301 shows it, and 1000 then 1300 hides it.
            boolean showTimeStamp = firstMsg || (timMessage.timestamp() - getItem(position - 1).timestamp() > 5 * 60);
            Date chatDate = new Date(timMessage.timestamp() * 1000L);
            // Any role other than normal gets the verified badge; dealers also get the official
            // default avatar while theirs loads.
            boolean isVerified = who.getRole() != User.Role.normal;
            if (User.Role.dealer == who.getRole()) {
                AvatarHelper.help(ivAvatar)
                        .context(context)
                        .url(who.getAvatarUrl())
                        .setDefaultAvatarResToOfficial()
                        .load();
            } else {
                AvatarHelper.help(ivAvatar)
                        .context(context)
                        .url(who.getAvatarUrl())
                        .load();
            }
            helper.setText(R.id.tv_list_item_chat_who, who.getNickname())
                    .setText(R.id.tv_list_item_chat_send_time, FormatDate.getNewChatTime(chatDate))
                    .addOnClickListener(R.id.iv_list_item_chat_avatar)
                    .addOnLongClickListener(R.id.layout_list_item_chat_content)
                    .addOnLongClickListener(R.id.iv_list_item_chat_avatar)
                    .setVisible(R.id.tv_list_item_chat_send_time, showTimeStamp)
                    .setVisible(R.id.iv_list_item_chat_avatar_verified, isVerified);
        }
    }

    /**
     * Assumes the first element is a TIMTextElem, which the delegate's ordinal mapping guarantees
     * for these types.
     */
    private void convertTextMessage(BaseViewHolder helper, TIMMessage timMessage) {
        convertNonSystemMessage(helper, timMessage);
        helper.setText(R.id.tv_list_item_chat_content, ((TIMTextElem) timMessage.getElement(0)).getText());
    }

    /**
     * Shows the payload's "question" field, or "" when it is absent. A decode or parse failure
     * leaves whatever text the recycled view held.
     */
    private void convertSingleShowMessage(BaseViewHolder helper, TIMMessage timMessage) {
        convertNonSystemMessage(helper, timMessage);
        TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
        try {
            JSONObject jsonObject = new JSONObject(new String(elem.getData(), "UTF-8"));
            String singleString = jsonObject.optString("question");
            helper.setText(R.id.tv_list_item_chat_content, singleString);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins every question followed by one space, then makes each one a clickable TermSpan over
     * its own range. For example, "ab" and "cde" give "ab cde " with spans [0,2) and [3,6), and
     * the trailing space stays outside every span.
     */
    private void convertSingleMessage(BaseViewHolder helper, TIMMessage timMessage) {
        convertNonSystemMessage(helper, timMessage);
        TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
        try {
            JSONObject jsonObject = new JSONObject(new String(elem.getData(), "UTF-8"));
            SingleBean singleBean = new Gson().fromJson(jsonObject.toString(), SingleBean.class);
            StringBuilder sb = new StringBuilder();
            for (SingleBean.SingleServiceBean service : singleBean.getSingleService()) {
                sb.append(service.getQuestion()).append(" ");
            }
            SpannableString spannable = new SpannableString(sb.toString());
            int end = 0;
            for (int i = 0; i < singleBean.getSingleService().size(); i++) {
                int start;
                if (i == 0) {
                    start = 0;
                    end = singleBean.getSingleService().get(i).getQuestion().length();
                } else {
                    start = end + 1; //+1即可得到留空格的效果
                    end = start + singleBean.getSingleService().get(i).getQuestion().length();
                }
                spannable.setSpan(new TermSpan(helper, singleBean.getSingleService().get(i)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            helper.setText(R.id.tv_list_item_chat_content, spannable);
            ((TextView) helper.getView(R.id.tv_list_item_chat_content)).setMovementMethod(LinkMovementMethod.getInstance());// 否则点击无反应
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * The "goods" field holds a JSON string that Gson turns into a product list. When parsing
     * gives no list, the bubble gets no tag and no click hook. Otherwise the click handler reads
     * the list from the tag.
     */
    private void convertShareMessage(BaseViewHolder helper, TIMMessage timMessage) {
        convertNonSystemMessage(helper, timMessage);
        TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
        ArrayList<ProductGoods> data = null;
        try {
            JSONObject jsonObject = new JSONObject(new String(elem.getData(), "UTF-8"));
            String json = jsonObject.optString("goods");
            data = new Gson().fromJson(json, new TypeToken<ArrayList<ProductGoods>>() {
            }.getType());
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (data != null) {
            helper.setTag(R.id.layout_list_item_chat_content, data)
                    .addOnClickListener(R.id.layout_list_item_chat_content);
        }

    }

    /**
     * Records this row's view and URL under the message, so getImageViews and getImageUrls include
     * it. A placeholder shows until the image loads, and the image is scaled to fit without
     * animation.
     */
    private void convertImageMessage(BaseViewHolder helper, TIMMessage timMessage) {
        convertNonSystemMessage(helper, timMessage);
        String imageUrl = getPossibleImageUrl(timMessage);
        helper.addOnClickListener(R.id.iv_list_item_chat_content);
        ImageView imageView = helper.getView(R.id.iv_list_item_chat_content);
        imageViews.put(timMessage, imageView);
        imageUrls.put(timMessage, imageUrl);
        Context context = imageView.getContext();
        Glide.with(context).load(imageUrl).placeholder(2131558549).fitCenter().dontAnimate().into(imageView);
    }

    /**
     * Needs a sender profile and a "QuickQuestion" object in the payload. The ReportBean combines
     * the sender's avatar and nickname with the question's "img" and "description", and it is
     * stored as the bubble's tag for the click handler.
     */
    private void convertReportMessage(BaseViewHolder helper, TIMMessage timMessage) {
        convertNonSystemMessage(helper, timMessage);
        TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
        JSONObject jsonObject = null, json = null;
        try {
            jsonObject = new JSONObject(new String(elem.getData(), "UTF-8"));
            json = jsonObject.optJSONObject("QuickQuestion");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Profile who = getProfileByPosition(helper.getLayoutPosition());
        if (who != null && jsonObject != null && json != null) {
            ReportBean bean = new ReportBean();
            bean.setHeadImage(who.getAvatarUrl());
            bean.setNickName(who.getNickname());
            bean.setReportImg(json.optString("img"));
            bean.setText(json.optString("description"));
            helper.setTag(R.id.layout_list_item_chat_content, bean)
                    .addOnClickListener(R.id.layout_list_item_chat_content);
        }
    }

    /**
     * The unpacked payload decides the texts. Objects.equals makes the doctor check false instead
     * of failing when either username is null. Statuses other than rated, concluded and filled
     * leave the views unchanged.
     */
    private void convertDiagnosisFeedbackMessage(BaseViewHolder helper, TIMMessage timMessage) {
        Profile me = ProfileCacheManager.getProfile();
        convertNonSystemMessage(helper, timMessage);
        helper.addOnClickListener(R.id.tv_list_item_chat_link);
        TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
        Diagnosis.Payload diagnosisPayload = (Diagnosis.Payload) TIMMessageUtils.unpack(elem);
        if (diagnosisPayload != null) {
            TextView tvDesc = helper.getView(R.id.tv_list_item_chat_content);
            TextView tvLink = helper.getView(R.id.tv_list_item_chat_link);

            boolean iAmDoctor = Objects.equals(me.getUsername(), diagnosisPayload.getDoctor());

            switch (diagnosisPayload.getStatus()) {
                case rated:
                    convertFinalDiagnosis(tvDesc, tvLink, diagnosisPayload);
                    break;
                case concluded:
                    convertNeedRateDiagnosis(tvDesc, tvLink, diagnosisPayload, iAmDoctor);
                    break;
                case filled:
                    convertNeedConclusionDiagnosis(tvDesc, tvLink, diagnosisPayload, iAmDoctor);
                    break;
            }
        }
    }

    /**
     * The link label depends on whether the local user is the diagnosis doctor, and the link's tag
     * carries the diagnosis id for the click handler.
     */
    private void convertNeedConclusionDiagnosis(TextView desc, TextView link, Diagnosis.Payload d, boolean iAmDietitian) {
        desc.setText(2131690213);
        link.setText(iAmDietitian ? 2131690119 : 2131690118);
        link.setTag(d.getId());
    }

    /**
     * Same layout as the step above, with the description and link labels for the concluded stage;
     * the link's tag again holds the id.
     */
    private void convertNeedRateDiagnosis(TextView desc, TextView link, Diagnosis.Payload d, boolean iAmDietitian) {
        desc.setText(2131690212);
        link.setText(iAmDietitian ? 2131690118 : 2131690120);
        link.setTag(d.getId());
    }

    /**
     * Rated diagnoses show one label whoever is viewing; the link's tag still holds the id.
     */
    private void convertFinalDiagnosis(TextView desc, TextView link, Diagnosis.Payload d) {
        desc.setText(2131690214);
        link.setText(2131690118);
        link.setTag(d.getId());
    }

    /**
     * Binds only when the shared item actually holds a commodity. The price comes from the default
     * price through priceFormat. The commodity object goes in the tag for both the bubble and its
     * collect button.
     */
    private void convertCollectionCommodityMessage(BaseViewHolder helper, TIMMessage timMessage) {
        convertNonSystemMessage(helper, timMessage);
        TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
        CollectionListItem item = (CollectionListItem) TIMMessageUtils.unpack(elem);
        if (item != null) {
            Commodity commodity = item.getCommodity();
            if (commodity != null) {
                ImageView commodityPic = helper.getView(R.id.iv_list_item_chat_commodity_pic);
                Glide.with(commodityPic.getContext())
                        .load(commodity.cover())
                        .dontAnimate()
                        .into(commodityPic);
                helper.setTag(R.id.layout_list_item_chat_content, commodity)
                        .setText(R.id.tv_list_item_chat_commodity_name, commodity.getName())
                        .setText(R.id.tv_list_item_chat_commodity_price, priceFormat.format(commodity.defaultPrice().getPrice()))
                        .addOnClickListener(R.id.layout_list_item_chat_content)
                        .addOnClickListener(R.id.layout_list_item_chat_commodity_collect);
            }
        }
    }

    /**
     * A missing moment is replaced by Moment.fakeMoment() so the avatar and text still render. The
     * link is then hidden and gets no click hook, while the tag always holds the whole collection
     * item.
     */
    private void convertCollectionMomentMessage(BaseViewHolder helper, TIMMessage timMessage) {
        convertNonSystemMessage(helper, timMessage);
        TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
        CollectionListItem item = (CollectionListItem) TIMMessageUtils.unpack(elem);
        if (item != null) {
            Moment moment = item.getMoment();
            if (moment == null)
                moment = Moment.fakeMoment();
            View authorAvatar = helper.getView(R.id.iv_list_item_chat_moment_avatar);
            // The author's avatar sits in an included view, so its image and badge are looked up
            // inside that view rather than through the holder.
            ImageView authorAvatarContent = ButterKnife.findById(authorAvatar, R.id.iv_list_item_chat_avatar);
            ImageView authorAvatarVerified = ButterKnife.findById(authorAvatar, R.id.iv_list_item_chat_avatar_verified);
            AvatarHelper.loadAvatar(authorAvatarContent, moment.getAvatarUrl());
            boolean isAuthorVerified = moment.getRole() != User.Role.normal;
            authorAvatarVerified.setVisibility(isAuthorVerified ? View.VISIBLE : View.GONE);
            TextView tvContent = helper.getView(R.id.tv_list_item_chat_moment_content);
            loadContent(tvContent, moment);
            helper.setTag(R.id.tv_list_item_chat_moment_link, item);
            if (item.getMoment() != null)
                helper.addOnClickListener(R.id.tv_list_item_chat_moment_link);
            else
                helper.setVisible(R.id.tv_list_item_chat_moment_link, false);
        }
    }

    /**
     * Binds only when the shared item holds an article: cover, title and brief, with the article
     * in the tag for the bubble and its collect button.
     */
    private void convertCollectionArticleMessage(BaseViewHolder helper, TIMMessage timMessage) {
        convertNonSystemMessage(helper, timMessage);
        TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
        CollectionListItem item = (CollectionListItem) TIMMessageUtils.unpack(elem);
        if (item != null) {
            Article article = item.getArticle();
            if (article != null) {
                ImageView articlePic = helper.getView(R.id.iv_list_item_chat_article_pic);
                Glide.with(articlePic.getContext())
                        .load(article.getCover())
                        .dontAnimate()
                        .into(articlePic);
                helper.setTag(R.id.layout_list_item_chat_content, article)
                        .setText(R.id.tv_list_item_chat_article_title, article.getTitle())
                        .setText(R.id.tv_list_item_chat_article_brief, article.getBrief())
                        .addOnClickListener(R.id.layout_list_item_chat_content)
                        .addOnClickListener(R.id.layout_list_item_chat_article_collect);
            }
        }
    }

    /**
     * Builds "nickname: " with a colour span and a clickable username span over the whole prefix,
     * then appends the moment text without styling. The movement method lets the clickable span
     * receive taps.
     */
    private void loadContent(TextView tv, Moment moment) {
        SpannableString spanStr = new SpannableString(moment.getNickname() + ": ");
        ForegroundColorSpan spanFore = new ForegroundColorSpan(colorOnMomentAuthor);
        spanStr.setSpan(spanFore, 0, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan spanClick = new ClickableUsernameSpan(moment.getUsername());
        spanStr.setSpan(spanClick, 0, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        tv.setText(ssb.append(spanStr).append(moment.getText()));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The same payload can carry different text per role, so the local user's role picks what is
     * shown.
     */
    private void convertFlexibleMessage(BaseViewHolder helper, TIMMessage item) {
        convertNonSystemMessage(helper, item);
        TIMCustomElem elem = (TIMCustomElem) item.getElement(0);
        FlexibleMessage message = (FlexibleMessage) TIMMessageUtils.unpack(elem);
        if (message != null) {
            User.Role myRole = ProfileCacheManager.getProfile().getRole();
            helper.setText(R.id.tv_list_item_chat_message_content, message.getMessageFor(myRole));
        }
    }

    /**
     * Shows the relation payload's full text; an empty unpack leaves the view as it was.
     */
    private void convertRelationMessage(BaseViewHolder helper, TIMMessage item) {
        convertNonSystemMessage(helper, item);
        TIMCustomElem elem = (TIMCustomElem) item.getElement(0);
        RelationMessage message = (RelationMessage) TIMMessageUtils.unpack(elem);
        if (message != null) {
            helper.setText(R.id.tv_list_item_chat_message_content, message.fullText());
        }
    }

    /**
     * Only the "id" field is read into a new Recipe. The tag and click hook are set only when the
     * payload parsed and a sender profile exists.
     */
    private void convertRecipe(BaseViewHolder helper, TIMMessage item) {
        convertNonSystemMessage(helper, item);
        TIMCustomElem elem = (TIMCustomElem) item.getElement(0);
        Recipe recipe = new Recipe();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new String(elem.getData(), "UTF-8"));
            String idStr = jsonObject.optString("id");
            recipe.setId(idStr);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Profile who = getProfileByPosition(helper.getLayoutPosition());
        if (who != null && jsonObject != null) {
            helper.setTag(R.id.layout_list_item_chat_content, recipe).addOnClickListener(R.id.layout_list_item_chat_content);
        }
    }

    /**
     * The payload's "id" goes into an EnQuiryBean for the click handler. If the payload could not
     * be parsed, the id is null but the tag is still set whenever a sender profile exists.
     */
    private void convertZx(BaseViewHolder helper, TIMMessage item) {
        convertNonSystemMessage(helper, item);
        TIMCustomElem elem = (TIMCustomElem) item.getElement(0);
        Recipe recipe = new Recipe();
        JSONObject jsonObject = null;
        String idStr = null;
        try {
            jsonObject = new JSONObject(new String(elem.getData(), "UTF-8"));
            idStr = jsonObject.optString("id");
            recipe.setId(idStr);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Profile who = getProfileByPosition(helper.getLayoutPosition());
        if (who != null) {
            EnQuiryBean bean = new EnQuiryBean();
            bean.setId(idStr);
            helper.setTag(R.id.layout_list_item_chat_content, bean).addOnClickListener(R.id.layout_list_item_chat_content);
        }
    }

    /**
     * Same binding as a shared commodity collection, plus a fixed source label; the commodity
     * itself is the payload here.
     */
    private void convertCommodity(BaseViewHolder helper, TIMMessage item) {
        convertNonSystemMessage(helper, item);
        TIMCustomElem elem = (TIMCustomElem) item.getElement(0);
        Commodity commodity = (Commodity) TIMMessageUtils.unpack(elem);
        if (commodity != null) {
            ImageView commodityPic = helper.getView(R.id.iv_list_item_chat_commodity_pic);
            Glide.with(commodityPic.getContext())
                    .load(commodity.cover())
                    .dontAnimate()
                    .into(commodityPic);
            helper.setTag(R.id.layout_list_item_chat_content, commodity)
                    .setText(R.id.tv_list_item_chat_commodity_name, commodity.getName())
                    .setText(R.id.tv_list_item_chat_commodity_price, priceFormat.format(commodity.defaultPrice().getPrice()))
                    .setText(R.id.tv_list_item_chat_commodity_from, "来自商品链接")
                    .addOnClickListener(R.id.layout_list_item_chat_content)
                    .addOnClickListener(R.id.layout_list_item_chat_commodity_collect);
        }
    }

    /**
     * Click target for one question in a "Single" message; it keeps the holder and the question
     * bean it was built for.
     */
    private class TermSpan extends ClickableSpan {
        BaseViewHolder helper;
        SingleBean.SingleServiceBean singleServiceBean;

        TermSpan(BaseViewHolder helper, SingleBean.SingleServiceBean bean) {
            this.helper = helper;
            singleServiceBean = bean;
        }

        /**
         * A tap does not act directly. It stores this question as the content view's tag and
         * registers that view for the adapter's child-click callback.
         */
        @Override
        public void onClick(View widget) {
            helper.setTag(R.id.tv_list_item_chat_content, singleServiceBean)
                    .addOnClickListener(R.id.tv_list_item_chat_content);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets the link colour from a colour resource before the base call, which paints the
            // text in that colour and underlines it.
            ds.linkColor = ContextCompat.getColor(mContext, 2131099680);
            ds.setColor(ds.linkColor);
            super.updateDrawState(ds);
        }
    }
}
