/*
 * Converts hours to milliseconds; 2 hours gives 7,200,000.
 */
package com.norleto.kdietitian.ralnolia.util

class Hour (private val hour: Int) {
    fun toMillis() : Long {
        return 1000 * 3600L * hour
    }
}
