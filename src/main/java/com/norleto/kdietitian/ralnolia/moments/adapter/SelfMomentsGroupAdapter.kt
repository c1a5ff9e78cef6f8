/*
 * Builds a list of moment groups and divider rows, where each group row holds a nested list
 * rendered by SelfMomentsDetailAdapter. Callers append moments one at a time with addMomentLazy
 * and add separators with addDivider. addMomentLazy folds a moment into the last row when it
 * continues the same group. convert then shows either the divider view or the group view with its
 * inner list.
 */
package com.norleto.kdietitian.ralnolia.moments.adapter

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.bean.Moment
import com.norleto.kdietitian.ralnolia.moments.ShowMomentProxy
import com.norleto.kdietitian.ralnolia.moments.bean.SelfMoment
import com.norleto.kdietitian.ralnolia.util.wbSetup

class SelfMomentsGroupAdapter : BaseQuickAdapter<SelfMoment, BaseViewHolder>(2131427729) {

    /**
     * Grouping only compares against the last row, so moments must arrive ordered by group: the
     * sequence A, A, B, A yields three rows A[2], B[1], A[1].
     */
    fun addMomentLazy(groupName: String, moment: Moment) {
        if (data.isEmpty()) {
            setNewData(arrayListOf(SelfMoment(groupName, arrayListOf(moment))))
        } else {
            val lastData = data[data.size - 1]
            // A divider row stops merging even when its name equals groupName, so the first moment
            // after a divider always starts a new row.
            if (!lastData.isDivider && lastData.groupName == groupName) {
                data[data.size - 1].moments.add(moment)
                // Adapter positions count header views, so the row index is offset: with one
                // header and three rows, the last row is position 3.
                notifyItemChanged(headerLayoutCount + data.size - 1)
            } else {
                addData(SelfMoment(groupName, arrayListOf(moment)))
            }
        }
    }

    /**
     * Appends a row built from the name alone; addMomentLazy will not merge moments into it while
     * its isDivider is true.
     */
    fun addDivider(dividerName: String) {
        addData(SelfMoment(dividerName))
    }

    override fun convert(helper: BaseViewHolder?, item: SelfMoment?) {
        if (helper == null || item == null) return
        if (item.isDivider) {
            convertForDivider(helper, item)
        } else {
            convertForGroup(helper, item)
        }
    }

    private fun convertForDivider(helper: BaseViewHolder, item: SelfMoment) {
        helper.setVisible(R.id.moments_group_divider, true)
                .setVisible(R.id.moments_group_main_content, false)
                .setText(R.id.moments_group_divider_text, item.groupName)
    }

    private fun convertForGroup(helper: BaseViewHolder, item: SelfMoment) {
        helper.setVisible(R.id.moments_group_divider, false)
                .setVisible(R.id.moments_group_main_content, true)
                .setText(R.id.moments_group_name, item.groupName)
        val recyclerView = helper.getView<RecyclerView>(R.id.moments_group_list)
        // A recycled row keeps its inner RecyclerView and adapter, so the existing
        // SelfMomentsDetailAdapter is reused and a new one is created only for a fresh view.
        val detailAdapter = recyclerView.adapter as? SelfMomentsDetailAdapter ?: SelfMomentsDetailAdapter()
        recyclerView.wbSetup {
            layoutManager { linearLayoutManager() }
            disableNestedScrolling()
            // the inner list is reused across rows; only attach the adapter once
            if (recyclerView.adapter == null)
                adapter(detailAdapter) {
                    onItemClick {
                        // it is the clicked inner position; the id comes from the inner adapter's
                        // current data, so the click follows whichever group is bound now.
                        ShowMomentProxy.showMoment(recyclerView.context, detailAdapter.data[it].id)
                    }
                }
        }
        // Runs on every bind and replaces the moments of whatever group this reused inner list
        // showed before.
        detailAdapter.setNewData(item.moments)
    }
}
