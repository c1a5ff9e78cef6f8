/*
 * Represents one entry in the history list: a timestamp, its record type and four optional record
 * beans, all mutable. Because it implements MultiItemEntity, the adapter can pick a layout for
 * each entry.
 */
package com.norleto.kdietitian.ralnolia.health.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PhysicalRecordHistory(
    private val id: String = "",
    private val username: String = "",
    var timestamp: Long = 0,
    var type: PhysicalRecordType = PhysicalRecordType.ANTHROPOMETRIC_MEASUREMENT,
    var am: AmBean? = null,
    var km: KmBean? = null,
    var pp: PpBean? = null,
    var mr: MrBean? = null
) : MultiItemEntity {
    /**
     * This is tied to enum order, so reordering PhysicalRecordType changes every entry's view
     * type, for example MEDICAL_REPORT maps to 3.
     */
    override val itemType: Int
        get() = type.ordinal
}
