/*
 * Shows a checkout screen for the ShoppingOrder passed in the launching intent: it lists the
 * items, shows the item count, item total, freight and amount to pay, and lets the user pick a
 * delivery address and a payment method. onCreate reads the order, wires the views and a WeChat
 * payment receiver, then fills the totals and asks the presenter for a default address, which
 * comes back through onDefaultAddress. Pressing pay checks for unavailable items and an address,
 * then asks the presenter on an IO thread for an Alipay or WeChat payment. Success on either path
 * shows a loading dialog and later asks the presenter to refresh the order; onAfterPaid then opens
 * the order screen and closes this one.
 */
package com.norleto.kdietitian.ralnolia.commerce

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.commerce.adapter.SelectedCommodityAdapter
import com.norleto.kdietitian.ralnolia.commerce.bean.Address
import com.norleto.kdietitian.ralnolia.commerce.bean.CartItem
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.commerce.contract.ShoppingOrderContract
import com.norleto.kdietitian.ralnolia.commerce.presenter.ShoppingOrderPresenter
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.blockNewLine
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.util.wbSetup
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog
import com.norleto.kdietitian.tnecesoc.alipay.AlipayUtils
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPay
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPayReceiver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.startActivity

class ShoppingOrderActivity : AppCompatActivity(), BaseQuickAdapter.OnItemChildClickListener, ShoppingOrderContract.View {

    companion object {
        private const val ARG_ORDER = "order"

        /**
         * These strings are read from the application instance once, when the companion object is
         * first used, and kept for the life of the process, so KDApplication must already be set
         * up by then.
         */
        private val ADDRESS_NAME_FORMAT = KDApplication.getInstance().getString(R.string.address_name_format)
        private val ADDRESS_FORMAT = KDApplication.getInstance().getString(R.string.address_format)
        private val TOTAL_COUNT_FORMAT = KDApplication.getInstance().getString(R.string.total_count_format)
        private val TOTAL_PRICE_FORMAT = KDApplication.getInstance().getString(R.string.total_price_format)
        private val STANDARD_PRICE_FORMAT = KDApplication.getInstance().getString(R.string.standard_price_format)
        private val FREIGHT_FREE_STR = KDApplication.getInstance().getString(R.string.freight_free_str)
        /**
         * Two decimals in the default locale: a total of 12.5 plus freight 8 is shown as "20.50".
         */
        private const val TRIM_PRICE_FORMAT = "%.2f"

        /**
         * Matched in onActivityResult to tell the address picker's result apart from any other.
         */
        private const val REQUEST_CODE_SELECT_ADDRESS = 711

        /**
         * initIntent reads this extra back with getSerializableExtra and casts it, so the order
         * must travel as a Serializable.
         */
        fun launch(context: Context, shoppingOrder: ShoppingOrder) {
            context.startActivity<ShoppingOrderActivity>(ARG_ORDER to shoppingOrder)
        }
    }

    /**
     * Set in initIntent; reading it before onCreate runs throws.
     */
    private lateinit var shoppingOrder: ShoppingOrder

    /**
     * Created during construction with this view; its answers arrive through onDefaultAddress,
     * onAfterPaid and onError.
     */
    private val presenter = ShoppingOrderPresenter(this)

    /**
     * Stays null until a default or picked address arrives, and pay refuses to go on while its id
     * is null.
     */
    private var selectedAddress: Address? = null

    /**
     * Set by showPaymentSuccessful and dismissed in onAfterPaid once the refreshed order is back.
     */
    private var afterPaidLoading: LoadingDialog? = null

    val adapter = SelectedCommodityAdapter()

    /**
     * Installed in initView and uninstalled in onDestroy, so WeChat results reach this screen only
     * while it is alive.
     */
    private var receiverWeChatPay: WeChatPayReceiver? = null

    /**
     * Holds both payment subscriptions; clearing it in onDestroy disposes them so no result is
     * delivered to a destroyed screen.
     */
    private val disposables = CompositeDisposable()


