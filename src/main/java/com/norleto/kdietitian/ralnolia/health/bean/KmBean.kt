/*
 * Carries insulin, blood ketone and blood sugar readings with a timestamp; the nullable readings
 * start at zero.
 */
package com.norleto.kdietitian.ralnolia.health.bean

import java.io.Serializable

class KmBean : Serializable {
    val insulin: Int = 0
    val bloodKetone:Double?= 0.0
    val bloodSugar: Double? = 0.0

    val timestamp: Long = 0

    private var type: String = ""
}
