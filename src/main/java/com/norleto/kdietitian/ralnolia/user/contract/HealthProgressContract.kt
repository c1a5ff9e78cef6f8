/*
 * Callbacks for a weight-progress view: either a list of DietPlan.Progress entries to show, or an
 * error with no details.
 */
package com.norleto.kdietitian.ralnolia.user.contract

import com.norleto.kdietitian.ralnolia.bean.DietPlan

interface HealthProgressContract {
    interface View {
        fun onShowWeightProgressError()
        fun showWeightProgress(progress: List<DietPlan.Progress>)
    }
}
