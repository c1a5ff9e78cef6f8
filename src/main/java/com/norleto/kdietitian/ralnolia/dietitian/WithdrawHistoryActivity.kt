/*
 * Shows a paged list of withdrawal records. On creation it attaches the adapter to the
 * RecyclerView, registers itself as the load-more listener and asks the presenter for the first
 * page. The presenter answers through the view callbacks: one replaces the list, one appends a
 * further page, and one reports an error. Scrolling to the end of the list calls
 * onLoadMoreRequested, which asks the presenter for the next page.
 */
package com.norleto.kdietitian.ralnolia.dietitian

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.dietitian.adapter.WithdrawHistoryAdapter
import com.norleto.kdietitian.ralnolia.dietitian.bean.WithdrawHistory
import com.norleto.kdietitian.ralnolia.dietitian.contract.WithdrawHistoryContract
import com.norleto.kdietitian.ralnolia.dietitian.presenter.WithdrawHistoryPresenter
import com.norleto.kdietitian.ralnolia.global.Errors
import org.jetbrains.anko.startActivity

class WithdrawHistoryActivity : AppCompatActivity(), BaseQuickAdapter.RequestLoadMoreListener, WithdrawHistoryContract.View {


    /**
     * Built lazily on first use in init, so it receives the activity after onCreate has started.
     */
    private val presenter : WithdrawHistoryContract.Presenter by lazy { WithdrawHistoryPresenter(this) }
    private val adapter : WithdrawHistoryAdapter by lazy { WithdrawHistoryAdapter() }

    override fun onLoadMoreRequested() {
        presenter.loadMore()
    }

    @WbToolbar(2131690523)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427486)
        init()
    }

    override fun onLoadedWithdrawHistory(items: List<WithdrawHistory>) {
        adapter.setNewData(items)
    }

    override fun onLoadedMoreWithdrawHistory(items: List<WithdrawHistory>) {
        // An empty page means there is no more data, so loadMoreEnd(true) stops further load-more
        // requests instead of appending nothing.
        if(items.isEmpty()) adapter.loadMoreEnd(true)
        else {
            // Appends a non-empty page, then clears the loading state so the next scroll to the
            // end can request another page.
            adapter.addData(items)
            adapter.loadMoreComplete()
        }
    }

    override fun onError(msg: String) {
        Errors.error(msg)
        // Runs for every presenter error, including the first load, and marks the pending
        // load-more as failed.
        adapter.loadMoreFail()
    }

    private fun init(){
        adapter.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.withdraw_history_recycle_view))
        with(findViewById<RecyclerView>(R.id.withdraw_history_recycle_view)){
            layoutManager = LinearLayoutManager(this@WithdrawHistoryActivity)
            adapter = this@WithdrawHistoryActivity.adapter
            addItemDecoration(DividerItemDecoration(this@WithdrawHistoryActivity, DividerItemDecoration.VERTICAL))
        }
        // The first page is requested only after the adapter is attached, so
        // onLoadedWithdrawHistory has a list to fill.
        presenter.load()
    }

    companion object {
        /**
         * Entry point that other screens use to open this list from any Context.
         */
        fun launch(context: Context){
            context.startActivity<WithdrawHistoryActivity>()
        }
    }
}
