/*
 * Runs a group chat screen over a presenter, a message adapter and a set of picker screens.
 * onCreate binds views, then initView wires scrolling and input, and initFromIntent reads the
 * group id and optional consultation, builds the adapter and presenters, and installs the
 * presenter. Presenter callbacks such as setup, pushChat, replace and the up-fetch results write
 * into the adapter. Taps on message parts open other screens based on the view tag's type. Picker
 * results return through onActivityResult by request code and are sent through the presenter. A
 * consultation adds a countdown and a dietitian-only menu, and back presses are held until the
 * initial read report finishes.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldara.mbp.checkin.view.ChatPopWindow;
import com.google.gson.Gson;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.bean.recipe.Recipe;
import com.norleto.kdietitian.ralnolia.commerce.CommodityActivity;
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dietitian.EnQuiryFormActivity;
import com.norleto.kdietitian.ralnolia.dietitian.HealthPeekActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ProductListByChatActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipePreviewActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ReportActivity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ConsultBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.dietitian.bean.EnQuiryBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductGoods;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ReportBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.SingleBean;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.CollectionActivity;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.util.CountDownUtils;
import com.norleto.kdietitian.ralnolia.util.CountDownUtilsInterFace;
import com.norleto.kdietitian.ralnolia.util.DownloadHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.util.WriteStorageHelper;
import com.norleto.kdietitian.emiyayang.dietitian.ServiceHistoryActivity;
import com.norleto.kdietitian.emiyayang.util.ImageUtils;
import com.norleto.kdietitian.tnecesoc.bean.SingleQuestionBean;
import com.norleto.kdietitian.tnecesoc.friend.MessageActionMenu;
import com.norleto.kdietitian.tnecesoc.friend.adapter.TIMMessageAdapter;
import com.norleto.kdietitian.tnecesoc.friend.contract.ChatContract;
import com.norleto.kdietitian.tnecesoc.friend.contract.QuestionContract;
import com.norleto.kdietitian.tnecesoc.friend.presenter.MUCChatPresenter;
import com.norleto.kdietitian.tnecesoc.friend.presenter.QuestionPresenter;
import com.norleto.kdietitian.tnecesoc.moments.SingleCollectionActivity;
import com.norleto.kdietitian.tnecesoc.util.TIMMessageUtils;
import com.norleto.kdietitian.tnecesoc.util.TIMNotifyService;
import com.tencent.imsdk.TIMMessage;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The activity is the view for both presenters, the adapter's click, long-click and up-fetch
 * listener, the countdown view and the message-menu listener. The adapter, the presenter, groupId,
 * consultation and the two report flags are shared across these callbacks.
 */
