/*
 * Lists the four kinds of physical record; their declaration order sets their ordinals.
 */
package com.norleto.kdietitian.ralnolia.health.bean

import java.io.Serializable

enum class PhysicalRecordType : Serializable {
    ANTHROPOMETRIC_MEASUREMENT,
    KETOGENIC_MONITORING,
    PERSONAL_PHOTO,
    MEDICAL_REPORT
}
