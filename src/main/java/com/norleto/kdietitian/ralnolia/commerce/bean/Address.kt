/*
 * Serializable contact address whose ordered district names are flattened into one display string,
 * either spaced or compact.
 */
package com.norleto.kdietitian.ralnolia.commerce.bean

import java.io.Serializable

data class Address(
    val id: String = "",
    val name: String = "",
    val tel: String = "",
    val districts: List<District> = emptyList(),
    val addressExtra: String = ""
) : Serializable {
    /**
     * Each kept name is followed by a space, then addressExtra is appended; only adjacent repeats
     * are dropped, so names A, A, B with extra "x" give "A B x".
     */
    fun fullAddress(): String {
        val sb = StringBuilder()
        districts.forEachIndexed { index, d ->
            // Skip a district whose name repeats the previous one
            if (index > 0 && d.name == districts[index - 1].name) return@forEachIndexed
            sb.append("${d.name} ")
        }
        sb.append(addressExtra)
        return sb.toString()
    }

    /**
     * Same walk without separators, so the example above gives "ABx"; with no districts the result
     * is just addressExtra.
     */
    fun trimAddress(): String {
        val sb = StringBuilder()
        districts.forEachIndexed { index, d ->
            // Skip a district whose name repeats the previous one
            if (index > 0 && d.name == districts[index - 1].name) return@forEachIndexed
            sb.append(d.name)
        }
        sb.append(addressExtra)
        return sb.toString()
    }
}
