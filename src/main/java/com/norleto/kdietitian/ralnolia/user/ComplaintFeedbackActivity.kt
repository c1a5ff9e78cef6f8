/*
 * Displays one complaint and the feedback given on it, and reports that the feedback has been
 * read. launchIntent stores the complaint in the start intent. onCreate reads it back, fills three
 * text views and then calls ComplaintService.feedbackReadReceipt with the complaint id. That call
 * runs on an IO thread, and its result is observed on the main thread. initIntent must run first,
 * because complaint is lateinit and both initView and readReceipt read it.
 */
package com.norleto.kdietitian.ralnolia.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.bean.ComplaintFeedback
import com.norleto.kdietitian.ralnolia.bean.toContentStringRes
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.user.model.ComplaintService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.textResource

class ComplaintFeedbackActivity : AppCompatActivity() {
    companion object {
        private val ARG_COMPLAINT_FEEDBACK = "complaint"

        /**
         * Puts the complaint under ARG_COMPLAINT_FEEDBACK, which is the key initIntent reads back
         * with getSerializableExtra.
         */
        fun launchIntent(context: Context, complaintFeedback: ComplaintFeedback): Intent =
            context.intentFor<ComplaintFeedbackActivity>(
                ARG_COMPLAINT_FEEDBACK to complaintFeedback
            )
    }

    private lateinit var complaint: ComplaintFeedback

    private val service: ComplaintService by ComplaintService

    @WbToolbar(R.string.complaint_feedback)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_feedback)
        initIntent()
        initView()
        readReceipt()
    }

    private fun initIntent() {
        // Precondition: the intent must carry the extra set by launchIntent, or this cast throws
        // and onCreate fails.
        complaint = intent.getSerializableExtra(ARG_COMPLAINT_FEEDBACK) as ComplaintFeedback
    }

    private fun initView() {
        findViewById<TextView>(R.id.complaint_type).textResource = complaint.type.toContentStringRes()
        findViewById<TextView>(R.id.complaint_content).text = complaint.text
        findViewById<TextView>(R.id.complaint_feedback).text = complaint.feedback
    }

    /**
     * Only errors are handled: they are printed and passed to Errors.error, while success triggers
     * nothing.
     */
    private fun readReceipt() {
        service
            .feedbackReadReceipt(complaint.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    Errors.error(it.toString())
                }
            )
    }
}
