/*
 * Three complaint kinds; Complaint and ComplaintFeedback both default to ADVICE.
 */
package com.norleto.kdietitian.ralnolia.bean

import java.io.Serializable

enum class ComplaintType: Serializable {
    ADVICE, QUESTION, REPORT
}
