package com.norleto.kdietitian.ralnolia.dealer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.OnTIMEventsListener;
import com.norleto.kdietitian.ralnolia.message.MessageActivity;
import com.norleto.kdietitian.ralnolia.message.contract.MessageContract;
import com.norleto.kdietitian.ralnolia.message.presenter.MessagePresenter;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.CardActivity;
import com.norleto.kdietitian.ralnolia.user.presenter.ClockInPresenter;
import com.norleto.kdietitian.ralnolia.user.view.OnClockInFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;

import q.rorbin.badgeview.QBadgeView;

/**
 * Home screen for dealers. It shows the profile, the clock-in streak and an unread-message badge
 * built by adding up several peek counts.
 */
public class DealerHomeFragment extends Fragment
        implements OnTIMEventsListener.OnNewHomeMessageReceivedListener,
        MessageContract.View, OnClockInFeedbackListener {
    private static final String TAG = DealerHomeFragment.class.getSimpleName();

    @BindView(R.id.home_avatar)
    ImageView avatarImage;
    @BindView(R.id.dealer_home_nickname)
    TextView nicknameText;
    @BindView(R.id.clock_in_streak_text)
    TextView clockInStreakText;
    @BindView(R.id.home_message_frame)
    FrameLayout messageFrame;

    private QBadgeView messageBadge;
    private Unbinder unbinder;


    private ClockInPresenter clockInPresenter;
    private MessageContract.Presenter messagePresenter;

    public static DealerHomeFragment newInstance() {
        return new DealerHomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenters are created once in onCreate, so they outlive view recreation. Their
        // callbacks can arrive when no view is bound.
        this.clockInPresenter = new ClockInPresenter(this);
        this.messagePresenter = new MessagePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is rebuilt on every resume, so counts read while in the background do not pile
        // up.
        initMessageCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dealer_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // getProfile() must be non-null here, or this line throws.
        nicknameText.setText(ProfileCacheManager.getProfile().getNickname());
        clockInPresenter.get();
        AvatarHelper.loadAvatar(getContext(), avatarImage);
        giveListenerToTIMEvents();
    }

    private void giveListenerToTIMEvents() {
        // Registering on the shared singleton replaces any listener set before. The fragment stays
        // registered after its view is destroyed.
        OnTIMEventsListener.INSTANCE.setOnNewHomeMessageReceivedListener(this);
    }

    private void initMessageCount() {
        // The badge is reset to 0 before peekAll(), because the three peek callbacks each add
        // their count to it.
        if (messageBadge != null) {
            messageBadge.setBadgeNumber(0);
        }
        messagePresenter.peekAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick
    void onSearch() {
        startActivity(new Intent(getContext(), SearchActivity.class));
    }

    @OnClick
    void onShowMessage() {
        MessageActivity.start(getContext());
    }

    @OnClick
    void onShowCard() {
        CardActivity.startMe(getContext());
    }

    @OnClick
    void onClockIn() {
        clockInPresenter.clockIn();
    }

    @OnClick
    void onMoments() {
        startActivity(new Intent(getContext(), MomentsActivity.class));
    }

    @Override
    public void onClockInSuccessful() {
        WbToastFactory.create(R.string.clock_in_success).show();
        clockInPresenter.get();
    }

    private void updateMessageBadge(final int count) {
        if (messageBadge == null) {
            // The first count creates the badge with that value. Later counts add on, so after
            // resets and peeks of 2, 0 and 3 the badge shows 5.
            messageBadge = new QBadgeView(getContext());
            messageBadge.bindTarget(messageFrame)
                    .setBadgeNumber(count)
                    .setShowShadow(false)
                    .setBadgeGravity(Gravity.END | Gravity.TOP);
        }else {
            messageBadge.setBadgeNumber(messageBadge.getBadgeNumber() + count);
        }
    }

    @Override
    public void onShowBroadcastPeekCount(int count) {
        updateMessageBadge(count);
    }

    @Override
    public void onShowFriendRequestPeekCount(int count) {
        updateMessageBadge(count);

    }

    @Override
    public void onShowCommentMessagePeekCount(int count) {
        updateMessageBadge(count);
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }

    @Override
    public void onAlreadyClockedIn() {
        WbToastFactory.create(R.string.already_clocked_in).show();
    }

    @Override
    public void onShowClockInInfo(int clockInStreak, boolean clockedInToday) {
        // The callback may arrive after the fragment is detached, and getString would throw then.
        if (isAdded()) {
            clockInStreakText.setText(getString(R.string.clock_in_streak_count_pattern)
                    .replace("%d", String.valueOf(clockInStreak)));
        }
    }

    @Override
    public void showNewMsg() {
        // A new message triggers a full recount rather than an increment, which avoids counting it
        // twice.
        initMessageCount();
    }
}
