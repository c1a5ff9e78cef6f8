/*
 * Shows each shopping order in a history list as a card with summary texts, a delete button and a
 * nested list of its commodities. The format strings live in the companion object and are read
 * from the application's resources when the class is first initialized, so KDApplication must be
 * ready before then. Each bind builds a new SelectedCommodityAdapter, configures the inner
 * RecyclerView through RecyclerViewUtil and then gives it the order's commodities. Taps on a
 * commodity name or image open CommodityActivity. Taps on delete and view are left to the outer
 * adapter's item-child click listener.
 */
package com.norleto.kdietitian.ralnolia.commerce.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.commerce.CommodityActivity
import com.norleto.kdietitian.ralnolia.commerce.bean.CartItem
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.util.GlideSquareTransform
import com.norleto.kdietitian.ralnolia.util.RecyclerViewUtil
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration

class OrderHistoryAdapter(context: Context) : BaseQuickAdapter<ShoppingOrder, BaseViewHolder>(R.layout.layout_item_order_history) {

    /**
     * One decoration instance is shared by every row. The constructor's context is used only to
     * build it and is not kept.
     */
    private val itemDecoration = BlankItemDecoration(context, R.dimen.address_select_list_divider_size)

    override fun convert(helper: BaseViewHolder?, item: ShoppingOrder?) {
        if (helper != null && item != null) {
            helper.setText(R.id.order_history_commodity_total_count, totalCountDisplayString(item))
            helper.setText(R.id.order_history_commodity_total_price, totalPriceDisplayString(item))
            helper.setText(R.id.order_history_freight, orderFreightDisplayString(item))
            helper.setText(R.id.order_history_status, orderStatusDisplayString(item))
            helper.setText(R.id.order_history_view, orderViewDisplayString(item))

            helper.setVisible(R.id.order_history_delete, orderRemovable(item))
            helper.addOnClickListener(R.id.order_history_delete)
            helper.addOnClickListener(R.id.order_history_view)

            // A new inner adapter on every bind keeps a recycled row from showing the previous
            // order's commodities.
            val commodityAdapter = SelectedCommodityAdapter()
            RecyclerViewUtil.wbSetup(helper.getView(R.id.order_history_commodity_list)) {
                layoutManager { linearLayoutManager() }

                adapter(commodityAdapter) {
                    // The position check rejects negative positions, such as -1 for a row that is
                    // no longer laid out. The item is null-checked before it is used.
                    onItemChildClick(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                        if (adapter is SelectedCommodityAdapter && position >= 0) {
                            // This item shadows the outer order: it is the CartItem that was
                            // tapped, not the ShoppingOrder.
                            val item = adapter.getItem(position)
                            if (item != null) {
                                CommodityActivity.launch(view.context, item.commodity)
                            }
                        }
                    })
                }
            }.run { helper.getView<RecyclerView>(R.id.order_history_commodity_list) }.apply {
                // Removed first so a recycled view doesn't collect the decoration twice
                removeItemDecoration(itemDecoration)
                addItemDecoration(itemDecoration)
            }
            // The data is set only after the inner list has been configured with this adapter.
            commodityAdapter.setNewData(item.commodities)
        }

    }

    private fun totalCountDisplayString(item: ShoppingOrder): String {
        // Counts cart entries, not summed amounts: an order with two entries of amounts 3 and 1
        // shows 2.
        return String.format(TOTAL_COUNT_FORMAT, item.commodities.size)
    }

    private fun totalPriceDisplayString(item: ShoppingOrder): String {
        return String.format(TOTAL_PRICE_FORMAT, item.totalPrice)
    }

    private fun orderStatusDisplayString(item: ShoppingOrder): String {
        return if (item.paid) ORDER_STATUS_PAID else ORDER_STATUS_NOT_PAID
    }

    /**
     * Paid orders get a view label and unpaid ones a pay label, so the same button acts as either
     * view or pay.
     */
    private fun orderViewDisplayString(item: ShoppingOrder): String {
        return if (item.paid) VIEW_FOR_VIEW else VIEW_FOR_PAY
    }

    private fun orderFreightDisplayString(item: ShoppingOrder): String {
        // Any freight of zero or less shows the free-postage text. For example, 0 gives
        // FREIGHT_FREE_STR, while 8 is formatted into FREIGHT_FORMAT.
        return if (item.freight > 0) {
            String.format(FREIGHT_FORMAT, item.freight)
        } else {
            FREIGHT_FREE_STR
        }
    }

    /**
     * Only unpaid orders show the delete button. The click listener is still registered for paid
     * rows, whose button is simply hidden.
     */
    private fun orderRemovable(item: ShoppingOrder): Boolean = !item.paid

    /**
     * Shows one cart item as its name, unit price, amount and a square cover. Unlike
     * SelectedCommodityAdapter, it registers no click targets and has no unavailable marker.
     */
    class OrderHistoryCommodityItemAdapter : BaseQuickAdapter<CartItem, BaseViewHolder>(R.layout.layout_item_selected_commodity) {
        override fun convert(helper: BaseViewHolder?, item: CartItem?) {
            if (helper != null && item != null) {
                helper.setText(R.id.commodity_name, item.commodity.name)
                helper.setText(R.id.commodity_price, priceDisplayString(item))
                helper.setText(R.id.commodity_amount, amountDisplayString(item))

                val imageView = helper.getView<ImageView>(R.id.commodity_image)
                Glide.with(imageView.context)
                        .load(item.commodity.cover())
                        .placeholder(R.drawable.commodity_label)
                        .error(R.drawable.commodity_label)
                        .transform(GlideSquareTransform(imageView.context))
                        .into(imageView)
            }
        }

        private fun priceDisplayString(item: CartItem): String {
            // Shows the commodity's default price for one unit, not that price multiplied by the
            // amount.
            return String.format(PRICE_FORMAT, item.commodity.defaultPrice().price)
        }

        private fun amountDisplayString(item: CartItem): String {
            return String.format(AMOUNT_FORMAT, item.amount)
        }

        companion object {
            private val PRICE_FORMAT = KDApplication.getInstance().getString(R.string.commodity_items_price)
            private val AMOUNT_FORMAT = KDApplication.getInstance().getString(R.string.commodity_items_amount)
        }
    }

    /**
     * Each string is read once at class initialization, so it keeps the locale that was active
     * then, not any later change.
     */
    companion object {
        private val TOTAL_COUNT_FORMAT = KDApplication.getInstance().getString(R.string.commodity_total_count)
        private val TOTAL_PRICE_FORMAT = KDApplication.getInstance().getString(R.string.order_total_price)
        private val ORDER_STATUS_NOT_PAID = KDApplication.getInstance().getString(R.string.order_has_not_paid)
        private val ORDER_STATUS_PAID = KDApplication.getInstance().getString(R.string.order_has_paid)

        private val VIEW_FOR_PAY = KDApplication.getInstance().getString(R.string.order_history_view_pay)
        private val VIEW_FOR_VIEW = KDApplication.getInstance().getString(R.string.order_history_view_view)
        private val FREIGHT_FORMAT = KDApplication.getInstance().getString(R.string.order_freight_format)
        private val FREIGHT_FREE_STR = KDApplication.getInstance().getString(R.string.commodity_desc_free_post)
    }
}
