/*
 * Screen that shows each consult set's price and last-change time and lets the dietitian change
 * prices or switch sets on and off. onCreate builds the layout, toolbar and click listeners. Each
 * onResume locks the three toggle buttons and asks the presenter for prices. The presenter answers
 * through onShowPrices or the enable/disable callbacks. These fill consultEnabledMap, and
 * updateConsultEnableStatusText then relabels and unlocks the buttons. A toggle tap reads that map
 * to pick a confirm dialog, and only the dialog's OK calls the presenter.
 */
package com.norleto.kdietitian.ralnolia.dietitian

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType
import com.norleto.kdietitian.ralnolia.dietitian.contract.ConsultPriceManagementContract
import com.norleto.kdietitian.ralnolia.dietitian.model.ConsultPriceManagementService
import com.norleto.kdietitian.ralnolia.dietitian.presenter.ConsultPriceManagementPresenter
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.asMillis
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.util.attachWbToolbar
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 咨询价格管理页面.
 */
class ConsultPriceManagementActivity : AppCompatActivity(), ConsultPriceManagementContract.View {

    @WbRestarter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.consult_price)

        // The toolbar gets the price title plus one extra button whose click opens an info dialog;
        // its OK button has an empty handler and just closes it.
        attachWbToolbar {
            titleRes = R.string.consult_dialog_price_title
            button(2131558612) {
                alert(Appcompat) {
                    titleResource = R.string.consult_title_time_legend
                    messageResource = R.string.consult_time_legend
                    positiveButton(android.R.string.ok) { }
                }.show()
            }
        }

        initView()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate means returning from ConsultPriceActivity shows the
        // freshly edited prices.
        initData()
    }

    override fun onShowPrices(consultPrices: List<ConsultPriceManagementService.ConsultSetWithTimestamp>) {
        consultPrices.forEach({ consultPrice ->
            priceTextMap[consultPrice.type]?.text = consultPrice.price.roundToInt().toString()
            timeTextMap[consultPrice.type]?.text = lastModificationTimeFormat.format(consultPrice.lastModificationTime)
            // ONCE is stored too even though it has no toggle button; only ONE_WEEK, FOUR_WEEKS
            // and CUSTOM are read back for labels.
            consultEnabledMap[consultPrice.type] = consultPrice.active

            // Only the CUSTOM set has a weeks field, filled from its expiration through
            // asMillis().toWeeks().
            if (consultPrice.type == ConsultType.CUSTOM) {
                findViewById<TextView>(R.id.consult_price_custom_weeks).text =
                        consultPrice.expiration.asMillis().toWeeks().toString()
            }
        })

        updateConsultEnableStatusText()
    }

    override fun onConsultSetEnabled(type: ConsultType) {
        // The local map is updated directly from the callback instead of reloading all prices.
        consultEnabledMap[type] = true
        updateConsultEnableStatusText()
        WbToastFactory.toast(R.string.enable_consult_success)
    }

    override fun onConsultSetDisabled(type: ConsultType) {
        consultEnabledMap[type] = false
        updateConsultEnableStatusText()
        WbToastFactory.toast(R.string.disable_consult_success)
    }

    /**
     * On failure only a toast is shown, so the map and button labels keep their previous state.
     */
    override fun onEnableConsultSetFailed() = WbToastFactory.toast(R.string.enable_consult_failed)

    override fun onDisableConsultSetFailed() = WbToastFactory.toast(R.string.disable_consult_failed)

    override fun onError(msg: String) = Errors.error(msg)

    private fun updateConsultEnableStatusText() {
        // A true state picks cancel_packages and false picks set_packages. A missing entry
        // compares unequal to true and counts as disabled.
        findViewById<Button>(R.id.consult_enable_one_week).textResource =
                customEnableStateTextRes[consultEnabledMap[ConsultType.ONE_WEEK] == true] ?: 0

        findViewById<Button>(R.id.consult_enable_four_weeks).textResource =
                customEnableStateTextRes[consultEnabledMap[ConsultType.FOUR_WEEKS] == true] ?: 0

        findViewById<Button>(R.id.consult_enable_custom_combo).textResource =
                customEnableStateTextRes[consultEnabledMap[ConsultType.CUSTOM] == true] ?: 0

        // The toggle buttons become clickable only here, after the state in consultEnabledMap has
        // come from data or a toggle result.
        findViewById<Button>(R.id.consult_enable_one_week).isEnabled = true
        findViewById<Button>(R.id.consult_enable_four_weeks).isEnabled = true
        findViewById<Button>(R.id.consult_enable_custom_combo).isEnabled = true
    }

    private fun initView() {
        val changePriceButtons = mapOf(
                R.id.consult_change_price_once to ConsultType.ONCE,
                R.id.consult_change_price_one_week to ConsultType.ONE_WEEK,
                R.id.consult_change_price_four_weeks to ConsultType.FOUR_WEEKS,
                R.id.consult_change_price_custom to ConsultType.CUSTOM)
        // Each change-price button opens the price editor for its mapped type.
        changePriceButtons.forEach {
            findViewById<Button>(it.key).setOnClickListener { _ ->
                gotoConsultPriceActivity(it.value)
            }
        }
        // These stay locked until the first onShowPrices, so a tap cannot act on the default map
        // values.
        findViewById<Button>(R.id.consult_enable_one_week).isEnabled = false
        findViewById<Button>(R.id.consult_enable_four_weeks).isEnabled = false
        findViewById<Button>(R.id.consult_enable_custom_combo).isEnabled = false
        val consultEnableButtons = mapOf(
                R.id.consult_enable_one_week to ConsultType.ONE_WEEK,
                R.id.consult_enable_four_weeks to ConsultType.FOUR_WEEKS,
                R.id.consult_enable_custom_combo to ConsultType.CUSTOM)
        consultEnableButtons.forEach {
            findViewById<Button>(it.key).setOnClickListener(OnEnableConsultSetClickListener(it.value))
        }
    }

    private fun initData() {
        // They are locked again on every resume until the new price data arrives.
        findViewById<Button>(R.id.consult_enable_one_week).isEnabled = false
        findViewById<Button>(R.id.consult_enable_four_weeks).isEnabled = false
        findViewById<Button>(R.id.consult_enable_custom_combo).isEnabled = false
        presenter.getPricesWithTimestamp()
    }

    private fun gotoConsultPriceActivity(type: ConsultType) = ConsultPriceActivity.start(this, type)

    inner class OnEnableConsultSetClickListener(val type: ConsultType) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The dialog is chosen from the cached state: an enabled set offers disabling, any
            // other offers enabling. Cancel does nothing, and OK hands the type to the presenter.
            if (consultEnabledMap[type] == true) {
                alert(Appcompat) {
                    messageResource = R.string.confirm_disable_consult_set
                    positiveButton(android.R.string.ok, {
                        presenter.disableConsultSet(type)
                    })
                    negativeButton(android.R.string.cancel, { })
                }.show()
            } else {
                alert(Appcompat) {
                    messageResource = R.string.confirm_enable_consult_set
                    positiveButton(android.R.string.ok, {
                        presenter.enableConsultSet(type)
                    })
                    negativeButton(android.R.string.cancel, { })
                }.show()
            }
        }
    }

    /**
     * The presenter is built during construction with this activity as its view, before onCreate
     * runs.
     */
    private val presenter: ConsultPriceManagementContract.Presenter = ConsultPriceManagementPresenter(this)

    /**
     * It is lazy so findViewById runs on first use in onShowPrices, after setContentView has
     * inflated the layout.
     */
    private val priceTextMap: Map<ConsultType, TextView> by lazy {
        mapOf(
                ConsultType.ONCE to findViewById<TextView>(R.id.consult_price_once),
                ConsultType.ONE_WEEK to findViewById<TextView>(R.id.consult_price_one_week),
                ConsultType.FOUR_WEEKS to findViewById<TextView>(R.id.consult_price_four_weeks),
                ConsultType.CUSTOM to findViewById<TextView>(R.id.consult_price_custom)
        )
    }

    private val timeTextMap: Map<ConsultType, TextView> by lazy {
        mapOf(
                ConsultType.ONCE to findViewById<TextView>(R.id.consult_price_once_time),
                ConsultType.ONE_WEEK to findViewById<TextView>(R.id.consult_price_one_week_time),
                ConsultType.FOUR_WEEKS to findViewById<TextView>(R.id.consult_price_four_weeks_time),
                ConsultType.CUSTOM to findViewById<TextView>(R.id.consult_price_custom_time)
        )
    }

    /**
     * These are defaults until onShowPrices overwrites them: ONCE starts true and the other three
     * false. It is mutable because the enable and disable callbacks change it.
     */
    private val consultEnabledMap: HashMap<ConsultType, Boolean> by lazy {
        hashMapOf(ConsultType.ONCE to true,
                ConsultType.ONE_WEEK to false,
                ConsultType.FOUR_WEEKS to false,
                ConsultType.CUSTOM to false)
    }

    /**
     * It maps a set's enabled state to the button label resource.
     */
    private val customEnableStateTextRes: Map<Boolean, Int> by lazy {
        mapOf(true to R.string.cancel_packages, false to R.string.set_packages)
    }

    companion object {

        /**
         * The date pattern comes from a string resource and uses the default locale. It is built
         * once when the companion loads, so KDApplication.getInstance() must already be available
         * then.
         */
        private val lastModificationTimeFormat =
                SimpleDateFormat(KDApplication.getInstance().getString(R.string.consult_last_modification_time), Locale.getDefault())

        /**
         * This is the entry point other screens use to open this activity from any Context.
         */
        fun launch(context: Context) {
            context.startActivity<ConsultPriceManagementActivity>()
        }
    }
}
