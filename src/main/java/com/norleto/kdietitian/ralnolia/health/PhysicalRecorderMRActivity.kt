/*
 * Records a medical report made of a description (limited to 100 characters) and photos picked
 * into five image views through WbImageSelector, then uploads it. When started with an MrBean
 * extra, it fills in the stored description and downloads the report's images one after another
 * into local files, which become the selector's initial picks. The finish button needs at least
 * one selected image; the images are compressed into multipart parts and sent with the description
 * and token through PhysicalHealthService. On success it sets RESULT_OK and closes. The selector
 * has to receive this activity's result and permission callbacks and be destroyed with it.
 */
package com.norleto.kdietitian.ralnolia.health

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.Selection
import android.text.Spannable
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.health.bean.MrBean
import com.norleto.kdietitian.ralnolia.health.model.PhysicalHealthService
import com.norleto.kdietitian.ralnolia.util.bindTextLengthIndicator
import com.norleto.kdietitian.ralnolia.util.GlideUtil
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.ralnolia.util.WbImageSelector
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import java.io.File
import java.util.Date

class PhysicalRecorderMRActivity : AppCompatActivity() {
    companion object {

        // MedicalReport Bean
        private val MEDICALREPORT    = "MedicalReport"

        /**
         * The result returns to the fragment's onActivityResult under requestCode. The bean is
         * attached only when non-null, so null opens an empty form and a bean opens the edit path
         * in loadMedicalReport; it is read back as a Serializable extra.
         */
        fun startForResult(fragment: Fragment, requestCode: Int, medicalReport: MrBean?) {
            val intent = Intent(fragment.activity, PhysicalRecorderMRActivity::class.java)
            medicalReport?.apply { intent.putExtra(MEDICALREPORT,medicalReport) }
            fragment.startActivityForResult(intent,requestCode)
        }
    }
    /**
     * Lazy because findViewById only finds these image views after setContentView in onCreate, so
     * the first access must come after that.
     */
    private val wbImageSelector : WbImageSelector by lazy { WbImageSelector.Builder().with(this)
            .addPhotoViews(arrayOf(
                    findViewById<ImageView>(R.id.mr_image_1),
                    findViewById<ImageView>(R.id.mr_image_2),
                    findViewById<ImageView>(R.id.mr_image_3),
                    findViewById<ImageView>(R.id.mr_image_4),
                    findViewById<ImageView>(R.id.mr_image_5)))
            .shouldAddTransferee()
            .shouldSelfHelp()
            .autoFit()
            .build() }
    private val loading  by lazy { LoadingDialog.create(this,R.string.loading_to_record_mr) }
    /**
     * Local file Uris of downloaded report images, kept in the same order as reportUrls; only
     * loadData adds to or clears it.
     */
    private val oldMutableList  by lazy { ArrayList<Uri>() }
    private val service                         by PhysicalHealthService
    /************************lifecircle*******************************/
    @WbToolbar(R.string.physical_health_record_mr_toolbar)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_physical_recorder_mr)
        init()
        loadMedicalReport()
    }

    override fun onDestroy() {
        super.onDestroy()
        wbImageSelector.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the selector handle the result of the picker it started, such as showing the chosen
        // images.
        wbImageSelector.onActivityResultShowPreview(requestCode,resultCode,data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        wbImageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /************************lifecircle*******************************/
    /*********************** private*******************************/
    private fun init() {
        findViewById<EditText>(R.id.desc_text).bindTextLengthIndicator(findViewById<TextView>(R.id.desc_len_indicator_text), 100)
        // force the lazy selector to be built so the photo views are set up
        wbImageSelector.let {  }
        findViewById<Button>(R.id.finish_btn).setOnClickListener {
            wbImageSelector.let {
                // Holds whatever the selector currently has, including Uris set from downloaded
                // files in edit mode.
                val imageUrls = it.selectedImageUris
                if (imageUrls.isEmpty()){
                    WbToastFactory.toast(R.string.record_mr_images_missed)
                    return@setOnClickListener
                }
                record(imageUrls)
            }
        }
    }
    /**
     * Once a download fails this stays true for the activity's lifetime, so any later loadData
     * call only clears the list.
     */
    private  var loadDataError =  false

    /*************FOR EDIT***********************/
    private fun loadMedicalReport() {
        // The safe cast gives null when the extra is absent or of another type, which skips the
        // whole edit path.
        val medicalReport = intent?.getSerializableExtra(MEDICALREPORT) as? MrBean
        medicalReport?.let {
            it as MrBean
            //update the desc length.
            findViewById<EditText>(R.id.desc_text).setText(Date().let {
                return@let medicalReport.description
            })
            // Puts the cursor after the prefilled text so typing continues at the end.
            findViewById<EditText>(R.id.desc_text).text.let {
                it as Spannable
                Selection.setSelection(it
                        ,findViewById<EditText>(R.id.desc_text).text.length)
            }
            wbImageSelector.setAddPhotoViewsEnable(false)
            // Starts the sequential download chain at the first report URL.
            loadData(0,it)
        }
    }


    /**
     * Works recursively: each successful download calls loadData for the next index, so images are
     * fetched one at a time and in order. Example: with three URLs it downloads indexes 0, 1 and
     * 2, and then index 3 >= 3 hands all three Uris to the selector. An empty list hands over an
     * empty list at once, and a null reportUrls throws at the !!.
     */
    private fun loadData(index: Int ,medicalReport : MrBean){
        if (loadDataError){
            oldMutableList.clear()
        }else {
            if (index >= medicalReport.reportUrls!!.size){
                wbImageSelector.setSelectedImageUris(oldMutableList)
            }else{
                GlideUtil.savePicture(this, medicalReport.reportUrls?.get(index),
                        object : GlideUtil.GlideUtilListener {
                            override fun downloadSucceed(fileName: String) {
                                oldMutableList.add(Uri.fromFile(File(fileName)))
                                loadData(index + 1,medicalReport)
                            }
                            // A failure ends the chain, because no further loadData call is made
                            // and the selector never receives the partial list.
                            override fun downloadFaild() {
                                oldMutableList.clear()
                                loadDataError  = true
                                WbToastFactory.toast(R.string.fetch_image_data_error)
                            }
                        })
            }
        }
    }


    /**################################### record MR***************************/
    private fun record(uris : List<Uri>){
        loading.show()
        // Compresses every picked image and emits them together as one list of multipart parts.
        ImageCompressHelper.compressImagesForMultiPartAsSingle(uris,"reports")
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap({
                    it as MutableList<MultipartBody.Part>
                    // The description is read from the field when the upload starts, not when the
                    // button is pressed.
                    service.recordMR(findViewById<EditText>(R.id.desc_text).text.toString(),it,TokenStorer.getTokenHeaderValue())
                    })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (onError = {
                    loading.dismiss()
                    it.printStackTrace()
                    Errors.error(it.toString())},
                              onNext = { loading.dismiss()
                                  WbToastFactory.toast(R.string.record_mr_succeed)
                                  setResult(Activity.RESULT_OK)
                                  this@PhysicalRecorderMRActivity.finish()})
    }
}
