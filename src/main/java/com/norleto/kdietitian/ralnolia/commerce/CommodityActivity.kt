/*
 * Shows one commodity's detail screen, with its price, texts, image pager, description images and
 * buttons for share, cart, buy now, dealer contact and collecting. The commodity arrives as a
 * serializable intent extra. initIntent reads it, and then initView wires the listeners, renders
 * that copy and asks the presenter for the collected status and a fresh commodity. Presenter
 * callbacks then update state: onRefreshCommodity swaps the commodity and re-renders,
 * onCollectionResult sets the collected flag, and onAddedToCart branches on the pass-back token
 * sent with addToCart. onNewIntent reruns the same initIntent-then-initView sequence for a new
 * commodity.
 */
package com.norleto.kdietitian.ralnolia.commerce

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.commerce.adapter.CommodityDescImagesAdapter
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity
import com.norleto.kdietitian.ralnolia.commerce.contract.CommodityContract
import com.norleto.kdietitian.ralnolia.commerce.presenter.CommodityPresenter
import com.norleto.kdietitian.ralnolia.commerce.widget.CommodityPluginForChatActivity
import com.norleto.kdietitian.ralnolia.commerce.widget.CommodityViewPager
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.WbShare
import com.norleto.kdietitian.ralnolia.util.wbSetup

import kotlinx.android.synthetic.main.activity_ralnolia_commodity.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.startActivity

class CommodityActivity : AppCompatActivity(), BaseQuickAdapter.RequestLoadMoreListener, CommodityContract.View {

    companion object {
        private val ARG_COMMODITY = "commodity"

        /**
         * Tokens passed to addToCart and handed back in onAddedToCart, so the callback knows which
         * button started the request.
         */
        private val PASS_BACK_ADD_TO_CART = "add-to-cart"
        private val PASS_BACK_BUY_NOW = "buy-now"

        /**
         * Stores the commodity under ARG_COMMODITY, and initIntent reads it back with
         * getSerializableExtra.
         */
        fun launch(context: Context, commodity: Commodity) {
            context.startActivity<CommodityActivity>(
                    ARG_COMMODITY to commodity)
        }
    }

    /**
     * Created on the first share tap, reused on later taps and destroyed in onDestroy.
     */
    private var wbShare: WbShare? = null

    private val descImagesAdapter = CommodityDescImagesAdapter()
    private val presenter = CommodityPresenter(this)
    /**
     * Index of the last description image handed to the adapter; loadDescImages resets it to 0.
     */
    private var descImageIndex = 0

    private lateinit var commodity: Commodity

