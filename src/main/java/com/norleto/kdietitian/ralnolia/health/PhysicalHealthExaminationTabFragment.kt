/*
 * Shows the latest physical examination record in four sections (am, km, pp, mr) and lets the user
 * open a recorder screen for each. When the view is created, the empty default record is rendered
 * first. The service's record is then fetched on the io scheduler and rendered again on the main
 * thread, and only then are the section click listeners attached. Each recorder is started for a
 * result with the same request code, and a RESULT_OK reply triggers another fetch and redraw.
 * Photos and report images load through Glide, and a tap opens them full size in a Transferee
 * viewer.
 */
package com.norleto.kdietitian.ralnolia.health

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hitomi.tilibrary.transfer.Transferee
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.health.bean.AmBean
import com.norleto.kdietitian.ralnolia.health.bean.KmBean
import com.norleto.kdietitian.ralnolia.health.bean.MrBean
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalExaminationNew
import com.norleto.kdietitian.ralnolia.health.bean.PpBean
import com.norleto.kdietitian.ralnolia.health.model.PhysicalHealthService
import com.norleto.kdietitian.ralnolia.util.showOriginalPictures
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

class PhysicalHealthExaminationTabFragment : Fragment() {

    private val service: PhysicalHealthService by PhysicalHealthService

    /**
     * Starts as an empty record so the first render has something to show, and is replaced by each
     * successful fetch; click listeners read it at tap time, so they always pass the latest
     * fetched sections.
     */
    private var pe: PhysicalExaminationNew = PhysicalExaminationNew()

    /**
     * Built on first tap from the fragment's context at that moment, not when the fragment is
     * created.
     */
    private val transferee: Transferee by lazy {
        Transferee.getDefault(context)
    }

