/*
 * Shows two friend lists, dietitianList and normalList, each fed by its own FriendListAdapter,
 * while a presenter loads the data and calls back through the View methods here. The load methods
 * replace a list's data and the add methods append to it. Both then set or remove that list's
 * load-more footer from isEnd. Swipe-to-refresh and an added friend call install() again, and a
 * removed friend is dropped locally. The fragment registers with OnTIMEventsListener.INSTANCE in
 * init and unregisters in onDestroyView.
 */
package com.norleto.kdietitian.ralnolia.user.friends

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.im.OnTIMEventsListener
import com.norleto.kdietitian.ralnolia.util.RecyclerViewUtil
import com.norleto.kdietitian.tnecesoc.friend.adapter.FriendListAdapter
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity
import com.norleto.kdietitian.tnecesoc.search.ShowProfileActivity

/**
 * 好友关系链Fragment
 */
class FriendListExtFragment : Fragment(), OnTIMEventsListener.OnFriendListChangedListener, FriendListExtContract.View {
    companion object {
        fun newInstance(): FriendListExtFragment {
            return FriendListExtFragment()
        }
    }

    /**
     * Built with the fragment itself, before any view exists; its callbacks write into the
     * lateinit fields below, which are set only once init has run.
     */
    private val presenter: FriendListExtContract.Presenter = FriendListExtPresenter(this)
    private lateinit var dietitianList: RecyclerView
    private lateinit var normalList: RecyclerView
    private lateinit var dietitianListAdapter: FriendListAdapter
    private lateinit var normalFriendListAdapter: FriendListAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(2131427552, container, false)
        // init must come before presenter.install(), since results from install() land in the
        // adapters and refresh layout that init assigns.
        init(root)
        presenter.install()
        return root
    }

    override fun loadDietitianList(profiles: List<Profile>, isEnd: Boolean) {
        // An empty page hides the list with GONE; a later non-empty load makes it VISIBLE again.
        dietitianList.visibility = if (profiles.isEmpty()) View.GONE else View.VISIBLE
        dietitianListAdapter.replaceData(profiles)
        // Stops the swipe spinner; the add methods leave it alone because they only follow a
        // load-more tap.
        refreshLayout.isRefreshing = false
        setDietitianListEnd(isEnd)
    }

    override fun loadNormalUserList(profiles: List<Profile>, isEnd: Boolean) {
        normalList.visibility = if (profiles.isEmpty()) View.GONE else View.VISIBLE
        normalFriendListAdapter.replaceData(profiles)
        refreshLayout.isRefreshing = false
        setNormalListEnd(isEnd)
    }

    override fun addDietitianList(profiles: List<Profile>, isEnd: Boolean) {
        dietitianListAdapter.addData(profiles)
        setDietitianListEnd(isEnd)
    }

    override fun addNormalUserList(profiles: List<Profile>, isEnd: Boolean) {
        normalFriendListAdapter.addData(profiles)
        setNormalListEnd(isEnd)
    }

    override fun onError(msg: String) {
        Errors.error(msg)
        refreshLayout.isRefreshing = false
    }

    private fun init(root: View) {
        dietitianList = root.findViewById(R.id.dietitian_list)
        normalList = root.findViewById(R.id.normal_list)
        refreshLayout = root.findViewById(R.id.friend_list_refresh_layout)
        dietitianListAdapter = FriendListAdapter(dietitianList)
        normalFriendListAdapter = FriendListAdapter(normalList)
        // A pull reloads both lists through install(), the same call used on creation.
        refreshLayout.setOnRefreshListener { presenter.install() }
        RecyclerViewUtil.wbSetup(dietitianList) {
            adapter(dietitianListAdapter) {
                onItemClick {
                    // it is the clicked position, so this opens a one-to-one chat with that row's
                    // profile.
                    C2CChatActivity.start(context, dietitianListAdapter.data[it])
                }
                onItemChildClick { view, position ->
                    if (view.id == R.id.conversation_icon) {
                        ShowProfileActivity.start(context, dietitianListAdapter.data[position], true)
                    }
                }
            }

            disableNestedScrolling()
        }

        RecyclerViewUtil.wbSetup(normalList) {
            adapter(normalFriendListAdapter) {
                onItemClick {
                    C2CChatActivity.start(context, normalFriendListAdapter.data[it])
                }
                onItemChildClick { view, position ->
                    if (view.id == R.id.conversation_icon) {
                        ShowProfileActivity.start(context, normalFriendListAdapter.data[position], true)
                    }
                }
            }

            disableNestedScrolling()
        }

        // Each list gets its own header text from a string resource.
        dietitianListAdapter.setHeader(context, 2131689863)
        normalFriendListAdapter.setHeader(context, 2131689948)
        // Pairs with the removal in onDestroyView; between them addFriend and removeFriend reach
        // this fragment.
        OnTIMEventsListener.INSTANCE.addOnFriendListChangedListener(this)
    }

    override fun addFriend(username: String?) {
        // Rather than inserting the one friend, both lists are reloaded through install().
        presenter.install()
    }

    override fun removeFriend(username: String?) {
        // Both adapters are asked because the fragment does not track which list holds the
        // username.
        dietitianListAdapter.removeFriend(username)
        normalFriendListAdapter.removeFriend(username)
    }

    private fun setDietitianListEnd(end: Boolean) {
        // With pages left, a new footer is inflated on every call, so the button comes back after
        // each page; with isEnd true any footer is removed.
        if (end) dietitianListAdapter.removeAllFooterView()
        else {
            val loadMore = View.inflate(context, 2131427617, null)
            loadMore.findViewById<TextView>(R.id.friend_group_load_more).setOnClickListener {
                presenter.loadMoreDietitians()
                // The button hides itself at once so it cannot request the same page twice; the
                // next add call brings a fresh footer.
                it.visibility = View.GONE
            }
            dietitianListAdapter.setFooterView(loadMore)
        }
    }

    private fun setNormalListEnd(end: Boolean) {
        if (end) normalFriendListAdapter.removeAllFooterView()
        else {
            val loadMore = View.inflate(context, 2131427617, null)
            loadMore.findViewById<TextView>(R.id.friend_group_load_more).setOnClickListener {
                presenter.loadMoreUsers()
                it.visibility = View.GONE
            }
            normalFriendListAdapter.setFooterView(loadMore)
        }
    }

    override fun onDestroyView() {
        // Unregisters first, so friend-change events stop before the presenter is uninstalled.
        OnTIMEventsListener.INSTANCE.removeOnFriendListChangedListener(this)
        presenter.uninstall()
        super.onDestroyView()
    }

}