    @WbToolbar(R.string.title_shopping_order)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_order)

        // initIntent must run first because initData reads shoppingOrder, and initView attaches
        // the adapter that initData fills.
        initIntent()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()

        receiverWeChatPay?.let { WeChatPayReceiver.uninstall(this, it) }
        receiverWeChatPay = null
        disposables.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing intent leaves the current address as it is.
        if (requestCode == REQUEST_CODE_SELECT_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            updateAddressDisplay(AddressActivity.obtainSelection(data))
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A negative position, such as a click on a row being removed, is ignored.
        if (position < 0) {
            return
        }
        // Looks the row up through the activity's own adapter, not the adapter parameter.
        val item: CartItem? = this.adapter.getItem(position)
        if (item != null) {
            when (view?.id) {
                R.id.selected_commodity_name,
                R.id.selected_commodity_image -> CommodityActivity.launch(this, item.commodity)
                else -> {
                }
            }
        }
    }

    /**
     * A null default leaves the no-address layout shown by initData in place.
     */
    override fun onDefaultAddress(address: Address?) {
        updateAddressDisplay(address)
    }

    override fun onAfterPaid(shoppingOrder: ShoppingOrder) {
        afterPaidLoading?.dismiss()
        SingleOrderActivity.launch(this@ShoppingOrderActivity, shoppingOrder)
        finish()
    }

    override fun onError(msg: String) {
        Errors.error(msg)
    }

    private fun initIntent() {
        // Throws if the extra is missing or of another type.
        shoppingOrder = intent.getSerializableExtra(ARG_ORDER) as ShoppingOrder
    }

    private fun initView() {

        // The WeChat outcome arrives through this receiver, not through the Rx chain in
        // payByWeChatPay.
        receiverWeChatPay = WeChatPayReceiver.install(this, object : WeChatPay.WeChatPaymentListener {
            override fun onPaymentSuccess() {
                showPaymentSuccessful()
            }

            override fun onPaymentFailed() {
                showPaymentFailure()
            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.order_commodity_list)
        // Child view clicks in each row are routed to onItemChildClick.
        recyclerView.wbSetup {
            layoutManager { linearLayoutManager() }
            adapter(adapter) {
                onItemChildClick(this@ShoppingOrderActivity)
            }
            itemDecoration { gap(R.dimen.gap_divider) }
            disableNestedScrolling()
        }

        // Both the filled and the empty address areas open the same picker.
        val addressLayout = findViewById<LinearLayout>(R.id.change_address_layout)
        addressLayout.setOnClickListener { selectAddress() }

        val addressNoDataLayout = findViewById<LinearLayout>(R.id.add_address_layout)
        addressNoDataLayout.setOnClickListener { selectAddress() }

        val leaveMessageView = findViewById<EditText>(R.id.text_leave_message)
        leaveMessageView.blockNewLine()

        // One listener is shared by both radio buttons; clicking a row checks its button, which
        // fires this listener and unchecks the other.
        val onPaymentChanged = OnPaymentCheckedViewChanged()
        findViewById<AppCompatRadioButton>(R.id.pay_by_wx).setOnCheckedChangeListener(onPaymentChanged)
        findViewById<AppCompatRadioButton>(R.id.pay_by_ali).setOnCheckedChangeListener(onPaymentChanged)
        findViewById<RelativeLayout>(R.id.layout_pay_by_ali).setOnClickListener {
            findViewById<AppCompatRadioButton>(R.id.pay_by_ali).isChecked = true
        }
        findViewById<RelativeLayout>(R.id.layout_pay_by_wx).setOnClickListener {
            findViewById<AppCompatRadioButton>(R.id.pay_by_wx).isChecked = true
        }

        findViewById<Button>(R.id.order_pay).setOnClickListener { pay() }
    }

    private fun initData() {
        adapter.replaceData(shoppingOrder.commodities)
        // For three items totalling 99.9 with freight 10, the pay line reads "109.90".
        findViewById<TextView>(R.id.order_commodity_total_count).text = totalCountDisplayString(shoppingOrder)
        findViewById<TextView>(R.id.order_commodity_total_price).text = totalPriceDisplayString(shoppingOrder)
        findViewById<TextView>(R.id.order_freight).text = freightDisplayString(shoppingOrder)
        findViewById<TextView>(R.id.order_total_price).text = payPriceString(shoppingOrder)

        // Shows the empty address layout until the presenter answers.
        toggleAddressVisibility(false)
        presenter.getDefaultAddress()
    }

    private fun selectAddress() {
        AddressActivity.launchForSelect(this, REQUEST_CODE_SELECT_ADDRESS)
    }

    private fun toggleAddressVisibility(hasAddressData: Boolean) {
        if (hasAddressData) {
            findViewById<RelativeLayout>(R.id.address_layout_when_no_data).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.address_layout_in_display).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.address_layout_when_no_data).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.address_layout_in_display).visibility = View.GONE
        }
    }

    /**
     * A null address clears selectedAddress but leaves the views as they were.
     */
    private fun updateAddressDisplay(newAddress: Address?) {
        selectedAddress = newAddress
        selectedAddress?.let {
            toggleAddressVisibility(true)
            findViewById<TextView>(R.id.order_address_name).text = nameDisplayString(it)
            findViewById<TextView>(R.id.order_text_address).text = addressDisplayString(it)
            findViewById<TextView>(R.id.order_address_tel).text = it.tel
        }
    }

    /**
     * Checks run in order: unavailable items, then the address, then the method; anything but
     * Alipay being checked, including neither, goes to WeChat.
     */
    private fun pay() {
        if (adapter.hasUnavailableItem()) {
            WbToastFactory.create(R.string.order_has_unavailable_commodity).show()
        } else {
            val addressId = selectedAddress?.id
            if (addressId == null) {
                WbToastFactory.create(R.string.address_select).show()
            } else {
                val orderId = shoppingOrder.id
                val note = findViewById<EditText>(R.id.text_leave_message).text.toString()
                val isPayByAlipay = findViewById<AppCompatRadioButton>(R.id.pay_by_ali).isChecked
                if (isPayByAlipay) {
                    payByAlipay(orderId, addressId, note)
                } else {
                    payByWeChatPay(orderId, addressId, note)
                }
            }
        }
    }

    private fun showPaymentFailure() {
        WbToastFactory.create(R.string.payment_failure).show()
    }

    private fun showPaymentSuccessful() {
        // show returns the dialog, which is kept so onAfterPaid can dismiss it.
        afterPaidLoading = LoadingDialog.create(this).show()
        // Waits 3000 ms before the refresh; the Handler posts to the main thread.
        Handler().postDelayed({ presenter.refreshShoppingOrderAfterPaid(shoppingOrder.id) }, 3000)
    }

    /**
     * The presenter's request runs on an IO thread, its content is cast to String and handed to
     * the Alipay call, and the outcome is observed on the main thread; any failure along the way
     * is reported through onError.
     */
    private fun payByAlipay(orderId: String, addressId: String, note: String) {
        presenter.requestAlipay(orderId, addressId, note)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    AlipayUtils.with(this)
                            .pay(it.content as String)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            onError(it.toString())
                            it.printStackTrace()
                        },
                        onNext = {
                            if (it.isSuccessful) {
                                showPaymentSuccessful()
                            } else {
                                showPaymentFailure()
                            }
                        }
                )
                .addTo(disposables)
    }

    /**
     * This path only opens the WeChat payment; success or failure comes back later through
     * receiverWeChatPay.
     */
    private fun payByWeChatPay(orderId: String, addressId: String, note: String) {
        presenter.requestWeChatPay(orderId, addressId, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            onError(it.toString())
                            it.printStackTrace()
                        },
                        onNext = {
                            WeChatPay.with(this).pay(it)
                        }
                )
                .addTo(disposables)
    }

    private fun nameDisplayString(address: Address): String
            = ADDRESS_NAME_FORMAT.format(address.name)

    private fun addressDisplayString(address: Address): String
            = ADDRESS_FORMAT.format(address.trimAddress())

    private fun totalCountDisplayString(shoppingOrder: ShoppingOrder): String
            = TOTAL_COUNT_FORMAT.format(shoppingOrder.commodities.count())

    private fun totalPriceDisplayString(shoppingOrder: ShoppingOrder): String
            = TOTAL_PRICE_FORMAT.format(shoppingOrder.totalPrice)

    /**
     * Zero or negative freight shows the free-freight text instead of a price.
     */
    private fun freightDisplayString(shoppingOrder: ShoppingOrder): String
            = if (shoppingOrder.freight > 0) {
        STANDARD_PRICE_FORMAT.format(shoppingOrder.freight)
    } else {
        FREIGHT_FREE_STR
    }

    /**
     * Unlike the other totals this uses only TRIM_PRICE_FORMAT, so it is the bare number:
     * totalPrice 99.9 plus freight 10 gives "109.90".
     */
    private fun payPriceString(shoppingOrder: ShoppingOrder): String {
        return TRIM_PRICE_FORMAT.format(shoppingOrder.totalPrice + shoppingOrder.freight)
    }


    // Keeps the two payment radio buttons mutually exclusive
    private inner class OnPaymentCheckedViewChanged : CompoundButton.OnCheckedChangeListener {

        /**
         * Only a button becoming checked acts; unchecking the other button fires this again with
         * isChecked false, which does nothing, so the two calls do not loop.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                when (buttonView?.id) {
                    R.id.pay_by_ali -> findViewById<AppCompatRadioButton>(R.id.pay_by_wx).isChecked = false
                    R.id.pay_by_wx -> findViewById<AppCompatRadioButton>(R.id.pay_by_ali).isChecked = false
                    else -> {}
                }
            }
        }
    }

}
