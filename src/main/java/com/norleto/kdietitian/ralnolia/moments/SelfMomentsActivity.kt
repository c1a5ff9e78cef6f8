/*
 * Shows one user's moments, taking the Profile passed in by launch to fill the header and to give
 * the presenter its username. init builds the list with a load-more hook, resets lastTimestamp and
 * asks the presenter to load. The presenter answers through onLoaded or onLoadedMore. Each moment
 * goes through addMomentLazy, which labels it today, yesterday or by month and day, and inserts a
 * year divider whenever the year changes from the previous moment.
 */
package com.norleto.kdietitian.ralnolia.moments

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter
import com.norleto.kdietitian.ralnolia.bean.Moment
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.moments.adapter.SelfMomentsGroupAdapter
import com.norleto.kdietitian.ralnolia.moments.contract.SelfMomentsContract
import com.norleto.kdietitian.ralnolia.moments.presenter.SelfMomentsPresenter
import com.norleto.kdietitian.ralnolia.util.AvatarHelper
import com.norleto.kdietitian.ralnolia.util.DateHelper
import com.norleto.kdietitian.ralnolia.util.RecyclerViewUtil
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @description: 个人空间
 * */
class SelfMomentsActivity : AppCompatActivity(), SelfMomentsContract.View {

    /**
     * Labels and formatters shared by every instance: groupFormat gives month and day for older
     * moments, dividerFormat gives only the year.
     */
    companion object {
        private var today = "今天"

        private var yesterday = "昨天"

        private val groupFormat = SimpleDateFormat("M月d日", Locale.getDefault())

        private val dividerFormat = SimpleDateFormat("y年", Locale.getDefault())

        /**
         * Stores the profile under the "profile" key that the lazy profile property reads back.
         */
        fun launch(context: Context, profile: Profile) =
            context.startActivity<SelfMomentsActivity>("profile" to profile)
    }

    /**
     * Lazy because the intent is only usable once the activity exists; the cast fails if the extra
     * is missing.
     */
    private val profile by lazy {
        intent.getSerializableExtra("profile") as Profile
    }

    internal val adapter = SelfMomentsGroupAdapter()

    /**
     * Created on first use in init, bound to this view and the profile's username.
     */
    internal val presenter: SelfMomentsContract.Presenter by lazy { SelfMomentsPresenter(this, profile.username) }

    @WbRestarter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_moments)
        init()
    }


    override fun onLoaded(moments: List<Moment>) {
        moments.forEach { addMomentLazy(it) }
    }

    /**
     * An empty page ends paging with loadMoreEnd(true); otherwise the moments are appended and
     * loadMoreComplete lets the next load-more fire.
     */
    override fun onLoadedMore(moments: List<Moment>) {
        if (moments.isEmpty()) {
            adapter.loadMoreEnd(true)
        } else {
            moments.forEach { addMomentLazy(it) }
            adapter.loadMoreComplete()
        }
    }

    override fun onError(msg: String?) {
        Errors.error(msg)
    }

    private fun init() {
        findViewById<TextView>(R.id.tv_moments_nickname).text = profile.nickname
        // A null or empty bio falls back to the default bio string resource.
        if (profile.bio.isNullOrEmpty()) findViewById<TextView>(R.id.tv_moments_bio).textResource = R.string.default_bio
        else findViewById<TextView>(R.id.tv_moments_bio).text = profile.bio
        // The verified badge is hidden only for the normal role.
        findViewById<ImageView>(R.id.iv_avatar_verified).visibility =
            if (profile.role == User.Role.normal) View.GONE else View.VISIBLE
        AvatarHelper.loadAvatar(findViewById<ImageView>(R.id.iv_avatar_content), profile.avatarUrl)
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener { onBackPressed() }
        RecyclerViewUtil.wbSetup(findViewById<RecyclerView>(R.id.moment_list)) {
            layoutManager { linearLayoutManager() }
            disableNestedScrolling()
            // Scrolling to the end asks the presenter for the next page, which comes back through
            // onLoadedMore.
            adapter(adapter) { onLoadMore { presenter.loadMore() } }
        }
        adapter.setEmptyView(R.layout.view_moment_empty)
        // Resetting to now means the first moment gets a divider only if it is not from the
        // current year.
        lastTimestamp = System.currentTimeMillis()
        presenter.load()
    }

    /**
     * Publish time of the last moment added, compared by year with the next one.
     */
    private var lastTimestamp = System.currentTimeMillis()

    private fun addMomentLazy(moment: Moment) {
        // Consecutive moments from the same year share one divider, and each change of year adds a
        // new one before the moment.
        if (Date(lastTimestamp).year != Date(moment.publishTime).year) {
            adapter.addDivider(getMomentDividerName(moment))
        }
        lastTimestamp = moment.publishTime
        adapter.addMomentLazy(getMomentGroupName(moment), moment)
    }

    /**
     * Uses today for the current day, yesterday when DateHelper.distance to now is 1, and
     * otherwise the month-day format.
     */
    private fun getMomentGroupName(moment: Moment): String =
        if (DateUtils.isToday(moment.publishTime)) today
        else if (1 == DateHelper.distance(moment.publishTime, System.currentTimeMillis())) yesterday
        else groupFormat.format(moment.publishTime)

    private fun getMomentDividerName(moment: Moment): String = dividerFormat.format(moment.publishTime)
}
