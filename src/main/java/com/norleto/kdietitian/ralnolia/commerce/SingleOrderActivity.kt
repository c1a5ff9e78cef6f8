/*
 * Shows one shopping order read-only. The order arrives as a Serializable intent extra and is read
 * once in onCreate. It then fills a commodity list and a set of text views through small helpers
 * that each format one field from strings loaded once in the companion. onCreate must run
 * initIntent before initView and initData, because both read shoppingOrder. Tapping a commodity's
 * name or image opens its detail page, and a long press on the order id offers to copy it.
 */
package com.norleto.kdietitian.ralnolia.commerce

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.PopupMenu
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter
import com.norleto.kdietitian.ralnolia.commerce.adapter.SelectedCommodityAdapter
import com.norleto.kdietitian.ralnolia.commerce.bean.Address
import com.norleto.kdietitian.ralnolia.commerce.bean.CartItem
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.util.copyToClipboard
import com.norleto.kdietitian.ralnolia.util.popUpMenu
import com.norleto.kdietitian.ralnolia.util.attachWbToolbar
import com.norleto.kdietitian.ralnolia.util.wbSetup
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.activity_single_order.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

/**
 * Registered as the list adapter's child-click listener in initView.
 */
class SingleOrderActivity : AppCompatActivity(), BaseQuickAdapter.OnItemChildClickListener {

    companion object {
        /**
         * The same key is used to put the extra in launch and launchIntent and to read it back in
         * initIntent.
         */
        private var ARG_ORDER = "order"

        /**
         * These are read from KDApplication.instance the first time the companion is touched, so
         * they keep the text of the locale current at that moment.
         */
        private val ADDRESS_NAME_FORMAT = KDApplication.instance.getString(R.string.address_name_format)
        private val ADDRESS_FORMAT = KDApplication.instance.getString(R.string.address_format)
        private val TOTAL_COUNT_FORMAT = KDApplication.instance.getString(R.string.total_count_format)
        private val TOTAL_PRICE_FORMAT = KDApplication.instance.getString(R.string.total_price_format)
        private val ORDER_ID_FORMAT = KDApplication.instance.getString(R.string.order_id_format)
        /**
         * DateFormat.format accepts a Number and treats it as epoch milliseconds, which is how the
         * Long times below are printed.
         */
        private val ORDER_TIME_FORMAT = SimpleDateFormat(KDApplication.instance.getString(R.string.order_time_format), Locale.getDefault())
        private val ORDER_TIME_UNKNOWN = KDApplication.instance.getString(R.string.order_time_unknown)
        private val STANDARD_PRICE_FORMAT = KDApplication.instance.getString(R.string.standard_price)
        private val FREIGHT_FREE_STR = KDApplication.instance.getString(R.string.freight_free_str)

        /**
         * Returns the Intent without starting it, for callers that need to start it themselves;
         * launch below starts it directly.
         */
        fun launchIntent(context: Context, shoppingOrder: ShoppingOrder) = context.intentFor<SingleOrderActivity>(ARG_ORDER to shoppingOrder)

        fun launch(context: Context, shoppingOrder: ShoppingOrder) = context.startActivity<SingleOrderActivity>(ARG_ORDER to shoppingOrder)
    }

    private lateinit var shoppingOrder: ShoppingOrder
    /**
     * Built on the first long press and reused after that.
     */
    private var orderIdPopup: PopupMenu? = null
    val adapter = SelectedCommodityAdapter()


