/*
 * Shows the user's friends in a pull-to-refresh screen: a main list, up to four titled group
 * lists, and an article banner for users who are not dietitians. onCreateView binds the views and
 * calls init, which creates the friend and article presenters, sets visibility, registers for
 * friend-list events and builds one FriendListAdapter per list. onResume and pull-to-refresh both
 * reload through the presenters, which answer through the view callbacks. Unread markers are kept
 * in step across every list holding a profile. onDestroyView unregisters, unbinds and uninstalls.
 */
package com.norleto.kdietitian.tnecesoc.friend;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.DietitianRecommendationActivity;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.article.contract.ArticleDietitianRecommendationContract;
import com.norleto.kdietitian.ralnolia.article.presenter.ArticleDietitianRecommendationPresenter;
import com.norleto.kdietitian.ralnolia.article.widget.ArticleBannerHelper;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.OnTIMEventsListener;
import com.norleto.kdietitian.tnecesoc.friend.adapter.FriendListAdapter;
import com.norleto.kdietitian.tnecesoc.friend.contract.FriendListContract;
import com.norleto.kdietitian.tnecesoc.friend.presenter.FriendListPresenter;
import com.norleto.kdietitian.tnecesoc.search.ShowProfileActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FriendListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener
        , BaseQuickAdapter.OnItemClickListener
        , ArticleDietitianRecommendationContract.View
        , OnTIMEventsListener.OnFriendListChangedListener
        , FriendListContract.View {

    @BindView(R.id.layout_official_account)
    RelativeLayout layoutOfficialAccount;
    @BindView(R.id.article_banner)
    Banner articleBanner;
    @BindView(R.id.view_all_dietitian_articles)
    View viewAllDietitianArticles;

    @BindView(R.id.list_friends)
    RecyclerView listFriends;

    /**
     * The number of ids here, four, is the maximum number of groups that loadGeneralGroups
     * accepts.
     */
    @BindViews({R.id.friend_group_1, R.id.friend_group_2, R.id.friend_group_3, R.id.friend_group_4})
    RecyclerView[] friendGroups;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private FriendListAdapter adapter;
    /**
     * Parallel to friendGroups: the adapter at index i drives friendGroups[i].
     */
    private FriendListAdapter[] adaptersForFriendGroups;

    private Unbinder unbinder;

    private FriendListContract.Presenter presenter;

    private ArticleDietitianRecommendationContract.Presenter articlePresenter;

    public static FriendListFragment newInstance() {
        FriendListFragment fragment = new FriendListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public FriendListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);

        unbinder = ButterKnife.bind(this, view);

        init();

        return view;
    }

    /**
     * Set only in init, and only for non-dietitians. It decides whether onResume and onRefresh
     * fetch articles.
     */
    private boolean shouldDisplayArticles = false;

    private void init() {
        presenter = new FriendListPresenter(this);
        articlePresenter = new ArticleDietitianRecommendationPresenter(this);

        // Everything optional is hidden first. Only the banner and its link are shown again, and
        // only for non-dietitians.
        layoutOfficialAccount.setVisibility(View.GONE);
        articleBanner.setVisibility(View.GONE);
        viewAllDietitianArticles.setVisibility(View.GONE);
        if (!ProfileCacheManager.iAmDietitian()) {

            articleBanner.setVisibility(View.VISIBLE);
            viewAllDietitianArticles.setVisibility(View.VISIBLE);

            shouldDisplayArticles = true;

            viewAllDietitianArticles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DietitianRecommendationActivity.Companion.launch(getContext());

                }
            });
        }

        // Registered each time the view is created and removed again in onDestroyView.
        giveListenerToTIMEvents();

        adapter = new FriendListAdapter(listFriends);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        // Sized from friendGroups, so the indexes in loadGeneralGroups line up with the views.
        adaptersForFriendGroups = new FriendListAdapter[friendGroups.length];
        for (int i = 0; i < friendGroups.length; i++) {
            adaptersForFriendGroups[i] = new FriendListAdapter(friendGroups[i]);
            adaptersForFriendGroups[i].setOnItemClickListener(this);
            adaptersForFriendGroups[i].setOnItemChildClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldDisplayArticles) {
            articlePresenter.getArticles();
        }
        // Runs on every resume, so coming back to the screen reloads the friend data.
        presenter.wbInstall();
    }

    private void giveListenerToTIMEvents() {
        OnTIMEventsListener.INSTANCE.addOnFriendListChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in init, so each view creation is matched by exactly one
        // removal.
        OnTIMEventsListener.INSTANCE.removeOnFriendListChangedListener(this);

        // Null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.uninstall();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter argument is whichever list was tapped, so this one handler serves the main
        // list and all group lists.
        Profile otherProfile = (Profile) adapter.getItem(position);
        // Rows whose profile is missing or has no nickname open nothing.
        if (otherProfile != null && otherProfile.getNickname() != null) {
            C2CChatActivity.start(getContext(), otherProfile);
            // Clears the unread marker for this profile in every list that shows it.
            showMessageRead(otherProfile);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the conversation icon are handled, and they open the profile page. Other
        // child views are ignored.
        switch (view.getId()) {
            case R.id.conversation_icon:
                Profile profile = (Profile) adapter.getItem(position);
                ShowProfileActivity.start(getContext(), profile, true);
                break;
        }
    }

    @Override
    public void showFailure(String msg) {
        Errors.error(msg);

        // Only the main adapter's load-more state is marked as failed.
        adapter.loadMoreFail();

        if (refreshLayout != null) {
            // refreshLayout is checked for null here because the failure callback may arrive when
            // the bound view is not available.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setup(Collection<Profile> collection) {
        // An empty collection hides the main list, but the header and data are still replaced with
        // the empty collection.
        if (collection.isEmpty()) {
            listFriends.setVisibility(View.GONE);
        } else {
            listFriends.setVisibility(View.VISIBLE);
        }

        adapter.setHeader(getContext(), R.string.title_part_of_friends);
        adapter.replaceData(collection);
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void showNewMessage(Profile profile) {
        // indexOf relies on Profile.equals, and -1 means the profile is not in that list.
        int position = adapter.getData().indexOf(profile);

        if (position != -1) {
            adapter.addSpot(position);
        }

        // A profile can appear both in the main list and in a group, so each list is updated on
        // its own.
        for (FriendListAdapter groupAdapter : adaptersForFriendGroups) {
            int pos = groupAdapter.getData().indexOf(profile);
            if (pos != -1) {
                groupAdapter.addSpot(pos);
            }
        }
    }

    public void showMessageRead(Profile profile) {
        int position = adapter.getData().indexOf(profile);

        if (position != -1) {
            adapter.removeSpot(position);
        }

        for (FriendListAdapter groupAdapter : adaptersForFriendGroups) {
            int pos = groupAdapter.getData().indexOf(profile);
            if (pos != -1) {
                groupAdapter.removeSpot(pos);
            }
        }
    }

    @Override
    public void loadSpecialGroups(List<Profile> waitingForConfirmation
            , List<Profile> waitingForPayment
            , List<Profile> consulting) {
        // Dietitians see the groups ordered as questions, patients, then waiting for payment, and
        // others see the reverse. Null or empty lists are skipped, so the groups fill the first
        // slots without gaps. For example, a dietitian with only consulting and waitingForPayment
        // filled gets patients in slot 0, waiting for payment in slot 1, and slots 2 and 3 hidden.
        if (ProfileCacheManager.iAmDietitian()) {
            List<List<Profile>> groupList = new ArrayList<>();
            List<Integer> groupNames = new ArrayList<>();
            if (waitingForConfirmation != null && !waitingForConfirmation.isEmpty()) {
                groupList.add(waitingForConfirmation);
                groupNames.add(R.string.title_questions);
            }
            if (consulting != null && !consulting.isEmpty()) {
                groupList.add(consulting);
                groupNames.add(R.string.title_patients);
            }
            if (waitingForPayment != null && !waitingForPayment.isEmpty()) {
                groupList.add(waitingForPayment);
                groupNames.add(R.string.title_waiting_payment);
            }

            loadGeneralGroups(groupList, groupNames);
        } else {
            List<List<Profile>> groupList = new ArrayList<>();
            List<Integer> groupNames = new ArrayList<>();
            if (waitingForPayment != null && !waitingForPayment.isEmpty()) {
                groupList.add(waitingForPayment);
                groupNames.add(R.string.title_waiting_payment);
            }
            if (consulting != null && !consulting.isEmpty()) {
                groupList.add(consulting);
                groupNames.add(R.string.title_patients);
            }
            if (waitingForConfirmation != null && !waitingForConfirmation.isEmpty()) {
                groupList.add(waitingForConfirmation);
                groupNames.add(R.string.title_questions);
            }

            loadGeneralGroups(groupList, groupNames);
        }
    }

    private void loadGeneralGroups(List<List<Profile>> groupList, @StringRes List<Integer> groupNames) {
        // The titles must pair one to one with the groups, and more groups than there are
        // RecyclerViews throws an exception.
        if (groupList.size() != groupNames.size()) throw new IllegalArgumentException("groupList.length != groupNames.length");

        if (groupList.size() > friendGroups.length) {
            throw new IllegalArgumentException("groupList.length > " + friendGroups.length);
        }

        // hide every group first
        for (RecyclerView group : friendGroups) {
            // Groups filled by an earlier call disappear when the new call has fewer groups.
            group.setVisibility(View.GONE);
        }

        // load the data
        for (int i = 0; i < groupList.size(); i++) {
            friendGroups[i].setVisibility(View.VISIBLE);

            // groupNames holds string resource ids, and the title for group i comes from
            // groupNames.get(i).
            adaptersForFriendGroups[i].setHeader(getContext(), groupNames.get(i));
            adaptersForFriendGroups[i].replaceData(groupList.get(i));
        }

        // friendGroups[0] is always the first filled slot, so focus is requested only when at
        // least one group was loaded.
        if (groupList.size() > 0) {
            friendGroups[0].setFocusable(true);
            friendGroups[0].setFocusableInTouchMode(true);
            friendGroups[0].requestFocus();
        }
    }

    @Override
    public void push(List<Profile> friendList) {
        // push appends to the end of the main list, while add inserts one friend at the top.
        adapter.addData(friendList);
    }

    @Override
    public void add(Profile friend) {
        adapter.addData(0, friend);
    }

    @Override
    public void onRefresh() {
        if (shouldDisplayArticles) {
            articlePresenter.getArticles();
        }
        // Pull-to-refresh repeats the same reload that onResume performs.
        presenter.wbInstall();
    }

    /**
     * Friend additions reported by the event listener change nothing here.
     */
    @Override
    public void addFriend(String username) {
    }

    @Override
    public void removeFriend(String username) {
        if (adapter != null) {
            // Removes the friend by username from the main list and from every group list.
            adapter.removeFriend(username);
        }
        for (FriendListAdapter groupAdapter : adaptersForFriendGroups) {
            groupAdapter.removeFriend(username);
        }
    }

    @Override
    public void onShowArticles(List<Article> articles) {
        // The banner helper fills the banner view with the fetched articles.
        ArticleBannerHelper.INSTANCE.setup(articleBanner, articles);
    }

    @Override
    public void onError(String msg) {
        // Article errors go only to the shared error handler. Unlike showFailure, this leaves the
        // refresh indicator and the list state as they are.
        Errors.error(msg);
    }
}
