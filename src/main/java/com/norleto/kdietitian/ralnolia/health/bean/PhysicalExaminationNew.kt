/*
 * Groups four serializable record beans into one result, and any of them may be null.
 */
package com.norleto.kdietitian.ralnolia.health.bean

import java.io.Serializable

class PhysicalExaminationNew : Serializable {
    val am: AmBean? = null
    val km: KmBean? = null
    val pp: PpBean? = null
    val mr: MrBean? = null
}