    @WbRestarter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_order)

        // initIntent must come first, since initView's listeners and initData read shoppingOrder.
        initIntent()
        initView()
        initData()
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // A negative position is skipped, and getItem returning null also ends the handler.
        if (position >= 0) {
            // Reads from the activity's own adapter field rather than the adapter parameter.
            val data: CartItem = this.adapter.getItem(position) ?: return
            // A null view or any other child id does nothing.
            when (view?.id) {
                R.id.commodity_name, R.id.commodity_image -> {
                    CommodityActivity.launch(this, data.commodity)
                }
            }
        }
    }

    private fun initIntent() {
        // Throws if the extra is missing or is not a ShoppingOrder, so the activity must be
        // started through launch or launchIntent.
        shoppingOrder = intent.getSerializableExtra(ARG_ORDER) as ShoppingOrder
    }

    private fun initToolbar() {
        attachWbToolbar {
            titleRes = R.string.order_detail
            button(R.drawable.ic_help) {
                // The help dialog only offers OK, which just closes it.
                alert(Appcompat) {
                    titleResource = R.string.relief_dialog_header
                    messageResource = R.string.order_page_help_string
                    positiveButton(android.R.string.ok) {}
                }.show()
            }
        }
    }

    private fun initView() {
        initToolbar()
        order_commodity_list.wbSetup {
            layoutManager {
                linearLayoutManager()
            }
            adapter(adapter) {
                onItemChildClick(this@SingleOrderActivity)
            }
            itemDecoration {
                gap(R.dimen.list_item_spacing_normal)
            }
            disableNestedScrolling()
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        order_identifier.setOnLongClickListener {
            longClickOrderId()
            true
        }
    }

    private fun initData() {
        // The list rows come straight from the order's commodities, so an empty list shows no
        // rows.
        adapter.replaceData(shoppingOrder.commodities)

        order_commodity_total_count.text = totalCountDisplayString(shoppingOrder)
        order_commodity_total_price.text = totalPriceDisplayString(shoppingOrder)
        order_creation_time.text = creationTimeDisplayString(shoppingOrder)
        order_paid_time.text = paidTimeDisplayString(shoppingOrder)
        order_identifier.text = orderIdDisplayString(shoppingOrder)
        order_freight.text = freightDisplayString(shoppingOrder)
        // With no address, the name, address and tel views keep their layout defaults.
        shoppingOrder.address?.let {
            order_address_name.text = nameDisplayString(it)
            order_text_address.text = addressDisplayString(it)
            order_address_tel.text = it.tel
        }
        // A null or blank note or waybill leaves its view unchanged instead of showing empty text.
        shoppingOrder.note?.takeIf { it.isNotBlank() }?.let { text_leave_message.text = it }
        shoppingOrder.waybill?.takeIf { it.isNotBlank() }?.let { order_waybill_no.text = it }
    }

    private fun longClickOrderId() {
        if (orderIdPopup == null) {
            orderIdPopup = popUpMenu(order_identifier, R.menu.order_id_menu) { item ->
                when (item.itemId) {

                    // Any other menu item is ignored, but the listener still returns true and so
                    // reports the click as handled.
                    R.id.copy_order_id -> copyToClipboard(shoppingOrder.identifier)

                }
                true
            }
        }
        orderIdPopup?.show()
    }

    private fun nameDisplayString(address: Address): String {
        return ADDRESS_NAME_FORMAT.format(address.name)
    }

    private fun addressDisplayString(address: Address): String {
        return ADDRESS_FORMAT.format(address.trimAddress())
    }

    private fun totalCountDisplayString(order: ShoppingOrder): String {
        // Counts the entries in commodities, one per list row. It does not sum any quantity held
        // inside them.
        return TOTAL_COUNT_FORMAT.format(order.commodities.size)
    }

    private fun totalPriceDisplayString(order: ShoppingOrder): String {
        return TOTAL_PRICE_FORMAT.format(order.totalPrice)
    }

    private fun orderIdDisplayString(order: ShoppingOrder): String {
        return ORDER_ID_FORMAT.format(order.identifier)
    }

    /**
     * A time of 0L means it was never set and shows the unknown text. For example, an unpaid order
     * with paidTime 0 shows that text under paid time.
     */
    private fun creationTimeDisplayString(order: ShoppingOrder): String =
            if (order.creationTime == 0L) ORDER_TIME_UNKNOWN
            else ORDER_TIME_FORMAT.format(order.creationTime)

    private fun paidTimeDisplayString(order: ShoppingOrder): String =
            if (order.paidTime == 0L) ORDER_TIME_UNKNOWN
            else ORDER_TIME_FORMAT.format(order.paidTime)

    /**
     * A freight of 0 or less shows the free-freight text. Any positive value goes through the
     * standard price format.
     */
    private fun freightDisplayString(order: ShoppingOrder): String =
            if (order.freight > 0) STANDARD_PRICE_FORMAT.format(order.freight)
            else FREIGHT_FREE_STR
}
