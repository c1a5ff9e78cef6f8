/*
 * Shows one article: the Article passed in the launch intent is shown with a loading dialog and
 * mask, and its id is handed to the presenter. The presenter answers through the
 * ArticleContract.View callbacks. onLoaded fills the header, the dietitian list and both comment
 * lists, then loads the article URL in the web view. When the page finishes, loading ends and the
 * comments are requested. Two ArticleCommentAdapter instances, for top comments and for all
 * comments, get every update, reply, removal and like. The commentIdToReply and replyTo fields
 * decide whether the send button posts a new article comment or a reply.
 */
package com.norleto.kdietitian.ralnolia.article

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.just.agentweb.AgentWebView
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleCommentAdapter
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleDietitianAdapter
import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.norleto.kdietitian.ralnolia.article.bean.ArticleComment
import com.norleto.kdietitian.ralnolia.article.bean.ArticleCommentReply
import com.norleto.kdietitian.ralnolia.article.bean.ArticleType
import com.norleto.kdietitian.ralnolia.article.contract.ArticleContract
import com.norleto.kdietitian.ralnolia.article.presenter.ArticlePresenter
import com.norleto.kdietitian.ralnolia.article.presenter.ArticleShare
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.user.proxy.ShowProfileProxy
import com.norleto.kdietitian.ralnolia.util.blockNewLine
import com.norleto.kdietitian.ralnolia.util.hideSoftInput
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin
import com.norleto.kdietitian.ralnolia.util.attachWbToolbar
import com.norleto.kdietitian.ralnolia.util.copyToClipboard
import com.norleto.kdietitian.ralnolia.util.wbSetup
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog

import java.text.SimpleDateFormat
import java.util.Locale

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.error
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

/**
 * 文章(营养快讯与营养专家推荐)
 */
class ArticleActivity : AppCompatActivity(), ArticleCommentAdapter.Callback, ArticleContract.View, AnkoLogger {

    /**
     * Id of the comment that the send button replies to; null means the send button comments on
     * the article itself. Set by readyForCommentReply and onCommentReplyClick, cleared by
     * resetToCommentArticle.
     */
    private var commentIdToReply: String? = null

    /**
     * View of the last tapped comment reply; tapping the same view again switches the input back
     * to commenting on the article.
     */
    private var lastCommentReplyClickView: View? = null

    /**
     * Username passed to presenter.replyComment as the addressee; null when replying to the
     * comment itself or to one of the user's own replies.
     */
    private var replyTo: String? = null

    @Suppress("ObjectPropertyName")
    companion object {
        /**
         * Matched in onActivityResult so that returning from ArticleCommentActivity refreshes the
         * comment that was opened.
         */
        private var REQUEST_CODE_VIEW_COMMENT_ALL_REPLIES = 20123
        /**
         * Extra key used by launch to store the Article and by initIntent to read it back.
         */
        private var `ARG_ARTICLE` = "article"

        /**
         * Built once from an app string resource with the default locale, and used only by
         * initArticleContents on the UI thread.
         */
        private val DATE_FORMAT = SimpleDateFormat(KDApplication.getInstance().getString(R.string.format_article_date), Locale.getDefault())

        /**
         * Collect label colors that setupLikes picks from article.collected.
         */
        private val COLOR_ARTICLE_COLLECTED = Color.parseColor("#4AC0A3")

        private val COLOR_ARTICLE_NOT_COLLECTED = Color.parseColor("#777777")

        /**
         * Like count colors that setupLikes picks from article.liked.
         */
        private val COLOR_ARTICLE_LIKED = Color.parseColor("#FC8B63")

        private val COLOR_ARTICLE_NOT_LIKED = Color.parseColor("#777777")

        private val COLOR_ARTICLE_COMMENT_LIKED = Color.parseColor("#FC8B63")

        private val COLOR_ARTICLE_COMMENT_NOT_LIKED = Color.parseColor("#777777")


        private const val ratio: Double = 1.8

        /**
         * 启动文章页
         */
        fun launch(context: Context, article: Article) {
            // initIntent reads this extra with getSerializableExtra, so the Article travels as a
            // Serializable extra.
            context.startActivity<ArticleActivity>(`ARG_ARTICLE` to article)
        }
    }

    /**
     * 文章
     */
    private lateinit var article: Article

