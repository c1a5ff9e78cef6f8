/*
 * Defines view callbacks for editing initial height and weight: success carries no data, and
 * failure passes an error message.
 */
package com.norleto.kdietitian.ralnolia.health.contract

interface EditInitHeightWeightContract {
    interface View {
        fun onSuccessful()
        fun onError(error: String)
    }
}
