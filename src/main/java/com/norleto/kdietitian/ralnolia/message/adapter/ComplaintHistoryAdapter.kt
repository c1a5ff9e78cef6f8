/*
 * Fills a complaint-history row with the complaint type's text, the user's own text and the reply
 * feedback, and shows the feedback block only once the complaint is settled.
 */
package com.norleto.kdietitian.ralnolia.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.bean.ComplaintFeedback
import com.norleto.kdietitian.ralnolia.bean.toContentStringRes

class ComplaintHistoryAdapter : BaseQuickAdapter<ComplaintFeedback, BaseViewHolder>(R.layout.item_complaint_history) {

    override fun convert(helper: BaseViewHolder?, item: ComplaintFeedback?) {
        if (helper == null || item == null) return
        helper.setText(R.id.complaint_content, item.type.toContentStringRes())
        helper.setText(R.id.complaint_text, item.text)
        helper.setText(R.id.complaint_feedback, item.feedback)
        // The feedback text is set even when the complaint is unsettled. Only its layout's
        // visibility depends on settled.
        helper.setVisible(R.id.complaint_feedback_layout, item.settled)
    }
}
