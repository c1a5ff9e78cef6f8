/*
 * Callback pair delivering a dealer's contact Profile, or an error message.
 */
package com.norleto.kdietitian.ralnolia.commerce.contract

import com.norleto.kdietitian.ralnolia.bean.Profile

interface DealerContactContract {

    interface View {

        fun onError(msg: String)

        fun onGetDealerContactProfile(profile: Profile)

    }

}
