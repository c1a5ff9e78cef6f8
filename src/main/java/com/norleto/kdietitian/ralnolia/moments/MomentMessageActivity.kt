/*
 * Shows a paged list of comment messages for the MOMENT topic and lets the user open the sender's
 * profile or the related moment. The presenter is built with this activity as its view, so load
 * results come back through onLoaded, onLoadedMore or onError. onCreate blocks the topic's
 * notifications and then runs init, which wires the list before the first load. onDestroy releases
 * the notification service.
 */
package com.norleto.kdietitian.ralnolia.moments

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.message.adapter.CommentMessageAdapter
import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage
import com.norleto.kdietitian.ralnolia.message.contract.CommentMessageContract
import com.norleto.kdietitian.ralnolia.message.presenter.CommentMessagePresenter
import com.norleto.kdietitian.ralnolia.message.service.CommentMessageNotificationService
import com.norleto.kdietitian.ralnolia.user.proxy.ShowProfileProxy
import com.norleto.kdietitian.ralnolia.util.wbSetup

class MomentMessageActivity: AppCompatActivity(),
        CommentMessageContract.View {

    companion object

    /**
     * The presenter holds this activity as its view and is limited to the MOMENT topic.
     */
    private val presenter = CommentMessagePresenter(this, CommentMessage.Topic.MOMENT)
    private val adapter = CommentMessageAdapter()

    @WbToolbar(2131689511)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427436)
        // This runs before init starts loading, and it is paired with release in onDestroy.
        CommentMessageNotificationService.blockAndCancelPrevious(CommentMessage.Topic.MOMENT)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        CommentMessageNotificationService.release()
    }

    override fun onLoaded(commentMessages: List<CommentMessage>) {
        // The first page replaces all adapter data, and only then is a read receipt sent; pages
        // from load-more never trigger one.
        adapter.setNewData(commentMessages)
        presenter.readReceipt()
    }

    override fun onLoadedMore(commentMessages: List<CommentMessage>) {
        // An empty page ends paging; a non-empty page is appended and the load-more state is reset
        // for the next request.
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
        val commentListView: RecyclerView = findViewById(R.id.comment_message_list)
        // The layout manager, adapter and listeners are set up before presenter.load below, so
        // results always have a list to fill.
        commentListView.wbSetup {
            layoutManager { linearLayoutManager() }
            adapter(adapter) {
                header(2131427625)
                onLoadMore { presenter.loadMore() }
                // Clicks on child views other than these two ids are ignored.
                onItemChildClick { view, pos ->
                    when(view.id) {
                        R.id.avatar -> viewProfile(pos)
                        R.id.from_moment -> viewMoment(pos)
                        else -> {}
                    }
                }
            }
        }
        presenter.load()
    }

    private fun viewProfile(position: Int) {
        // The range check skips stale positions, for example position 5 when the data holds 5
        // items.
        if (position in (0 until adapter.data.size)) {
            val commentMessage = adapter.data[position]
            ShowProfileProxy.showProfile(this, commentMessage.fromUser.username)
        }
    }

    private fun viewMoment(position: Int) {
        if (position in (0 until adapter.data.size)) {
            val commentMessage = adapter.data[position]
            ShowMomentProxy.showMoment(this, commentMessage.momentExtra.momentId)
        }
    }
}
