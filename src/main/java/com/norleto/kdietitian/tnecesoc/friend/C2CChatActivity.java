/*
 * initFromIntent builds everything for one peer: a fresh message adapter, a C2CChatPresenter
 * started with the profile or the username, a notification block for that peer and the commodity
 * plugin. The presenter then drives the screen through the view callbacks below, delivering the
 * history, new and resent messages, the chat name and, for a consultation, the relation state that
 * notifyRelationChanged turns into the relation bar. Pickers started from the input panel come
 * back through onActivityResult and are handed to the presenter to send. terminateConversation
 * undoes one peer's set-up and nulls the presenter, so every later user action first checks that a
 * presenter exists.
 */
package com.norleto.kdietitian.tnecesoc.friend;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.im.QuickReplyActivity;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.recipe.Recipe;
import com.norleto.kdietitian.ralnolia.bean.relation.RelationRequest;
import com.norleto.kdietitian.ralnolia.commerce.CommodityActivity;
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity;
import com.norleto.kdietitian.ralnolia.commerce.widget.CommodityPluginForChatActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DiagnosisActivity;
import com.norleto.kdietitian.ralnolia.dietitian.EnQuiryFormActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ProductListByChatActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipePreviewActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ReportActivity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.EnQuiryBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductGoods;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ReportBean;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.CollectionActivity;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.user.view.ConsultSelectionDialog;
import com.norleto.kdietitian.ralnolia.util.DownloadHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.util.WriteStorageHelper;
import com.norleto.kdietitian.ralnolia.widget.EndRelationDialog;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;
import com.norleto.kdietitian.emiyayang.util.ImageUtils;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.DiagnosisTemplatesActivity;
import com.norleto.kdietitian.tnecesoc.friend.adapter.TIMMessageAdapter;
import com.norleto.kdietitian.tnecesoc.friend.contract.ChatContract;
import com.norleto.kdietitian.tnecesoc.friend.presenter.C2CChatPresenter;
import com.norleto.kdietitian.tnecesoc.moments.SingleCollectionActivity;
import com.norleto.kdietitian.tnecesoc.util.RelationPaymentDialog;
import com.norleto.kdietitian.tnecesoc.util.TIMNotifyService;
import com.tencent.imsdk.TIMMessage;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * One-to-one chat. Shows the conversation (older messages load when scrolling up), sends text,
 * pictures (album or camera), collections, quick replies and, from a commodity page, the
 * commodity card. Between a user and a dietitian the chat is a consultation: a bar above the
 * input shows the relation state and its actions (request a consultation, cancel, accept or
 * refuse, pay), the dietitian can send diagnoses and recipes, and either side can end the
 * relation. Started with "profile" (a Profile) or "peer" (a username); notifications from the
 * peer are held back while the chat is open.
 */
