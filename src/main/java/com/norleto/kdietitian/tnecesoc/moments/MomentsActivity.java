/*
 * Shows the moments feed in a pull-to-refresh list. A header row holds the user's avatar, nickname
 * and an unread-messages badge, and a comment box sits below the list. The activity forwards taps,
 * refreshes and paging to MomentsPresenter and renders what the presenter calls back through the
 * MomentsContract.View methods; moments are addressed by their adapter data position throughout.
 * The comment box keeps its target in two fields that are set when it opens and read when Send is
 * pressed. New moments are posted in NewMomentActivity, and a successful result from it reloads
 * the feed.
 */
package com.norleto.kdietitian.tnecesoc.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ShowArticleProxy;
import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.moments.MomentMessageActivity;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.WbShare;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.moments.Presenter.MomentsPresenter;
import com.norleto.kdietitian.tnecesoc.moments.contract.MomentsContract;
import com.norleto.kdietitian.tnecesoc.search.ShowProfileActivity;

import java.util.Date;
import java.util.List;

/**
 * Moments feed of the signed-in user and the people they follow: a header with the user's avatar
 * and the count of unread comment messages, the paged list of moments (like, comment, reply,
 * delete own moments and comments, share, open the quoted article or the author's profile), and
 * an entry to post a new moment.
 */
