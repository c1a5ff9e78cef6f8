/*
 * Configures one RecyclerView through lambdas with receivers: layoutManager, itemDecoration and
 * adapter each build an inner helper and run the caller's block against it. Every helper extends
 * BaseHelper, so it has the RecyclerView and its context and uses that context to create managers,
 * decorations and inflated views. layoutManager replaces the previous manager, while
 * itemDecoration adds one more decoration per call. Within adapter, each listener setter fills one
 * slot on the adapter, so a later call of the same kind overrides an earlier one.
 */
package com.norleto.kdietitian.ralnolia.util

import android.content.Context
import android.support.annotation.DimenRes
import android.support.annotation.LayoutRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration

class RecyclerViewHelper(private val view: RecyclerView) {

    /**
     * The block's returned manager is assigned directly; the helper only supplies factories bound
     * to the view's context.
     */
    fun layoutManager(whatManager: LayoutManagerHelper.() -> RecyclerView.LayoutManager) {
        view.layoutManager = LayoutManagerHelper().whatManager()
    }

    inner class LayoutManagerHelper : BaseHelper() {
        fun linearLayoutManager(): RecyclerView.LayoutManager {
            return LinearLayoutManager(ctx)
        }

        fun gridLayoutManager(spanCount: Int): RecyclerView.LayoutManager {
            return GridLayoutManager(ctx, spanCount)
        }
    }


    //==============================================================================================
    // Item Decoration
    //==============================================================================================


    inner class ItemDecorationHelper : BaseHelper() {
        fun gap(@DimenRes dimenRes: Int): RecyclerView.ItemDecoration {
            return BlankItemDecoration(ctx, dimenRes)
        }
    }

    /**
     * Each call adds another decoration rather than replacing the previous one.
     */
    fun itemDecoration(whatDecoration: ItemDecorationHelper.()->RecyclerView.ItemDecoration) {
        view.addItemDecoration(ItemDecorationHelper().whatDecoration())
    }


    //==============================================================================================
    // Adapter
    //==============================================================================================


    fun disableNestedScrolling() {
        view.isNestedScrollingEnabled = false
    }

    inner class AdapterHelper<T, K: BaseViewHolder>(private val adapter: BaseQuickAdapter<T, K>): BaseHelper() {
        fun header(@LayoutRes resource: Int): View {
            // Inflated with no parent, then handed to the adapter; the view is returned so the
            // caller can fill it in.
            val headerView= View.inflate(ctx, resource, null)
            adapter.setHeaderView(headerView)
            return headerView
        }

        fun footer(@LayoutRes resource: Int): View {
            val footerView = View.inflate(ctx, resource, null)
            adapter.setFooterView(footerView)
            return footerView
        }

        fun onItemClick(listener: BaseQuickAdapter.OnItemClickListener) {
            adapter.onItemClickListener = listener
        }

        /**
         * A negative position, for example -1, never reaches the callback.
         */
        fun onItemClick(onItemClick: (position: Int)->Unit) {
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                if (position >= 0 ) onItemClick(position)
            }
        }

        fun onItemClickV2(onItemClick: (item: T)->Unit) {
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                if (position >= 0 ) {
                    // A null item from getItem is skipped, so the callback only ever receives
                    // non-null items.
                    adapter.getItem(position)?.let { onItemClick(it) }
                }
            }
        }

        fun onItemLongClick(listener: BaseQuickAdapter.OnItemLongClickListener) {
            adapter.onItemLongClickListener = listener
        }

        fun onItemChildClick(listener: BaseQuickAdapter.OnItemChildClickListener) {
            adapter.onItemChildClickListener = listener
        }

        fun onItemChildClick(onItemChildClick: (view: View, position: Int)->Unit) {
            // Unlike onItemClick, no position filter is applied here; the position is passed on as
            // received.
            adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, v, position ->
                onItemChildClick(v, position)
            }
        }

        fun onItemChildLongClick(onItemChildLongClick: (view: View, position: Int)->Boolean) {
            // The lambda's Boolean becomes the listener's return value, telling the adapter
            // whether the long click was consumed.
            adapter.onItemChildLongClickListener = BaseQuickAdapter.OnItemChildLongClickListener { _, v, position ->
                onItemChildLongClick(v, position)
            }
        }

        fun onLoadMore(onLoadMore: ()->Unit) {
            // The RecyclerView is passed along with the listener so load-more is tied to this same
            // view.
            adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                onLoadMore()
            }, view)
        }
    }

    fun <T, K: BaseViewHolder> adapter(adapter: BaseQuickAdapter<T, K>, init: AdapterHelper<T, K>.() -> Unit) {
        // The adapter is attached before init runs, so headers, footers and listeners set in the
        // block go onto the adapter the view already shows.
        view.adapter = adapter
        AdapterHelper(adapter).init()
    }


    // Utils
    //======================================================================================


    open inner class BaseHelper {
        /**
         * ctx is the RecyclerView's own context, read when the helper is created, and view is the
         * same RecyclerView the outer class wraps.
         */
        protected val ctx: Context
        protected val view: RecyclerView
        init {
            ctx = this@RecyclerViewHelper.view.context
            view = this@RecyclerViewHelper.view
        }
    }
}
