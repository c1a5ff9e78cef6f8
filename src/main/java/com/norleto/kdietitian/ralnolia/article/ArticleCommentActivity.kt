/*
 * Shows one article comment with its replies, and lets the user like or unlike the comment, reply
 * to it or to a reply's author, and copy or delete replies. The activity is the contract's View.
 * onCreate reads both ids from the intent, sets up the reply list and send button, then asks the
 * presenter for the comment. The presenter answers through the on* callbacks: onSetupComment fills
 * the header and requests the replies, and their arrival enables sending. replyTo and
 * lastCommentReplyClickView hold the current reply target, which the click handler,
 * resetToBaseComment and the send button all share.
 */
package com.norleto.kdietitian.ralnolia.article

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleCommentReplyAdapter
import com.norleto.kdietitian.ralnolia.article.bean.ArticleComment
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCommentReply
import com.norleto.kdietitian.ralnolia.article.contract.ArticleCommentContract
import com.norleto.kdietitian.ralnolia.article.presenter.ArticleCommentPresenter
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.user.proxy.ShowProfileProxy
import com.norleto.kdietitian.ralnolia.util.AvatarHelper
import com.norleto.kdietitian.ralnolia.util.blockNewLine
import com.norleto.kdietitian.ralnolia.util.copyToClipboard
import com.norleto.kdietitian.ralnolia.util.hideSoftInput
import com.norleto.kdietitian.ralnolia.util.toast
import com.norleto.kdietitian.ralnolia.util.wbSetup

