/*
 * Shows a bottom dialog in which the user picks a district over three levels, one level at a time.
 * On start the dialog asks a presenter for the top level. After each pick it asks for the children
 * of the picked item's code, and the results come back through onLoad or onError. Picks are kept
 * by level in districts, and selecting marks the level being filled, which also indexes the three
 * labels above the list. When the third level is filled, the whole list goes to onSelected and the
 * dialog closes.
 */
package com.norleto.kdietitian.ralnolia.commerce.widget.district

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.commerce.bean.District
import com.norleto.kdietitian.ralnolia.util.wbSetup
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import kotlinx.android.synthetic.main.wb_dialog_select_district.*

class WbDistrictSelector private constructor(context: Context, onSelected: (List<District>) -> Unit) {
    private val dialog = DistrictDialog(context, onSelected)

    fun show() {
        dialog.show()
    }

    companion object {
        fun create(
            context: Context,
            onSelected: (List<District>) -> Unit
        ) = WbDistrictSelector(context, onSelected)
    }

    private class DistrictDialog(context: Context, private val onSelected: (List<District>) -> Unit) : Dialog(context, R.style.ChooseDateDialog), DistrictContract.View {
        private lateinit var districtTexts: List<TextView>
        /**
         * Level being filled, from 0 to 2; it indexes both districts and districtTexts, and passes
         * 2 only just before the dialog closes.
         */
        private var selecting: Int = 0
        val adapter = DistrictAdapter()
        private val presenter = DistrictPresenter(this)
        /**
         * Picked items by level, with the top level at index 0; going back to an earlier level
         * overwrites entries in place rather than removing later ones.
         */
        private var districts = mutableListOf<District>()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            initWindow()
            setContentView(R.layout.wb_dialog_select_district)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            initView()
            initData()
        }

        override fun onLoad(items: List<District>) {
            // A single child named like its parent is taken over without asking
            if (selecting > 0 && items.size == 1 && items[0].name == districts[selecting -1].name) {
                // The auto-taken child fills its slot without showing a label, then its own
                // children are loaded at once unless it fills the third level.
                updateDistrict(items[0])
                selecting ++
                if (selecting > 2) {
                    onSelected(districts)
                    dismiss()
                } else {
                    presenter.load(items[0].code)
                }
            } else {
                // Otherwise the items are listed for the user, and the list scrolls back to the
                // top because the same list view is reused for every level.
                adapter.setNewData(items)
                district_list.scrollToPosition(0)
            }
        }

        override fun onError(msg: String) {
            adapter.setNewData(null)
            WbToastFactory.create(R.string.wb_error_update_data).show()
        }

        /**
         * Anchors the dialog at the bottom of the screen, full width and as tall as its content,
         * with no padding around the decor view.
         */
        private fun initWindow() {
            val dialogWindow = window
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setWindowAnimations(R.style.ChooseDateDialogAnimation)
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            val lp = dialogWindow.getAttributes()
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT
        }

        private fun initView() {
            districtTexts = listOf(
                district_text_1,
                district_text_2,
                district_text_3
            )
            districtTexts.forEach {
                it.visibility = View.GONE
            }
            // Tapping a shown label hides that label and every label after it, then reloads that
            // label's level so the user can pick again.
            district_text_1.setOnClickListener {
                district_text_1.visibility = View.GONE
                district_text_2.visibility = View.GONE
                district_text_3.visibility = View.GONE
                selecting = 0
                presenter.load()
            }
            district_text_2.setOnClickListener {
                district_text_2.visibility = View.GONE
                district_text_3.visibility = View.GONE
                selecting = 1
                // The second level is rebuilt from the code of the stored first-level pick.
                presenter.load(districts[0].code)
            }
            district_list.wbSetup {
                layoutManager { linearLayoutManager() }
                adapter (adapter) {
                    header(R.layout.wb_header_item_district)
                    onItemClick { position ->
                        selectDistrictItem(position)
                    }
                }
                itemDecoration {
                    gap(R.dimen.d1)
                }
            }
            selecting = 0
        }
        private fun initData() {
            presenter.load()
        }

        fun selectDistrictItem(position: Int) {
            adapter.getItem(position)?.let { item ->
                updateDistrict(item)
                // The current level's label shows the pick; selecting moves on after indexing, so
                // a pick at level 0 fills district_text_1 and leaves selecting at 1.
                val district = districtTexts[selecting++]
                district.text = item.name
                district.visibility = View.VISIBLE
                // With three entries stored, the full list goes to onSelected and the dialog
                // closes; otherwise the children of the pick are loaded next.
                if (districts.size > 2) {
                    onSelected(districts)
                    dismiss()
                } else {
                    presenter.load(item.code)
                }
            }
        }

        private fun updateDistrict(
            item: District
        ) {
            // Writes into the current level's slot, replacing an earlier pick when the user has
            // gone back, or appends when that level is reached for the first time.
            if (districts.size > selecting) {
                districts[selecting] = item
            } else {
                districts.add(item)
            }
        }
    }
    private class DistrictAdapter: BaseQuickAdapter<District, BaseViewHolder>(R.layout.item_district) {
        /**
         * Each row shows only the district name.
         */
        override fun convert(helper: BaseViewHolder?, item: District?) {
            helper?.setText(
                R.id.district_name,
                item?.name
            )
        }

    }
}
