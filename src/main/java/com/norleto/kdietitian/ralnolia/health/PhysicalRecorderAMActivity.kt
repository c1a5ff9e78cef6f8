/*
 * Lets the user edit waist, hip and triceps measurements, each on an adapter over four picker
 * views, and submit them. A caller starts it through startForResult, which passes an AmBean as the
 * "am" extra. init loads the bean's values into the pickers and wires the finish button to record.
 * record reads the pickers back and sends the three values through the service off the main
 * thread. On success it returns RESULT_OK to the caller and closes.
 */
package com.norleto.kdietitian.ralnolia.health

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.health.bean.AmBean
import com.norleto.kdietitian.ralnolia.health.model.PhysicalHealthService
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.widget.CommonPickerAdaper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_physical_recorder_am.*
import org.jetbrains.anko.support.v4.startActivityForResult

class PhysicalRecorderAMActivity : AppCompatActivity() {

    companion object {
        fun startForResult(fragment: Fragment, bean: AmBean?, requestCode: Int) {
            // A null bean is replaced with a new AmBean, so the "am" extra is always present for
            // the cast in the am property.
            fragment.startActivityForResult<PhysicalRecorderAMActivity>(requestCode, "am" to (bean
                    ?: AmBean()))
        }
    }

    /**
     * Being lazy, the adapter is built only when init first touches it, after setContentView, so
     * the synthetic view lookups find the inflated views.
     */
    private val waistPicker by lazy {
        CommonPickerAdaper(arrayOf(
                waist_picker_1,
                waist_picker_2,
                waist_picker_3,
                waist_picker_4
        ))
    }

    private val hipPicker by lazy {
        CommonPickerAdaper(arrayOf(
                hip_picker_1,
                hip_picker_2,
                hip_picker_3,
                hip_picker_4
        ))
    }

    private val tricepsPicker by lazy {
        CommonPickerAdaper(arrayOf(
                triceps_picker_1,
                triceps_picker_2,
                triceps_picker_3,
                triceps_picker_4
        ))
    }

    private val am by lazy {
        intent.getSerializableExtra("am") as AmBean
    }

    private val service by PhysicalHealthService

    @WbToolbar(2131690263)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427451)

        init()
    }

    private fun init() {
        // The pickers hold values in tenths
        waistPicker.value = (am.waist!!.times(10)).toInt()
        hipPicker.value = (am.hip!!.times(10)).toInt()
        tricepsPicker.value = (am.triceps!!.times(10)).toInt()

        finish_btn.setOnClickListener {
            record()
        }
    }

    private fun record() {
        // The three parse calls run on the main thread when record is invoked; only the service
        // call is moved to the io scheduler.
        service.recordAM(parseWaistValue(), parseHipValue(), parseTricepsValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Errors.error(it.toString())
                        },
                        onNext = {
                            WbToastFactory.create(2131690273)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                )
    }

    /**
     * Undoes the tenths scaling from init: a picker value of 725 yields 72.5.
     */
    private fun parseWaistValue() = waistPicker.parseValue() / 10.0

    private fun parseHipValue() = hipPicker.parseValue() / 10.0

    private fun parseTricepsValue() = tricepsPicker.parseValue() / 10.0

}