public class MUCChatActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.UpFetchListener,
        CountDownUtilsInterFace.view,
        MessageActionMenu.MessageActionListener,
        ChatContract.MUCChatView, QuestionContract.view {

    /**
     * Kept so onDestroy can unbind the views bound in onCreate.
     */
    private Unbinder unbinder;

    @BindView(R.id.list_chats)
    RecyclerView list_chats;

    @BindView(R.id.txt_chat_input)
    EditText txt_chat_input;

    @BindView(R.id.btn_add)
    ImageButton btn_add;

    @BindView(R.id.btn_send)
    TextView btn_send;

    @BindView(R.id.layout_add_what)
    TableLayout layout_add_what;

    @BindView(R.id.layout_favorite)
    LinearLayout layout_favorite;

    @BindView(R.id.toolbar_subtitle)
    TextView toolbarSubtitle;

    @BindView(R.id.layout_chat_input_ctrl)
    FrameLayout layout_chat_input_ctrl;

    @BindView(R.id.layout_recipe)
    LinearLayout layoutRecipe;

    /**
     * Format string that takes one argument, the nickname, and is used by genSpanForAtSomeone.
     */
    @BindString(R.string.format_new_group_chat_format_at_someone)
    String formatAtSomeone;

    /**
     * Format string that takes the joined nicknames of members added through the group manager
     * result.
     */
    @BindString(R.string.format_new_group_member_entered)
    String formatNewGroupMemberEntered;

    /**
     * Set by setupChatName and by a successful 25252 result.
     */
    private String groupName;

    /**
     * Set by setupMUCGroupInfo and by a successful 25252 result.
     */
    private String groupNotice;

    private Profile groupOwner;

    /**
     * Created in initFromIntent; every presenter callback that lists, adds or replaces messages
     * goes through it.
     */
    private TIMMessageAdapter adapter;

    /**
     * Created in initView and reused by both picture viewers.
     */
    private Transferee transferee;

    /**
     * Set to null by terminateConversation and created again by initFromIntent.
     */
    private ChatContract.MUCChatPresenter presenter;
    private QuestionContract.Presenter questionPresenter;
    /**
     * Stays true until onInitialReadReportFinished; while it is true, onBackPressed records the
     * request instead of leaving.
     */
    private volatile boolean shouldWaitForReportReadFinish = true;
    /**
     * Set by a back press that arrives during the wait, so onInitialReadReportFinished can replay
     * the back press.
     */
    private volatile boolean shouldQuitAfterReportFinish = false;

    private static final String TAG = MUCChatActivity.class.getSimpleName();

    /**
     * Read from the "peer" extra; used to install the presenter, to block and release
     * notifications, and as the target for pushed questions and enquiry forms.
     */
    private String groupId;
    /**
     * Grows with every setupMUCGroupMembers call and with members added by the group manager
     * result, and shrinks by the deleted members.
     */
    private ArrayList<Profile> members = new ArrayList<>();
    /**
     * Read from the "ARG" extra and null when the two-argument activity launcher is used; null
     * selects the quick-question title and skips the countdown and menu.
     */
    private Consultation consultation;
    /**
     * Created only when the countdown starts in setupMUCGroupMembers, so onDestroy checks it for
     * null before cancelling.
     */
    CountDownUtilsInterFace.Presenter countPresenter;

    @WbRestarter
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView and initFromIntent, because both use the bound
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mucchat);
        unbinder = ButterKnife.bind(this);
        initView();
        initFromIntent();
    }

    /**
     * Starts the chat from a fragment, putting the group id under "peer" and the consultation
     * under "ARG"; the int is passed on as the request code.
     */
    public static void startForResult(Fragment fragment, @NonNull String groupId, int ResultCode, Consultation consultation) {
        Intent intent = new Intent(fragment.getContext(), MUCChatActivity.class);
        intent.putExtra("peer", groupId);
        intent.putExtra("ARG", consultation);
        fragment.startActivityForResult(intent, ResultCode);
    }

    /**
     * Starts the chat without a consultation, so initFromIntent reads null for "ARG" and the
     * screen runs as a quick question.
     */
    public static void startForResult(Activity context, @NonNull String groupId, int ResultCode) {
        Intent intent = new Intent(context, MUCChatActivity.class);
        intent.putExtra("peer", groupId);
        context.startActivityForResult(intent, ResultCode);
    }

    public static void startForResult(Activity context, @NonNull String groupId, int ResultCode, Consultation consultation) {
        Intent intent = new Intent(context, MUCChatActivity.class);
        intent.putExtra("peer", groupId);
        intent.putExtra("ARG", consultation);
        context.startActivityForResult(intent, ResultCode);
    }

    @OnClick({ R.id.btn_open_album })
    void onOpenAlbum() {
        // When hasPermission is false nothing opens here; onRequestPermissionsResult opens the
        // album once WriteStorageHelper sees a grant.
        if (WriteStorageHelper.hasPermission(this)) openAlbum();
    }

    private void openAlbum() {
        // Any MIME type may be picked, but only one item at a time; the result returns under
        // request code 11111.
        Set<MimeType> select =  MimeType.allOf();
        Matisse.from(this)
                .choose(select)
                .countable(false)
                .maxSelectable(1)
                .thumbnailScale(0.5f)
                .imageEngine(new GlideEngine())
                .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
                .forResult(11111);
    }

    @OnClick({ R.id.btn_open_camera })
    void onOpenCamera() {
        // The camera result returns under 11112, and onActivityResult reads the image from
        // ImageUtils.obtainSelectedUri rather than from the intent.
        ImageUtils.requestPickFromCamera(this,11112);
    }

    @OnClick({ R.id.btn_select })
    void onSelect() {
        // The chosen collection item returns under 11113 and is sent as-is.
        CollectionActivity.startForSelection(this,11113);
    }

    @OnClick(R.id.btn_select_recipe)
    void onSelectRecipe() {
        // The recipe payload returns under 25254 and is sent only on RESULT_OK.
        Intent intent = new Intent(this, RecipePreviewActivity.class);
        startActivityForResult(intent,25254);
    }

    @OnClick(R.id.txt_chat_input)
    void onInputText() {
        // Tapping the input closes the attachment panel so it does not sit under the keyboard.
        layout_add_what.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_add)
    void onAdd(View v) {
        // The keyboard is hidden first, then the attachment panel is toggled between visible and
        // gone.
        hideSoftKeyboard(v);
        if (layout_add_what.getVisibility() == View.VISIBLE) {
            layout_add_what.setVisibility(View.GONE);
        } else {
            layout_add_what.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_send)
    void onSendText() {
        // The text is sent as typed, including any mention spans. Clearing the input afterwards
        // fires afterUserInputTextMessage, which brings the add button back.
        String content = txt_chat_input.getText().toString();
        presenter.sendText(content);
        txt_chat_input.setText(null);
    }

    /**
     * Callback from questionPresenter.pushmsg; the returned question text is wrapped in a
     * SingleQuestionBean and sent into the group.
     */
    @Override
    public void pushQuestionSuccess(String content) {
        SingleQuestionBean singleQuestionBean = new SingleQuestionBean();
        singleQuestionBean.setQuestion(content);
        presenter.sendInstance(singleQuestionBean);
    }

    @Override
    public void pushQuestionError(String msg) {

    }


    /**
     * Dispatches on the id of the tapped child view, and reads the payload from the view tag that
     * the adapter attached.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_list_item_chat_content:
                Object printTag = view.getTag();
                // Only a SingleServiceBean tag pushes a question to groupId; any other tag on this
                // view does nothing.
                if (printTag instanceof SingleBean.SingleServiceBean) {
                    SingleBean.SingleServiceBean singleServiceBean = (SingleBean.SingleServiceBean) printTag;
                    questionPresenter.pushmsg(groupId, singleServiceBean);
                }
                break;
            case R.id.iv_list_item_chat_avatar:
                // The profile may be null for a position without one, in which case no viewer
                // opens.
                Profile profile1 = this.adapter.getProfileByPosition(position);
                if (profile1 != null) showSinglePicture((ImageView)view, profile1.getAvatarUrl());
                break;
            case R.id.layout_list_item_chat_content:
                Object tag = view.getTag();
                if (tag instanceof Recipe) {
                    Recipe r = (Recipe) tag;
                    // The role decides the last flag passed to RecipeActivity: true for a
                    // dietitian, false otherwise.
                    if (ProfileCacheManager.getProfile().getRole() == User.Role.dietitian) {
                        RecipeActivity.start(this, r.getId(), true);
                    } else {
                        RecipeActivity.start(this, r.getId(), false);
                    }

                }else if (tag instanceof Commodity) {
                    Commodity c = (Commodity) tag;
                    CommodityActivity.Companion.launch(this, c);
                }else if (tag instanceof Article) {
                    Article a = (Article) tag;
                    ArticleActivity.Companion.launch(this, a);
                }else if(tag instanceof ReportBean){
                    ReportBean r = (ReportBean) tag;
                    ReportActivity.start(this,r);
                }
                else if(tag instanceof EnQuiryBean){
                    EnQuiryBean r = (EnQuiryBean) tag;
                    EnQuiryFormActivity.start(this,r);
                }
                else if (tag instanceof ArrayList) {
                    ArrayList<ProductGoods> r = (ArrayList<ProductGoods>) tag;
                    ProductListByChatActivity.start(this, r, false);
                }
                break;
            case R.id.iv_list_item_chat_content:
                // Opens the viewer over every image the adapter knows, starting at the tapped one.
                showAllPicturesInChat((ImageView)view);
                break;
            case R.id.tv_list_item_chat_moment_link:
                Object tagRaw = view.getTag();
                if(tagRaw instanceof CollectionListItem){
                    CollectionListItem momentCollection = (CollectionListItem)tagRaw;
                    // Collection items without a moment are ignored.
                    if(momentCollection.getMoment() != null){
                        SingleCollectionActivity.start(this, (CollectionListItem)tagRaw);
                    }
                }

                break;

            case R.id.tv_list_item_chat_send_failed:
                // Resends the message at the tapped position through the presenter.
                TIMMessage failedTiMMessage = this.adapter.getItem(position);
                presenter.retrySending(failedTiMMessage);
                break;
            default:
                break;
        }
    }


    /**
     * Builds the mention text: a leading space when the input is non-empty and does not already
     * end in a space, then the formatted mention, then a trailing space. For input "hi", the
     * result is " " + mention + " ". The span uses the input's current colour, so nothing changes
     * visually; it marks the mention's range for whole-mention deletion. INCLUSIVE_EXCLUSIVE
     * extends the span over text typed at its start but not at its end.
     */
    private SpannableString genSpanForAtSomeone(String nickname) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(txt_chat_input.getText()) && !txt_chat_input.getText().toString().endsWith(" ")) sb.append(" ");
        sb.append(String.format(formatAtSomeone, nickname));
        sb.append(" ");

        SpannableString result = new SpannableString(sb.toString());
        ForegroundColorSpan span = new ForegroundColorSpan(txt_chat_input.getCurrentTextColor());
        result.setSpan(span, 0, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    private void setOnKeyListenerForTextChatInput() {
        txt_chat_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    int index = txt_chat_input.getSelectionStart();
                    ForegroundColorSpan[] spans = txt_chat_input.getText().getSpans(0, txt_chat_input.getText().length(), ForegroundColorSpan.class);
                    if (spans.length != 0) {
                        for (ForegroundColorSpan span : spans) {
                            int start = txt_chat_input.getText().getSpanStart(span);
                            int end = txt_chat_input.getText().getSpanEnd(span);
                            if (index == end) {
                                txt_chat_input.getText().delete(start, end);
                                txt_chat_input.getText().removeSpan(span);
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returning true consumes the long click; ids outside the listed cases return false so other
     * handling can run.
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_list_item_chat_avatar:
                Profile profile = this.adapter.getProfileByPosition(position);
                // Inserts a mention for a profile that is not the current user, then focuses the
                // input so typing continues after it.
                if (profile != null && !ProfileCacheManager.isMe(profile.getUsername())) {
                    txt_chat_input.append(genSpanForAtSomeone(profile.getNickname()));
                    txt_chat_input.requestFocus();
                }
                break;
            case R.id.iv_list_item_chat_content:
            case R.id.layout_list_item_chat_content:
                TIMMessage message = this.adapter.getItem(position);
                // Image and content bubbles both open the action menu for the message at this
                // position, and the menu reports back through doCopy and doDelete.
                PopupMenu menu = new MessageActionMenu.Builder()
                        .setContext(this)
                        .setAnchor(view)
                        .setListener(this)
                        .setMessage(message)
                        .build();
                menu.show();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void doCopy(String s) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clipData = ClipData.newPlainText("Label", s);
        cm.setPrimaryClip(clipData);
        WbToastFactory.create(R.string.text_copied).show();
    }

    @Override
    public void doDelete(TIMMessage msg) {
        // Deletion goes through the presenter; the adapter row is removed by the
        // delete(TIMMessage) callback.
        presenter.delete(msg);
    }



    // after (immediately) the EditText changed

        @OnTextChanged(
                value = R.id.txt_chat_input,
                callback=OnTextChanged.Callback.AFTER_TEXT_CHANGED
        )
        void afterUserInputTextMessage(Editable s) {

        // An empty input shows the add button and anything else shows send. This runs after every
        // edit, including the programmatic clear in onSendText.
        if (s.length() == 0) {
            showAddButton();
        } else {
            showSendButton();
        }
    }


    @Override
    public void showFailure(String err){
        // Presenter errors are passed straight to Errors.error.
        Errors.error(err);
    }
    @Override
    public void countDownUtilsShow(String s) {
        // Countdown callbacks may arrive off the main thread, so the view update is posted to the
        // UI thread. The null check covers calls after ButterKnife's unbind has cleared the bound
        // fields.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toolbarSubtitle != null) {
                    toolbarSubtitle.setText(s + "后结束咨询");
                }
            }
        });
    }

    @Override
    public void countDownError(String s) {
        // Marks the consultation as over in the subtitle and hides the input controls. The
        // subtitle text written here is what push_meal and share compare against.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toolbarSubtitle != null) {
                    toolbarSubtitle.setText("咨询已结束");
                }
                if (layout_chat_input_ctrl != null) {
                    layout_chat_input_ctrl.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Splits milliseconds into hours, minutes and whole seconds and leaves out any zero part. For
     * example, 3,723,000 gives 1 hour, 2 minutes and 3 seconds; anything under 1000 gives an empty
     * string.
     */
    public String millisToStringShort(long millis) {
        StringBuilder strBuilder = new StringBuilder();//获得构造器对象，准备拼接
        long temp = millis;//动态中转存储变量
        long hper = 60 * 60 * 1000;//一小时的毫秒数
        if(temp / hper > 0)//获取的毫秒数，大于1小时才显示小时
            strBuilder.append(temp / hper).append("小时");
        temp %= hper;//获取一小时的模
        long mper = 60 * 1000;//一分钟的毫秒数
        if(temp / mper > 0)//获取的毫秒数，大于1分钟才显示分钟
            strBuilder.append(temp / mper).append("分钟");
        temp %= mper;//获取一分钟的模
        long sper = 1000;//一秒钟的毫秒数
        if(temp / sper > 0)//获取的毫秒数，大于1秒钟才显示秒
            strBuilder.append(temp / sper).append("秒");
        return strBuilder.toString();//返回拼接后的字符串
    }


    @Override
    public void setupMUCGroupMembers(List<Profile> peerProfile) {
        adapter.installProfile(peerProfile);
        // Appends without a duplicate check, so repeated calls add the same profiles again.
        members.addAll(peerProfile);

        if
        (consultation != null){
            if (ProfileCacheManager.getProfile().getRole() == User.Role.dietitian) {
                WbToolbarPlugin.setToolbarTitle(this, consultation.getNormalNickname());
            }else{
                WbToolbarPlugin.setToolbarTitle(this, consultation.getDietitianNickname());
            }
        }else{
            WbToolbarPlugin.setToolbarTitle(this, "快速提问");
        }

        if(consultation != null){
            // Continues only when the updated time is at least 1000 ms, since smaller values
            // format to an empty string.
            if(!TextUtils.isEmpty(millisToStringShort(consultation.getUpdated()))) {
                // This is a substring test against "end", so "end" and also "" or "e" count as
                // ended.
                if (consultation.getStatus() != null && "end".contains(consultation.getStatus()) ) {
                    WbToolbarPlugin.setToolbarSubtitle(this, "咨询已结束");
                } else {

                    // Made visible before the countdown starts so its first tick has somewhere to
                    // show.
                    toolbarSubtitle.setVisibility(View.VISIBLE);
                    // The countdown starts only for non-null statuses outside the substrings of
                    // "created".
                    if(consultation.getStatus() != null && !"created".contains(consultation.getStatus())){
                        // The timer starts from the consultation's updated time and reports
                        // through countDownUtilsShow and countDownError.
                        countPresenter = new CountDownUtils(this);
                        countPresenter.init(consultation.getUpdated());
                    }
                    if (ProfileCacheManager.getProfile().getRole() == User.Role.dietitian) {
                        WbToolbarPlugin.setToolbarRightNonMenuButtons(
                                this,
                                WbToolbarPlugin.rightButton(
                                        R.drawable.btn_menu,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A new pop-up window is built on each click of the
                                                // menu button.
                                                ChatPopWindow mChatPopWindow = new ChatPopWindow(MUCChatActivity.this); // 创建弹出窗口
                                                mChatPopWindow.init();
                                                mChatPopWindow.setEventListener(new MUCChatActivityEventListener() {
                                                    @Override
                                                    public void cl_check_msg(View v) {
                                                        // Opens the health view for the consultation's
                                                        // normal user.
                                                        HealthPeekActivity.startMe(Objects.requireNonNull(MUCChatActivity.this), consultation.getNormal());
                                                    }

                                                    @Override
                                                    public void push_meal(View v) {
                                                        // Whether the consultation has ended is read from
                                                        // the subtitle text, so a countdown that has run out
                                                        // blocks sending a recipe. Otherwise the recipe
                                                        // returns under 10086.
                                                        if(!toolbarSubtitle.getText().equals("咨询已结束")) {
                                                            Intent intent = new Intent(MUCChatActivity.this, RecipePreviewActivity.class);
                                                            intent.putExtra("type","chat");
                                                            startActivityForResult(intent, 10086);
                                                        }else{
                                                            Toast.makeText(MUCChatActivity.this, "咨询已结束,无法发送食谱", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void check_list(View v) {

                                                        // Uses the second profile from the member list. Any
                                                        // exception, such as a list with fewer than two
                                                        // profiles, is caught and nothing opens.
                                                        try{
                                                            if (ProfileCacheManager.getProfile().getRole() == User.Role.dietitian) {
                                                                ServiceHistoryActivity.startMeById(Objects.requireNonNull(MUCChatActivity.this),false,peerProfile.get(1).getUsername());
                                                            }else{
                                                                ServiceHistoryActivity.startMeById(Objects.requireNonNull(MUCChatActivity.this),true,peerProfile.get(1).getUsername());
                                                            }
                                                        }catch (Exception e){

                                                        }
                                                    }

                                                    @Override
                                                    public void share(View v) {
                                                        // Product recommendations are blocked the same way
                                                        // once the subtitle shows the ended text; otherwise
                                                        // the goods return under 10087.
                                                        if(!toolbarSubtitle.getText().equals("咨询已结束")) {
                                                            Intent intent = new Intent(MUCChatActivity.this, ProductListByChatActivity.class);
                                                            startActivityForResult(intent, 10087);
                                                        }else{
                                                            Toast.makeText(MUCChatActivity.this, "咨询已结束,无法推荐商品", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }


                                                    @Override
                                                    public void write_history(View v) {
                                                        // A substring test against "concluded" blocks
                                                        // sending the form a second time; otherwise the form
                                                        // for groupId returns under 10088.
                                                        if("concluded".contains(consultation.getStatus())){
                                                            Toast.makeText(MUCChatActivity.this, "你已向用户发送过咨询记录表,不能重复发送！", Toast.LENGTH_SHORT).show();
                                                        }else {
                                                            EnQuiryFormActivity.startForResult(MUCChatActivity.this, true, groupId, 10088);
                                                        }
                                                    }
                                                }); //给窗口的可点击项设置监听
                                                mChatPopWindow.setFocusable(true); // 获取焦点
                                                // The pop-up is anchored to the first right-hand
                                                // toolbar button and offset 100 pixels to the right.
                                                ImageView btn_function = findViewById(R.id.toolbar_right_non_menu_button_1);

                                                mChatPopWindow.showAsDropDown(
                                                        btn_function,
                                                        100,
                                                        0
                                                );
                                                mChatPopWindow.update();
                                            }
                                        }
                                ));
                    }
                }
            }
        }
    }

    @Override
    public void setupMUCGroupInfo(String groupNotice, Profile groupOwner) {
        this.groupNotice = groupNotice;
        this.groupOwner = groupOwner;
    }

    @Override
    public void setupChatName(String chatName) {
        this.groupName = chatName;
    }

    @Override
    public void setup(Collection<TIMMessage> messages) {
        List<TIMMessage> data = new ArrayList<>(messages);
        Collections.reverse(data);
        adapter.replaceData(TIMMessageUtils.filterUnsupportedGroupTips(data));

        list_chats.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void delete(TIMMessage message) {
        adapter.remove(message);
    }

    @Override
    public void pushChat(TIMMessage message) {
        // The check happens before adding: the list auto-scrolls only when it was already at the
        // bottom, so a user reading older messages is not moved.
        boolean shouldScroll = !list_chats.canScrollVertically(1);
        // Unsupported group tips are dropped, while the scroll check still applies.
        if (TIMMessageUtils.testIfGroupTipsSupported(message)) adapter.addData(message);
        if (shouldScroll) list_chats.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void pushChat(List<TIMMessage> messages) {
        boolean shouldScroll = !list_chats.canScrollVertically(1);
        Collections.reverse(messages);
        adapter.addData(TIMMessageUtils.filterUnsupportedGroupTips(messages));
        if (shouldScroll) list_chats.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onUpFetch() {
        if (!adapter.isUpFetching()) {
            adapter.setUpFetching(true);
            presenter.loadMoreMessage();
        }
    }

    @Override
    public void onUpFetchCompleted(List<TIMMessage> messages) {
        Collections.reverse(messages);

        adapter.addData(0, messages);
        adapter.setUpFetching(false);
    }

    @Override
    public void onUpFetchFailed() {
        adapter.setUpFetching(false);
    }

    @Override
    public void replace(@NonNull TIMMessage pendingMessage, @NonNull TIMMessage completeMessage) {
        if (TIMMessageUtils.testIfGroupTipsSupported(completeMessage)) adapter.setData(pendingMessage, completeMessage);
    }

    @Override
    public void onInitialReadReportFinished() {
        shouldWaitForReportReadFinish = false;

        if (shouldQuitAfterReportFinish) {
            this.onBackPressed();
        }
    }

    @Override
    public void notifyStatusChanged(TIMMessage message) {
        int idx = adapter.getData().indexOf(message);
        adapter.notifyItemChanged(idx);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        terminateConversation();

        initView();
        initFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(unbinder != null)
            unbinder.unbind();

        if(countPresenter != null)
            countPresenter.cancelTimer();

        terminateConversation();
    }

    /**
     * Uninstalls the presenter once, since the null check makes a second call skip it, and
     * releases the notification block that initFromIntent placed on groupId.
     */
    private void terminateConversation() {
        if (presenter != null) {
            presenter.uninstall();
            presenter = null;
        }

        TIMNotifyService.Throttle.releaseNotification(this, groupId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ImageUtils.obtainPermissionFromActivity(this, requestCode, permissions, grantResults, 11112);
        boolean isGranted = WriteStorageHelper.isPermissionGranted(requestCode, permissions, grantResults);
        if (isGranted) openAlbum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 11112: // pick from camera result
                // Any result other than cancelled is accepted, and the image comes from ImageUtils
                // rather than from data.
                if (resultCode != RESULT_CANCELED) {
                    Uri selected = ImageUtils.obtainSelectedUri();
                    if (selected != null) {
                        presenter.sendImage(selected);
                    }
                }
                break;
            case 11111: // pick from gallery result
                // Only the first picked item is sent, matching maxSelectable(1).
                if (resultCode == RESULT_OK) {
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    if (mSelected != null && !mSelected.isEmpty()) {
                        presenter.sendImage(mSelected.get(0));
                    }
                }
                break;
            case 10086:
                // No result-code check here; the payload is sent only when obtainFromResult
                // returns non-null.
                Recipe.Payload payLoad = RecipePreviewActivity.obtainFromResult(data);
                if(payLoad != null)
                    presenter.sendInstance(payLoad);
                break;
            case 10087:
                ArrayList<ProductGoods> productGoods = ProductListByChatActivity.obtainFromResult(data);
                if(productGoods != null){
                    ProductBean productBean = new ProductBean();
                    // The goods list is serialised to JSON with Gson and carried as one string in
                    // the ProductBean.
                    Gson gson = new Gson();
                    String json = gson.toJson(productGoods);

                    productBean.setGoods(json);
                    presenter.sendInstance(productBean);
                }
                break;
            case 10088:
                EnQuiryBean enQuiryBean = EnQuiryFormActivity.obtainFromResult(data);
                if(enQuiryBean != null){
                    // Only the form id is copied into the ConsultBean that is sent.
                    ConsultBean consultBean = new ConsultBean();
                    consultBean.setId(enQuiryBean.getId());
                    presenter.sendInstance(consultBean);
                }
                break;
            case 11113:
                if (resultCode == RESULT_OK) {
                    // The chosen collection item is sent as returned, without a null check.
                    CollectionListItem listItem = CollectionActivity.obtainResult(data);
                    presenter.sendInstance(listItem);
                }
                break;
            case 25252:
                // A group manager result either updates the group (RESULT_OK) or closes this
                // screen when it returns 11419.
                switch (resultCode) {
                    case RESULT_OK:
                        String newGroupName = GroupManagerActivity.obtainNewGroupName(data);
                        String newGroupNotice = GroupManagerActivity.obtainNewGroupNotice(data);
                        ArrayList<Profile> addedMembers = GroupManagerActivity.obtainAddedGroupMembers(data);
                        ArrayList<Profile> deledMembers = GroupManagerActivity.obtainDeletedGroupMembers(data);

                        WbToolbarPlugin.setToolbarTitle(this, newGroupName);
                        this.groupName = newGroupName;
                        this.groupNotice = newGroupNotice;

                        // The added profiles are copied into a separate list that is later handed
                        // to the adapter.
                        List<Profile> addedMembersMap = new ArrayList<>();
                        for (Profile profile : addedMembers) addedMembersMap.add(profile);

                        if (!addedMembers.isEmpty()) {
                            // The nicknames are joined with a full-width comma, so A and B give
                            // "A，B"; the format result is sent as a normal text message.
                            StringBuilder sb = new StringBuilder();
                            boolean first = true;
                            for (Profile profile : addedMembers) {
                                if (first) {
                                    first = false;
                                } else {
                                    sb.append('，');
                                }

                                sb.append(profile.getNickname());
                            }

                            String msg = String.format(formatNewGroupMemberEntered, sb.toString());
                            presenter.sendText(msg);
                        }

                        // removeAll matches by equals, so deleted profiles leave the member list
                        // only if they compare equal to the stored ones.
                        members.addAll(addedMembers);
                        members.removeAll(deledMembers);
                        adapter.installProfile(addedMembersMap);
                        break;
                    case 11419:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case 25254:
                if (resultCode == RESULT_OK) {
                    Recipe.Payload payload = RecipePreviewActivity.obtainFromResult(data);
                    if(payload != null) presenter.sendInstance(payload);

                }
                break;
            default:
                break;
        }
    }

    private void initFromIntent() {
        // Reads the group id and optional consultation, then builds the adapter before the
        // presenter is installed, because presenter callbacks such as setup write into the
        // adapter.
        Intent it = getIntent();
        groupId = it.getStringExtra("peer");
        consultation = (Consultation) it.getSerializableExtra("ARG");


        adapter = new TIMMessageAdapter(list_chats);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        // Up-fetch makes reaching the top of the list call onUpFetch, which loads older messages.
        adapter.setUpFetchEnable(true);
        adapter.setUpFetchListener(this);

        presenter = new MUCChatPresenter(this);
        questionPresenter = new QuestionPresenter(this);
        presenter.install(groupId);

        WbToolbarPlugin.attach(this);
        // The title starts empty until setupMUCGroupMembers sets it.
        WbToolbarPlugin.setToolbarTitle(this, "");

        // Suppresses notifications for this group while the chat is open; terminateConversation
        // releases the block.
        TIMNotifyService.Throttle.blockNotification(this, groupId);

        // Uses the same substring test against "end" as setupMUCGroupMembers, hiding the input for
        // an already-ended consultation.
        if(consultation != null && consultation.getStatus() != null && "end".contains(consultation.getStatus())) {
            layout_chat_input_ctrl.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Prepares the picture viewer, closes the panel and keyboard once a drag starts, installs
        // the mention-delete key handling, and sets the initial button and panel state.
        transferee = Transferee.getDefault(this);
        list_chats.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int dragging = RecyclerView.SCROLL_STATE_DRAGGING;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a user drag closes the attachment panel and the keyboard, not
                // flings or programmatic scrolls.
                if (newState == dragging) {
                    if (layout_add_what.getVisibility() == View.VISIBLE) layout_add_what.setVisibility(View.GONE);
                    hideSoftKeyboard(recyclerView);
                }
            }
        });

        setOnKeyListenerForTextChatInput();
        showAddButton();
        initAddOptionsAsMUC();
    }

    @Override
    public void onBackPressed() {
        if (layout_add_what.getVisibility() == View.VISIBLE) {
            layout_add_what.setVisibility(View.GONE);
        } else if (shouldWaitForReportReadFinish) {
            shouldQuitAfterReportFinish = true;
        } else {
            super.onBackPressed();
        }
    }


    private void showAddButton() {
        // The two buttons share one slot; INVISIBLE keeps the layout size while the other one
        // shows.
        btn_add.setVisibility(View.VISIBLE);
        btn_send.setVisibility(View.INVISIBLE);
    }

    private void showSendButton() {
        btn_add.setVisibility(View.INVISIBLE);
        btn_send.setVisibility(View.VISIBLE);
    }

    private void showSinglePicture(ImageView fromWhere, String url) {
        // Opens the viewer on just one image, animating from the tapped avatar.
        TransferConfig build = TransferConfig.build()
                .setSourceImageList(Collections.singletonList(url))
                .setNowThumbnailIndex(0)
                .setOriginImageList(Collections.singletonList(fromWhere))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                .create();

        transferee.apply(build);
        transferee.show();
    }

    private void showAllPicturesInChat(ImageView fromWhere) {
        // The start index is the tapped view's position in the adapter's image-view list, which
        // pairs one-to-one with the URL list. Long-pressing an image hands the URL list to
        // DownloadHelper.
        final List<String> urls = adapter.getImageUrls();
        final List<ImageView> ivs = adapter.getImageViews();
        int index = ivs.indexOf(fromWhere);

        TransferConfig build = TransferConfig.build()
                .setSourceImageList(urls)
                .setNowThumbnailIndex(index)
                .setOriginImageList(ivs)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                .setOnLongClcikListener(DownloadHelper.INSTANCE.longClickForTransferee(urls))
                .create();

        transferee.apply(build);
        transferee.show();
    }

    private void initAddOptionsAsMUC() {
        // Group chats hide the recipe and favourite options and start with the attachment panel
        // closed.
        layoutRecipe.setVisibility(View.GONE);
        layout_add_what.setVisibility(View.GONE);
        layout_favorite.setVisibility(View.GONE);
    }

    private void hideSoftKeyboard(View v) {
        // Hides the keyboard for the window that holds the given view; a null view is ignored.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Click callbacks for the items of the chat pop-up window; setupMUCGroupMembers implements it
     * anonymously for the dietitian menu.
     */
    public interface MUCChatActivityEventListener {
        void cl_check_msg(View v);
        void push_meal(View v);
        void check_list(View v);
        void share(View v);
        void write_history(View v);
    }
}