    companion object {
        /**
         * Shared by all instances and built once from application resources with the default
         * locale when the companion is first used.
         */
        private val dateFormat = SimpleDateFormat(KDApplication.getInstance().getString(R.string.date_format), Locale.getDefault())
        private val defaultDate = KDApplication.getInstance().getString(R.string.default_date)

        fun newInstance(): PhysicalHealthExaminationTabFragment {
            return PhysicalHealthExaminationTabFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.tab_me_physical_health_examination, container, false).also {
                init(it)
            }

    private fun init(view: View) {
        // Rendering before the fetch fills every field with the default beans' values, so the
        // screen is not blank while the request runs.
        setupData(view)
        fetchData(view)
        // The history button works at once, unlike the section layouts, whose listeners wait for
        // the first successful fetch.
        view.findViewById<Button>(R.id.btn_view_record_history).setOnClickListener {
            PhysicalRecordHistoryActivity.launch(view.context)
        }
    }

    private fun fetchData(view: View) {
        // Each call renders the result again and attaches fresh click listeners, replacing the
        // earlier ones on the same layouts.
        service.getDefault()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { pe: PhysicalExaminationNew ->
                            this.pe = pe
                            setupData(view)
                            setupClickListeners(view)
                        },
                        onError = {
                            it.printStackTrace()
                            Errors.error(it.toString())
                        }
                )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 2641 is the request code passed by all four recorder launches in
            // setupClickListeners, so any of them can trigger the reload.
            2641 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // a record was saved, reload the data
                    view?.let { fetchData(it) }
                }
            }
        }
    }

    private fun setupClickListeners(view: View) {
        view.findViewById<LinearLayout>(R.id.am_layout).setOnClickListener {
            // The AM and KM recorders take the bean before the request code, while PP and MR take
            // the code first.
            PhysicalRecorderAMActivity.startForResult(this, pe.am, 2641)
        }

        view.findViewById<LinearLayout>(R.id.km_layout).setOnClickListener {
            PhysicalRecorderKMActivity.startForResult(this, pe.km, 2641)
        }

        view.findViewById<LinearLayout>(R.id.pp_layout).setOnClickListener {
            PhysicalRecorderPPActivity.startForResult(this, 2641, pe.pp)
        }

        view.findViewById<LinearLayout>(R.id.mr_layout).setOnClickListener {
            PhysicalRecorderMRActivity.startForResult(this, 2641, pe.mr)
        }

    }

    @SuppressLint("StringFormatMatches")
    private fun setupData(view: View) {

        // A missing section is replaced by an empty bean, so the same rendering path runs whether
        // or not that section was ever recorded.
        val am = pe.am ?: AmBean()
        val km = pe.km ?: KmBean()
        val pp = pe.pp ?: PpBean()
        val mr = pe.mr ?: MrBean()

        // A timestamp of 0 shows the default date string instead of a formatted date.
        view.findViewById<TextView>(R.id.am_record_date).text = parseDateString(am.timestamp)
        view.findViewById<TextView>(R.id.km_record_date).text = parseDateString(km.timestamp)
        view.findViewById<TextView>(R.id.pp_record_date).text = parseDateString(pp.timestamp)
        view.findViewById<TextView>(R.id.mr_record_date).text = parseDateString(mr.timestamp)

        view.findViewById<TextView>(R.id.waist_value).text =
                KDApplication.getInstance().getString(R.string.waist_value, am.waist)

        view.findViewById<TextView>(R.id.hip_value).text =
                KDApplication.getInstance().getString(R.string.hip_value, am.hip)

        view.findViewById<TextView>(R.id.triceps_value).text =
                KDApplication.getInstance().getString(R.string.triceps_value, am.triceps)

        view.findViewById<TextView>(R.id.blood_ketone_value).text =
                KDApplication.getInstance().getString(R.string.blood_ketone_value, km.bloodKetone)

        view.findViewById<TextView>(R.id.blood_sugar_value).text =
                KDApplication.getInstance().getString(R.string.blood_sugar_value, km.bloodSugar)

        view.findViewById<TextView>(R.id.insulin_value).text =
                KDApplication.getInstance().getString(R.string.insulin_value, km.insulin)

        view.findViewById<TextView>(R.id.pp_desc).text = pp.description
        view.findViewById<TextView>(R.id.mr_desc).text = mr.description

        // Each description view is hidden when its text is blank, for example "" or "  ".
        view.findViewById<TextView>(R.id.pp_desc).visibility = pp.description?.isNotBlank()!!.toVisibility()
        view.findViewById<TextView>(R.id.mr_desc).visibility = mr.description?.isNotBlank()!!.toVisibility()

        // The front and side photos are each loaded only when their URL is non-blank, and a tap
        // shows just that one picture.
        if(pp.frontPhotoUrl!!.isNotBlank()) {
            val iv = view.findViewById<ImageView>(R.id.pp_front_photo_image)
            iv.load(pp.frontPhotoUrl!!)
            iv.setOnClickListener {
                showSingleOriginalPicture(view.findViewById(R.id.pp_front_photo_image), pp.frontPhotoUrl!!)
            }
        }

        if(pp.sidePhotoUrl!!.isNotBlank()) {
            val iv = view.findViewById<ImageView>(R.id.pp_side_photo_image)
            iv.load(pp.sidePhotoUrl!!)
            iv.setOnClickListener {
                showSingleOriginalPicture(view.findViewById(R.id.pp_side_photo_image), pp.sidePhotoUrl!!)
            }
        }

        // When reportUrls is null or empty, the five report image views are left as they are.
        if (mr.reportUrls != null && mr.reportUrls!!.isNotEmpty()) {
            val ivs: List<ImageView> = listOf(
                view.findViewById(R.id.mr_image_1),
                view.findViewById(R.id.mr_image_2),
                view.findViewById(R.id.mr_image_3),
                view.findViewById(R.id.mr_image_4),
                view.findViewById(R.id.mr_image_5)
            )
            // All five views are hidden first, so a reload with fewer URLs does not leave earlier
            // images visible; with 3 URLs, views 1 to 3 are shown and 4 and 5 stay hidden.
            ivs.forEach { iv -> iv.visibility = View.GONE }
            mr.reportUrls!!.forEachIndexed { index, url ->
                if (index < ivs.size) {
                    ivs[index].visibility = View.VISIBLE
                    ivs[index].load(url)
                    ivs[index].setOnClickListener {
                        // The full view list and URL list go to the viewer with the tapped index,
                        // so it opens on that picture.
                        showOriginalPictures(ivs, mr.reportUrls!!, index)
                    }
                }
            }
        }
    }

    private fun ImageView.load(url: String) {
        // The same drawable is used while loading and on failure.
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.ic_radiobox_normal)
            .error(R.drawable.ic_radiobox_normal)
            .into(this)
    }

    fun showOriginalPictures(ivs: List<ImageView>, urls: List<String>, index: Int) {
        transferee.showOriginalPictures(ivs, urls, index)
    }

    private fun showSingleOriginalPicture(iv: ImageView, url: String) {
        // Wraps a single view and URL as one-element lists and opens the viewer at index 0.
        showOriginalPictures(listOf(iv), listOf(url), 0)
    }

    private fun parseDateString(time: Long): String {
        // A nonzero value is treated as epoch milliseconds; for example, 86400000 formats as the
        // day after the epoch, in the device's time zone.
        return if (time == 0L) defaultDate else dateFormat.format(time)
    }

    private fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
