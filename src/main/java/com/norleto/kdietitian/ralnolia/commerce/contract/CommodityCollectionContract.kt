/*
 * Callbacks for a collect action: the resulting collected state, or an error message.
 */
package com.norleto.kdietitian.ralnolia.commerce.contract

interface CommodityCollectionContract {

    interface View {

        fun onError(errorMsg: String)

        fun onCollectionResult(collected: Boolean)

    }

}
