/*
 * A tab page that shows the cached profile's weight and ketone level in pickers and submits the
 * edited values to HealthDailyRecordPresenter. When the view is created, the pickers are bound to
 * it and filled from the cache, and then a profile refresh is requested that fills them again when
 * it succeeds. The fragment is the presenter's view: success shows a toast, and errors go to
 * Errors. Unlike the edit activity, it stays on screen after success.
 */
package com.norleto.kdietitian.ralnolia.health

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.health.contract.HealthDailyRecordContract
import com.norleto.kdietitian.ralnolia.health.presenter.HealthDailyRecordPresenter
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.widget.KetonePickerAdapter
import com.norleto.kdietitian.ralnolia.widget.WeightPickerAdapter

class PhysicalHealthDailyTabFragment : Fragment(), HealthDailyRecordContract.View {
    /**
     * Assigned in init during onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var weightPicker: WeightPickerAdapter
    private lateinit var ketonePicker: KetonePickerAdapter
    private val presenter = HealthDailyRecordPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container; passing the container still lets the layout params resolve.
        val rootView = inflater.inflate(2131427567, container, false)
        init(rootView)
        return rootView
    }

    override fun onSuccessful() {
        WbToastFactory.toast(2131689880)
    }

    override fun onError(msg: String) {
        Errors.error(msg)
    }

    private fun init(rootView: View) {
        weightPicker = WeightPickerAdapter.Builder()
                .with(rootView.findViewById<WbNumberPickerView>(R.id.weight_picker1),
                        rootView.findViewById<WbNumberPickerView>(R.id.weight_picker2),
                        rootView.findViewById<WbNumberPickerView>(R.id.weight_picker3),
                        rootView.findViewById<WbNumberPickerView>(R.id.weight_picker4))
                .build()
        ketonePicker = KetonePickerAdapter(rootView.findViewById<WbNumberPickerView>(R.id.ketone_picker))

        // setupData runs first so that cached values appear at once; loadData may overwrite them
        // later with refreshed data.
        setupData()
        loadData()

        // The values are read at click time from the pickers' current positions.
        rootView.findViewById<Button>(R.id.finish_btn).setOnClickListener {
            presenter.record(
                    weightPicker.parseWeight(),
                    ketonePicker.parseKetoneLevel())
        }
    }

    private fun setupData() {
        ProfileCacheManager.getProfile()
                .health
                .let {
                    weightPicker.setWeight(it.weight)
                    ketonePicker.setKetoneLevel(it.ketoneLevel)
                }
    }

    private fun loadData() {
        ProfileCacheManager.notifyRefresh(object : ProfileCacheManager.SimpleCallback {
            override fun onFetched(profile: Profile) {
                // Reads the profile from ProfileCacheManager instead of the profile argument, so
                // any picker changes made before this callback arrives are replaced.
                setupData()
            }

            // A failed refresh is ignored, and the pickers keep the cached values from the earlier
            // setupData call.
            override fun onError(msg: String) {
            }
        })
    }

    companion object {
        fun newInstance(): PhysicalHealthDailyTabFragment
                = PhysicalHealthDailyTabFragment()
    }
}
