/*
 * Pairs a view and a presenter for managing consult set prices: the presenter loads the priced
 * sets and enables or disables one by its type, and the view receives the list or a per-type
 * result.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType
import com.norleto.kdietitian.ralnolia.dietitian.model.ConsultPriceManagementService

interface ConsultPriceManagementContract {
    interface View {
        fun onShowPrices(prices: List<ConsultPriceManagementService.ConsultSetWithTimestamp>)

        fun onError(message: String)

        fun onConsultSetEnabled(consultType: ConsultType)

        /**
         * Takes no argument, so the view is not told which type failed.
         */
        fun onEnableConsultSetFailed()

        fun onConsultSetDisabled(consultType: ConsultType)

        fun onDisableConsultSetFailed()

    }

    interface Presenter {
        fun getPricesWithTimestamp()

        fun enableConsultSet(consultType: ConsultType)

        fun disableConsultSet(consultType: ConsultType)
    }
}
