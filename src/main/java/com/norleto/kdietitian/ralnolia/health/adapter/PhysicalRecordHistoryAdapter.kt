/*
 * Binds physical-record history entries to list rows, with one row layout per record type. The
 * init block registers each layout under its PhysicalRecordType ordinal, and convert picks a
 * binder from the item's type. Each binder returns early when its payload is null. Otherwise it
 * writes the formatted timestamp and the values, loads images with Glide, and opens the Transferee
 * viewer when an image is tapped. All rows share one date formatter and one default-date string
 * held in the companion object.
 */
package com.norleto.kdietitian.ralnolia.health.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hitomi.tilibrary.transfer.Transferee
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.R
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalRecordHistory
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalRecordType
import com.norleto.kdietitian.ralnolia.util.showOriginalPictures
import java.text.SimpleDateFormat
import java.util.Locale

class PhysicalRecordHistoryAdapter(private val transferee: Transferee) :
    BaseMultiItemQuickAdapter<PhysicalRecordHistory, BaseViewHolder>(null) {

    companion object {
        /**
         * Built once for the whole class, from the resource pattern and the device's default
         * locale as they are when the companion object is first loaded.
         */
        private val dateFormat = SimpleDateFormat(
            KDApplication.getInstance().getString(R.string.pattern_datetime_minute),
            Locale.getDefault()
        )
        /**
         * Text shown in place of a time when a record's timestamp is 0.
         */
        private val defaultDate = KDApplication.getInstance().getString(R.string.default_value_date)
    }

    init {
        // Layouts are keyed by enum ordinal, so reordering PhysicalRecordType changes which key
        // each layout is registered under.
        addItemType(PhysicalRecordType.ANTHROPOMETRIC_MEASUREMENT.ordinal, R.layout.item_phr_am)
        addItemType(PhysicalRecordType.KETOGENIC_MONITORING.ordinal, R.layout.item_phr_km)
        addItemType(PhysicalRecordType.PERSONAL_PHOTO.ordinal, R.layout.item_phr_pp)
        addItemType(PhysicalRecordType.MEDICAL_REPORT.ordinal, R.layout.item_phr_mr)
    }

    override fun convert(helper: BaseViewHolder?, item: PhysicalRecordHistory?) {
        // A missing holder, item or type leaves the row unbound rather than throwing.
        if (helper == null || item == null) return
        val type = item.type ?: return
        // The when covers all four enum values, so every non-null type reaches exactly one binder.
        when (type) {
            PhysicalRecordType.ANTHROPOMETRIC_MEASUREMENT -> convertAM(helper, item)
            PhysicalRecordType.KETOGENIC_MONITORING -> convertKM(helper, item)
            PhysicalRecordType.PERSONAL_PHOTO -> convertPP(helper, item)
            PhysicalRecordType.MEDICAL_REPORT -> convertMR(helper, item)
        }
    }

    private fun convertAM(helper: BaseViewHolder, item: PhysicalRecordHistory) {
        // A missing measurement payload skips binding, including the time.
        val am = item.am ?: return
        // Each value is inserted through a format string resource, so units and wording come from
        // resources.
        helper.setText(R.id.phr_am_time, parseDateString(item.timestamp))
            .setText(R.id.item_phr_am_waist, KDApplication.getInstance().getString(R.string.phr_record_data_am_waist, am.waist))
            .setText(R.id.item_phr_am_hip, KDApplication.getInstance().getString(R.string.phr_record_data_am_hip, am.hip))
            .setText(R.id.item_phr_am_triceps, KDApplication.getInstance().getString(R.string.phr_record_data_am_triceps, am.triceps))
    }

    private fun convertKM(helper: BaseViewHolder, item: PhysicalRecordHistory) {
        val km = item.km ?: return
        helper.setText(R.id.phr_km_time, parseDateString(item.timestamp))
            .setText(R.id.item_phr_km_blood_ketone, KDApplication.getInstance().getString(R.string.phr_record_data_km_blood_ketone, km.bloodKetone))
            .setText(R.id.item_phr_km_blood_sugar, KDApplication.getInstance().getString(R.string.phr_record_data_km_blood_sugar, km.bloodSugar))
            .setText(R.id.item_phr_km_insulin, KDApplication.getInstance().getString(R.string.phr_record_data_km_insulin, km.insulin))
    }

    private fun convertPP(helper: BaseViewHolder, item: PhysicalRecordHistory) {
        val pp = item.pp ?: return
        helper.setText(R.id.phr_pp_time, parseDateString(item.timestamp))
            .setText(R.id.item_phr_pp_desc, pp.description)
            .setVisible(R.id.item_phr_pp_desc, !pp.description!!.isBlank())

        val frontImageView = helper.getView<ImageView>(R.id.item_phr_pp_front)
        load(frontImageView, pp.frontPhotoUrl!!)
        // Tapping opens the viewer on just this one photo, starting at index 0.
        frontImageView.setOnClickListener {
            transferee.showOriginalPictures(listOf(frontImageView), listOf(pp.frontPhotoUrl!!), 0)
        }

        val sideImageView = helper.getView<ImageView>(R.id.item_phr_pp_side)
        load(sideImageView, pp.sidePhotoUrl!!)
        sideImageView.setOnClickListener {
            transferee.showOriginalPictures(listOf(sideImageView), listOf(pp.sidePhotoUrl!!), 0)
        }
    }

    private fun convertMR(helper: BaseViewHolder, item: PhysicalRecordHistory) {
        val mr = item.mr ?: return
        helper.setText(R.id.phr_mr_time, parseDateString(item.timestamp))
            .setText(R.id.item_phr_mr_desc, mr.description)
            .setVisible(R.id.item_phr_mr_desc, !mr.description!!.isBlank())

        val ivs = listOf<ImageView>(
            helper.getView(R.id.mr_image_1),
            helper.getView(R.id.mr_image_2),
            helper.getView(R.id.mr_image_3),
            helper.getView(R.id.mr_image_4),
            helper.getView(R.id.mr_image_5)
        )
        // Every slot is hidden first, so a recycled row keeps no images left over from an earlier
        // record with more reports.
        ivs.forEach { iv -> iv.visibility = View.GONE }

        // Only as many reports as there are image slots are shown
        mr.reportUrls!!.forEachIndexed { index, url ->
            if (index < ivs.size) {
                // With seven report URLs, only indexes 0 to 4 get a slot, and the last two are
                // never loaded.
                val imageView = ivs[index]
                imageView.visibility = View.VISIBLE
                load(imageView, url)
                imageView.setOnClickListener {
                    // The viewer receives all five slots and the full URL list, and opens at the
                    // tapped position; tapping the third image starts at index 2.
                    transferee.showOriginalPictures(ivs, mr.reportUrls!!, index)
                }
            }
        }
    }

    /**
     * The same drawable serves as both the loading placeholder and the failure image.
     */
    private fun load(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
            .load(url)
            .placeholder(R.drawable.ic_default_personal_photo)
            .error(R.drawable.ic_default_personal_photo)
            .into(imageView)
    }

    private fun parseDateString(timestamp: Long): String {
        // Zero counts as unset; any other value is formatted as epoch milliseconds, which
        // DateFormat accepts as a Number.
        return if (timestamp == 0L) defaultDate else dateFormat.format(timestamp)
    }
}
