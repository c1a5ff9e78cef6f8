/*
 * Serializable complaint holding its type, text and contact info, defaulting to empty advice.
 */
package com.norleto.kdietitian.ralnolia.bean

import java.io.Serializable

data class Complaint(
        val type: ComplaintType = ComplaintType.ADVICE,
        val text: String = "",
        val contactInfo: String = ""
) : Serializable