import kotlinx.android.synthetic.main.activity_article_comment.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class ArticleCommentActivity : AppCompatActivity(), ArticleCommentContract.View {

    private lateinit var articleId: String
    private lateinit var commentId: String

    internal val adapter = ArticleCommentReplyAdapter()
    /**
     * Built lazily because it needs articleId and commentId, which are lateinit and set only in
     * initIntent; any presenter access before init() runs would throw
     * UninitializedPropertyAccessException.
     */
    internal val presenter: ArticleCommentContract.Presenter by lazy {
        ArticleCommentPresenter(this, articleId, commentId)
    }

    /**
     * Set by onSetupComment; the like handlers and resetToBaseComment read it, so they must only
     * run after the presenter has delivered the comment.
     */
    private lateinit var articleComment: ArticleComment

    companion object {
        private val colorLiked = Color.parseColor("#FC8B63")
        private val colorNotLiked = Color.parseColor("#777777")

        private const val KEY_ID = "article_id"
        private const val KEY_COMMENT_ID = "article_comment_id"
        fun launch(context: Context, articleId: String, commentId: String) {
            context.startActivity<ArticleCommentActivity>(KEY_ID to articleId, KEY_COMMENT_ID to commentId)
        }

        /**
         * The caller gets the comment id back in the result intent when the user presses back;
         * obtainResultCommentId reads it.
         */
        fun startForResult(activity: Activity, requestCode: Int, articleId: String, commentId: String) {
            activity.startActivityForResult<ArticleCommentActivity>(requestCode, KEY_ID to articleId, KEY_COMMENT_ID to commentId)
        }

        fun obtainResultCommentId(intent: Intent): String {
            // Reads the "comment_id" extra that onBackPressed puts into the result, not the
            // KEY_COMMENT_ID launch extra.
            return intent.getStringExtra("comment_id")
        }
    }

    @WbToolbar(2131689563)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_comment)
        init()
    }

    /**
     * Remembers the reply row clicked last, so a second click on the same row switches the target
     * back to the base comment.
     */
    private var lastCommentReplyClickView: View? = null
    /**
     * Username of the reply author being answered; null means the reply goes to the base comment
     * itself.
     */
    private var replyTo: String? = null

    override fun onBackPressed() {
        // Always reports RESULT_OK with the current comment id, whatever happened on this screen.
        setResult(Activity.RESULT_OK, Intent().putExtra("comment_id", commentId))
        super.onBackPressed()
    }

    override fun onSetupComment(articleComment: ArticleComment) {
        this.articleComment = articleComment

        AvatarHelper.help(iv_avatar_content).url(articleComment.avatarUrl).load()

        // Every role other than normal gets the verified badge.
        iv_avatar_verified.visibility = if (articleComment.role === User.Role.normal) View.GONE else View.VISIBLE
        comment_nickname.text = articleComment.nickname
        comment_content.text = articleComment.content
        comment_time.text = articleComment.getTimeString()
        article_reply_input.hint = String.format(getString(R.string.comment_someone), articleComment.nickname)

        setupCommentLikedState()

        comment_like_layout.setOnClickListener {
            // Reads the field, not the parameter, so the toggle follows the liked flag as later
            // changed by onCommentLiked and onCommentLikeCanceled.
            if (this.articleComment.liked) {
                presenter.cancelLikeComment()
            } else {
                presenter.likeComment()
            }
        }

        avatar_layout.setOnClickListener {
            ShowProfileProxy.showProfile(this@ArticleCommentActivity, this@ArticleCommentActivity.articleComment.username)
        }

        // setup comment replies
        presenter.loadCommentReplies()
    }

    override fun onLoadCommentReplies(commentReplies: List<ArticleCommentReply>) {
        // Replaces any earlier data; the reply section is hidden when the first page is empty.
        adapter.setNewData(commentReplies)

        comment_reply_layout.visibility = if (commentReplies.isEmpty()) View.GONE else View.VISIBLE
        // Sending stays disabled until the first page of replies arrives, so a reply can't be
        // posted before the comment and its list are shown.
        article_reply_send.isEnabled = true
    }

    override fun onLoadMoreCommentReplies(commentReplies: List<ArticleCommentReply>) {
        // An empty page means there is nothing more to load, so load-more is ended; otherwise the
        // page is appended and load-more is marked done for the next request.
        if (commentReplies.isEmpty()) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.addData(commentReplies)
            adapter.loadMoreComplete()
        }
    }

    override fun onCommentLiked() {
        // Updates the local model optimistically from the presenter's success callback, e.g. 4
        // likes becomes 5, then redraws the count, color and icon.
        articleComment.liked = true
        articleComment.likes++
        setupCommentLikedState()
    }

    override fun onCommentLikeCanceled() {
        articleComment.liked = false
        articleComment.likes--
        setupCommentLikedState()
    }

    override fun onNewCommentReply(commentReply: ArticleCommentReply) {
        // New replies go to the top of the list. A size of 1 afterwards means the list was empty
        // before, so the hidden reply section is shown again.
        adapter.addData(0, commentReply)

        if (adapter.data.size == 1) {
            comment_reply_layout.visibility = View.VISIBLE
        }
    }

    override fun onRemoveCommentReply(replyId: String) {
        adapter.removeReply(replyId)

        // Hides the reply section once the last reply has been removed.
        if (adapter.data.isEmpty()) {
            comment_reply_layout.visibility = View.GONE
        }
    }

    override fun onError(msg: String) {
        Errors.error(msg)
    }

    ///////////////////////////////////////////////////////////////////////////
    // private functions.
    ///////////////////////////////////////////////////////////////////////////

    private fun initIntent() {
        articleId = intent.getStringExtra(KEY_ID)
        commentId = intent.getStringExtra(KEY_COMMENT_ID)
    }

    private fun setupCommentLikedState() {
        comment_likes.text = articleComment.likes.toString()
        comment_likes.setTextColor(if (articleComment.liked) colorLiked else colorNotLiked)
        comment_liked.setImageResource(if (articleComment.liked) R.mipmap.ic_thumb_up_orange_24dp else R.mipmap.ic_thumb_like_24dp)
    }

    /**
     * Clears the input, restores the hint that names the comment author and drops the reply
     * target, so the next send answers the base comment.
     */
    private fun resetToBaseComment() {
        article_reply_input.setText(null)
        article_reply_input.hint = String.format(getString(R.string.comment_someone), articleComment.nickname)
        replyTo = null
    }

    private fun init() {
        // Must come first: the lazy presenter below reads the ids this sets.
        initIntent()
        comment_reply_list.wbSetup {
            layoutManager {
                linearLayoutManager()
            }

            itemDecoration {
                gap(R.dimen.common_line)
            }

            disableNestedScrolling()

            adapter(adapter) {
                onLoadMore {
                    presenter.loadMoreCommentReplies()
                }

                // Any child click on a reply row goes to whenClickReply with the clicked view as
                // the row's identity.
                onItemChildClick { view, pos ->
                    whenClickReply(adapter.data[pos], view)
                }

                // Only a long click on the reply text opens the action dialog, but returning true
                // consumes every child long click.
                onItemChildLongClick { view, pos ->
                    if (view.id == R.id.comment_content) {
                        whenLongClickReply(adapter.data[pos])
                    }
                    true
                }
            }
        }

        article_reply_input.blockNewLine()

        article_reply_send.setOnClickListener {
            val reply = article_reply_input.text.toString()

            // An empty input does nothing; whitespace-only input shows a toast; anything else is
            // cleared, the keyboard is hidden and the reply is posted to replyTo, which stays
            // unchanged for later sends.
            if (reply.isNotEmpty()) {
                if (reply.isBlank()) {
                    toast(R.string.empty_blank_msg)
                } else {
                    article_reply_input.text = null
                    article_reply_input.hideSoftInput()
                    presenter.postCommentReply(reply, replyTo)
                }
            }
        }

        article_reply_send.isEnabled = false

        // Starts the load chain: onSetupComment follows, then loadCommentReplies, then
        // onLoadCommentReplies.
        presenter.loadComment()
    }

    /**
     * A reply by someone else, clicked on a different row than last time, makes that author the
     * target and changes the hint. Clicking your own reply, or the same row again, resets to the
     * base comment. For example, clicking row A, then A again, ends with replyTo null.
     */
    internal fun whenClickReply(commentReply: ArticleCommentReply, lastClickView: View) {
        if (!ProfileCacheManager.isMe(commentReply.username)
                && lastCommentReplyClickView != lastClickView) {
            lastCommentReplyClickView = lastClickView

            article_reply_input.text = null
            article_reply_input.hint = String.format(getString(R.string.comment_at_someone), commentReply.nickname)
            replyTo = commentReply.username
        } else {
            resetToBaseComment()
            lastCommentReplyClickView = null
        }
    }

    /**
     * The user's own replies offer copy and delete; others' replies offer copy only.
     */
    internal fun whenLongClickReply(commentReply: ArticleCommentReply) {
        if (ProfileCacheManager.isMe(commentReply.username)) {
            showActionDialogCommentReplyOfMine(commentReply.id, commentReply.content)
        } else {
            showActionDialogCommentReplyOfOthers(commentReply.content)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // long-click action of comment reply.
    ///////////////////////////////////////////////////////////////////////////

    private fun showActionDialogCommentReplyOfMine(replyId: String, replyContent: String) {
        AlertDialog.Builder(this)
                .setItems(R.array.long_click_comment_reply_of_mine_actions, { dialog, which ->
                    if (which == 0) {
                        this@ArticleCommentActivity.copyToClipboard(replyContent)
                    } else if (which == 1) {
                        presenter.deleteCommentReply(replyId)
                    }

                    dialog?.dismiss()
                })
                .create()
                .show()
    }

    private fun showActionDialogCommentReplyOfOthers(replyContent: String) {
        AlertDialog.Builder(this)
                .setItems(R.array.long_click_comment_reply_of_others_actions, { dialog, which ->
                    if (which == 0) {
                        this@ArticleCommentActivity.copyToClipboard(replyContent)
                    }

                    dialog?.dismiss()
                })
                .create()
                .show()
    }
}
