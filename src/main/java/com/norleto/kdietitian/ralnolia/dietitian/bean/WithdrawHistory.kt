/*
 * Holds one withdrawal record, an amount and when it happened, both defaulting to zero.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean

data class WithdrawHistory(
        val amount: Double = 0.0,
        val timestamp: Long = 0
)
