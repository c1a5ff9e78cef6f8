/*
 * Serializable district entry; Address compares name fields to drop adjacent repeats.
 */
package com.norleto.kdietitian.ralnolia.commerce.bean

import java.io.Serializable

data class District(
    val code: String = "",
    private val parent: String = "",
    val name: String = ""
) : Serializable
