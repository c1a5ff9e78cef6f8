/*
 * Carries waist, hip and triceps measurements with a timestamp; the nullable measurements start at
 * zero.
 */
package com.norleto.kdietitian.ralnolia.health.bean

import java.io.Serializable

class AmBean : Serializable {
    val waist: Double? = 0.0
    val hip: Double?= 0.0
    val triceps: Double?= 0.0

    val timestamp: Long = 0

    private var type: String = ""
}
