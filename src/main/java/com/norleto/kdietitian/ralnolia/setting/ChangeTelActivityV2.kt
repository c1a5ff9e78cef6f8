/*
 * Screen for changing the login phone number, working with TelPresenter through TelContract. The
 * activity checks input locally and hands the number and pin to the presenter, which answers
 * through the View callbacks here. Asking for a pin first checks that the number is free, then
 * sends an SMS and starts a delay on the query button. A confirmed change returns the new number
 * to the caller as an activity result, which obtainResult reads back.
 */
package com.norleto.kdietitian.ralnolia.setting

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.setting.contract.TelContract
import com.norleto.kdietitian.ralnolia.util.InputChecker
import com.norleto.kdietitian.ralnolia.util.InputHelper
import com.norleto.kdietitian.ralnolia.util.WbToastFactory

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_tel_v2.*

class ChangeTelActivityV2 : AppCompatActivity(), TelContract.View {
    // Built with this activity as its view, so presenter callbacks update these widgets directly.
    private val presenter: TelContract.Presenter = TelPresenter(this)

    companion object {
        private val RESULT_TEL = "result_tel"

        // Returns null when the result intent is null or has no number, as when the screen closed
        // without a successful change.
        fun obtainResult(data: Intent?): String? {
            return data?.getStringExtra(RESULT_TEL)
        }
    }

    private var pinDelayDisposable: Disposable? = null

    @WbToolbar(R.string.title_account_change_login_tel)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tel_v2)

        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the pending pin delay so it does not outlive the activity.
        pinDelayDisposable?.dispose()
    }

    override fun onDuplicateTel() {
        tel_text.error = getString(R.string.tel_tip_changed_register)
        tel_text.requestFocus()
    }

    override fun onSMSTooOften() {
        WbToastFactory.toast(R.string.pin_tip_too_often)
    }

    override fun onSMSSuccess() {
        WbToastFactory.toast(R.string.pin_tip_success)
        pinDelayDisposable = InputHelper.showPinDelay(query_pin)
    }

    override fun onInvalidPin() {
        pin_text.error = getString(R.string.pin_tip_error)
        pin_text.requestFocus()
    }

    override fun onSuccess() {
        WbToastFactory.toast(R.string.tel_handle_success)
        val intent = Intent()
        // The number is read from the field again at this point, not kept from the earlier
        // request.
        setResult(RESULT_OK, intent.putExtra(RESULT_TEL, tel_text.text.toString()))
        finish()
    }

    override fun onError(msg: String) {
        Errors.error(msg)
    }

    private fun init() {
        query_pin.setOnClickListener {
            if (validTel()) {
                presenter.queryPin(tel_text.text.toString())
            }
        }

        btn_change_tel.setOnClickListener {
            if (validAll()) {
                presenter.changeTel(tel_text.text.toString(), pin_text.text.toString())
            }
        }

        clear_text.setOnClickListener {
            pin_text.setText(null)
        }
    }

    // Checks run in order and stop at the first failure: empty, then a length other than 11
    // characters (a 10-character entry fails here), then InputChecker's own test, for which this
    // method sets no error text.
    private fun validTel(): Boolean {
        if (TextUtils.isEmpty(tel_text.text)) {
            tel_text.error = getString(R.string.tel_tip_empty)
            tel_text.requestFocus()
            return false
        } else if (tel_text.length() != 11) {
            tel_text.error = getString(R.string.pin_tip_tel_error)
            tel_text.requestFocus()
            return false
        } else if (!InputChecker.isTelValid(tel_text)) {
            return false
        }
        return true
    }

    // The pin is only checked for being non-empty; whether it is correct is decided by the
    // presenter's changeTel reply.
    private fun validAll(): Boolean {
        if (!validTel()) {
            return false
        } else if (TextUtils.isEmpty(pin_text.text)) {
            pin_text.error = getString(R.string.pin_tip_empty)
            pin_text.requestFocus()
            return false
        }
        return true
    }
}
