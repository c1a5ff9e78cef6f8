/*
 * Lists the kinds of consult, giving each one a fixed expiration value and a string resource id
 * for display.
 */
package com.norleto.kdietitian.ralnolia.bean.relation

import android.support.annotation.StringRes

import com.norleto.kdietitian.ralnolia.util.asHour
import com.norleto.kdietitian.ralnolia.util.asWeek

import java.io.Serializable

enum class ConsultType(val expiration: Long) : Serializable {
    /**
     * Each constant stores the value that the asHour or asWeek helpers produce after toMillis.
     * CUSTOM alone stores zero.
     */
    ONCE(48.asHour().toMillis()), ONE_WEEK(1.asWeek().toMillis()), FOUR_WEEKS(4.asWeek().toMillis()), CUSTOM(0);

    // String resource ids describing each consult type
    @StringRes
    fun describe(): Int = when (this) {
        ONCE -> 2131689759
        ONE_WEEK -> 2131689760
        FOUR_WEEKS -> 2131689758
        CUSTOM -> 2131689757
    }
}
