/*
 * Shows the user's shopping orders in a paged list and acts as the view side of the order-history
 * contract. The presenter pushes results back through the `onLoaded…`, `onOrderRemoved` and
 * `onError` callbacks, which update the shared adapter and the empty hint. Each resume reloads the
 * first page, scrolling past the end asks for more, and deleting needs a confirmed dialog before
 * the presenter is called.
 */
package com.norleto.kdietitian.ralnolia.commerce

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.commerce.adapter.OrderHistoryAdapter
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.commerce.contract.OrderHistoryContract
import com.norleto.kdietitian.ralnolia.commerce.presenter.OrderHistoryPresenter
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.wbSetup
import kotlinx.android.synthetic.main.activity_order_history.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.appcompat
import org.jetbrains.anko.startActivity

class OrderHistoryActivity : AppCompatActivity(), BaseQuickAdapter.OnItemChildClickListener, OrderHistoryContract.View {

    private val adapter: OrderHistoryAdapter by lazy { OrderHistoryAdapter(this) }

    @WbToolbar(2131690237)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427447)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the list is refetched and replaced, not just
        // loaded once after creation.
        initData()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A negative position or a missing item ends the handler before any click is handled.
        val order = position.takeIf { it >= 0 }?.let { this.adapter.getItem(it) } ?: return
        when (view?.id) {
            R.id.order_history_delete -> alertAndRemove(order.id)
            R.id.order_history_view -> {
                // Paid orders open the single-order screen; unpaid ones reopen the shopping-order
                // screen.
                if (order.paid) SingleOrderActivity.launch(this, order)
                else ShoppingOrderActivity.launch(this, order)
            }
        }
    }

    override fun onLoadedOrderHistory(items: List<ShoppingOrder>) {
        adapter.setNewData(items)
        // The hint appears only when a full load returns no orders.
        hint_no_data.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onLoadedMoreOrderHistory(items: List<ShoppingOrder>) {
        // An empty page marks the end so no further load-more requests fire; otherwise rows are
        // appended and paging resumes.
        if (items.isEmpty()) adapter.loadMoreEnd() else {
            adapter.addData(items)
            adapter.loadMoreComplete()
        }
    }

    /**
     * Only the first row with a matching id is removed; an unknown id changes nothing.
     */
    override fun onOrderRemoved(id: String) {
        (0 until adapter.data.size)
                .firstOrNull { adapter.data[it].id == id }
                ?.apply {
                    adapter.remove(this)
                    if (adapter.data.size == 0) hint_no_data.visibility = View.VISIBLE
                }
    }

    override fun onError(msg: String) {
        Errors.error(msg)
        // Called for every presenter error, so paging is marked failed even when the error came
        // from a load or removal.
        adapter.loadMoreFail()
    }

    private fun initView() {
        order_history_list.wbSetup {
            layoutManager { linearLayoutManager() }
            adapter(adapter) {
                header(2131427637)
                onLoadMore { presenter.loadMore() }
                onItemChildClick(this@OrderHistoryActivity)
            }
            itemDecoration { gap(2131165446) }
        }
    }

    private fun initData() {
        presenter.load()
    }

    /**
     * The presenter is asked to remove the order only after the user presses OK; cancel just
     * closes the dialog.
     */
    private fun alertAndRemove(id: String) {
        alert(appcompat) {
            titleResource = 2131689854
            messageResource = 2131689840
            positiveButton(android.R.string.ok) { presenter.removeOrder(id) }
            negativeButton(android.R.string.cancel) {}
        }.show()
    }

    private val presenter = OrderHistoryPresenter(this)

    companion object {
        fun launch(context: Context) {
            context.startActivity<OrderHistoryActivity>()
        }
    }
}
