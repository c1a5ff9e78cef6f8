/*
 * Shows an ordinary user's profile as pager tabs with a single button that either opens a chat
 * with a friend or sends a friend request. newInstance stores the profile and friendship flag as
 * arguments, onCreate reads them, and onCreateView binds the views, builds the pager and presenter
 * from the profile and relabels the button for non-friends. onChatClicked makes the same friend
 * check when the button is pressed and applies the friend cap before sending a request.
 */
package com.norleto.kdietitian.tnecesoc.search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.profile.adapter.ProfileFragmentPagerAdapter;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.search.contract.FriendUserContract;
import com.norleto.kdietitian.tnecesoc.search.presenter.FriendUserPresenter;

public class FriendUserFragment extends Fragment implements FriendUserContract.View {

    private static final String TAG = FriendUserFragment.class.getSimpleName();

    // the fragment argument keys
    private static final String ARG_PARAM1 = "param1";
    /**
     * ARG_PARAM1 holds the Profile and ARG_PARAM2 the friendship flag.
     */
    private static final String ARG_PARAM2 = "param2";

    //is current profile user my friend or not
    private boolean isFriendOfMine;

    /**
     * Filled in onCreate, before onCreateView uses it for the pager and presenter.
     */
    private Profile profile;
    private FriendUserContract.Presenter presenter;
    /**
     * Set in onCreateView; it is still null if the view was never created.
     */
    private Unbinder unbinder;

    // butter knife binding

    @BindInt(R.integer.max_friends_count)
    int MAX_FRIENDS;

    @BindString(R.string.string_delete_friend_message)
    String onDeleteFriendSuccessfullyMessage;

    @BindView(R.id.dietitian_profile_view_pager)
    ViewPager viewPager;
    @BindView(R.id.dietitian_profile_tab_layout)
    TabLayout tabLayout;
    //chat with friend
    @BindView(R.id.btn_show_pprofile_chat)
    Button btnShowPprofileChat;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        // The child fragment manager holds the nested profile pages.
        viewPager.setAdapter(ProfileFragmentPagerAdapter.Companion.create(getChildFragmentManager(), profile));
        tabLayout.setupWithViewPager(viewPager);
        // The presenter is built from this view and the displayed profile.
        presenter = new FriendUserPresenter(this, profile);

        // if current profile is not a friend of mine, the button sends a friend request instead
        if (!isFriendOfMine) {
            // Uses the same follow label as the dietitian profile, because for a non-friend this
            // button sends a request.
            btnShowPprofileChat.setText(R.string.string_follow_dietitian);
        }
        return contentView;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param profile The profile to display.
     * @param isFriend is friend of current profile.
     * @return A new instance of fragment {@link FriendUserFragment}.
     */
    public static FriendUserFragment newInstance(Profile profile, boolean isFriend) {
        FriendUserFragment fragment = new FriendUserFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, profile);
        // The flag is stored as a boxed Boolean and read back with getBoolean in onCreate.
        args.putSerializable(ARG_PARAM2, isFriend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With missing arguments, profile stays null and the flag stays false.
        if (getArguments() != null) {
            profile = (Profile) getArguments().getSerializable(ARG_PARAM1);
            isFriendOfMine = getArguments().getBoolean(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unbinding when onCreateView never bound this fragment.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick
    void onChatClicked() {
        if(isFriendOfMine) {
            C2CChatActivity.start(getContext(), profile);
            // getActivity is null once the fragment is detached, so the finish call is skipped
            // then.
            if(getActivity() != null) {
                getActivity().finish();
            }
        } else if (TIMFriendship.getInstance().getFriendListCount() >= MAX_FRIENDS) {
            WbToastFactory.create(R.string.string_friend_limit).show();
        } else {
            // Builds the request message from a fixed greeting and the current user's cached
            // nickname.
            String requestMsg = "我是" + ProfileCacheManager.getProfile().getNickname();
            StrangerUserFragment.sendFriendRequest(getActivity(),
                    profile.getUsername(), ProfileCacheManager.getProfile().getNickname(), requestMsg);
        }
    }
}
