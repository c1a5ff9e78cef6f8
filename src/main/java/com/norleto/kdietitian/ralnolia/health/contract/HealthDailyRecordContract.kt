/*
 * Defines view callbacks for saving a daily health record: success carries no data, and failure
 * passes an error message.
 */
package com.norleto.kdietitian.ralnolia.health.contract

interface HealthDailyRecordContract {
    interface View {
        fun onSuccessful()
        fun onError(error: String)
    }
}
