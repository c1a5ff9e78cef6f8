/*
 * Shows the cached profile's height0 and weight0 in number pickers and sends the edited values to
 * EditInitHeightWeightPresenter when the finish button is tapped. The activity is the presenter's
 * view: onSuccessful shows a toast and closes the screen, while onError passes the message to
 * Errors. The pickers are built lazily so that their findViewById calls run only after onCreate
 * has set the content view.
 */
package com.norleto.kdietitian.ralnolia.health

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.health.contract.EditInitHeightWeightContract
import com.norleto.kdietitian.ralnolia.health.presenter.EditInitHeightWeightPresenter
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.widget.HeightPickerAdapter
import com.norleto.kdietitian.ralnolia.widget.WeightPickerAdapter

import org.jetbrains.anko.startActivity

class EditInitHeightWeightActivity : AppCompatActivity(), EditInitHeightWeightContract.View {
    /**
     * Built on first access; that access must come after setContentView, or the four picker views
     * would not yet exist in the layout.
     */
    private val weightPicker by lazy {
        WeightPickerAdapter.Builder()
                .with(findViewById<WbNumberPickerView>(R.id.weight_picker1),
                        findViewById<WbNumberPickerView>(R.id.weight_picker2),
                        findViewById<WbNumberPickerView>(R.id.weight_picker3),
                        findViewById<WbNumberPickerView>(R.id.weight_picker4))
                .build()
    }
    private val heightPicker by lazy {
        HeightPickerAdapter(findViewById<WbNumberPickerView>(R.id.height_picker1),
                findViewById<WbNumberPickerView>(R.id.height_picker2),
                findViewById<WbNumberPickerView>(R.id.height_picker3))
    }
    /**
     * Created when the activity is constructed, before onCreate, with this activity as the view
     * that receives the presenter's result callbacks.
     */
    private val presenter = EditInitHeightWeightPresenter(this)

    @WbToolbar(2131689878)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427414)

        // Must follow setContentView, because init is the first code to touch the lazy pickers.
        init()
    }

    override fun onSuccessful() {
        WbToastFactory.toast(2131689880)
        // Only success closes the screen; on error it stays open with the pickers unchanged so the
        // user can submit again.
        finish()
    }

    override fun onError(msg: String) {
        Errors.error(msg)
    }

    private fun init() {
        // Reads height0 and weight0, which are separate from the weight field that the daily
        // record tab edits.
        ProfileCacheManager.getProfile()
                .health
                .let {
                    heightPicker.setHeight(it.height0)
                    weightPicker.setWeight(it.weight0)
                }

        findViewById<Button>(R.id.finish_btn).setOnClickListener {
            // Both values are read when the button is clicked, so they reflect the pickers'
            // current positions; only the height is converted to Float before the call.
            presenter.update(
                    heightPicker.parseHeight().toFloat(),
                    weightPicker.parseWeight())
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity<EditInitHeightWeightActivity>()
        }
    }
}
