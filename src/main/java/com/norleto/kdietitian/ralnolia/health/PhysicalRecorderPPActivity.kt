package com.norleto.kdietitian.ralnolia.health

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.Selection
import com.bumptech.glide.Glide
import com.ralnolia.mediator.Mediator
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.health.bean.PpBean
import com.norleto.kdietitian.ralnolia.health.model.PhysicalHealthService
import com.norleto.kdietitian.ralnolia.util.bindTextLengthIndicator
import com.norleto.kdietitian.ralnolia.util.toMultipart
import com.norleto.kdietitian.ralnolia.util.GlideUtil
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_physical_recorder_pp.*
import java.io.File
import java.util.Date

/**
 * Screen where the user picks a front photo and a side photo, adds a description, and uploads all
 * three; on success it returns RESULT_OK to the caller. When it is opened with an existing PpBean,
 * it first downloads the stored photos and fills in the saved description.
 */
class PhysicalRecorderPPActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key shared by startForResult, which writes the bean, and loadPersonalPhoto, which
         * reads it back; both sides must use this same key.
         */
        private val PERSONALPHOTO = "PersonalPhoto"
        /**
         * Request codes 41 and 42 go to openAlbum and come back in onActivityResult, where they
         * decide whether the chosen image becomes the front or the side photo.
         */
        private const val FRONTPHOTOREQUSTCODE = 41
        private const val SIDEPHOTOREQUSTCODE = 42
        /**
         * The result is delivered to the fragment's onActivityResult under requestCode. If
         * personalPhoto is null, no extra is added, so loadPersonalPhoto finds nothing and the
         * form starts empty.
         */
        fun startForResult(fragment: Fragment, requestCode: Int, personalPhoto: PpBean?) {
            val intent = Intent(fragment.activity, PhysicalRecorderPPActivity::class.java)
            if (personalPhoto != null) {
                intent.putExtra(PERSONALPHOTO, personalPhoto)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Created lazily, so the picker builder is only made the first time openAlbum's permission
     * callback runs.
     */
    private val matisse: Matisse by lazy { Matisse.from(this) }
    internal val service: PhysicalHealthService by PhysicalHealthService
    internal val loading: LoadingDialog by lazy { LoadingDialog.create(this, R.string.request_service) }


    /**
     * Each URI stays null until an image is picked or the old photo is downloaded. Both must be
     * non-null before the finish button will call recordPP.
     */
    private var frontPhotoUri: Uri? = null
    private var sidePhotoUri: Uri? = null

    @WbToolbar(R.string.personal_photo)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_physical_recorder_pp)
        // init runs before loadPersonalPhoto, so the click listeners and the length indicator are
        // bound before the saved description is written into the field.
        init()
        loadPersonalPhoto()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns early, so the photo shown earlier and its URI stay unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            FRONTPHOTOREQUSTCODE -> {
                // Only the first selected URI is kept. An empty selection leaves the previous
                // photo in place.
                val sel = Matisse.obtainResult(data)
                if (sel.isNotEmpty()) {
                    frontPhotoUri = sel.get(0)
                    Glide.with(this).load(frontPhotoUri).into(front_photo_image)
                }
            }
            SIDEPHOTOREQUSTCODE -> {
                val sel = Matisse.obtainResult(data)
                if (sel.isNotEmpty()) {
                    sidePhotoUri = sel.get(0)
                    Glide.with(this).load(sidePhotoUri).into(side_photo_image)
                }
            }
        }

    }

    private fun init() {
        // Binds the description field to its length indicator with a limit of 100.
        desc_text.bindTextLengthIndicator(desc_len_indicator_text, 100)
        front_photo_image.setOnClickListener { openAlbum(FRONTPHOTOREQUSTCODE) }
        side_photo_image.setOnClickListener { openAlbum(SIDEPHOTOREQUSTCODE) }
        finish_btn.setOnClickListener {
            // Both photos are required, but the description may be empty.
            if (frontPhotoUri != null && sidePhotoUri != null) {
                recordPP()
            } else {
                WbToastFactory.toast(R.string.please_select_photo)
            }
        }
    }


    private fun loadPersonalPhoto(){
        //判断是否为修改页面
        var pp: PpBean? = null
        // The nullable cast yields null when the extra is missing, so a fresh record skips the
        // whole block below.
        pp = intent?.getSerializableExtra(PERSONALPHOTO) as PpBean?
        if (pp != null) {
            val date = Date()
            desc_text.setText(pp!!.description)
            // Moves the cursor to the end of the prefilled description.
            Selection.setSelection(desc_text.text, desc_text.text.length)

            // Saves the remote photo to a local file so the upload path can treat it exactly like
            // an image picked from the album. On failure the URI is cleared, so the user must pick
            // a new photo before finishing.
            GlideUtil.savePicture(this, pp!!.frontPhotoUrl, object : GlideUtil.GlideUtilListener {
                override fun downloadSucceed(fileName: String) {
                    frontPhotoUri = Uri.fromFile(File(fileName))
                    Glide.with(this@PhysicalRecorderPPActivity).load(frontPhotoUri).into(front_photo_image)
                }

                override fun downloadFaild() {
                    frontPhotoUri = null
                    WbToastFactory.toast(R.string.picture_download_faild)
                }
            })
            GlideUtil.savePicture(this, pp!!.sidePhotoUrl, object : GlideUtil.GlideUtilListener {
                override fun downloadSucceed(fileName: String) {
                    sidePhotoUri = Uri.fromFile(File(fileName))
                    Glide.with(this@PhysicalRecorderPPActivity).load(sidePhotoUri).into(side_photo_image)
                }

                override fun downloadFaild() {
                    sidePhotoUri = null
                    WbToastFactory.toast(R.string.picture_download_faild)
                }
            })
        }


    }

    private fun recordPP() {
        loading.show()
        // The order here matters: res[0] is sent as "front" and res[1] as "side", so the
        // compressed files must follow this front-then-side order.
        val locals = listOf(frontPhotoUri, sidePhotoUri)

        ImageCompressHelper.compressImagesAsync(locals, object : ImageCompressHelper.OnImageCompressListener {
            override fun onFinish(res: List<File>) {
                // Both the error and success handlers recycle the compressed files. The success
                // handler also dismisses the loading dialog shown above, reports success, and
                // closes the screen with RESULT_OK.
                service.recordPP(
                        content = desc_text.text.toString(),
                        frontPhoto = res[0].toMultipart("front"),
                        sidePhoto = res[1].toMultipart("side"),
                        Authorization = TokenStorer.getTokenHeaderValue()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onError = {
                            ImageCompressHelper.recycleCompressedImages(res)
                            this@PhysicalRecorderPPActivity.onError(it)
                        },
                                onNext = {
                                    loading.dismiss()
                                    ImageCompressHelper.recycleCompressedImages(res)
                                    WbToastFactory.toast(R.string.record_success)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                })
            }

            // Compression failed, so there are no compressed files to recycle; the shared error
            // path only reports the error and hides the dialog.
            override fun onFailure(t: Throwable) {
                this@PhysicalRecorderPPActivity.onError(t)
            }
        })

    }

    /**
     * Shared failure path for both compression and upload errors. It logs the error, shows it, and
     * dismisses the loading dialog that recordPP opened, so the user can try again.
     */
    internal fun onError(t: Throwable) {
        t.printStackTrace()
        Errors.error(t.toString())
        loading.dismiss()
    }

    private fun openAlbum(requestCode: Int) {
        // The picker opens only inside onPerform, after the storage permission request. The
        // request code travels through forResult back to onActivityResult.
        Mediator.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onPerform(object : Mediator.OnPerform {
                    override fun onPerform() {
                        matisse.choose(MimeType.allOf())
                                .countable(false)
                                .thumbnailScale(0.5f)
                                .imageEngine(GlideEngine())
                                .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
                                .forResult(requestCode)
                    }
                }).delegate()
    }

}
