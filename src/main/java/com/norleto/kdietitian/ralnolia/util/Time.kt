/*
 * Extension shortcuts that wrap an Int or Long in the Day, Week, Hour or Millis type.
 */
package com.norleto.kdietitian.ralnolia.util

fun Int.asDay() = Day(this)
fun Int.asWeek() = Week(this)
fun Int.asHour() = Hour(this)
fun Long.asMillis() = Millis(this)
