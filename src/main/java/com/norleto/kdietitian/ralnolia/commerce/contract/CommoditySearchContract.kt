/*
 * Search callbacks: onSearched delivers an initial result list, onSearchedMoreResult an additional
 * list, and failures arrive as messages.
 */
package com.norleto.kdietitian.ralnolia.commerce.contract

import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity

interface CommoditySearchContract {

    interface View {

        fun onError(errMsg: String)

        fun onSearched(commodities: List<Commodity>)

        fun onSearchedMoreResult(commodities: List<Commodity>)

    }

}
