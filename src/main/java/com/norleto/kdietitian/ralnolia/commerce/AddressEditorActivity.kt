/*
 * A screen that either creates an address or edits one passed in its launch intent, then returns
 * the saved address to the caller. The launch helpers decide the mode. initIntent reads the
 * extras, and initView uses them to set the title and prefill the fields. Save runs the field
 * checks through WbConditions and hands submit on to run after them. submit sends the fields to
 * the presenter, which calls back onSuccess or onError. The districts list is shared between the
 * selector, the displayed text and the codes that submit sends.
 */
package com.norleto.kdietitian.ralnolia.commerce

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.commerce.bean.Address
import com.norleto.kdietitian.ralnolia.commerce.bean.District
import com.norleto.kdietitian.ralnolia.commerce.contract.NewAddressContract
import com.norleto.kdietitian.ralnolia.commerce.presenter.NewAddressPresenter
import com.norleto.kdietitian.ralnolia.commerce.widget.district.WbDistrictSelector
import com.norleto.kdietitian.ralnolia.util.hideSoftInput
import com.norleto.kdietitian.ralnolia.util.requireAsTel
import com.norleto.kdietitian.ralnolia.util.requireNotBlank
import com.norleto.kdietitian.ralnolia.util.requireNotNull
import com.norleto.kdietitian.ralnolia.util.selectEnd
import com.norleto.kdietitian.ralnolia.util.WbConditions
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin

import java.util.Date

import kotlinx.android.synthetic.main.activity_new_address.*
import org.jetbrains.anko.startActivityForResult

class AddressEditorActivity : AppCompatActivity(), View.OnClickListener, NewAddressContract.View {

    companion object {
        /**
         * This key names the result extra. It has the same string as ARG_ADDRESS, which names the
         * launch extra.
         */
        private const val KEY_ADDRESS = "address"
        private const val ARG_ADDRESS = "address"
        private const val DEFAULT_ADDRESS = "defaultAddress"

        /**
         * No extras are passed, so preAddress stays null and submit posts a new address.
         */
        fun launchForAdd(activity: Activity, requestCode: Int) = activity.startActivityForResult<AddressEditorActivity>(requestCode)
        /**
         * The address arrives through getSerializableExtra. defaultAddress only sets the checkbox
         * before editing starts.
         */
        fun launchForReplace(activity: Activity, requestCode: Int, address: Address, defaultAddress: Boolean) = activity.startActivityForResult<AddressEditorActivity>(requestCode, ARG_ADDRESS to address, DEFAULT_ADDRESS to defaultAddress)
    }

    /**
     * This stays null until the selector returns or an existing address is prefilled. The
     * validation below requires it before submit applies !! to it.
     */
    private var districts: List<District>? = null
    private val presenter = NewAddressPresenter(this)
    private var preAddress: Address? = null
    private var defaultAddress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427358)
        // This must run before initView, which reads preAddress and defaultAddress.
        initIntent()
        initView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_address_districts -> selectDistricts()
            R.id.save_new_address -> checkAndSubmitChanges()
        }
    }

    override fun onSuccess(address: Address) {
        WbToastFactory.create(2131689520).show()
        val intent = Intent()
        val bundle = Bundle()
        bundle.putSerializable(KEY_ADDRESS, address)
        // The caller gets the saved address under KEY_ADDRESS, with RESULT_OK.
        setResult(Activity.RESULT_OK, intent.putExtras(bundle))
        finish()
    }

    override fun onError(msg: String) {
        // submit disabled the button, so it is enabled again here to allow a retry.
        save_new_address.isEnabled = true
        WbToastFactory.create(2131689519).show()
    }

    private fun selectDistricts() {
        WbDistrictSelector.create(this) {
            districts = it
            address_district.text = join(it)
        }.show()
    }

    private fun checkAndSubmitChanges() {
        // Each keyboard is hidden before validation toasts can appear.
        listOf(address_name, address_tel, address_extra).forEach {
            it.hideSoftInput()
        }

        WbConditions.require({
            address_name.requireNotBlank(2131690360)
        }, {
            address_tel.requireAsTel(2131690102)
        }, {
            address_extra.requireNotBlank(2131690359)
        }, {
            // This check keeps the districts!! calls in submit from meeting a null list.
            districts.requireNotNull(2131690358)
        }
        ).acquire(this::submit)
    }

    private fun submit() {
        // A checked box sends the current epoch millis, so a later default gets a larger value. An
        // unchecked box sends 0.
        val priority = if (cb_default_address.isChecked) {
            Date().time
        } else 0L
        // The id of the existing address picks replace over post.
        if (preAddress == null) {
            presenter.postNewAddress(
                    address_name.text.toString(),
                    address_tel.text.toString(),
                    districts!!.codes(),
                    address_extra.text.toString(),
                    priority)
        } else {
            presenter.replaceAddress(
                    preAddress!!.id,
                    address_name.text.toString(),
                    address_tel.text.toString(),
                    districts!!.codes(),
                    address_extra.text.toString(),
                    priority)
        }
        // This blocks repeat submits while the request is pending.
        save_new_address.isEnabled = false
    }

    private fun initIntent() {
        defaultAddress = intent.getBooleanExtra(DEFAULT_ADDRESS, false)
        // Casting to a nullable type makes an absent extra yield null instead of throwing.
        preAddress = intent.getSerializableExtra(ARG_ADDRESS) as Address?
    }

    private fun initView() {
        select_address_districts.setOnClickListener(this)
        save_new_address.setOnClickListener(this)
        WbToolbarPlugin.attach(this)
        WbToolbarPlugin.setToolbarTitle(this, if (preAddress == null) 2131690201 else 2131689877)
        // Fields are only prefilled when editing, so add mode keeps the checkbox state from the
        // layout.
        preAddress?.let {
            address_name.setText(it.name)
            address_name.selectEnd()
            address_tel.setText(it.tel)
            address_extra.setText(it.addressExtra)
            districts = it.districts
            address_district.text = join(it.districts)
            cb_default_address.isChecked = defaultAddress
        }
    }

    /**
     * A name is skipped when it equals the previous entry's name, and each kept name ends with a
     * space. For example, names [A, A, B] give "A B ", and an empty list gives "".
     */
    private fun join(districts: List<District>): String {
        val sb = StringBuilder()
        val visibleIndices = ArrayList<Int>()
        for (i in 0 until districts.size) {
            val district = districts[i]
            if (i > 0 && district.name == districts[i - 1].name) {
                continue
            }
            visibleIndices += i
        }
        for (i in visibleIndices) {
            val district = districts[i]
            sb.append(district.name + " ")
        }
        return sb.toString()
    }

    /**
     * The codes keep the same order as the districts list.
     */
    private fun List<District>.codes() = map { it.code }
}
