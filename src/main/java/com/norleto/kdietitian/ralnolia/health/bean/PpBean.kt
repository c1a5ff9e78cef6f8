/*
 * Carries front and side photo URLs, a description and a timestamp, with the strings defaulting to
 * empty.
 */
package com.norleto.kdietitian.ralnolia.health.bean

import java.io.Serializable

class PpBean : Serializable{
    val frontPhotoUrl: String = ""
    val sidePhotoUrl: String = ""
    val description: String = ""

    val timestamp: Long = 0
}
