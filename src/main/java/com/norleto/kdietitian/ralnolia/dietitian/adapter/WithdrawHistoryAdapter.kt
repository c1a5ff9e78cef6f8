/*
 * Binds each WithdrawHistory to a row, showing the amount with two decimals and the timestamp as a
 * date. The date pattern is read once from the application's resources and shared by every row.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.dietitian.bean.WithdrawHistory
import java.text.SimpleDateFormat
import java.util.Locale

class WithdrawHistoryAdapter: BaseQuickAdapter<WithdrawHistory, BaseViewHolder>(2131427735) {

    override fun convert(helper: BaseViewHolder?, item: WithdrawHistory?) {
        // Null holders or items are skipped so that no row gets half-filled text.
        if(helper == null || item == null) return
        helper.setText(R.id.withdraw_history_amount, toFormattedString(item.amount))
                .setText(R.id.withdraw_history_date, toDateString(item.timestamp))
    }

    private fun toFormattedString(amount: Double) : String{
        // Uses the default locale, so 12.5 becomes "12.50", or "12,50" where a comma is the
        // decimal separator.
        return String.format("%.2f", amount)
    }
    private fun toDateString(timestamp: Long) : String{
        // SimpleDateFormat treats the Long as milliseconds since the epoch.
        return DATE_FORMAT.format(timestamp)
    }

    companion object {
        /**
         * Created on the first row bound and then shared by all adapter instances.
         */
        private val DATE_FORMAT by lazy {
            SimpleDateFormat(KDApplication.getInstance().getString(2131690524),
                    Locale.getDefault())
        }
    }
}
