/*
 * Converts a number of weeks to milliseconds via days: 2 weeks becomes Day(14), whose toMillis
 * gives the result.
 */
package com.norleto.kdietitian.ralnolia.util

class Week(private val week: Int) {
    fun toMillis() = week.times(7).asDay().toMillis()
}
