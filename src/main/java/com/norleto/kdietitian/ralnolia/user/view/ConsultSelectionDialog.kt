/*
 * Shows a full-screen, bottom-aligned dialog of a dietitian's consultation options, loaded through
 * a presenter that answers through onShowConsultSets or onError. Each option has an active layout,
 * a disabled layout and a price label, kept in arrays indexed by the consult type's ordinal.
 * Pressing an option selects it and shows its description until release. The send button is
 * enabled only after the options load; it passes the current selection to the caller's callback
 * and closes the dialog.
 */
package com.norleto.kdietitian.ralnolia.user.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.user.model.ConsultSetsContract
import com.norleto.kdietitian.ralnolia.user.presenter.ConsultSetsPresenter
import com.norleto.kdietitian.ralnolia.util.asMillis

import kotlin.math.roundToInt

import org.jetbrains.anko.backgroundResource

/**
 * The outer class exposes only show(), so callers cannot reach the Dialog's own methods; instances
 * come from create().
 */
class ConsultSelectionDialog private constructor(
        context: Context,
        dietitian: String,
        onSelected: (ConsultType) -> Unit) {

    private val dialog = ConsultSelectionDialogImpl(context, dietitian, onSelected)

    fun show() {
        dialog.show()
    }

    /**
     * Serves as the dialog, as the touch listener for all four option layouts, and as the
     * presenter's view.
     */
    private class ConsultSelectionDialogImpl(
            context: Context,
            private val dietitian: String,
            private val onSelected: (ConsultType) -> Unit) : Dialog(context, R.style.DialogFullScreen), View.OnTouchListener, ConsultSetsContract.View {

        private val presenter = ConsultSetsPresenter(this)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            initWindow()

            setContentView(R.layout.dialog_consult_selection)

            setCanceledOnTouchOutside(true)
            setCancelable(true)

            // Views must be bound before data is requested, because the presenter's callbacks
            // write into the lateinit arrays and would fail if they ran first.
            initView()
            initData()
        }

        /**
         * Starts as ONCE, so pressing send without touching any option sends ONCE.
         */
        private var type: ConsultType = ConsultType.ONCE

        /**
         * Each array holds one view per type, in the order consultViewToType lists them; lookups
         * use type.ordinal, so this order must match ConsultType's declaration order.
         */
        private lateinit var layoutConsults: Array<View>
        private lateinit var layoutConsultsDisabled: Array<View>
        private lateinit var consultPrices: Array<TextView>
        /**
         * Filled as sets arrive; a type with no set has no entry.
         */
        private val consultEssays: HashMap<ConsultType, String?> = hashMapOf()

        override fun onShowConsultSets(consultSets: List<ConsultSet>) {
            consultSets.forEach {
                // A null type throws here, and prices are shown as whole numbers, so 19.5 displays
                // as 20.
                consultPrices[it.type!!.ordinal].text = it.price.roundToInt().toString()
                consultEssays[it.type] = it.extra

                // Exactly one of a type's two layouts is visible at a time.
                if (it.active) {
                    layoutConsults[it.type.ordinal].visibility = View.VISIBLE
                    layoutConsultsDisabled[it.type.ordinal].visibility = View.GONE
                } else {
                    layoutConsults[it.type.ordinal].visibility = View.GONE
                    layoutConsultsDisabled[it.type.ordinal].visibility = View.VISIBLE
                }

                if (ConsultType.CUSTOM == it.type) {
                    val weeks = findViewById<TextView>(R.id.consult_custom_weeks)
                    // Only the custom option shows a duration, converted from the set's expiration
                    // to weeks.
                    weeks.text = it.expiration.asMillis().toWeeks().toString()
                }
            }

            // The button is enabled even when the list is empty.
            val btn = findViewById<Button>(R.id.send_consult_request)
            btn.isEnabled = true
        }

        /**
         * Any loading failure reports the message and then closes the dialog.
         */
        override fun onError(msg: String) {
            Errors.error(msg)
            dismiss()
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {

            // Touches on views other than the four options are ignored, but returning true still
            // consumes every event.
            consultViewToType(v)?.let {
                when (event?.action) {
                    // Selection happens on press, not on release.
                    MotionEvent.ACTION_DOWN -> {
                        displayEssay(it)
                        select(it)
                    }

                    MotionEvent.ACTION_UP -> {
                        hideEssay()
                    }
                }
            }
            return true
        }

        private fun initWindow() {
            window?.run {
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.AnimBottom)
                decorView.setPadding(0, 0, 0, 0)

                attributes?.run {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        private fun initView() {
            layoutConsults = arrayOf(
                    findViewById(R.id.consult_selection_once),
                    findViewById(R.id.consult_selection_one_week),
                    findViewById(R.id.consult_selection_four_weeks),
                    findViewById(R.id.consult_selection_custom_duration)
            )

            layoutConsultsDisabled = arrayOf(
                    findViewById(R.id.consult_selection_once_disabled),
                    findViewById(R.id.consult_selection_one_week_disabled),
                    findViewById(R.id.consult_selection_four_weeks_disabled),
                    findViewById(R.id.consult_selection_custom_disabled)
            )

            consultPrices = arrayOf(
                    findViewById(R.id.consult_price_once),
                    findViewById(R.id.consult_price_one_week),
                    findViewById(R.id.consult_price_four_weeks),
                    findViewById(R.id.consult_price_custom)
            )

            // One listener serves all four options; consultViewToType tells them apart by view id.
            findViewById<LinearLayout>(R.id.consult_selection_once).apply {
                setOnTouchListener(this@ConsultSelectionDialogImpl)
            }

            findViewById<LinearLayout>(R.id.consult_selection_one_week).apply {
                setOnTouchListener(this@ConsultSelectionDialogImpl)
            }

            findViewById<LinearLayout>(R.id.consult_selection_four_weeks).apply {
                setOnTouchListener(this@ConsultSelectionDialogImpl)
            }

            findViewById<LinearLayout>(R.id.consult_selection_custom_duration).apply {
                setOnTouchListener(this@ConsultSelectionDialogImpl)
            }

            findViewById<Button>(R.id.send_consult_request).apply {
                // Stays disabled until onShowConsultSets runs, so nothing can be sent before the
                // prices load.
                isEnabled = false
                setOnClickListener {
                    onSelected(type)
                    dismiss()
                }
            }

            // The window fills the whole screen, so taps beside the content land on this frame
            // rather than outside the window; the frame dismisses the dialog itself.
            findViewById<FrameLayout>(R.id.dialog_consult_selection_outside).apply {
                setOnClickListener {
                    dismiss()
                }
            }
        }

        private fun initData() {
            presenter.getConsultSets(dietitian)
        }

        /**
         * Returns null for any view that is not one of the four option layouts.
         */
        private fun consultViewToType(view: View?): ConsultType? =
                when (view?.id) {
                    R.id.consult_selection_once -> ConsultType.ONCE
                    R.id.consult_selection_one_week -> ConsultType.ONE_WEEK
                    R.id.consult_selection_four_weeks -> ConsultType.FOUR_WEEKS
                    R.id.consult_selection_custom_duration -> ConsultType.CUSTOM
                    else -> null
                }

        private fun select(type: ConsultType) {
            this.type = type

            // Every option's background is reset before the chosen one is marked, so only one
            // option looks selected.
            layoutConsults.forEach {
                it.setBackgroundResource(R.drawable.shape_charge_input_default)
            }

            layoutConsults[type.ordinal].setBackgroundResource(R.drawable.shape_charge_input_selected)
        }

        private fun displayEssay(type: ConsultType) {
            val essay = findViewById<TextView>(R.id.consult_essay)
            // Fills the format string with the description that onShowConsultSets stored for that
            // type.
            essay.text = KDApplication.getInstance().getString(R.string.consult_essay_custom_format).format(consultEssays[type])
            essay.visibility = View.VISIBLE
        }

        private fun hideEssay() {
            val essay = findViewById<TextView>(R.id.consult_essay)
            essay.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Builds the wrapper without showing it; call show() to display it.
         */
        fun create(context: Context, dietitian: String, onSelected: (ConsultType) -> Unit) = ConsultSelectionDialog(context, dietitian, onSelected)
    }
}
