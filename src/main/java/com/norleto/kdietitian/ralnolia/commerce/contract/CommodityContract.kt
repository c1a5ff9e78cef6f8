/*
 * Commodity detail callbacks; View also inherits the collection and dealer-contact callbacks, so
 * one implementer handles every one of these results.
 */
package com.norleto.kdietitian.ralnolia.commerce.contract

import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity

interface CommodityContract {

    interface View : CommodityCollectionContract.View, DealerContactContract.View {

        fun <T> onAddedToCart(msg: String, result: T)

        fun onRefreshCommodity(commodity: Commodity)

    }
}
