/*
 * Shows the friends screen, with a tab strip over a pager of friend pages, buttons for adding
 * friends and opening moments, and an indicator for new moment messages. A FriendsPresenter is
 * created in onCreate and is asked on every resume whether new moment messages exist. It answers
 * through onNewMomentMsg or onError. Views are bound in onCreateView and released in
 * onDestroyView, so the bound fields can only be used between those two calls.
 */
package com.norleto.kdietitian.ralnolia.user.friends;

import com.norleto.kdietitian.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.ralnolia.article.DietitianRecommendationActivity;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.contract.FriendsContract;
import com.norleto.kdietitian.ralnolia.user.presenter.FriendsPresenter;

public class UserFriendsFragment extends Fragment implements FriendsContract.View {

    private Unbinder unbinder;
    @BindView(R.id.add_friends_entrance)
    ImageButton addFriendsButton;
    @BindView(R.id.moments_entrance)
    ImageButton momentsButton;
    @BindView(R.id.moments_new_msg_indicator)
    ImageView momentsNewMsgIndicator;
    @BindView(R.id.friends_tab)
    TabLayout friendsTab;
    @BindView(R.id.friends_pager)
    ViewPager friendsPager;

    private FriendsContract.Presenter presenter;

    public static UserFriendsFragment newInstance() {
        return new UserFriendsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists, since onCreate runs once for each
        // fragment instance while its view may be recreated.
        presenter = new FriendsPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2131427593, container, false);
        // Binding must come before initTabs because initTabs uses friendsPager.
        unbinder = ButterKnife.bind(this, v);
        initTabs();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 检查朋友圈有无新消息
        presenter.checkNewMomentMsg();
    }

    /**
     * This shows the indicator without checking any count, unlike onNewMomentMsg.
     */
    public void addNewMomentsMsgIndicator() {
        momentsNewMsgIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is only set in onCreateView, so it stays null if the view was never
        // created.
        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    private void initTabs() {
        // Using the child fragment manager nests the pager's pages inside this fragment instead of
        // the activity.
        friendsPager.setAdapter(new FriendsFragmentPagerAdapter(getChildFragmentManager(), getActivity()));
        friendsTab.setupWithViewPager(friendsPager);
    }

    @OnClick
    void gotoMomentsActivity() {
        DietitianRecommendationActivity.Companion.launch(getContext());
    }

    @OnClick
    void gotoAddFriendsActivity() {
        startActivity(new Intent(getContext(), SearchActivity.class));
    }

    @Override
    public void onNewMomentMsg(int msgCount) {
        // INVISIBLE is used instead of GONE so the indicator keeps its layout space, and a count
        // of 0 hides it without shifting other views.
        momentsNewMsgIndicator.setVisibility(msgCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }
}
