/*
 * Shows the user's complaint history as a paged list that loads more items as the user scrolls.
 * onCreate sets the layout and then calls init, which sets up the list and its adapter with a
 * load-more callback before requesting the first page. Every request runs on the IO scheduler and
 * delivers its result on the main thread. The page field is shared by the first load and by
 * load-more, and errors are printed and passed to Errors.error.
 */
package com.norleto.kdietitian.ralnolia.message

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.message.adapter.ComplaintHistoryAdapter
import com.norleto.kdietitian.ralnolia.user.model.ComplaintService
import com.norleto.kdietitian.ralnolia.util.wbSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_complaints_history.*
import org.jetbrains.anko.startActivity

class ComplaintsHistoryActivity : AppCompatActivity() {
    /**
     * Zero-based index of the next page that load-more will request.
     */
    private var page: Int = 0
    private val service: ComplaintService by ComplaintService
    /**
     * Number of complaints requested per page.
     */
    private val size = 10
    private val onError: (Throwable) -> Unit = {
        it.printStackTrace()
        Errors.error(it.toString())
    }

    @WbToolbar(R.string.title_activity_complaints_history)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaints_history)

        init()
    }

    private fun init() {
        complaint_history_list.wbSetup {
            layoutManager {
                linearLayoutManager()
            }

            itemDecoration {
                gap(R.dimen.item_gap)
            }

            // The header and the load-more callback are attached to the same adapter that the load
            // methods fill.
            adapter(adapter) {
                header(R.layout.loading_header)
                onLoadMore { loadMoreComplaintsHistory() }
            }
        }

        loadComplaintsHistory()
    }

    private fun loadComplaintsHistory() {
        page = 0

        // The post-increment sends page 0 and sets page to 1 right away, before any response
        // arrives. So the next load-more asks for page 1 whether or not this request succeeds.
        service.getComplaints(page++, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            adapter.setNewData(it.content)
                        }
                )
    }

    private fun loadMoreComplaintsHistory() {
        // Page advances only once the request succeeds, so a failed page is requested again by the
        // next load-more.
        service.getComplaints(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            onError(it)
                            adapter.loadMoreFail()
                        },
                        onNext = {
                            page++
                            if (it.content.isEmpty())
                                adapter.loadMoreEnd(true)
                            else {
                                // Appends to the rows already shown; loadMoreComplete lets the
                                // adapter fire the next load-more.
                                adapter.addData(it.content)
                                adapter.loadMoreComplete()
                            }
                        }
                )

    }

    /**
     * Initialised when the activity is constructed, so it already exists when onCreate runs init.
     */
    private val adapter = ComplaintHistoryAdapter()

    companion object {
        // Opens the activity from any Context, passing no extras.
        fun launch(context: Context) {
            context.startActivity<ComplaintsHistoryActivity>()
        }
    }
}
