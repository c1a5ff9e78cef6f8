/*
 * Serializable record of a consult offer; every field has a default, so ConsultSet() is inactive
 * and zero-priced.
 */
package com.norleto.kdietitian.ralnolia.bean.relation

import java.io.Serializable

data class ConsultSet(
        val type: ConsultType? = null,
        val expiration: Long = 0,
        val price: Double = 0.0,
        val extra: String? = null,
        val active: Boolean = false
) : Serializable
