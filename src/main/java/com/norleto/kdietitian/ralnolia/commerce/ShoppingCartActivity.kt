/*
 * Shows the shopping cart as a list driven by ShoppingCartAdapter, and hands loading, removal,
 * syncing and order creation to ShoppingCartPresenter, which answers through the
 * ShoppingCartContract.View callbacks implemented here. onCreate and onNewIntent both rebuild the
 * views and then ask the presenter to load the cart. onLoadedCart and onRemovedFromCart push data
 * into the adapter and have it recompute totals, which calls back into the price and freight
 * labels. Freight rules arrive separately through onPerceiveFreightInfo and are kept in a field
 * that the freight text reads. Checkout does nothing while the cart is empty and is blocked while
 * it holds an unavailable item.
 */
package com.norleto.kdietitian.ralnolia.commerce

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter
import com.norleto.kdietitian.ralnolia.commerce.adapter.ShoppingCartAdapter
import com.norleto.kdietitian.ralnolia.commerce.bean.CartItem
import com.norleto.kdietitian.ralnolia.commerce.bean.FreightInfo
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.commerce.contract.ShoppingCartContract
import com.norleto.kdietitian.ralnolia.commerce.presenter.ShoppingCartPresenter
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.util.attachWbToolbar
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.appcompat
import org.jetbrains.anko.startActivity

