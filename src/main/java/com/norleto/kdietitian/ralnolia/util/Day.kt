/*
 * Converts a day count to milliseconds, multiplying in Long to avoid Int overflow.
 */
package com.norleto.kdietitian.ralnolia.util

class Day(private val day: Int) {
    fun toMillis() = day * 24L * 3600L * 1000L
}