    /**
     * 热评列表adapter
     */
    val topCommentAdapter = ArticleCommentAdapter(this)

    /**
     * 评论列表adapter
     */
    val commentAdapter = ArticleCommentAdapter(this)

    /**
     * 推荐营养专家Adapter
     */
    val dietitianAdapter = ArticleDietitianAdapter()

    /**
     * Presenter
     */
    val presenter: ArticleContract.Presenter = ArticlePresenter(this)

    /**
     * 加载弹窗
     */
    private val loading: LoadingDialog by lazy {
        // Lazy, so the dialog is built on the first beginLoading call, after the activity exists.
        LoadingDialog.create(this, R.string.loading_article)
    }

    /**
     * 分享控制器
     */
    internal val share by lazy {
        // Lazy; onActivityResult reaches it for every result, so it is created there if the share
        // button was never used.
        ArticleShare(this)
    }

    /**
     * 生命周期方法
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the layout must exist before any findViewById call, and initIntent must
        // set article before the toolbar's share button or presenter.load use it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vw_article)
        initIntent()
        initToolbar()
        // The dialog is shown before the request so that onLoadFailed, or the later page-finished
        // callback, can dismiss it.
        beginLoading()
        presenter.load(article.id)
    }

    /**
     * 生命周期方法
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is passed to the share controller first, whatever its request code, before
        // the comment-refresh check.
        share.onActivityResult(requestCode, resultCode, data)

        // Only successful results that carry data refresh a comment; a cancelled result leaves
        // both lists unchanged.
        if (data != null && resultCode ==  Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_VIEW_COMMENT_ALL_REPLIES){
                // The presenter fetches that comment again and answers through onUpdateComment,
                // which patches both adapters.
                val commentIdToUpdate = ArticleCommentActivity.obtainResultCommentId(data)
                presenter.updateComment(article.id, commentIdToUpdate)
            }
        }
    }

    /**
     * 查看所有评论回复
     */
    override fun onViewAllCommentRepliesClick(comment: ArticleComment) {
        // The result comes back through onActivityResult with
        // REQUEST_CODE_VIEW_COMMENT_ALL_REPLIES.
        ArticleCommentActivity.startForResult(
                activity = this,
                requestCode = REQUEST_CODE_VIEW_COMMENT_ALL_REPLIES,
                articleId = article.id,
                commentId = comment.id
        )
    }

    /**
     * 点击评论回复
     */
    override fun onCommentReplyClick(comment: ArticleComment, commentReply: ArticleCommentReply, lastClickView: View) {
        // Tapping the same reply view twice toggles back. For example, tapping reply A sets the
        // hint to A's author; tapping A again clears the hint, commentIdToReply and replyTo.
        if(lastCommentReplyClickView == lastClickView){
            resetToCommentArticle()
            lastCommentReplyClickView = null
        }else{
            lastCommentReplyClickView = lastClickView

            // 如果回复是我的
            if(ProfileCacheManager.isMe(commentReply.username)){

                // 重置评论输入框
                findViewById<EditText>(R.id.article_comment_input).text = Editable.Factory.getInstance().newEditable("")
                findViewById<EditText>(R.id.article_comment_input).hint = String.format(getString(R.string.comment_someone), comment.nickname)

                // 更新id
                commentIdToReply = comment.id
                replyTo = null

            }else{
                // 重置评论输入框
                findViewById<EditText>(R.id.article_comment_input).text = Editable.Factory.getInstance().newEditable("")
                // For another user's reply, the hint names that reply's author and replyTo carries
                // their username. The reply is still posted under the parent comment id.
                findViewById<EditText>(R.id.article_comment_input).hint = String.format(getString(R.string.comment_at_someone), commentReply.nickname)

                // 更新id
                commentIdToReply = comment.id
                replyTo = commentReply.username

            }
        }

    }

    /**
     * 长按评论回复
     */
    override fun onCommentReplyLongClick(commentId: String, commentReply: ArticleCommentReply) {
        // 如果回复是我的
        if(ProfileCacheManager.isMe(commentReply.username)){
            // Only the user's own replies offer delete; other users' replies only offer copy.
            showActionDialogCommentReplyOfMine(commentId, commentReply.id, commentReply.content)
        }
        // 如果回复不是我的
        else{
            showActionDialogCommentReplyOfOthers(commentReply.content)
        }

    }