class ShoppingCartActivity : AppCompatActivity(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, ShoppingCartContract.View {
    companion object {
        fun launch(context: Context) {
            context.startActivity<ShoppingCartActivity>()
        }

        /**
         * These strings are resolved from the application once, when the companion is first
         * initialized, so later resource changes in the same process are not picked up.
         */
        private val FREIGHT_INFO_FORMAT = KDApplication.getInstance().getString(R.string.template_freight_info_format)

        private val FREIGHT_EXCLUDE = KDApplication.getInstance().getString(R.string.freight_exclude)

        private val FREIGHT_FORMAT = KDApplication.getInstance().getString(R.string.freight_hint)

        private val FREIGHT_FREE = KDApplication.getInstance().getString(R.string.freight_free)

        /**
         * Two decimals, e.g. 12.5 becomes "12.50"; String.format uses the default locale, so the
         * decimal separator can differ.
         */
        private val PRICE_FORMAT = "%.2f"
    }

    private val adapter = ShoppingCartAdapter()

    private val presenter = ShoppingCartPresenter(this)

    private var freightInfoText: TextView? = null

    /**
     * Holds a default FreightInfo until the presenter reports real rules; freightString reads
     * whatever is current each time totals refresh.
     */
    private var freightInfo = FreightInfo()

    @WbRestarter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_cart)
        initView()
        initData()
    }

    /**
     * Repeats the onCreate setup because an existing instance is reused; initView resets adapter
     * data to null before the reload.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initView()
        initData()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The adapter still holds its data after the default back handling, so the current cart
        // can still be pushed to the presenter.
        updateCartBg()
    }

    /**
     * @see com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Negative positions are ignored, and getItem may still yield null, so only a found item
        // is opened.
        if (position >= 0) {
            val item = this.adapter.getItem(position)
            item?.let {
                viewCommodity(it)
            }
        }
    }

    /**
     * @see com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        if (position >= 0) {
            val item = this.adapter.getItem(position)
            item?.let {
                removeItem(it)
            }
        }
        // Consumes the long press whether or not an item was found.
        return true
    }

    override fun onPerceiveFreightInfo(freightInfo: FreightInfo) {
        // Stored so that later total refreshes use these rules; the header line is updated only
        // once initView has inflated it.
        this.freightInfo = freightInfo
        freightInfoText?.let {
            it.text = infoString(freightInfo)
        }
    }

    override fun onLoadedCart(items: List<CartItem>) {
        adapter.setNewData(items)
        // Recomputing fires onRefreshTotalPrice, which rewrites the total and freight labels.
        adapter.demandRefreshTotalPrice()
        val hintView = findViewById<LinearLayout>(R.id.hint_shopping_cart_empty)
        hintView.visibility = when (items.isEmpty()) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    override fun onRemovedFromCart(commodityId: String) {
        adapter.removeCommodity(commodityId)
        adapter.demandRefreshTotalPrice()
        val hintView = findViewById<LinearLayout>(R.id.hint_shopping_cart_empty)
        hintView.visibility = when (adapter.isEmpty()) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    override fun onShoppingOrderCreated(shoppingOrder: ShoppingOrder?) {
        ShoppingOrderActivity.launch(this, shoppingOrder!!)
        // Finishing removes the cart screen from the back stack once the order screen opens.
        finish()
    }

    override fun onError(msg: String) {
        Errors.error(msg)
    }

    private fun initView() {
        initToolbar()
        val shoppingCartList = findViewById<RecyclerView>(R.id.shopping_cart_list)
        shoppingCartList.layoutManager = LinearLayoutManager(this)
        // The lambda's receiver is the adapter's computed total, e.g. 30.0 shows as "30.00" and
        // also selects the freight text.
        adapter.onRefreshTotalPrice = {
            val total = findViewById<TextView>(R.id.cart_total_price)
            total.text = priceString(this)
            val freight = findViewById<TextView>(R.id.cart_freight)
            freight.text = freightString(this)
        }
        adapter.onItemClickListener = this
        adapter.onItemLongClickListener = this
        val shoppingCartHead = View.inflate(this, R.layout.shopping_cart_head, null)
        // Kept so that freightString can show or hide the freight rule line in the header.
        freightInfoText = shoppingCartHead.findViewById(R.id.freight_info_text)
        adapter.setHeaderView(shoppingCartHead)
        val shoppingCartFoot = View.inflate(this, R.layout.shopping_cart_foot, null)
        adapter.setFooterView(shoppingCartFoot)
        // Starts empty until the presenter delivers the cart through onLoadedCart.
        adapter.setNewData(null)
        shoppingCartList.adapter = adapter
        val cartCheckOut = findViewById<Button>(R.id.cart_check_out)
        cartCheckOut.setOnClickListener {
            if (!adapter.isEmpty()) {
                if (adapter.hasUnavailableItem()) {
                    WbToastFactory.create(R.string.hint_unavailable_item).show()
                } else {
                    val carts = adapter.data
                    // The presenter receives the adapter's current item list directly.
                    presenter.submitBasicOrderForm(carts)
                }
            }
        }
    }

    private fun initData() {
        presenter.loadCart()
    }

    private fun initToolbar() {
        attachWbToolbar {
            titleRes = R.string.shopping_cart_title
            button(R.drawable.ic_help) {
                alert(appcompat) {
                    titleResource = R.string.advisory
                    messageResource = R.string.template_access_setting_change
                    positiveButton(android.R.string.ok) { }
                }.show()
            }
        }
    }

    private fun viewCommodity(cartItem: CartItem) {
        CommodityActivity.launch(this, cartItem.commodity)
        // The cart as currently held by the adapter is sent to the presenter when leaving for the
        // commodity screen.
        updateCartBg()
    }

    private fun removeItem(cartItem: CartItem) {
        AlertDialog.Builder(this).setItems(R.array.dialog_remove_from_cart) { dialog, which ->
            when (which) {
                // Only the first option triggers removal; any other choice just closes the dialog.
                // The result returns through onRemovedFromCart.
                0 -> presenter.removeFromCart(cartItem.commodity.id)
            }
            dialog.dismiss()
        }.show()
    }

    private fun updateCartBg() {
        // An empty cart is not sent, so this path never pushes an emptied cart.
        if (!adapter.isEmpty()) {
            val carts = adapter.data
            presenter.updateShoppingCart(carts)
        }
    }

    private fun priceString(price: Double): String {
        return String.format(PRICE_FORMAT, price)
    }

    private fun freightString(price: Double): String {
        // The branch order matters: a total that isFree accepts shows the free text and hides the
        // rule line; otherwise a positive total shows the charge with the rule line; a total of
        // 0.0 that isFree rejects shows the exclusion text.
        return when {
            freightInfo.isFree(price) -> {
                freightInfoText?.visibility = View.GONE
                FREIGHT_FREE
            }
            price > 0 -> {
                freightInfoText?.visibility = View.VISIBLE
                String.format(FREIGHT_FORMAT, freightInfo.freightCharge)
            }
            else -> {
                freightInfoText?.visibility = View.GONE
                FREIGHT_EXCLUDE
            }
        }
    }

    private fun infoString(info: FreightInfo): String {
        // Passes the threshold first and the charge second, in that argument order, into the
        // template.
        return String.format(FREIGHT_INFO_FORMAT,
                info.freightFreeThreshold, info.freightCharge)
    }
}
