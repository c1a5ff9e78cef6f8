/*
 * Shows the user's delivery addresses in a list and, depending on how it was started, lets them
 * remove addresses or pick one to hand back to the caller. The activity reads a launch type from
 * its intent, builds a matching adapter, then asks the presenter to load all addresses. The
 * presenter answers through the AddressContract.View callbacks, which replace or trim the
 * adapter's data. Adding or editing an address opens the editor for a result, and a successful
 * result triggers a full reload. A long press on a row offers to make that address the default.
 */
package com.norleto.kdietitian.ralnolia.commerce

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.commerce.adapter.AddressAdapter
import com.norleto.kdietitian.ralnolia.commerce.bean.Address
import com.norleto.kdietitian.ralnolia.commerce.contract.AddressContract
import com.norleto.kdietitian.ralnolia.commerce.presenter.AddressPresenter
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.popUpMenu
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.util.attachWbToolbar
import com.norleto.kdietitian.ralnolia.util.wbSetup
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.io.Serializable

class AddressActivity : AppCompatActivity(),
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener,
        AddressContract.View {
    /**
     * Defaults to VIEW; initIntent overwrites it before initView reads it to choose the adapter.
     */
    private var launchType: LaunchType = LaunchType.VIEW

    /**
     * Built with this activity as its view, so results of findAll, remove and setToDefault arrive
     * through the callbacks below.
     */
    val presenter = AddressPresenter(this)

    /**
     * Assigned in initView; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: AddressAdapter

    @WbToolbar(R.string.delivery_address_management)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        // Order matters: initView reads launchType set here, and the adapter it creates must exist
        // before initData asks the presenter for data that ends up in the adapter.
        initIntent()
        initView()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes reload the whole list rather than patching one row; a cancelled
        // editor or a result without data leaves the list as it is.
        when (requestCode) {
            REQUEST_CODE_NEW_ADDRESS -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    initData()
                }
            }
            REQUEST_CODE_REPLACE_ADDRESS -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    initData()
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (position >= 0) {
            this.adapter.getItem(position)?.let {
                // The last argument is true only for the first row.
                AddressEditorActivity.launchForReplace(this, REQUEST_CODE_REPLACE_ADDRESS, it,
                        position == 0)
            }
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        if (position >= 0 && view != null) {
            // Rows without an id get no menu; the method still returns true, marking the long
            // press as handled.
            this.adapter.getItem(position)?.id?.let { id ->
                val menu = popUpMenu(view, R.menu.address_context) { item ->
                    when (item.itemId) {
                        R.id.address_set_to_default -> presenter.setToDefault(id)
                    }
                    // Returning true marks any chosen menu item as handled, even ones with no
                    // branch above.
                    true
                }
                menu.show()
            }
        }
        return true
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (position >= 0) {
            this.adapter.getItem(position)?.let { item ->
                when (view?.id) {
                    // The same button removes the address in VIEW mode and returns it to the
                    // caller in SELECT mode.
                    R.id.address_operation_button -> {
                        if (launchType == LaunchType.VIEW) {
                            removeAddress(item.id, position)
                        } else {
                            selectAddress(item)
                        }
                    }
                }
            }
        }
    }

    override fun onLoadAddresses(items: List<Address>) {
        // The add button is hidden in initView and becomes visible only once a load result
        // arrives.
        val button = findViewById<Button>(R.id.add_new_address)
        button.visibility = View.VISIBLE
        adapter.setNewData(items)
    }

    override fun onRemovedAddress(position: Int) {
        // Removes just the row at the position passed to presenter.remove, so the list is not
        // reloaded.
        adapter.remove(position)
    }

    override fun onSetToDefaultDone(items: List<Address>) {
        WbToastFactory.create(R.string.operation_succeeded).show()
        // Replaces the whole list with the presenter's result rather than editing a single row.
        adapter.setNewData(items)
    }

    override fun onError(msg: String) {
        Errors.error(msg)
    }

    private fun initIntent() {
        // A missing extra, or one that is not a LaunchType, falls back to VIEW.
        launchType = intent.getSerializableExtra(ARG_LAUNCH_TYPE) as? LaunchType
                ?: LaunchType.VIEW
    }

    private fun initToolbar() {
        // Uses the same title string as the @WbToolbar annotation on onCreate; the icon button
        // opens an about dialog with a single OK button.
        this.attachWbToolbar {
            titleRes = R.string.delivery_address_management
            button(R.mipmap.ic_about) {
                alert(Appcompat) {
                    titleResource = R.string.about_address
                    messageResource = R.string.about_address_message
                    positiveButton(android.R.string.ok) {}
                }.show()
            }
        }
    }

    private fun initView() {
        initToolbar()
        // The when covers both enum values, so a new LaunchType value needs its own branch here.
        adapter = when (launchType) {
            LaunchType.VIEW -> AddressAdapter.createForView()
            LaunchType.SELECT -> AddressAdapter.createForSelect()
        }
        findViewById<RecyclerView>(R.id.address_list).wbSetup {
            layoutManager { linearLayoutManager() }
            adapter(adapter) {
                onItemClick(this@AddressActivity)
                onItemLongClick(this@AddressActivity)
                onItemChildClick(this@AddressActivity)
            }
            itemDecoration { gap(R.dimen.gap_activity_detail) }
        }

        findViewById<Button>(R.id.add_new_address).apply {
            visibility = View.GONE
            setOnClickListener {
                // Counts rows currently in the adapter: with 9 rows the editor opens, with 10 the
                // tip toast is shown instead.
                if (adapter.data.size >= MAX_ADDRESS_COUNT) {
                    WbToastFactory.create(R.string.addressMaxCountReachedTip).show()
                } else {
                    AddressEditorActivity.launchForAdd(this@AddressActivity, REQUEST_CODE_NEW_ADDRESS)
                }
            }
        }
    }

    private fun initData() {
        presenter.findAll()
    }

    private fun removeAddress(id: String, position: Int) {
        // Removal happens only after the user confirms; cancel closes the dialog and changes
        // nothing.
        alert(Appcompat) {
            titleResource = R.string.confirm_to_remove
            messageResource = R.string.confirm_to_remove_address
            positiveButton(android.R.string.ok) {
                presenter.remove(id, position)
            }
            negativeButton(android.R.string.cancel) {}
        }.show()
    }

    private fun selectAddress(item: Address) {
        // The caller reads this back with obtainSelection, which looks up the same
        // KEY_SELECTED_ADDRESS key.
        setResult(Activity.RESULT_OK, Intent().putExtras(Bundle().apply {
            putSerializable(KEY_SELECTED_ADDRESS, item)
        }))
        finish()
    }

    companion object {
        /**
         * Limit checked by the add button against the rows loaded in the adapter.
         */
        private const val MAX_ADDRESS_COUNT = 10
        /**
         * These codes are matched only in onActivityResult to decide when to reload.
         */
        private const val REQUEST_CODE_NEW_ADDRESS = 5281
        private const val REQUEST_CODE_REPLACE_ADDRESS = 5282

        private const val ARG_LAUNCH_TYPE = "launch-type"
        private const val KEY_SELECTED_ADDRESS = "selected-address"

        /**
         * Opens in VIEW mode as a plain start, with no result expected.
         */
        fun launch(context: Context) {
            context.startActivity<AddressActivity>(ARG_LAUNCH_TYPE to LaunchType.VIEW)
        }

        fun launchForSelect(activity: Activity, requestCode: Int) {
            activity.startActivityForResult<AddressActivity>(
                    requestCode,
                    ARG_LAUNCH_TYPE to LaunchType.SELECT
            )
        }

        /**
         * Expects the result intent built by selectAddress, returned with RESULT_OK.
         */
        fun obtainSelection(data: Intent): Address {
            return data.extras.getSerializable(KEY_SELECTED_ADDRESS) as Address
        }
    }

    /**
     * Serializable so it can travel as an intent extra under ARG_LAUNCH_TYPE.
     */
    enum class LaunchType : Serializable {
        VIEW,
        SELECT
    }

}