public class C2CChatActivity extends AppCompatActivity implements ChatContract.C2CChatView,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener,
        BaseQuickAdapter.UpFetchListener, MessageActionMenu.MessageActionListener {

    /**
     * Intent extra keys; when both are present the profile wins and the username is ignored.
     */
    private static final String ARG_PROFILE = "profile";
    private static final String ARG_PEER = "peer";

    /**
     * Request codes for the activities this chat starts; each one is matched in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 11111;
    private static final int REQUEST_CAMERA = 11112;
    private static final int REQUEST_COLLECTION = 11113;
    private static final int REQUEST_QUICK_REPLY = 200;
    /**
     * A result code, not a request code: a quick reply is accepted only when QuickReplyActivity
     * returns with this code.
     */
    private static final int RESULT_QUICK_REPLY = 201;
    private static final int REQUEST_RECIPE = 25254;
    private static final int REQUEST_DIAGNOSIS_TEMPLATE = 25255;
    private static final int REQUEST_DIAGNOSIS_VIEW = 25256;

    /**
     * These views are not assigned anywhere in this class, yet initFromIntent and the input
     * handlers use them from the first call on, so they must be bound before initFromIntent runs.
     */
    LinearLayout layoutDiagnosis;
    LinearLayout layoutRecipe;
    LinearLayout layoutEndRelation;
    LinearLayout layoutCollection;
    LinearLayout layoutReply;
    RecyclerView list_chats;
    EditText txt_chat_input;
    TextView btn_send;
    ImageButton btn_add;
    TableLayout layout_add_what;
    FrameLayout layout_add_chat_input;
    ImageView chat_photo;
    ImageView chat_camera;

    /**
     * Looked up by id in onCreate; notifyRelationChanged reuses both buttons, resetting their
     * text, visibility and listener for every state.
     */
    private LinearLayout relationBar;
    private TextView relationStateText;
    private Button relationPrimaryButton;
    private Button relationSecondaryButton;

    private Unbinder unbinder;
    /**
     * Replaced by a new adapter each time initFromIntent runs.
     */
    private TIMMessageAdapter adapter;
    private Transferee transferee;
    /**
     * Null before set-up and after terminateConversation; user actions and pending dialogs check
     * it, since their callbacks can still fire after the conversation ended.
     */
    private ChatContract.C2CChatPresenter presenter;
    private LoadingDialog loadingDialog;

    private String peerUsername;
    private Profile peerProfile;
    /**
     * True once the presenter found this is a user-dietitian consultation.
     */
    private boolean consultStyle;
    /**
     * Set once the current adapter has received the peer's profile; reset together with each new
     * adapter.
     */
    private boolean peerInstalled;
    private RelationService.RelationResult relationResult;

    /**
     * Back waits until the initial read report has finished, as in the group chat.
     */
    private volatile boolean shouldWaitForReportReadFinish = true;
    /**
     * Set when back is pressed during that wait, so that the finished report replays the press;
     * both flags are volatile because onInitialReadReportFinished may be called off the main
     * thread, which is why it posts back through runOnUiThread.
     */
    private volatile boolean shouldQuitAfterReportFinish = false;

    public static void start(Context context, Profile profile) {
        if (context == null || profile == null) return;
        Intent intent = new Intent(context, C2CChatActivity.class).putExtra(ARG_PROFILE, profile);
        // A context that is not an activity has no task to join, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, String username) {
        // An empty username starts nothing, just as a null one.
        if (context == null || TextUtils.isEmpty(username)) return;
        Intent intent = new Intent(context, C2CChatActivity.class).putExtra(ARG_PEER, username);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c2c_chat);
        // The bind comes first because the scroll listener below and initFromIntent use the bound
        // views.
        unbinder = ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);
        // Blank until the presenter reports the chat name through setupChatName.
        WbToolbarPlugin.setToolbarTitle(this, "");

        relationBar = findViewById(R.id.layout_relation_bar);
        relationStateText = findViewById(R.id.tv_relation_state);
        relationPrimaryButton = findViewById(R.id.btn_relation_primary);
        relationSecondaryButton = findViewById(R.id.btn_relation_secondary);

        // One picture viewer for the activity, reconfigured each time a picture is opened.
        transferee = Transferee.getDefault(this);
        list_chats.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging the list closes the options panel and the keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    layout_add_what.setVisibility(View.GONE);
                    hideSoftKeyboard(recyclerView);
                }
            }
        });
        initFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras, which initFromIntent reads.
        setIntent(intent);
        // Runs before initFromIntent, while peerUsername and presenter still belong to the old
        // peer, so the old presenter is stopped and the old peer's notifications are released
        // before both are replaced.
        terminateConversation();
        initFromIntent();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        peerProfile = (Profile) intent.getSerializableExtra(ARG_PROFILE);
        // With a profile its username is used and the peer extra ignored; with neither extra
        // peerUsername is null.
        peerUsername = peerProfile != null ? peerProfile.getUsername() : intent.getStringExtra(ARG_PEER);
        // The previous peer's state is reset, since onNewIntent reuses this activity for another
        // conversation.
        consultStyle = false;
        relationResult = null;
        shouldWaitForReportReadFinish = true;
        shouldQuitAfterReportFinish = false;

        showAddButton();
        layout_add_what.setVisibility(View.GONE);
        relationBar.setVisibility(View.GONE);
        layoutDiagnosis.setVisibility(View.GONE);
        layoutRecipe.setVisibility(View.GONE);
        layoutEndRelation.setVisibility(View.GONE);
        layoutCollection.setVisibility(View.VISIBLE);
        User.Role myRole = ProfileCacheManager.getProfile().getRole();
        // Quick replies are offered only to customer service and dietitians.
        layoutReply.setVisibility(myRole == User.Role.customerService || myRole == User.Role.dietitian
                ? View.VISIBLE : View.GONE);

        adapter = new TIMMessageAdapter(list_chats);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        adapter.setUpFetchEnable(true);
        adapter.setUpFetchListener(this);
        // Reset for the new adapter; started with only a username, peerProfile is null,
        // installPeer does nothing, and the profile arrives later through setupC2C or
        // setupConsultStyleC2C.
        peerInstalled = false;
        installPeer(peerProfile);

        // The adapter is ready before the presenter is installed, since the presenter's callbacks
        // write into it.
        presenter = new C2CChatPresenter(this);
        if (peerProfile != null) {
            presenter.installWithProfile(peerProfile);
        } else {
            presenter.install(peerUsername);
        }

        // Released in terminateConversation, keyed by the same peerUsername.
        TIMNotifyService.Throttle.blockNotification(this, peerUsername);

        // Opened from a commodity page, the commodity card waits above the input to be sent.
        CommodityPluginForChatActivity.INSTANCE.install(this, commodity -> {
            presenter.sendInstance(commodity);
            // The Kotlin callback expects a Unit result.
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A payment finished in another app shows up as a changed relation.
        if (consultStyle && presenter != null) {
            presenter.refreshRelationState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter and releases the peer's notifications, the same teardown as when
        // switching peer.
        terminateConversation();
        if (loadingDialog != null) loadingDialog.dismiss();
        // Unbinding comes last, after everything that might still touch the bound views.
        if (unbinder != null) unbinder.unbind();
    }

    private void terminateConversation() {
        if (presenter != null) {
            presenter.uninstall();
            presenter = null;
        }
        if (peerUsername != null) {
            // Without this the peer's notifications would stay blocked after the chat closes.
            TIMNotifyService.Throttle.releaseNotification(this, peerUsername);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the options panel; only with the panel closed does it count as
        // leaving.
        if (layout_add_what.getVisibility() == View.VISIBLE) {
            layout_add_what.setVisibility(View.GONE);
        } else if (shouldWaitForReportReadFinish) {
            // The press is remembered instead of acted on; onInitialReadReportFinished calls
            // onBackPressed again once the report is done.
            shouldQuitAfterReportFinish = true;
        } else {
            super.onBackPressed();
        }
    }

    // input

    void onInputText() {
        layout_add_what.setVisibility(View.GONE);
    }

    void afterUserInputTextMessage(Editable s) {
        // An empty input shows the add button and any text the send button; the two share one
        // place, one visible and the other invisible.
        if (s.length() == 0) {
            showAddButton();
        } else {
            showSendButton();
        }
    }

    void onSendText() {
        String content = txt_chat_input.getText().toString();
        // Whitespace-only input is not sent, but non-blank text is sent untrimmed, keeping its
        // spaces and line breaks.
        if (content.trim().isEmpty() || presenter == null) return;
        presenter.sendText(content);
        // The input is cleared only after the text was handed to the presenter.
        txt_chat_input.setText(null);
    }

    void onAdd(View v) {
        // The keyboard is hidden before the panel toggles, so the two never show at once.
        hideSoftKeyboard(v);
        layout_add_what.setVisibility(layout_add_what.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void onOpenAlbum() {
        // Without the permission the album opens from onRequestPermissionsResult.
        if (WriteStorageHelper.hasPermission(this)) openAlbum();
    }

    private void openAlbum() {
        // One item of any media type, picked from the album; the result comes back under
        // REQUEST_ALBUM.
        Matisse.from(this)
                .choose(MimeType.allOf())
                .countable(false)
                .maxSelectable(1)
                .thumbnailScale(0.5f)
                .imageEngine(new GlideEngine())
                .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
                .forResult(REQUEST_ALBUM);
    }

    void onOpenCamera() {
        ImageUtils.requestPickFromCamera(this, REQUEST_CAMERA);
    }

    void onReply() {
        QuickReplyActivity.startForRusult(this);
    }

    void onSelect() {
        // The picked collection comes back under REQUEST_COLLECTION and is sent as it is.
        CollectionActivity.startForSelection(this, REQUEST_COLLECTION);
    }

    void onSelectDiagnosis() {
        // The peer's username is passed on; the chosen diagnosis comes back under
        // REQUEST_DIAGNOSIS_TEMPLATE.
        DiagnosisTemplatesActivity.startForTemplate(this, REQUEST_DIAGNOSIS_TEMPLATE, peerUsername);
    }

    void onSelectRecipe() {
        Intent intent = new Intent(this, RecipePreviewActivity.class);
        // The "chat" type extra goes to RecipePreviewActivity; the chosen recipe comes back under
        // REQUEST_RECIPE.
        intent.putExtra("type", "chat");
        startActivityForResult(intent, REQUEST_RECIPE);
    }

    void onEndRelation() {
        layout_add_what.setVisibility(View.GONE);
        // The presenter answers through showCanEndRelation, which shows the allowed or the
        // forbidden dialog.
        if (presenter != null) presenter.checkCanEndRelation();
    }

    private void showAddButton() {
        btn_add.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden button's space, so the input row does not
        // shift when the buttons swap.
        btn_send.setVisibility(View.INVISIBLE);
    }

    private void showSendButton() {
        btn_add.setVisibility(View.INVISIBLE);
        btn_send.setVisibility(View.VISIBLE);
    }

    private void hideSoftKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Both the service and the view may be absent; either way nothing happens.
            if (imm != null) imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both helpers receive the request code, so one result is offered to both: ImageUtils
        // continues a camera pick, and WriteStorageHelper's check opens the album that onOpenAlbum
        // could not.
        ImageUtils.obtainPermissionFromActivity(this, requestCode, permissions, grantResults, REQUEST_CAMERA);
        if (WriteStorageHelper.isPermissionGranted(requestCode, permissions, grantResults)) openAlbum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a presenter, after terminateConversation, any picked content is dropped.
        if (presenter == null) return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera's image is taken from ImageUtils, not from data, so any result except
                // cancel is tried and a null Uri means nothing was taken.
                if (resultCode != RESULT_CANCELED) {
                    Uri selected = ImageUtils.obtainSelectedUri();
                    if (selected != null) presenter.sendImage(selected);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    List<Uri> selected = Matisse.obtainResult(data);
                    // Only the first pick is sent; maxSelectable(1) allows just one anyway.
                    if (selected != null && !selected.isEmpty()) presenter.sendImage(selected.get(0));
                }
                break;
            case REQUEST_COLLECTION:
                if (resultCode == RESULT_OK) {
                    CollectionListItem item = CollectionActivity.obtainResult(data);
                    if (item != null) presenter.sendInstance(item);
                }
                break;
            case REQUEST_QUICK_REPLY:
                // A chosen reply goes into the input, where it can be edited before sending.
                if (resultCode == RESULT_QUICK_REPLY && data != null) {
                    // Only RESULT_QUICK_REPLY with a msg extra counts; the reply replaces whatever
                    // was typed and the cursor goes to its end.
                    String msg = data.getStringExtra("msg");
                    if (msg != null) {
                        txt_chat_input.setText(msg);
                        txt_chat_input.setSelection(txt_chat_input.getText().length());
                    }
                }
                break;
            case REQUEST_RECIPE:
                if (resultCode == RESULT_OK) {
                    Recipe.Payload payload = RecipePreviewActivity.obtainFromResult(data);
                    if (payload != null) {
                        presenter.sendInstance(payload);
                        // The server records that the recipe was sent to this client.
                        presenter.sendRecipe(payload.getId());
                    }
                }
                break;
            case REQUEST_DIAGNOSIS_TEMPLATE:
            case REQUEST_DIAGNOSIS_VIEW:
                if (resultCode == RESULT_OK) {
                    // Both requests return a Diagnosis.Payload, each read by the activity that
                    // produced it, so a picked template and a reopened past diagnosis are sent the
                    // same way.
                    Diagnosis.Payload payload = requestCode == REQUEST_DIAGNOSIS_TEMPLATE
                            ? DiagnosisTemplatesActivity.fromResult(data)
                            : DiagnosisActivity.fromResult(data);
                    if (payload != null) presenter.sendInstance(payload);
                }
                break;
            default:
                break;
        }
    }

    // message list

    @Override
    @SuppressWarnings("unchecked")
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Dispatches by the id of the tapped child view; for content cards the view's tag holds
        // the object shown, and its type picks the screen to open.
        int id = view.getId();
        if (id == R.id.iv_list_item_chat_avatar) {
            Profile profile = adapter.getProfileByPosition(position);
            if (profile != null) showSinglePicture((ImageView) view, profile.getAvatarUrl());
        } else if (id == R.id.iv_list_item_chat_content) {
            showAllPicturesInChat((ImageView) view);
        } else if (id == R.id.layout_list_item_chat_content) {
            Object tag = view.getTag();
            if (tag instanceof Recipe) {
                // Whether the recipe opens in the dietitian's form depends on the current user's
                // role, not the sender's.
                RecipeActivity.start(this, ((Recipe) tag).getId(),
                        ProfileCacheManager.getProfile().getRole() == User.Role.dietitian);
            } else if (tag instanceof Commodity) {
                CommodityActivity.Companion.launch(this, (Commodity) tag);
            } else if (tag instanceof Article) {
                ArticleActivity.Companion.launch(this, (Article) tag);
            } else if (tag instanceof ReportBean) {
                ReportActivity.start(this, (ReportBean) tag);
            } else if (tag instanceof EnQuiryBean) {
                EnQuiryFormActivity.start(this, (EnQuiryBean) tag);
            } else if (tag instanceof ArrayList) {
                ProductListByChatActivity.start(this, (ArrayList<ProductGoods>) tag, false);
            }
        } else if (id == R.id.tv_list_item_chat_moment_link) {
            Object tag = view.getTag();
            // Only collections holding a moment open anything.
            if (tag instanceof CollectionListItem && ((CollectionListItem) tag).getMoment() != null) {
                SingleCollectionActivity.start(this, (CollectionListItem) tag);
            }
        } else if (id == R.id.tv_list_item_chat_link) {
            // The diagnosis card's link carries the diagnosis id.
            Object tag = view.getTag();
            if (tag instanceof String) {
                DiagnosisActivity.startForPreviousDiagnosis(this, (String) tag, REQUEST_DIAGNOSIS_VIEW);
            }
        } else if (id == R.id.tv_list_item_chat_send_failed) {
            // Tapping the failed marker resends that same message object.
            TIMMessage failed = adapter.getItem(position);
            if (presenter != null && failed != null) presenter.retrySending(failed);
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
        int id = view.getId();
        // Only picture and card contents get the action menu; other children return false, leaving
        // the long click unconsumed.
        if (id == R.id.iv_list_item_chat_content || id == R.id.layout_list_item_chat_content) {
            TIMMessage message = adapter.getItem(position);
            PopupMenu menu = new MessageActionMenu.Builder()
                    .setContext(this)
                    .setAnchor(view)
                    .setListener(this)
                    .setMessage(message)
                    .build();
            menu.show();
            return true;
        }
        return false;
    }

    @Override
    public void doCopy(String s) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("Label", s));
            // The toast shows only when a clipboard service was obtained.
            WbToastFactory.create(R.string.text_copied).show();
        }
    }

    @Override
    public void doDelete(TIMMessage msg) {
        if (presenter != null) presenter.delete(msg);
    }

    @Override
    public void onUpFetch() {
        // isUpFetching stays true until onUpFetchCompleted or onUpFetchFailed, so scrolling to the
        // top again meanwhile starts no second load.
        if (!adapter.isUpFetching() && presenter != null) {
            adapter.setUpFetching(true);
            presenter.loadMoreMessage();
        }
    }

    private void showSinglePicture(ImageView fromWhere, String url) {
        // A one-picture viewer opening from the tapped avatar, without the long-click handler the
        // chat pictures get.
        TransferConfig config = TransferConfig.build()
                .setSourceImageList(Collections.singletonList(url))
                .setNowThumbnailIndex(0)
                .setOriginImageList(Collections.singletonList(fromWhere))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                .create();
        transferee.apply(config);
        transferee.show();
    }

    private void showAllPicturesInChat(ImageView fromWhere) {
        // URLs and image views come from the adapter as parallel lists; the tapped view's index in
        // one picks the starting picture in the other.
        List<String> urls = adapter.getImageUrls();
        List<ImageView> ivs = adapter.getImageViews();
        int index = ivs.indexOf(fromWhere);
        // A view missing from the adapter's list opens nothing.
        if (index < 0) return;
        TransferConfig config = TransferConfig.build()
                .setSourceImageList(urls)
                .setNowThumbnailIndex(index)
                .setOriginImageList(ivs)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                .setOnLongClcikListener(DownloadHelper.INSTANCE.longClickForTransferee(urls))
                .create();
        transferee.apply(config);
        transferee.show();
    }

    // ChatContract.BaseChatView

    @Override
    public void setup(Collection<TIMMessage> messages) {
        // Messages arrive newest first; the list shows the newest at the bottom.
        List<TIMMessage> data = new ArrayList<>(messages);
        Collections.reverse(data);
        adapter.replaceData(data);
        // E.g. with 20 messages the newest ends at index 19, at the bottom, and the list scrolls
        // there.
        list_chats.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void notifyStatusChanged(TIMMessage message) {
        int idx = adapter.getData().indexOf(message);
        // Data index and adapter position differ by the header count; with one header, message 4
        // sits at position 5.
        if (idx >= 0) adapter.notifyItemChanged(idx + adapter.getHeaderLayoutCount());
    }

    @Override
    public void pushChat(TIMMessage message) {
        // Measured before adding: the list follows a new message only if it was already at the
        // bottom, so someone reading older messages is not pulled down.
        boolean shouldScroll = !list_chats.canScrollVertically(1);
        adapter.addData(message);
        if (shouldScroll) list_chats.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void pushChat(List<TIMMessage> messages) {
        // An empty batch changes nothing, not even the scroll.
        if (messages == null || messages.isEmpty()) return;
        boolean shouldScroll = !list_chats.canScrollVertically(1);
        List<TIMMessage> data = new ArrayList<>(messages);
        // Reversed like setup's list, so the batch is appended oldest first.
        Collections.reverse(data);
        adapter.addData(data);
        if (shouldScroll) list_chats.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void delete(TIMMessage message) {
        adapter.remove(message);
    }

    @Override
    public void onUpFetchCompleted(List<TIMMessage> messages) {
        List<TIMMessage> data = new ArrayList<>(messages);
        Collections.reverse(data);
        // Older messages go to the top, oldest first, ahead of the current first message.
        adapter.addData(0, data);
        adapter.setUpFetching(false);
    }

    @Override
    public void onInitialReadReportFinished() {
        shouldWaitForReportReadFinish = false;
        if (shouldQuitAfterReportFinish) {
            // Re-enters onBackPressed on the main thread; with the wait flag now false it leaves
            // unless the options panel is open.
            runOnUiThread(this::onBackPressed);
        }
    }

    @Override
    public void onUpFetchFailed() {
        // Only re-enables the next load; nothing is shown to the user.
        adapter.setUpFetching(false);
    }

    @Override
    public void replace(TIMMessage message, TIMMessage re) {
        adapter.setData(message, re);
    }

    @Override
    public void setupChatName(String name) {
        WbToolbarPlugin.setToolbarTitle(this, name == null ? "" : name);
    }

    @Override
    public void showFailure(String info) {
        Errors.error(info);
    }

    // ChatContract.C2CChatView

    @Override
    public void setupC2C(Profile profile) {
        peerProfile = profile;
        // A plain chat: the relation bar is hidden, and the diagnosis and recipe entries keep the
        // GONE set in initFromIntent.
        consultStyle = false;
        installPeer(profile);
        relationBar.setVisibility(View.GONE);
    }

    @Override
    public void setupConsultStyleC2C(Profile profile, RelationService.RelationResult relationResult) {
        peerProfile = profile;
        consultStyle = true;
        installPeer(profile);
        // Only the dietitian sends diagnoses and recipes to the client.
        boolean iAmDoctor = ProfileCacheManager.getProfile().getRole() == User.Role.dietitian;
        layoutDiagnosis.setVisibility(iAmDoctor ? View.VISIBLE : View.GONE);
        layoutRecipe.setVisibility(iAmDoctor ? View.VISIBLE : View.GONE);
        // consultStyle is already true at this point, so the bar is built from this state.
        notifyRelationChanged(relationResult);
    }

    /**
     * The adapter takes the peer's avatar and nickname from the first profile installed.
     */
    private void installPeer(Profile profile) {
        if (profile != null && !peerInstalled) {
            peerInstalled = true;
            // A single-element list: only the peer's profile is given to the adapter.
            adapter.installProfile(Collections.singletonList(profile));
        }
    }

    @Override
    public void notifyRelationChanged(RelationService.RelationResult result) {
        relationResult = result;
        // Plain chats and consultations with no known state hide both the bar and the end-relation
        // entry.
        if (!consultStyle || result == null) {
            relationBar.setVisibility(View.GONE);
            layoutEndRelation.setVisibility(View.GONE);
            return;
        }
        boolean iAmDoctor = ProfileCacheManager.getProfile().getRole() == User.Role.dietitian;
        relationBar.setVisibility(View.VISIBLE);
        // Both buttons start hidden; each branch below shows only the actions of its own state.
        relationPrimaryButton.setVisibility(View.GONE);
        relationSecondaryButton.setVisibility(View.GONE);
        // Ending is offered only while a relation exists.
        layoutEndRelation.setVisibility(result.hasRelation() ? View.VISIBLE : View.GONE);

        if (result.hasRelation()) {
            relationStateText.setText(R.string.relation_state_consulting);
            return;
        }
        // A request is looked at only when there is no relation; hasRequest guards getRequest.
        RelationRequest request = result.hasRequest() ? result.getRequest() : null;
        if (request != null && request.isStatusCreated()) {
            if (iAmDoctor) {
                relationStateText.setText(R.string.relation_state_request_received);
                // These lambdas call presenter directly; showRelationAction wraps each one in a
                // presenter check.
                showRelationAction(relationPrimaryButton, R.string.relation_action_accept, v -> presenter.acceptRequest());
                showRelationAction(relationSecondaryButton, R.string.relation_action_refuse, v -> presenter.refuseRequest());
            } else {
                relationStateText.setText(R.string.relation_state_request_sent);
                showRelationAction(relationSecondaryButton, R.string.relation_action_cancel, v -> presenter.cancelRequest());
            }
        } else if (request != null && request.isStatusAccepted()) {
            if (iAmDoctor) {
                relationStateText.setText(R.string.relation_state_waiting_payment);
            } else {
                relationStateText.setText(R.string.relation_state_accepted_pay);
                // Pay first asks the presenter for the price; the answer arrives in
                // showPriceAndAskPurchase, which offers the payment.
                showRelationAction(relationPrimaryButton, R.string.relation_action_pay, v -> presenter.queryRegPrice());
                showRelationAction(relationSecondaryButton, R.string.relation_action_cancel, v -> presenter.cancelRequest());
            }
        } else if (request != null && request.isStatusPaid()) {
            relationStateText.setText(R.string.relation_state_paid);
            // Once paid, both sides can only ask for the state again.
            showRelationAction(relationPrimaryButton, R.string.relation_action_refresh, v -> presenter.refreshRelationState());
        } else if (iAmDoctor) {
            // Without a relation or a live request the dietitian has nothing to do here.
            relationBar.setVisibility(View.GONE);
        } else {
            relationStateText.setText(R.string.relation_state_none);
            // The client starts a request by choosing a consultation type first.
            showRelationAction(relationPrimaryButton, R.string.relation_action_request, v -> askConsultType());
        }
    }

    private void showRelationAction(Button button, int textRes, View.OnClickListener listener) {
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        // The listener is replaced on every call, so a button never keeps the action of an earlier
        // state.
        button.setOnClickListener(v -> {
            if (presenter != null) listener.onClick(v);
        });
    }

    private void askConsultType() {
        // The chosen type goes to requestConsult; a dialog still open after the conversation ended
        // sends nothing.
        ConsultSelectionDialog.Companion.create(this, peerUsername, type -> {
            if (presenter != null) presenter.requestConsult(type);
            return Unit.INSTANCE;
        }).show();
    }

    @Override
    public void showLoading() {
        // Created once on first use and reused; onDestroy dismisses it.
        if (loadingDialog == null) loadingDialog = LoadingDialog.create(this, R.string.loading);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void showServerBusy() {
        WbToastFactory.toast(R.string.server_busy);
    }

    @Override
    public void showCanEndRelation(boolean status) {
        // The same confirm action goes to both dialogs; which one appears depends only on status.
        EndRelationDialog.OnDialogInteractionListener onConfirm = () -> {
            if (presenter != null) presenter.endRelation();
        };
        if (status) {
            EndRelationDialog.createAllowed(this, onConfirm).show();
        } else {
            EndRelationDialog.createForbidden(this, onConfirm).show();
        }
    }

    @Override
    public void showPriceAndAskPurchase(double price) {
        RelationPaymentDialog.create(this)
                .setPrice(price)
                .setPaymentCallback(new RelationPaymentDialog.PaymentCallback() {
                    @Override
                    public void onPaymentSelected(RelationPaymentDialog.Payment payment) {
                        if (presenter != null) presenter.purchaseRelation(C2CChatActivity.this, payment);
                    }

                    // Cancelling the payment dialog does nothing; the relation stays as it was.
                    @Override
                    public void onPaymentCanceled() {
                    }
                })
                .show();
    }

    @Override
    public void showPurchaseFailed() {
        WbToastFactory.toast(R.string.payment_failed);
    }

    @Override
    public void showPurchaseSuccess() {
        WbToastFactory.toast(R.string.payment_succeeded);
    }
}
