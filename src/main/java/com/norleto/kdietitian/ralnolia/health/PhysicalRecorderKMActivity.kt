/*
 * Edits and saves one set of blood ketone, blood sugar and insulin readings. A caller opens it
 * through startForResult with a KmBean. The screen fills three picker groups from that bean and,
 * when the finish button is pressed, sends the picked values to the health service. Ketone and
 * sugar pickers work in tenths: 3.7 is shown as 37 and read back as 37 / 10.0.
 */
package com.norleto.kdietitian.ralnolia.health

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.health.bean.KmBean
import com.norleto.kdietitian.ralnolia.health.model.PhysicalHealthService
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.widget.CommonPickerAdaper
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.intentFor

class PhysicalRecorderKMActivity : AppCompatActivity(){

    /**
     * Lazy lookups need setContentView to have run first, so they must not be touched before
     * onCreate inflates the layout.
     */
    private val bloodKetonePicker by lazy{
        val views = arrayOf<WbNumberPickerView>(
                findViewById(R.id.ketone_picker_1),
                findViewById(R.id.ketone_picker_2) )
        CommonPickerAdaper(views)
    }
    private val bloodSugarPicker by lazy{
        val views = arrayOf<WbNumberPickerView>(
                findViewById(R.id.sugar_picker_1),
                findViewById(R.id.sugar_picker_2),
                findViewById(R.id.sugar_picker_3))
        CommonPickerAdaper(views)
    }
    private val insulinPicker by lazy{
        val views = arrayOf<WbNumberPickerView>(
                findViewById(R.id.insulin_picker_1),
                findViewById(R.id.insulin_picker_2),
                findViewById(R.id.insulin_picker_3))
        CommonPickerAdaper(views)
    }


    /**
     * The cast fails if the "km" extra is absent; startForResult always supplies one.
     */
    private val km by lazy{
        intent.getSerializableExtra("km") as KmBean
    }

    private val service : PhysicalHealthService by PhysicalHealthService

    @WbToolbar(R.string.km)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_physical_km)

        init()

    }

    private fun init() {
        // Readings are scaled to tenths and truncated by toInt, so any digits past the first
        // decimal are dropped. The !! throws if the bean carries no value.
        bloodKetonePicker.value = (km.bloodKetone!! * 10).toInt()
        bloodSugarPicker.value = (km.bloodSugar!! * 10).toInt()
        insulinPicker.value = km.insulin

        findViewById<Button>(R.id.finish_btn).setOnClickListener {
            record()
        }
    }

    private fun record() {
        // The work runs on the IO scheduler and the result is observed on the main thread, so the
        // toast, setResult and finish run on the UI thread. RESULT_OK lets the calling fragment
        // know the save succeeded.
        service.recordKM(parseBloodKetoneValue(), parseBloodSugarValue(), parseInsulinValue())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy (
                onError = {
                    it.printStackTrace()
                    Errors.error(it.toString())
                },
                onNext = {
                    WbToastFactory.create(R.string.save_success)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            )
    }

    // 酮体的实在数值，例如3.7
    private fun parseBloodKetoneValue() = bloodKetonePicker.parseValue() / 10.0
    /**
     * Blood sugar uses the same tenths scale as ketone.
     */
    private fun parseBloodSugarValue() = bloodSugarPicker.parseValue() / 10.0
    private fun parseInsulinValue() = insulinPicker.parseValue()


    companion object {
        // A null bean is replaced by a fresh KmBean. The fragment must be attached, or activity!!
        // throws.
        fun startForResult(fragment: Fragment, bean: KmBean?, requestCode: Int){
            val bundle = mutableMapOf<String, Any>().apply {
                put("km", bean ?: KmBean())
            }
            // The map is turned into key/value pairs and spread into intentFor as intent extras.
            fragment.startActivityForResult(fragment.activity!!.intentFor<PhysicalRecorderKMActivity>(*bundle.toList().toTypedArray()), requestCode)
        }
    }

}
