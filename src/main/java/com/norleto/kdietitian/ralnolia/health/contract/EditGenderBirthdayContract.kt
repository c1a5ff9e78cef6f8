/*
 * Defines view callbacks for editing gender and birthday: success carries no data, and failure
 * passes an error message.
 */
package com.norleto.kdietitian.ralnolia.health.contract

interface EditGenderBirthdayContract {
    interface View {
        fun onSuccessful()
        fun onError(error: String)
    }
}
