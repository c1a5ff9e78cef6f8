/*
 * Declares the view callbacks for a screen of consult sets: show the list, or show an error
 * message.
 */
package com.norleto.kdietitian.ralnolia.user.model

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet

interface ConsultSetsContract {
    interface View {
        fun onError(message: String)
        fun onShowConsultSets(set: List<ConsultSet>)
    }
}
