/*
 * Shows commodity search results in a paged grid. Pressing done on the search field sends the text
 * to the presenter. The presenter answers through onSearched for a new query, onSearchedMoreResult
 * for a further page, or onError. Reaching the end of the list asks the presenter for more, and
 * tapping an item opens that commodity. The adapter holds every listed item, so clicked positions
 * index into it.
 */
package com.norleto.kdietitian.ralnolia.commerce

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.commerce.adapter.ShopByCategoryAdapter
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity
import com.norleto.kdietitian.ralnolia.commerce.contract.CommoditySearchContract
import com.norleto.kdietitian.ralnolia.commerce.presenter.CommoditySearchPresenter
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.util.setOnActionDoneListener
import com.norleto.kdietitian.ralnolia.util.wbSetup

class CommoditySearchActivity : AppCompatActivity(), CommoditySearchContract.View {
    companion object {
        /**
         * Column count of the grid, read each time initView runs, so a change only affects views
         * built afterwards.
         */
        var SPAN_COUNT = 2
    }

    @WbToolbar(2131689699)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.commodity_search_activity)
        initView()
    }

    override fun onSearched(items: List<Commodity>) {
        // Replaces rather than appends, so a new query drops all earlier pages.
        adapter.setNewData(items)
        if (items.isEmpty()) {
            WbToastFactory.create(R.string.commodity_no_search_result).show()
        }
    }

    override fun onSearchedMoreResult(items: List<Commodity>) {
        // An empty page ends paging; otherwise the page is appended and loading reset so the next
        // scroll can request again.
        if (items.isEmpty()) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.addData(items)
            adapter.loadMoreComplete()
        }
    }

    override fun onError(msg: String) {
        // Marks a page load as failed even when the error came from a fresh search.
        adapter.loadMoreFail()
        Errors.error(msg)
    }

    /**
     * Built during construction, before onCreate, so initView can wire it.
     */
    val adapter = ShopByCategoryAdapter(this)
    private fun initView() {
        findViewById<RecyclerView>(R.id.commodity_search_result).wbSetup {
            layoutManager {
                gridLayoutManager(SPAN_COUNT)
            }
            adapter(adapter) {
                onItemClick {
                    viewCommodityAt(it)
                }
                onLoadMore {
                    presenter.searchMore()
                }
            }
        }
        findViewById<EditText>(R.id.search_text).setOnActionDoneListener { s ->
            presenter.search(s.toString())
        }
    }

    fun viewCommodityAt(position: Int) {
        // A null item opens nothing.
        adapter.getItem(position)?.let {commodity ->
            viewCommodity(commodity)
        }
    }

    private fun viewCommodity(commodity: Commodity) {
        CommodityActivity.launch(this, commodity)
    }

    /**
     * Also initialized at construction despite its position, so the listeners set in initView
     * already find it.
     */
    val presenter = CommoditySearchPresenter(this)
}
