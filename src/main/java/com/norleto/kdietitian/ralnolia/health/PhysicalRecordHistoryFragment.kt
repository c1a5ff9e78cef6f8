/*
 * Shows one page of a user's physical health records in a list, optionally filtered by a record
 * type passed in the fragment arguments. newInstance stores the type, onCreate reads it back, and
 * onCreateView inflates the layout and calls init. init sets up the RecyclerView and picks one
 * loader by type. Each loader requests page 0 of size 10 from the service with the stored token
 * header, runs the call on the IO scheduler and handles the result on the main thread. The getList
 * helpers flatten the response's am, km, pp and mr lists into tagged PhysicalRecordHistory rows,
 * which replace the adapter's data.
 */
package com.norleto.kdietitian.ralnolia.health

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hitomi.tilibrary.transfer.Transferee
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.health.adapter.PhysicalRecordHistoryAdapter
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalRecordHistory
import com.norleto.kdietitian.ralnolia.health.bean.PhysicalRecordType
import com.norleto.kdietitian.ralnolia.health.bean.TotalBean
import com.norleto.kdietitian.ralnolia.health.model.PhysicalHealthService
import com.norleto.kdietitian.ralnolia.util.RecyclerViewUtil
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class PhysicalRecordHistoryFragment : Fragment() {
    companion object {
        /**
         * Puts the type into the arguments Bundle under the key "type". A null type is stored as
         * is, and init then takes the branch that loads every record kind.
         */
        fun newInstance(type: PhysicalRecordType?): PhysicalRecordHistoryFragment {
            val fragment = PhysicalRecordHistoryFragment()
            val args = Bundle()
            args.putSerializable("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created lazily on first use, which happens when init builds the adapter, so context is read
     * only once the fragment has a view being created.
     */
    private val transferee by lazy {
        Transferee.getDefault(context)
    }
    private val adapter by lazy {
        PhysicalRecordHistoryAdapter(transferee)
    }
    private val service by PhysicalHealthService
    /**
     * Page index sent with each request. Every loader resets it to 0, and the post-increment in
     * the call sends 0 and leaves it at 1.
     */
    private var page = 0
    private var type: PhysicalRecordType? = null
    /**
     * Number of records requested per page.
     */
    private val size = 10
    /**
     * Shared error handler for every loader: prints the stack trace and passes the throwable's
     * text to Errors.error.
     */
    private val onError: (Throwable) -> Unit = {
        it.printStackTrace()
        Errors.error(it.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // The safe cast leaves type null when the argument is missing or is not a
            // PhysicalRecordType.
            type = this.getSerializable("type") as? PhysicalRecordType
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pe_record, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {
        val rv: RecyclerView = view.findViewById(R.id.pe_record_list)
        // Sets a linear layout manager and attaches the lazily built adapter before any loader
        // runs, so the adapter exists by the time onNext calls setNewData.
        RecyclerViewUtil.wbSetup(rv) {
            layoutManager { linearLayoutManager() }
            adapter(adapter) {}
        }
        // Load only the records of the selected type, or all of them when no type is set
        when (type) {
            PhysicalRecordType.ANTHROPOMETRIC_MEASUREMENT -> loadDataAm()
            PhysicalRecordType.KETOGENIC_MONITORING -> loadDataKm()
            PhysicalRecordType.PERSONAL_PHOTO -> loadDataPp()
            PhysicalRecordType.MEDICAL_REPORT -> loadDataMr()
            else -> loadData()
        }
    }

    /**
     * Runs for a null type and for any type the when does not list, and the current type, possibly
     * null, is still passed to the service. Rows are appended in the fixed order am, km, pp, mr
     * with no sorting, so a response with 2 am entries and 1 mr entry gives [am, am, mr].
     */
    private fun loadData() {
        page = 0
        // subscribeOn moves the request to the IO scheduler, and observeOn brings onNext and
        // onError back to the main thread, where the adapter is updated.
        service.getHistory(type, page++, size, TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    val listPsy = arrayListOf<PhysicalRecordHistory>()
                    val bean: PhysicalRecordHistory
                    bean = PhysicalRecordHistory()
                    getListAm(it, bean, listPsy)
                    getListKm(it, bean, listPsy)
                    getListPp(it, bean, listPsy)
                    getListMr(it, bean, listPsy)
                    adapter.setNewData(listPsy)
                }, onError = onError)
    }

    /**
     * Sends the same request as loadData but keeps only the am entries, ignoring the response's
     * km, pp and mr lists. loadDataKm, loadDataPp and loadDataMr follow this pattern for their own
     * list.
     */
    private fun loadDataAm() {
        page = 0
        service.getHistory(type, page++, size, TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    val listPsy = arrayListOf<PhysicalRecordHistory>()
                    val bean: PhysicalRecordHistory
                    bean = PhysicalRecordHistory()
                    getListAm(it, bean, listPsy)
                    adapter.setNewData(listPsy)
                }, onError = onError)
    }

    private fun loadDataKm() {
        page = 0
        service.getHistory(type, page++, size, TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    val listPsy = arrayListOf<PhysicalRecordHistory>()
                    val bean: PhysicalRecordHistory
                    bean = PhysicalRecordHistory()
                    getListKm(it, bean, listPsy)
                    adapter.setNewData(listPsy)
                }, onError = onError)
    }

    private fun loadDataPp() {
        page = 0
        service.getHistory(type, page++, size, TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    val listPsy = arrayListOf<PhysicalRecordHistory>()
                    val bean: PhysicalRecordHistory
                    bean = PhysicalRecordHistory()
                    getListPp(it, bean, listPsy)
                    adapter.setNewData(listPsy)
                }, onError = onError)
    }

    private fun loadDataMr() {
        page = 0
        service.getHistory(type, page++, size, TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    val listPsy = arrayListOf<PhysicalRecordHistory>()
                    val bean: PhysicalRecordHistory
                    bean = PhysicalRecordHistory()
                    getListMr(it, bean, listPsy)
                    adapter.setNewData(listPsy)
                }, onError = onError)
    }


    /**
     * Wraps each am entry in a new row tagged ANTHROPOMETRIC_MEASUREMENT, copies the entry's
     * timestamp onto the row, and appends rows to listPsy in response order. An empty am list adds
     * nothing. The other getList helpers do the same for their own list and tag.
     */
    private fun getListAm(it: TotalBean, bean: PhysicalRecordHistory, listPsy: ArrayList<PhysicalRecordHistory>) {
        for (am in it.content.am) {
            val bean1 = PhysicalRecordHistory()
            bean1.am = am
            bean1.type = PhysicalRecordType.ANTHROPOMETRIC_MEASUREMENT
            bean1.timestamp = am.timestamp
            listPsy.add(bean1)
        }
    }

    private fun getListKm(it: TotalBean, bean: PhysicalRecordHistory, listPsy: ArrayList<PhysicalRecordHistory>) {
        for (km in it.content.km) {
            val bean1 = PhysicalRecordHistory()
            bean1.km = km
            bean1.type = PhysicalRecordType.KETOGENIC_MONITORING
            bean1.timestamp = km.timestamp
            listPsy.add(bean1)
        }
    }

    private fun getListPp(it: TotalBean, bean: PhysicalRecordHistory, listPsy: ArrayList<PhysicalRecordHistory>) {
        for (pp in it.content.pp) {
            val bean1 = PhysicalRecordHistory()
            bean1.pp = pp
            bean1.type = PhysicalRecordType.PERSONAL_PHOTO
            bean1.timestamp = pp.timestamp
            listPsy.add(bean1)
        }
    }

    private fun getListMr(it: TotalBean, bean: PhysicalRecordHistory, listPsy: ArrayList<PhysicalRecordHistory>) {
        for (mr in it.content.mr) {
            val bean1 = PhysicalRecordHistory()
            bean1.mr = mr
            bean1.type = PhysicalRecordType.MEDICAL_REPORT
            bean1.timestamp = mr.timestamp
            listPsy.add(bean1)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
