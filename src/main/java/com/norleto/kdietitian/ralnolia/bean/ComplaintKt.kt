/*
 * Maps each ComplaintType to its input string resource; the when has no else, so any new type
 * needs a branch here.
 */
@file:JvmName("ComplaintKt")

package com.norleto.kdietitian.ralnolia.bean

import android.support.annotation.StringRes

import com.norleto.kdietitian.R

@StringRes fun ComplaintType.toContentStringRes(): Int {
    return when(this) {
        ComplaintType.ADVICE -> R.string.input_advice
        ComplaintType.QUESTION -> R.string.input_question
        ComplaintType.REPORT -> R.string.input_report
    }
}