    @WbRestarter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ralnolia_commodity)

        initIntent()
        initView()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            // An intent without a commodity extra is ignored, so the screen keeps showing the
            // current commodity.
            if (it.getSerializableExtra(ARG_COMMODITY) == null) {
                return
            }

            // setIntent must come first, because initIntent reads the commodity from getIntent().
            setIntent(it)
            initIntent()
            initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wbShare?.destroy()
    }

    override fun onGetDealerContactProfile(profile: Profile) {
        CommodityPluginForChatActivity.launchChatActivity(this, profile, commodity)
    }

    // Description images are appended one at a time as the list asks for more
    override fun onLoadMoreRequested() {
        // With 3 description images, index 0 is shown first. Requests raise the index to 1 and
        // then 2, and those images are added. The next request raises it to 3, and since 3 > 3 is
        // false, loadMoreEnd stops paging. An empty list ends paging on the first request.
        val descImgCount = commodity.descImages.size
        descImageIndex++

        if (descImgCount > descImageIndex) {
            val imageUrl = commodity.descImages[descImageIndex]
            descImagesAdapter.addData(imageUrl)
            descImagesAdapter.loadMoreComplete()
        } else {
            descImagesAdapter.loadMoreEnd()
        }
    }

    override fun onCollectionResult(collected: Boolean) {
        // Re-enables the collect layout that its click listener disabled while the request ran.
        commodity_collect_layout.isClickable = true
        commodity.collected = collected
        setupCollectionStatus()
    }

    /**
     * passBack is compared by equality with the two String tokens, and any other value does
     * nothing.
     */
    override fun <T> onAddedToCart(commodityId: String, passBack: T) {
        if (passBack == PASS_BACK_ADD_TO_CART) {
            onAddedToCartPlain()
        } else if (passBack == PASS_BACK_BUY_NOW) {
            onAddedToCartAndBuyNow()
        }
    }

    override fun onRefreshCommodity(commodity: Commodity) {
        this.commodity = commodity
        refreshView()
    }

    override fun onError(msg: String) {
        // Re-enables the collect layout after a failure so the user can tap again.
        commodity_collect_layout.isClickable = true
        Errors.error(msg)
    }

    private fun initIntent() {
        // commodity is lateinit, so this must run before any listener or presenter callback reads
        // it.
        commodity = intent.getSerializableExtra(ARG_COMMODITY) as Commodity
    }

    private fun initView() {
        // Clears description images left over from a previous commodity when onNewIntent reruns
        // setup.
        descImagesAdapter.setNewData(null)

        commodity_view_pager.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }

        commodity_desc_images.wbSetup {
            layoutManager {
                linearLayoutManager()
            }

            adapter(descImagesAdapter) {}

            disableNestedScrolling()
        }

        commodity_back.setOnClickListener {
            onBackPressed()
        }

        commodity_share.setOnClickListener {
            // Scrolls the page back to the top before the share dialog opens.
            commodity_scroll_view.smoothScrollTo(0, 0)

            if (wbShare == null) {
                wbShare = WbShare.create(this)
            }

            wbShare?.showShareDialog()
        }

        commodity_cart.setOnClickListener {
            ShoppingCartActivity.launch(this)
        }

        commodity_add_to_cart.setOnClickListener {
            presenter.addToCart(commodity.id, PASS_BACK_ADD_TO_CART)
        }

        commodity_buy_now.setOnClickListener {
            presenter.addToCart(commodity.id, PASS_BACK_BUY_NOW)
        }

        commodity_contact_layout.setOnClickListener {
            presenter.findDealer()
        }

        commodity_collect_layout.setOnClickListener {
            commodity_collect_layout.isClickable = false
            // Asks for the opposite of the current collected flag.
            presenter.changeCollectionStatus(commodity.id, !commodity.collected)
        }

        // Collecting stays disabled until onCollectionResult reports the real status or a request
        // fails, so a tap cannot toggle from a stale collected flag while the lookup runs.
        commodity_collect_layout.isClickable = false

        // The passed-in copy is rendered at once, and the two presenter calls below can update it
        // later.
        refreshView()
        presenter.getIsCollected(commodity.id)
        presenter.refreshCommodity(commodity.id)
    }

    private fun refreshView() {
        setupPrice()
        setupTexts()
        setupImages()
        setupAvailableState()
        loadDescImages()
    }

    private fun setupImages() {
        commodity_view_pager.setup(commodity.images)
    }

    private fun setupPrice() {
        val specification = commodity.defaultPrice()

        // Shows two decimals, so a price of 12.5 reads "12.50".
        commodity_price.text = "%.2f".format(specification.price)

        // The old price appears struck through only when it exists; otherwise it is GONE and takes
        // no space.
        if (specification.oldPrice != null) {
            commodity_old_price.text = String.format(getString(R.string.price_format), specification.oldPrice)
            commodity_old_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            commodity_old_price.visibility = View.VISIBLE
        } else {
            commodity_old_price.visibility = View.GONE
        }
    }

    private fun setupTexts() {
        commodity_name.text = commodity.name
        commodity_desc.text = commodity.desc
    }

    private fun setupAvailableState() {
        // Exactly one of the two button bars is visible, depending on availability.
        if (commodity.available) {
            commodity_button_bar_layout.visibility = View.VISIBLE
            commodity_button_bar_layout_disable.visibility = View.GONE
        } else {
            commodity_button_bar_layout.visibility = View.GONE
            commodity_button_bar_layout_disable.visibility = View.VISIBLE
        }
    }

    private fun loadDescImages() {
        // The load-more listener is attached to the list again on every render.
        descImagesAdapter.setOnLoadMoreListener(this, commodity_desc_images)

        // Only the first description image is set here, and onLoadMoreRequested appends the rest.
        if (commodity.descImages.isNotEmpty()) {
            descImagesAdapter.setNewData(mutableListOf(commodity.descImages[0]))
        }

        // After this reset, the next load-more request fetches index 1.
        descImageIndex = 0
    }

    private fun setupCollectionStatus() {
        // When the commodity is collected, the solid icon shows with the uncollect label, so the
        // button offers the opposite action.
        if (commodity.collected) {
            commodity_collect.setImageResource(R.drawable.dobby_ic_collect_solid)
            commodity_collection_text.setText(R.string.dobby_uncollect)
        } else {
            commodity_collect.setImageResource(R.drawable.dobby_ic_collect)
            commodity_collection_text.setText(R.string.dobby_collect)
        }
    }

    private fun onAddedToCartPlain() {
        // After a plain add-to-cart, the user can open the cart or keep shopping.
        val dialog = alert(Appcompat) {
            messageResource = R.string.dobby_commodity_added_to_cart
            positiveButton(R.string.dobby_cart) {
                ShoppingCartActivity.launch(this@CommodityActivity)
            }
            negativeButton(R.string.dobby_keep_shopping) {}
        }.build()

        // A tap outside does not dismiss the dialog, so the user must pick one of the buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Buy now adds the commodity and then goes straight to the cart.
     */
    private fun onAddedToCartAndBuyNow() {
        ShoppingCartActivity.launch(this)
    }


}
