package com.norleto.kdietitian.ralnolia.commerce.widget.district

import com.norleto.kdietitian.ralnolia.commerce.bean.District

/**
 * Pairs a district list view with a presenter. The presenter loads districts under a parent code,
 * null by default, and reports the result to onLoad or a failure text to onError.
 */
interface DistrictContract {
    interface View {
        fun onLoad(districts: List<District>)
        fun onError(cause: String)
    }

    interface Presenter {
        fun load(parentCode: String? = null)
    }
}
