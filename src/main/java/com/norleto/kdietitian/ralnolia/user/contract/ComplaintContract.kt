/*
 * Callbacks a complaint view receives: an error message, or notice that submission finished.
 */
package com.norleto.kdietitian.ralnolia.user.contract

interface ComplaintContract {
    interface View {
        fun onError(message: String)
        fun onSubmitted()
    }
}
