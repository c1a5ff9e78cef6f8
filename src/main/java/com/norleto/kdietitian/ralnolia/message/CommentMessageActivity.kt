/*
 * Shows a paged list of comment messages for one topic, article or moment, which is read from the
 * launching intent. onCreate blocks and cancels earlier notifications for that topic, sets the
 * toolbar, wires the RecyclerView and has the presenter load the first page. onDestroy releases
 * the notification service. The presenter answers through onLoaded, onLoadedMore and onError,
 * which fill the adapter. Child clicks on a row open the sender's profile, the moment, the article
 * or an article comment.
 */
package com.norleto.kdietitian.ralnolia.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.ArticleCommentActivity
import com.norleto.kdietitian.ralnolia.article.ShowArticleProxy
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.message.adapter.CommentMessageAdapter
import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage
import com.norleto.kdietitian.ralnolia.message.contract.CommentMessageContract
import com.norleto.kdietitian.ralnolia.message.presenter.CommentMessagePresenter
import com.norleto.kdietitian.ralnolia.message.service.CommentMessageNotificationService
import com.norleto.kdietitian.ralnolia.moments.ShowMomentProxy
import com.norleto.kdietitian.ralnolia.user.proxy.ShowProfileProxy
import com.norleto.kdietitian.ralnolia.util.wbSetup
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class CommentMessageActivity : AppCompatActivity(), CommentMessageContract.View {

    /**
     * Lazy so the intent is read only when first needed. The cast fails if the "topic" extra is
     * absent or of another type, so start this screen through launch or launchIntent.
     */
    private val topic: CommentMessage.Topic by lazy {
        intent.getSerializableExtra("topic") as CommentMessage.Topic
    }

    /**
     * Built on first use, which is the load call at the end of init, with the topic taken from the
     * intent.
     */
    internal val presenter: CommentMessageContract.Presenter by lazy {
        CommentMessagePresenter(this, topic)
    }

    internal val adapter = CommentMessageAdapter()

    @WbRestarter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427378)
        // Runs on every creation and is paired with release in onDestroy.
        CommentMessageNotificationService.blockAndCancelPrevious(topic)
        WbToolbarPlugin.attach(this)
        // Each topic gets its own toolbar title.
        when (topic) {
            CommentMessage.Topic.ARTICLE -> WbToolbarPlugin.setToolbarTitle(this, 2131689673)
            CommentMessage.Topic.MOMENT -> WbToolbarPlugin.setToolbarTitle(this, 2131689511)
        }
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        CommentMessageNotificationService.release()
    }

    /**
     * The first page replaces all rows, and only after that is the read receipt sent to the
     * presenter.
     */
    override fun onLoaded(commentMessages: List<CommentMessage>) {
        adapter.setNewData(commentMessages)
        presenter.readReceipt()
    }

    override fun onLoadedMore(commentMessages: List<CommentMessage>) {
        // An empty page is taken as the end of the list and stops further load-more calls.
        // Otherwise the rows are appended and the loading state is cleared so the next scroll can
        // load again.
        if (commentMessages.isEmpty()) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.addData(commentMessages)
            adapter.loadMoreComplete()
        }
    }

    override fun onError(msg: String?) {
        Errors.error(msg)
    }

    private fun init() {
        findViewById<RecyclerView>(R.id.comment_message_list).wbSetup {
            layoutManager { linearLayoutManager() }
            adapter(adapter) {
                header(2131427625)
                onLoadMore { presenter.loadMore() }
                // Clicks are routed by the id of the child view that was tapped, and ids not
                // listed here are ignored.
                onItemChildClick { view, position ->
                    when (view.id) {
                        R.id.user_avatar -> viewProfile(position)
                        R.id.from_moment -> viewMoment(position)
                        R.id.from_article -> viewArticle(position)
                        R.id.from_article_comment -> viewArticleComment(position)
                    }
                }
            }
        }
        presenter.load()
    }

    internal fun viewProfile(position: Int) {
        // Positions outside the current data are ignored; with 5 rows, position 5 does nothing.
        // The cast expects every data item to be a CommentMessage.
        if (position >= 0 && position < adapter.data.size) {
            val message = adapter.data[position] as CommentMessage
            ShowProfileProxy.showProfile(this, message.fromUser.username)
        }
    }

    internal fun viewMoment(position: Int) {
        if (position >= 0 && position < adapter.data.size) {
            val message = adapter.data[position] as CommentMessage
            ShowMomentProxy.showMoment(this, message.momentExtra.momentId)
        }
    }

    internal fun viewArticle(position: Int) {
        if (position >= 0 && position < adapter.data.size) {
            val message = adapter.data[position] as CommentMessage
            ShowArticleProxy.showArticle(this, message.articleExtra.articleId)
        }
    }

    internal fun viewArticleComment(position: Int) {
        if (position >= 0 && position < adapter.data.size) {
            val message = adapter.data[position] as CommentMessage
            // Passes both the article id and the comment id from the message's articleExtra.
            ArticleCommentActivity.launch(this, message.articleExtra.articleId, message.articleExtra.commentId)
        }
    }

    companion object {
        /**
         * Both builders store the topic under the "topic" key that the topic property reads.
         * launch starts the screen at once, and launchIntent only returns the Intent.
         */
        fun launch(context: Context, topic: CommentMessage.Topic) {
            context.startActivity<CommentMessageActivity>("topic" to topic)
        }

        fun launchIntent(context: Context, topic: CommentMessage.Topic): Intent
                = context.intentFor<CommentMessageActivity>("topic" to topic)
    }
}
