/*
 * Converts milliseconds to whole weeks, dropping the remainder; 604,800,000 gives 1.
 */
package com.norleto.kdietitian.ralnolia.util

class Millis(private val millis: Long) {
    fun toWeeks(): Long {
        return millis / 1000 / 3600 / 24 / 7
    }
}