    /**
     * 文章加载成功
     */
    override fun onLoaded(article: Article) {
        // Replaces the intent's article with the loaded one; later like and collect callbacks
        // change this instance.
        this.article = article
        // The when is used as an expression, so every ArticleType value must map to a title here.
        WbToolbarPlugin.setToolbarTitle(this, when(article.type){
            ArticleType.NUTRITION_HEADLINE -> R.string.t60
            ArticleType.DIETITIAN_RECOMMENDATION -> R.string.t51
        })
        // The views are set up before the URL loads, because onPageFinished requests comments that
        // fill these adapters.
        initArticleContents()
        loadArticleUrl()
    }

    /**
     * 文章热评加载成功
     */
    override fun onLoadedTopComments(topComments: List<ArticleComment>) {
        // An empty list leaves the top comment adapter with no header and no rows.
        if(topComments.isNotEmpty()){
            topCommentAdapter.setHeader(this, R.string.post_comment_top)
            topCommentAdapter.setNewData(topComments)
        }
    }

    /**
     * 文章评论加载成功
     */
    override fun onLoadedComments(comments: List<ArticleComment>) {
        // The empty-state layout is shown only when the first comment page is empty; otherwise the
        // header is added and the data replaced.
        if (comments.isEmpty()) {
            findViewById<LinearLayout>(R.id.article_no_comments).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.article_no_comments).visibility = View.GONE
            commentAdapter.setHeader(this, R.string.post_comment)
            commentAdapter.setNewData(comments)
        }
    }

    /**
     * 加载更多评论
     */
    override fun onLoadedMoreComments(comments: List<ArticleComment>) {
        // An empty page ends load-more for good (loadMoreEnd(true)). Otherwise the rows are
        // appended and the load is marked complete so the next load-more can fire.
        if (comments.isEmpty()) {
            commentAdapter.loadMoreEnd(true)
        } else {
            commentAdapter.addData(comments)
            commentAdapter.loadMoreComplete()
        }
    }

    /**
     * 更新评论
     */
    override fun onUpdateComment(comment: ArticleComment) {
        // A comment can appear in both the top list and the full list, so both adapters are
        // patched; the reply, removal and like callbacks below do the same.
        topCommentAdapter.updateComment(comment)
        commentAdapter.updateComment(comment)
    }

    /**
     * 新评论
     */
    override fun onNewComment(comment: ArticleComment) {
        // onLoadedComments adds the header only for a non-empty list, so the first new comment
        // adds it here; new comments go in at position 0.
        if(commentAdapter.data.isEmpty()){
            commentAdapter.setHeader(this, R.string.post_comment)
        }
        commentAdapter.addData(0, comment)
    }

    /**
     * 新评论回复
     */
    override fun onNewCommentReply(commentId: String, reply: ArticleCommentReply) {
        topCommentAdapter.addCommentReply(commentId, reply)
        commentAdapter.addCommentReply(commentId, reply)
    }

    /**
     * 删除评论
     */
    override fun onRemoveComment(commentId: String) {
        topCommentAdapter.removeComment(commentId)
        commentAdapter.removeComment(commentId)
        // A section whose last row was removed also loses its header, so no title remains over an
        // empty list.
        if(topCommentAdapter.data.isEmpty()){
            topCommentAdapter.removeAllHeaderView()
        }
        if(commentAdapter.data.isEmpty()){
            commentAdapter.removeAllHeaderView()
        }
    }

    /**
     * 删除评论回复
     */
    override fun onRemoveCommentReply(commentId: String, replyId: String) {
        topCommentAdapter.removeCommentReply(commentId, replyId)
        commentAdapter.removeCommentReply(commentId, replyId)
    }

    /**
     * 点赞
     */
    override fun onLikedComment(commentId: String, v: View) {
        // Comments are matched by id in each adapter; the passed view is not used here.
        topCommentAdapter.likeComment(commentId)
        commentAdapter.likeComment(commentId)
    }

    /**
     * 取消点赞
     */
    override fun onCancelLikedComment(commentId: String, v: View) {
        topCommentAdapter.cancelLikeComment(commentId)
        commentAdapter.cancelLikeComment(commentId)
    }

    /**
     * 点赞
     */
    override fun onLiked() {
        // The count is changed locally without a refetch: onLiked adds one and onCancelLiked
        // subtracts one, then setupLikes redraws.
        article.liked = true
        article.likes++
        setupLikes()
    }

    /**
     * 取消点赞
     */
    override fun onCancelLiked() {
        article.liked = false
        article.likes--
        setupLikes()
    }

    /**
     * 收藏
     */
    override fun onCollected() {
        // Only the flag changes; setupLikes redraws both the like and the collect widgets.
        article.collected = true
        setupLikes()
    }

    /**
     * 取消收藏
     */
    override fun onCancelCollected() {
        article.collected = false
        setupLikes()
    }

    /**
     * 加载失败
     */
    override fun onLoadFailed(throwable: Throwable) {
        // A failed load dismisses the dialog, shows a toast and closes the screen; nothing
        // retries.
        loading.dismiss()
        WbToastFactory.toast(R.string.load_article_fail)
        finish()
    }

    /**
     * 错误
     */
    override fun onError(msg: String) {
        Errors.error(msg)
    }

    /**
     * 初始化intent
     */
    private fun initIntent() {
        // A missing extra, or one that is not an Article, leads to a toast and finish().
        try {
            val article = intent.getSerializableExtra(`ARG_ARTICLE`) as? Article
            if(article == null){
                throw IllegalStateException("article param is null")
            }else{
                this.article = article
            }
        } catch (e: IllegalStateException) {
            WbToastFactory.toast(R.string.article_extras_null)
            finish()
        }
    }

    /**
     * 初始化Toolbar
     */
    private fun initToolbar() {
        // The initial title is R.string.t60; onLoaded replaces it by article type. The share
        // button reads the article field when tapped, so it shares the loaded article once
        // onLoaded has run.
        attachWbToolbar {
            setTitleRes(R.string.t60)
            button(R.drawable.ic_share) {
                share.share(article)
            }
        }
    }

    /**
     * 初始化文章内容
     */
    private fun initArticleContents() {
        findViewById<TextView>(R.id.article_title).text = article.title
        // publicationTime is formatted with the shared DATE_FORMAT.
        findViewById<TextView>(R.id.article_date).text = DATE_FORMAT.format(article.publicationTime)
        findViewById<RecyclerView>(R.id.article_dietitians).wbSetup {
            layoutManager { linearLayoutManager() }
            disableNestedScrolling()
            adapter(dietitianAdapter) {
                onItemClick { showDietitianProfile(it) }
            }
            itemDecoration {
                gap(2131165271)
            }
        }
        // The dietitian section is hidden when the article lists no dietitians.
        if (article.dietitians.isEmpty()) {
            findViewById<LinearLayout>(R.id.article_dietitians_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.article_dietitians_layout).visibility = View.VISIBLE
            dietitianAdapter.setNewData(article.dietitians)
        }

        findViewById<RecyclerView>(R.id.article_top_comments).wbSetup {
            layoutManager {
                linearLayoutManager()
            }
            disableNestedScrolling()
            adapter(topCommentAdapter) {
                // Child clicks are dispatched by view id to like, profile or reply handlers; any
                // other id is ignored.
                onItemChildClick { view, position ->
                    when {
                        view.id == R.id.comment_item_like -> toggleCommentLike(topCommentAdapter, view, position)
                        view.id == R.id.article_comment_avatar -> showCommentAuthorProfile(topCommentAdapter, position)
                        view.id == R.id.comment_post_reply -> readyForCommentReply(topCommentAdapter, position)
                    }
                }

                // Returning true consumes the long press.
                onItemChildLongClick { _, position ->
                    longClickComment(topCommentAdapter, position)
                    true
                }

            }
            itemDecoration {
                gap(2131165269)
            }
        }

        findViewById<RecyclerView>(R.id.article_comments).wbSetup {
            layoutManager {
                linearLayoutManager()
            }
            disableNestedScrolling()
            adapter(commentAdapter) {
                // Only the full comment list pages further; the top comment list has no load-more.
                onLoadMore {
                    presenter.loadMoreComments(article.id)
                }
                onItemChildClick { view, position ->
                    when {
                        view.id == R.id.comment_item_like -> toggleCommentLike(commentAdapter, view, position)
                        view.id == R.id.article_comment_avatar -> showCommentAuthorProfile(commentAdapter, position)
                        view.id == R.id.comment_post_reply -> readyForCommentReply(commentAdapter, position)
                    }
                }

                onItemChildLongClick { _, position ->
                    longClickComment(commentAdapter, position)
                    true
                }
            }
            itemDecoration {
                gap(2131165269)
            }
        }
        findViewById<EditText>(R.id.article_comment_input).let{
            it.blockNewLine()
        }
        setupLikes()
        // The tap sends a request based on the current flag, using fileId rather than id. The icon
        // and count change only when the presenter calls onLiked or onCancelLiked.
        findViewById<LinearLayout>(R.id.article_likes_layout).setOnClickListener {
            if (article.liked) {
                presenter.cancelLike(article.fileId)
            } else {
                presenter.like(article.fileId)
            }
        }
        // Same pattern for collecting: the UI changes only through onCollected and
        // onCancelCollected.
        findViewById<LinearLayout>(R.id.article_collect_layout).setOnClickListener {
            if (article.collected) {
                presenter.cancelCollect(article.fileId)
            } else {
                presenter.collect(article.fileId)
            }
        }
        findViewById<TextView>(R.id.article_comment_send).setOnClickListener {
            val comment = findViewById<EditText>(R.id.article_comment_input).text.toString()
            // Empty input is ignored silently, whitespace-only input such as "  " shows a toast,
            // and anything else is sent. The input is cleared and the keyboard hidden before the
            // request.
            when {
                comment.isEmpty() -> return@setOnClickListener
                comment.isBlank() -> {
                    WbToastFactory.toast(R.string.can_not_input_empty_string)
                }
                else -> {
                    // 清空text
                    findViewById<EditText>(R.id.article_comment_input).text = null
                    // 隐藏键盘
                    findViewById<EditText>(R.id.article_comment_input).hideSoftInput()

                    // The field is copied to a local val so the null check smart-casts. It is not
                    // cleared after sending, so later sends keep the same reply target until it is
                    // reset.
                    val commentId = commentIdToReply
                    // 评论文章
                    if(commentId  == null){
                        presenter.comment(article.id, comment)
                    }
                    // 回复评论
                    else{
                        presenter.replyComment(article.id, commentId, comment, replyTo)
                    }
                }
            }
        }
    }

    /**
     * 设置点赞与收藏信息
     */
    private fun setupLikes() {
        // The like icon, count and color and the collect icon, label and color all come from the
        // article's liked, likes and collected values.
        findViewById<ImageView>(R.id.article_like).imageResource = if (article.liked) R.drawable.ic_article_like else R.drawable.ic_article_not_like
        findViewById<TextView>(R.id.article_likes).let {
            it.text = article.likes.toString()
            it.textColor = if (article.liked) COLOR_ARTICLE_LIKED else COLOR_ARTICLE_NOT_LIKED
        }

        findViewById<ImageView>(R.id.article_collect).imageResource = if (article.collected) R.drawable.ic_article_collected else R.drawable.ic_article_not_collected
        findViewById<TextView>(R.id.article_collect_text).let {
            it.textResource = if (article.collected) R.string.collected else R.string.collect
            it.textColor = if (article.collected) COLOR_ARTICLE_COLLECTED else COLOR_ARTICLE_NOT_COLLECTED
        }
    }

    /**
     * 长按评论
     */
    internal fun longClickComment(adapter: ArticleCommentAdapter, position: Int) {
        // Out-of-range positions, for example from a row removed a moment ago, do nothing.
        if (position in 0 until adapter.data.size) {
            val comment = adapter.data[position]
            if (ProfileCacheManager.isMe(comment.username)) {
                // The which index follows the entry order of R.array.copy_and_delete: 0 copies and
                // 1 deletes. Dismissal follows either choice.
                AlertDialog.Builder(this).setItems(R.array.copy_and_delete) { dialog, which ->
                    when (which) {
                        0 -> copyToClipboard(comment.content)
                        1 -> {
                            // The removal reaches the lists through onRemoveComment.
                            presenter.deleteComment(article.id, comment.id)
                        }
                    }
                    dialog?.dismiss()
                }.create().show()
            } else {
                AlertDialog.Builder(this).setItems(R.array.copy) { dialog, which ->
                    when (which) {
                        0 -> copyToClipboard(comment.content)
                    }
                    dialog?.dismiss()
                }.create().show()
            }
        }
    }

    /**
     * 显示评论回复的长按对话框(我的)
     */
    private fun showActionDialogCommentReplyOfMine(commentId: String, replyId: String, replyContent: String) {
        AlertDialog.Builder(this).setItems(R.array.copy_and_delete) { dialog, which ->
            when (which) {
                0 -> copyToClipboard(replyContent)
                1 -> {
                    // The removal reaches the lists through onRemoveCommentReply.
                    presenter.deleteCommentReply(article.id, commentId, replyId)
                }
            }
            dialog?.dismiss()
        }.create().show()
    }

    /**
     * 显示评论回复的长按对话框(他人)
     */
    private fun showActionDialogCommentReplyOfOthers(replyContent: String) {
        AlertDialog.Builder(this).setItems(R.array.copy) { dialog, which ->
            when (which) {
                0 -> copyToClipboard(replyContent)
            }
            dialog?.dismiss()
        }.create().show()
    }

    /**
     * 恢复评论文章
     */
    private fun resetToCommentArticle() {
        // 重置评论输入框
        findViewById<EditText>(R.id.article_comment_input).text = null
        // Restores the default hint for commenting on the article.
        findViewById<EditText>(R.id.article_comment_input).hintResource = R.string.t15

        // 恢复id
        commentIdToReply = null
        replyTo = null
    }

    /**
     * 准备评论回复
     */
    internal fun readyForCommentReply(adapter: ArticleCommentAdapter, position: Int) {
        if (position in 0 until adapter.data.size) {
            val comment = adapter.data[position]
            // Tapping the reply button of the comment already targeted, with no addressee, toggles
            // back to article mode. If a reply inside that comment was targeted (replyTo set), the
            // tap switches to replying to the comment directly.
            if (comment.id == commentIdToReply && replyTo == null) {
                resetToCommentArticle()
            } else {
                // 重置评论输入框
                findViewById<EditText>(R.id.article_comment_input).text = Editable.Factory.getInstance().newEditable("")
                findViewById<EditText>(R.id.article_comment_input).hint = String.format(getString(R.string.comment_someone), comment.nickname)

                // 更新id
                commentIdToReply = comment.id
                replyTo = null
            }
        }
    }

    /**
     * 切换评论点赞 状态
     */
    internal fun toggleCommentLike(adapter: ArticleCommentAdapter, view: View, position: Int) {
        if (position in 0 until adapter.data.size) {
            val comment = adapter.data[position]
            // The request is chosen by the comment's current liked flag; the adapters change only
            // through onLikedComment or onCancelLikedComment.
            if (comment.liked) {
                presenter.cancelLikeComment(article.id, comment.id, view)
            } else {
                presenter.likeComment(article.id, comment.id, view)
            }
        }
    }

    /**
     * 显示推荐营养专家信息
     */
    internal fun showDietitianProfile(position: Int) {
        if (position in 0 until dietitianAdapter.data.size) {
            val profile = dietitianAdapter.data[position]
            // The profile is opened by the dietitian's username.
            ShowProfileProxy.showProfile(this, profile.username)
        }
    }

    /**
     * 显示评论作者信息
     */
    internal fun showCommentAuthorProfile(adapter: ArticleCommentAdapter, position: Int) {
        if (position in 0 until adapter.data.size) {
            val comment = adapter.data[position]
            ShowProfileProxy.showProfile(this, comment.username)
        }
    }

    /**
     * 加载文章链接
     */
    private fun loadArticleUrl() {
        // The client is set before loadUrl, so its onPageFinished sees this load.
        findViewById<AgentWebView>(R.id.article_web_view).webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Logs through AnkoLogger, then falls back to the default WebViewClient handling.
                error("onReceivedSslError: $error")
                super.onReceivedSslError(view, handler, error)
            }

            // Loading ends and comments are requested only once the page has finished, so the
            // comment lists fill in under the loaded article.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                endLoading()
                presenter.loadComments(article.id)
            }
        }
        findViewById<AgentWebView>(R.id.article_web_view).loadUrl(article.articleUrl)
    }

    /**
     * 开始加载
     */
    private fun beginLoading() {
        // The mask is shown together with the dialog; endLoading hides both.
        loading.show()
        findViewById<View>(R.id.mask).visibility = View.VISIBLE
    }

    /**
     * 结束加载
     */
    private fun endLoading() {
        loading.dismiss()
        findViewById<View>(R.id.mask).visibility = View.GONE
    }

}
