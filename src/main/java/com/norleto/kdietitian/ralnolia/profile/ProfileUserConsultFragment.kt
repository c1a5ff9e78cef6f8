/*
 * Lists the dietitians currently linked to a user. The profile comes from the arguments bundle,
 * and init gives the list a FriendListAdapter and a click handler. setupData then asks
 * RelationService for that username's current doctors on an IO thread and replaces the adapter
 * data on the main thread. Failures are printed and reported through Errors.error with the
 * throwable's text.
 */
package com.norleto.kdietitian.ralnolia.profile

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.ralnolia.util.wbSetup
import com.norleto.kdietitian.tnecesoc.friend.adapter.FriendListAdapter
import com.norleto.kdietitian.tnecesoc.search.ShowProfileActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ProfileUserConsultFragment : Fragment() {

    /**
     * This is assigned in init before the list is set up, so the click handler can read its data.
     */
    private lateinit var adapter: FriendListAdapter
    private lateinit var profile: Profile

    private val service = RestConfig.getDefaultRetrofit().create(RelationService::class.java)

    companion object {
        fun newInstance(profile: Profile): ProfileUserConsultFragment {
            return ProfileUserConsultFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("profile", profile)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            profile = it.getSerializable("profile") as Profile
        }
        val root = inflater.inflate(R.layout.fragment_profile_user_consult, container, false)
        init(root)
        return root
    }

    private fun init(root: View) {
        // The adapter is given the same RecyclerView that the next line configures.
        adapter = FriendListAdapter(root.findViewById(R.id.dietitian_list))
        root.findViewById<RecyclerView>(R.id.dietitian_list).wbSetup {
            layoutManager { linearLayoutManager() }
            adapter(adapter) {
                onItemClick { it ->
                    ShowProfileActivity.start(root.context, adapter.data[it] as Profile)
                }
            }
        }
        setupData()
    }

    private fun setupData() {
        // The call sends the stored token header with the username of the profile this fragment
        // was created with. Each emission replaces the whole list.
        service.getCurrentDoctors(TokenStorer.getTokenHeaderValue(), profile.username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Errors.error(it.toString())
                        },
                        onNext = {
                            adapter.setNewData(it)
                        }
                )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
