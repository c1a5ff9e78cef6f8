/*
 * Carries a text description, an optional list of report URLs and a timestamp.
 */
package com.norleto.kdietitian.ralnolia.health.bean

import java.io.Serializable

class MrBean : Serializable {
    val description: String = ""
    val reportUrls: List<String>? = null

    val timestamp: Long = 0
}
