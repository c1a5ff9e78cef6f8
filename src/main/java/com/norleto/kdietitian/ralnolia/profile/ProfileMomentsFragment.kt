/*
 * Shows a user's moments in a profile tab. newInstance stores the Profile in the arguments bundle,
 * and onCreateView restores it before inflating and wiring the list. setupData then requests that
 * username's moments on an IO thread and passes the page content to the adapter on the main
 * thread. Tapping any row opens SelfMomentsActivity for the same profile, whichever moment was
 * tapped.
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
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.moments.SelfMomentsActivity
import com.norleto.kdietitian.ralnolia.moments.adapter.SelfMomentsDetailAdapter
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.ralnolia.util.wbSetup
import com.norleto.kdietitian.tnecesoc.moments.service.MomentService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ProfileMomentsFragment : Fragment() {

    /**
     * This is assigned only from the arguments in onCreateView, so the fragment must be built
     * through newInstance, because init and setupData both read it.
     */
    private lateinit var profile: Profile

    private val adapter = SelfMomentsDetailAdapter()

    private val service = RestConfig.getDefaultRetrofit().create(MomentService::class.java)

    companion object {
        // This stores the profile under the key "profile", which is the key onCreateView reads
        // back.
        fun newInstance(profile: Profile): ProfileMomentsFragment {
            return ProfileMomentsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("profile", profile)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // This must run before init, because the click handler and setupData both use profile.
            profile = it.getSerializable("profile") as Profile
        }
        val root = inflater.inflate(R.layout.fragment_profile_momnents, container, false)
        init(root)
        return root
    }

    private fun init(root: View) {
        root.findViewById<RecyclerView>(R.id.moment_list).wbSetup {
            layoutManager { linearLayoutManager() }
            adapter(adapter) {
                onItemClick { it ->
                    SelfMomentsActivity.launch(root.context, profile)
                }
            }
        }
        // The request starts only after the adapter is attached, so results land in the adapter
        // already bound to the list.
        setupData()
    }

    /**
     * setNewData replaces the adapter's items rather than appending, so the list holds only the
     * latest page received.
     */
    private fun setupData() {
        // Only the first page of three moments is shown here
        service.getMomentsByUsername(TokenStorer.getTokenHeaderValue(), profile.username,0,3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Errors.error(it.toString())
                        },
                        onNext = {
                            adapter.setNewData(it.content)
                        }
                )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
