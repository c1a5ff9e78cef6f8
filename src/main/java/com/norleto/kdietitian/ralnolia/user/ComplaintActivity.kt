/*
 * Screen for filing a complaint: it checks that the complaint text is filled in, builds a
 * Complaint from the chosen type and inputs, and hands it to ComplaintPresenter. The submit button
 * is disabled while a submission is in flight. onSubmitted shows a toast and closes the screen,
 * while onError re-enables the button and reports the message.
 */
package com.norleto.kdietitian.ralnolia.user

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.bean.Complaint
import com.norleto.kdietitian.ralnolia.bean.ComplaintType
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.user.contract.ComplaintContract
import com.norleto.kdietitian.ralnolia.user.presenter.ComplaintPresenter
import com.norleto.kdietitian.ralnolia.util.blockNewLine
import com.norleto.kdietitian.ralnolia.util.requireNotBlank
import com.norleto.kdietitian.ralnolia.util.WbConditions
import com.norleto.kdietitian.ralnolia.util.WbToastFactory

import kotlinx.android.synthetic.main.activity_complaint.*

import org.jetbrains.anko.startActivity

class ComplaintActivity : AppCompatActivity(), ComplaintContract.View {

    companion object {
        fun launch(context: Context) = context.startActivity<ComplaintActivity>()
    }

    /**
     * Built with this activity as its view, so the presenter's results come back through
     * onSubmitted or onError.
     */
    private val presenter = ComplaintPresenter(this)

    @WbToolbar(R.string.activity_complaint)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint)

        initView()
    }

    override fun onSubmitted() {
        WbToastFactory.create(R.string.complaint_success).show()
        finish()
    }

    override fun onError(msg: String) {
        val submitBtn = complaint_submit
        submitBtn.isEnabled = true
        Errors.error(msg)
    }

    private fun initView() {
        val contactInfo = complaint_contact_info
        contactInfo.blockNewLine()

        complaint_submit.setOnClickListener {
            gatherComplaintInputs()
        }
    }

    /**
     * The require block validates the complaint text against R.string.error_input_field_required,
     * and the acquire block then builds and sends the complaint.
     */
    private fun gatherComplaintInputs() = WbConditions.require {
        val input = complaint_input
        input.requireNotBlank(R.string.error_input_field_required)
    }.acquire {
        // The first checked option in this order wins, and if no option is checked the type falls
        // back to ADVICE.
        val type = when {
            complaint_type_advice.isChecked -> ComplaintType.ADVICE
            complaint_type_question.isChecked -> ComplaintType.QUESTION
            complaint_type_report.isChecked -> ComplaintType.REPORT
            else -> ComplaintType.ADVICE
        }

        val input = complaint_input.text.toString()
        // Contact info is not validated, so it may be blank.
        val contactInfo = complaint_contact_info.text.toString()

        val complaint = Complaint(type, input, contactInfo)

        // Disabled until the presenter reports back through onError or onSubmitted
        val submitBtn = complaint_submit
        submitBtn.isEnabled = false

        presenter.submitComplaint(complaint)
    }
}
