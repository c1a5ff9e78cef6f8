/*
 * Serializable record of a complaint with its settled state, feedback reply and timestamps;
 * previewName passes the text to shrink with a limit of 20.
 */
package com.norleto.kdietitian.ralnolia.bean

import com.norleto.kdietitian.ralnolia.util.shrink

import java.io.Serializable

data class ComplaintFeedback(
        val id: String = "",
        val text: String = "",
        val contactInfo: String = "",
        val type: ComplaintType = ComplaintType.ADVICE,
        val settled: Boolean = false,
        val feedback: String = "",
        val creationTime: Long = 0,
        val settledTime: Long = 0
): Serializable {
    fun previewName(): String {
        return text.shrink(20)
    }
}