public class MomentsActivity extends AppCompatActivity implements MomentsContract.View,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        MomentsAdapter.OnMomentItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code that onActivityResult matches to reload the feed after a new moment is posted.
     */
    private static final int REQUEST_NEW_MOMENT = 3301;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView momentsList;
    private View commentLayout;
    private EditText commentInput;
    private TextView commentSend;

    private ImageView headerAvatar;
    private TextView headerNickname;
    private TextView headerNewMessages;

    private MomentsAdapter adapter;
    private MomentsPresenter presenter;
    private Transferee transferee;
    /**
     * Created in onCreate and destroyed in onDestroy; onItemChildClick uses it for the forward
     * icon.
     */
    private WbShare wbShare;

    /**
     * Target of the comment being typed: the moment position, and the username replied to (null
     * for a comment on the moment itself).
     */
    private int commentMomentPosition = -1;
    private String commentReplyTo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MomentsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_moments);

        refreshLayout = findViewById(R.id.moments_refresh_layout);
        momentsList = findViewById(R.id.moments_list);
        commentLayout = findViewById(R.id.moments_comment_layout);
        commentInput = findViewById(R.id.moments_comment_input);
        commentSend = findViewById(R.id.moments_comment_send);
        ImageView postButton = findViewById(R.id.moments_post_button);

        // Created before the adapter, which takes it in its constructor.
        transferee = Transferee.getDefault(this);
        wbShare = WbShare.create(this);

        adapter = new MomentsAdapter(transferee);
        // The header is inflated against the list, which needs its layout manager for that.
        momentsList.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the list as parent but not attached (false); addHeaderView then adds it as
        // the adapter's header row.
        View header = getLayoutInflater().inflate(R.layout.header_moments, momentsList, false);
        headerAvatar = header.findViewById(R.id.moments_header_avatar);
        headerNickname = header.findViewById(R.id.moments_header_nickname);
        headerNewMessages = header.findViewById(R.id.moments_header_new_msg);
        // Stays hidden until showMomentMessagesCount reports a count above zero.
        headerNewMessages.setVisibility(View.GONE);
        // Tapping hides the badge at once and then opens the messages screen. Coming back triggers
        // onResume, which asks for a fresh count.
        headerNewMessages.setOnClickListener(v -> {
            headerNewMessages.setVisibility(View.GONE);
            startActivity(new Intent(this, MomentMessageActivity.class));
        });
        adapter.addHeaderView(header);

        momentsList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnMomentItemClickListener(this);
        adapter.setOnLoadMoreListener(this, momentsList);
        refreshLayout.setOnRefreshListener(this);

        // Scrolling the list closes the comment box.
        momentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a drag by the user closes the box; the settling and idle states leave it
                // open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) hideCommentBox();
            }
        });

        // Hidden until a comment icon or someone's comment is tapped.
        commentLayout.setVisibility(View.GONE);
        commentSend.setOnClickListener(v -> sendComment());
        postButton.setOnClickListener(v -> NewMomentActivity.startForResult(this, REQUEST_NEW_MOMENT));

        presenter = new MomentsPresenter(this, this);
        presenter.loadProfiles();
        // The spinner is turned on by hand because this first load doesn't come from a pull.
        // setup(List) or showFailure turns it off.
        refreshLayout.setRefreshing(true);
        presenter.reloadMoments();
        // Opening the feed reads the new moments, so the unread dot elsewhere goes away.
        presenter.clearUnreadCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on every resume, so the badge is current after returning from any other screen.
        presenter.countUnread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wbShare != null) wbShare.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment box; the next press leaves the screen.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            hideCommentBox();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the feed as it is.
        if (requestCode == REQUEST_NEW_MOMENT && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The box is closed first because the position it targets may point to a different moment
        // after the reload.
        hideCommentBox();
        presenter.reloadMoments();
    }

    @Override
    public void onLoadMoreRequested() {
        // With no moments loaded, paging is ended here instead of asking the presenter for more.
        if (adapter.getData().isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            presenter.loadMoreMoments();
        }
    }

    // comment box

    private void openCommentBox(int momentPosition, String replyTo, String replyToNickname) {
        // The target is kept in fields, so opening the box for another moment replaces the old
        // target; sendComment reads these fields.
        commentMomentPosition = momentPosition;
        commentReplyTo = replyTo;
        Moment moment = adapter.getItem(momentPosition);
        // A reply hint names the person being answered. Otherwise it names the moment's author,
        // with an empty name if the moment can't be read.
        String hint = replyToNickname != null ? getString(R.string.comment_at_someone, replyToNickname)
                : getString(R.string.comment_someone, moment == null ? "" : moment.getNickname());
        commentInput.setHint(hint);
        // Any unsent text meant for the previous target is dropped.
        commentInput.setText(null);
        commentLayout.setVisibility(View.VISIBLE);
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // When the input service is unavailable the box still opens, just without the keyboard.
        if (imm != null) imm.showSoftInput(commentInput, 0);
    }

    private void hideCommentBox() {
        // Returns early when the views aren't bound yet or the box is already hidden, so repeated
        // scroll and refresh calls do nothing extra.
        if (commentLayout == null || commentLayout.getVisibility() != View.VISIBLE) return;
        commentLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    private void sendComment() {
        String text = commentInput.getText().toString();
        // Empty input is ignored silently, while whitespace-only input gets a toast. Example: "
        // " shows the toast and "" does nothing.
        if (TextUtils.isEmpty(text)) return;
        if (text.trim().isEmpty()) {
            WbToastFactory.toast(R.string.comment_empty);
            return;
        }
        // The stored position can be stale after a reload or deletion. An out-of-range position
        // sends nothing, but the box still clears and closes.
        if (commentMomentPosition >= 0 && commentMomentPosition < adapter.getData().size()) {
            presenter.sendComment(commentMomentPosition, text, commentReplyTo);
        }
        commentInput.setText(null);
        hideCommentBox();
    }

    // list interactions

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        Moment moment = adapter.getItem(position);
        if (moment == null) return;
        int id = view.getId();
        // The signed-in user's name, used to tell whether this moment is already liked.
        String me = ProfileCacheManager.getProfile().getUsername();
        if (id == R.id.iv_moment_logo) {
            presenter.getProfileToShow(moment.getUsername());
        } else if (id == R.id.tv_moment_delete) {
            // Deletion waits for confirmation, and the position captured here is the one deleted
            // when Yes is pressed.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.confirm_delete_moment)
                    .setPositiveButton(R.string.display_yes, (d, w) -> presenter.deleteMoment(position))
                    .setNegativeButton(R.string.display_no, null)
                    .show();
        } else if (id == R.id.iv_moment_like) {
            // The like icon toggles: checkNotLiked decides between sending a like and cancelling
            // one.
            if (Moment.checkNotLiked(moment, me)) {
                presenter.sendLike(position);
            } else {
                presenter.cancelLike(position);
            }
        } else if (id == R.id.iv_moment_comment) {
            openCommentBox(position, null, null);
        } else if (id == R.id.iv_moment_forward) {
            wbShare.showShareDialog();
        } else if (id == R.id.layout_article) {
            // A tap on the article area of a moment without an article is ignored.
            if (moment.getArticle() != null) {
                ShowArticleProxy.INSTANCE.showArticle(this, moment.getArticle().getId());
            }
        }
    }

    /**
     * Tapping someone else's comment replies to them; tapping one's own comments on the moment.
     */
    @Override
    public void onItemCommentClick(int momentPosition, int commentPosition, View view) {
        Moment moment = adapter.getItem(momentPosition);
        // This returns when the comment index is beyond the moment's current comment list, which
        // may have changed since the row was bound.
        if (moment == null || moment.getComments() == null || commentPosition >= moment.getComments().size()) return;
        Moment.Comment comment = moment.getComments().get(commentPosition);
        // Tapping one's own comment opens a plain comment on the moment instead of a reply to
        // oneself.
        if (ProfileCacheManager.isMe(comment.getUsername())) {
            openCommentBox(momentPosition, null, null);
        } else {
            openCommentBox(momentPosition, comment.getUsername(), comment.getNickname());
        }
    }

    /**
     * A long press on one's own comment, or any comment on one's own moment, offers to delete it.
     */
    @Override
    public void onItemCommentLongClick(int momentPosition, int commentPosition) {
        Moment moment = adapter.getItem(momentPosition);
        if (moment == null || moment.getComments() == null || commentPosition >= moment.getComments().size()) return;
        Moment.Comment comment = moment.getComments().get(commentPosition);
        // Example: a long press on another user's comment under another user's moment shows no
        // dialog.
        if (ProfileCacheManager.isMe(comment.getUsername()) || ProfileCacheManager.isMe(moment.getUsername())) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.confirm_delete_comment)
                    .setPositiveButton(R.string.display_yes, (d, w) -> presenter.deleteComment(momentPosition, commentPosition))
                    .setNegativeButton(R.string.display_no, null)
                    .show();
        }
    }

    // MomentsContract.View

    @Override
    public void setup(Profile profile) {
        if (profile == null) return;
        headerNickname.setText(profile.getNickname());
        AvatarHelper.loadAvatar(this, headerAvatar, profile.getAvatarUrl());
    }

    @Override
    public void setup(List<Moment> moments) {
        // A full load replaces every row and resets load-more, which clears an earlier end or
        // failure state.
        refreshLayout.setRefreshing(false);
        adapter.replaceData(moments);
        adapter.loadMoreComplete();
    }

    @Override
    public void pushToBottom(List<Moment> moments) {
        // A null or empty page puts the footer into its end state, so no further pages are
        // requested.
        if (moments == null || moments.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(moments);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public Date getEarliestDateOfMoments() {
        List<Moment> data = adapter.getData();
        // With no rows, the current time is returned.
        if (data.isEmpty()) return new Date();
        // Returns the last row's publish time, as milliseconds passed to Date.
        return new Date(data.get(data.size() - 1).getPublishTime());
    }

    @Override
    public Moment getMomentAtPos(int position) {
        return adapter.getItem(position);
    }

    @Override
    public void onMomentDeleted(int position) {
        // Range-checked because the callback may arrive after the list has changed. The toast
        // shows either way.
        if (position >= 0 && position < adapter.getData().size()) {
            adapter.remove(position);
        }
        WbToastFactory.toast(R.string.moment_deleted);
    }

    @Override
    public void updateMoment(int position, Moment moment) {
        // A null moment or out-of-range position leaves the row unchanged.
        if (moment != null && position >= 0 && position < adapter.getData().size()) {
            adapter.setData(position, moment);
        }
    }

    @Override
    public void showMomentMessagesCount(int count) {
        // A zero or negative count hides the badge.
        if (count > 0) {
            headerNewMessages.setText(getString(R.string.fmt_moment_new_messages, count));
            headerNewMessages.setVisibility(View.VISIBLE);
        } else {
            headerNewMessages.setVisibility(View.GONE);
        }
    }

    @Override
    public void doShowProfile(Profile profile) {
        if (profile != null) {
            ShowProfileActivity.start(this, profile);
        }
    }

    @Override
    public void showFailure(String msg) {
        // A failure may come from either a refresh or a page load, so it ends both the spinner and
        // the load-more footer.
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
        Errors.error(msg);
    }
}
