/*
 * Location payload posted to the server; every field defaults empty.
 */
package com.norleto.kdietitian.ralnolia.location

data class LocationData(
        val address: String = "",
        val cityCode: String = "",
        val addressCode: String = "") {

}
