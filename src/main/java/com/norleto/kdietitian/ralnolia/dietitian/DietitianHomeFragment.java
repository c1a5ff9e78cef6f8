/*
 * Builds the dietitian's home screen. It inflates the layout, binds views through ButterKnife and
 * wires the adapters and click handlers. It then asks several presenters (clock-in, client peek,
 * messages, top articles and home data) to load data, which comes back through the view-interface
 * callbacks implemented here. Pull-to-refresh, and the refresh and new-message events from the
 * shared OnTIMEventsListener, rerun the same loads. Presenters are created in onCreate before any
 * view exists, so init can call them right away. onDestroyView detaches the event listeners and
 * unbinds the views, so late callbacks must cope with null view fields.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleFragmentPagerAdapter;
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleNutritionHeadlineAdapter;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.article.bean.ArticleType;
import com.norleto.kdietitian.ralnolia.article.contract.ArticleNutritionHeadlineContract;
import com.norleto.kdietitian.ralnolia.article.presenter.ArticleNutritionHeadlinePresenter;
import com.norleto.kdietitian.ralnolia.article.widget.ArticleBannerHelper;
import com.norleto.kdietitian.ralnolia.dietitian.contract.ClientPeekContract;
import com.norleto.kdietitian.ralnolia.dietitian.contract.DietitianHomeContract;
import com.norleto.kdietitian.ralnolia.dietitian.model.DietitianService;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.ClientPeekPresenter;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.DietitianHomePresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.OnTIMEventsListener;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.message.MessageActivity;
import com.norleto.kdietitian.ralnolia.message.contract.MessageContract;
import com.norleto.kdietitian.ralnolia.message.presenter.MessagePresenter;
import com.norleto.kdietitian.ralnolia.moments.SelfMomentsActivity;
import com.norleto.kdietitian.ralnolia.search.SearchActivity;
import com.norleto.kdietitian.ralnolia.user.CardActivity;
import com.norleto.kdietitian.ralnolia.user.adapter.FriendsPreviewAdapter;
import com.norleto.kdietitian.ralnolia.user.bean.FriendPreviewItem;
import com.norleto.kdietitian.ralnolia.user.presenter.ClockInPresenter;
import com.norleto.kdietitian.ralnolia.user.view.BackToTop;
import com.norleto.kdietitian.ralnolia.user.view.OnClockInFeedbackListener;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.DateHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.DiagnosisTemplatesActivity;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;
import com.youth.banner.Banner;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import q.rorbin.badgeview.QBadgeView;

/**
 * The host activity must implement OnFragmentInteractionListener; onAttach throws otherwise, so
 * mListener is never null once attached.
 */
public class DietitianHomeFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
                View.OnClickListener,
                ArticleNutritionHeadlineContract.View,
                ClientPeekContract.View,
                DietitianHomeContract.View,
                OnTIMEventsListener.OnNewHomeMessageReceivedListener,
                OnTIMEventsListener.OnProfileRefreshListener,
                MessageContract.View,
                OnClockInFeedbackListener {
    private static final String TAG = DietitianHomeFragment.class.getSimpleName();
    @BindView(R.id.swipe_refresh_moment_previews)
    SwipeRefreshLayout swipeRefreshMoments;
    @BindView(R.id.dietitian_home_no_content)
    ViewGroup layoutNoContent;
    @BindView(R.id.home_message_frame)
    FrameLayout messageFrame;
    @BindView(R.id.clock_in_streak_text)
    TextView clockInStreakText;
    @BindView(R.id.home_friends_count)
    TextView friendCountText;
    @BindView(R.id.home_client_count)
    TextView clientCountText;
    @BindView(R.id.dietitian_home_nickname)
    TextView nicknameText;
    @BindView(R.id.home_avatar)
    ImageView avatarImage;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.back_to_top)
    FloatingActionButton backToTop;
    @BindView(R.id.article_banner)
    Banner articleBanner;
    @BindView(R.id.article_tab)
    TabLayout articleTab;
    @BindView(R.id.article_pager)
    ViewPager articlePager;
    @BindView(R.id.today_text)
    TextView todayText;
    @BindView(R.id.use_days_text)
    TextView useDaysText;
    @BindView(R.id.client_count_text)
    TextView clientsCountText;
    @BindView(R.id.total_income_text)
    TextView totalIncomeText;
    @BindView(R.id.relation_count_text)
    TextView relationCountText;
    @BindView(R.id.request_count_text)
    TextView requestCountText;
    @BindView(R.id.related_article_list_layout)
    View relatedArticlesLayout;
    @BindView(R.id.client_list_layout)
    View clientListLayout;
    @BindView(R.id.related_article_list)
    RecyclerView relatedArticleList;
    @BindView(R.id.client_list)
    RecyclerView clientList;

    /**
     * Set in onAttach and used only in onActivityResult to report results from the diagnosis and
     * recipe screens.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Created lazily by the first count callback and bound to messageFrame. It is reset to null in
     * onDestroyView so that a recreated view gets a new badge on its new frame.
     */
    private QBadgeView messageBadge;
    private FriendsPreviewAdapter clientsAdapter;
    private ArticleFragmentPagerAdapter articleFragmentPagerAdapter;
    private ArticleNutritionHeadlineContract.Presenter articlePresenter;
    private ArticleNutritionHeadlineAdapter relatedArticleAdapter;
    private ClockInPresenter clockInPresenter;
    private MessageContract.Presenter messagePresenter;
    private Unbinder unbinder;
    private DietitianHomeContract.Presenter presenter;
    private ClientPeekContract.Presenter clientPresenter;

    public DietitianHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These presenters live as long as the fragment, not the view, so their callbacks can
        // arrive after onDestroyView has nulled the bound fields; onError, onShowTopArticles and
        // onShowClockInInfo guard against that.
        clockInPresenter = new ClockInPresenter(this);
        clientPresenter = new ClientPeekPresenter(this);
        messagePresenter = new MessagePresenter(this);

        articlePresenter = new ArticleNutritionHeadlinePresenter(this, ArticleType.NUTRITION_HEADLINE, null);
        presenter = new DietitianHomePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2131427549, container, false);
        // Binding must happen before init() and BackToTop.setup, because both read the bound view
        // fields; the Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        BackToTop.INSTANCE.setup(scrollView, backToTop);

        init();
        initOnClickListeners(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after MessageActivity closes, so the
        // badge is recounted from scratch rather than left stale.
        initMessageCount();

        // Formats the current time as year, month and day in the default locale; it is recomputed
        // each resume so it stays correct across a day change.
        todayText.setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
                .format(System.currentTimeMillis()));
    }

    private void init() {
        articleFragmentPagerAdapter = ArticleFragmentPagerAdapter
                .Companion.create(getChildFragmentManager(), ArticleType.NUTRITION_HEADLINE);
        articlePager.setAdapter(articleFragmentPagerAdapter);
        articleTab.setupWithViewPager(articlePager);

        relatedArticleAdapter = new ArticleNutritionHeadlineAdapter();
        relatedArticleAdapter.selfHelp(relatedArticleList);
        clientsAdapter = new FriendsPreviewAdapter();
        clientsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can yield null, so a click with no backing item is ignored; otherwise
                // the client's username opens HealthPeekActivity.
                FriendPreviewItem item = clientsAdapter.getItem(position);
                if (item != null) {
                    String username = item.getProfile().getUsername();
                    HealthPeekActivity.startMe(getContext(), username);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Nested scrolling is turned off so this horizontal list inside the NestedScrollView does
        // not take over the page's vertical scroll.
        clientList.setNestedScrollingEnabled(false);
        clientList.setLayoutManager(layoutManager);
        clientList.addItemDecoration(new BlankItemDecoration(getContext(), 2131165472, 0));
        clientList.setAdapter(clientsAdapter);
        // Both sections start hidden and are shown only when onLoadedSpecialFriendGroups or
        // onLoadedRelatedArticles deliver a non-empty list.
        clientListLayout.setVisibility(View.GONE);
        relatedArticlesLayout.setVisibility(View.GONE);

        swipeRefreshMoments.setOnRefreshListener(this);
        // Registers this fragment on the shared OnTIMEventsListener singleton; onDestroyView sets
        // both listeners back to null so events don't reach a view-less fragment.
        giveListenerToTIMEvents();

        AvatarHelper.loadAvatar(avatarImage);
        // Nickname and friend count come synchronously from local caches, not from a presenter, so
        // they update only when init or onRefresh runs.
        nicknameText.setText(ProfileCacheManager.getProfile().getNickname());
        friendCountText.setText(String.valueOf(TIMFriendship.getInstance().getFriendListCache().size()));
        // Starts the asynchronous loads; each result arrives later through the matching callback
        // method further down.
        clockInPresenter.get();
        clientPresenter.peek();

        articlePresenter.getTopArticles();
        presenter.loadGeneralInfo();
        presenter.loadRelatedArticles();
        presenter.loadSpecialFriendGroups();
    }

    private void giveListenerToTIMEvents() {
        OnTIMEventsListener.INSTANCE.setOnNewHomeMessageReceivedListener(this);
        OnTIMEventsListener.INSTANCE.setOnProfileRefreshListener(this);
    }

    private void initOnClickListeners(View view) {
        view.findViewById(R.id.home_search).setOnClickListener(this);
        view.findViewById(R.id.home_message).setOnClickListener(this);
        view.findViewById(R.id.card_layout).setOnClickListener(this);
        view.findViewById(R.id.goto_moments_layout).setOnClickListener(this);
        view.findViewById(R.id.price_management_layout).setOnClickListener(this);
        view.findViewById(R.id.diagnosis_layout).setOnClickListener(this);
        view.findViewById(R.id.recipe_layout).setOnClickListener(this);
    }

    /**
     * Zeroes the badge first, because each peek callback adds its count to the current badge
     * number instead of setting it; without the reset, counts would pile up on each resume or
     * refresh.
     */
    private void initMessageCount() {
        if (messageBadge != null) messageBadge.setBadgeNumber(0);
        messagePresenter.peekAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both singleton listeners that were set in giveListenerToTIMEvents.
        OnTIMEventsListener.INSTANCE.setOnNewHomeMessageReceivedListener(null);
        OnTIMEventsListener.INSTANCE.setOnProfileRefreshListener(null);
        // Drops the badge bound to the old messageFrame so updateMessageBadge creates a new one
        // for the next view.
        messageBadge = null;
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public void onLoadedSpecialFriendGroups(List<? extends FriendPreviewItem> friendsPreviews,
                                            int consulting, int requesting) {
        // An empty client list hides the whole section; the consulting and requesting counts are
        // still written below.
        if (friendsPreviews.isEmpty()) {
            clientListLayout.setVisibility(View.GONE);
        } else {
            clientListLayout.setVisibility(View.VISIBLE);
        }

        clientsAdapter.setNewData((List<FriendPreviewItem>) friendsPreviews);
        relationCountText.setText(String.valueOf(consulting));
        requestCountText.setText(String.valueOf(requesting));
    }

    @Override
    public void onLoadedGeneralInfo(DietitianService.GeneralInfo generalInfo) {
        clientsCountText.setText(String.valueOf(generalInfo.getClientsCount()));
        // Two decimal places in the default locale, e.g. 1234.5 becomes "1234.50" in an English
        // locale.
        totalIncomeText.setText(String.format(Locale.getDefault(), "%.2f", generalInfo.getTotalIncome()));
        // The use-days figure is DateHelper.distance from the registration time to now.
        useDaysText.setText(String.valueOf(DateHelper
                .distance(generalInfo.getRegistrationTime(), System.currentTimeMillis())));
    }

    @Override
    public void onLoadedRelatedArticles(List<Article> articles) {
        if (articles.isEmpty()) {
            relatedArticlesLayout.setVisibility(View.GONE);
        } else {
            relatedArticlesLayout.setVisibility(View.VISIBLE);
        }

        relatedArticleAdapter.setNewData(articles);
    }

    @Override
    public void onClockInSuccessful() {
        WbToastFactory.create(2131689662).show();
        // Re-fetches clock-in info after a successful clock-in so the streak text shows the new
        // value through onShowClockInInfo.
        clockInPresenter.get();
    }

    @Override
    public void onGetClientsNum(int num) {
        clientCountText.setText(String.valueOf(num));
    }

    /**
     * Sums the three peek counts into one badge. The first callback creates the badge with its own
     * count; later ones add to it. For example, broadcast 2, friend requests 1 and comments 3 end
     * at 0 + 2 + 1 + 3 = 6 after initMessageCount's reset.
     */
    private void updateMessageBadge(int count) {
        if (messageBadge == null) {
            messageBadge = new QBadgeView(getContext());
            messageBadge.bindTarget(messageFrame)
                    .setBadgeNumber(count)
                    .setShowShadow(false)
                    .setBadgeGravity(Gravity.END | Gravity.TOP);
        } else {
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

    /**
     * Also stops the refresh spinner, so a failed load does not leave it spinning; the null check
     * covers errors arriving after unbind.
     */
    @Override
    public void onError(String msg) {
        Errors.error(msg);
        if (swipeRefreshMoments != null) swipeRefreshMoments.setRefreshing(false);
    }

    @Override
    public void onAlreadyClockedIn() {
        WbToastFactory.create(2131689554).show();
    }

    @Override
    public void onShowClockInInfo(int streak, boolean checkedToday) {
        // getString needs the fragment to be attached, and the TextView is null after unbind, so
        // late callbacks are dropped.
        if (isAdded() && clockInStreakText != null) {
            // Substitutes the literal "%d" in the resource text with the streak, e.g. a streak of
            // 5 replaces every "%d" with "5".
            clockInStreakText.setText(getString(2131689660)
                    .replace("%d", String.valueOf(streak)));
        }
    }

    /**
     * Request codes 7145 and 7146 match the ones passed in onClick; both cases call mListener only
     * when the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7145: diagnosis template picker
        if (requestCode == 7145 && resultCode == Activity.RESULT_OK) {
            mListener.onSendDiagnosisToFriend();
        }

        // 7146: recipe preview
        if (requestCode == 7146 && resultCode == Activity.RESULT_OK) {
            mListener.onSendDiagnosisToFriend();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.home_message:
                MessageActivity.start(getContext());
                break;
            case R.id.card_layout:
                CardActivity.startMe(getContext());
                break;
            case R.id.goto_moments_layout:
                SelfMomentsActivity.Companion.launch(getContext(), ProfileCacheManager.getProfile());
                break;
            case R.id.price_management_layout:
                ConsultPriceManagementActivity.Companion.launch(getContext());
                break;
            case R.id.diagnosis_layout:
                // The result of this picker comes back to onActivityResult under request code
                // 7145.
                DiagnosisTemplatesActivity.startForTemplate(this, 7145, null);
                break;
            case R.id.recipe_layout:
                // Started from the fragment rather than its activity, so the result is delivered
                // to this fragment's onActivityResult with code 7146.
                startActivityForResult(new Intent(getActivity(), RecipePreviewActivity.class), 7146);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Repeats init's loads and also refreshes the article pager. The spinner started by the swipe
     * is turned off only in onShowTopArticles or onError.
     */
    @Override
    public void onRefresh() {
        AvatarHelper.loadAvatar(avatarImage);
        initMessageCount();
        clientPresenter.peek();
        clockInPresenter.get();
        articleFragmentPagerAdapter.refresh();
        articlePresenter.getTopArticles();
        nicknameText.setText(ProfileCacheManager.getProfile().getNickname());
        friendCountText.setText(String.valueOf(TIMFriendship.getInstance().getFriendListCache().size()));

        presenter.loadSpecialFriendGroups();
        presenter.loadRelatedArticles();
        presenter.loadGeneralInfo();
    }

    @Override
    public void showNewMsg() {
        // Triggered by the IM listener on a new home message; recounts the badge with a reset and
        // a fresh peek.
        initMessageCount();
    }

    @Override
    public void refresh() {
        // Called through the profile-refresh listener and treated exactly like a user
        // pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onShowArticles(List<Article> articles) {
        // not a concern
    }

    @Override
    public void onShowMoreArticles(List<Article> articles) {
        // not a concern
    }

    @Override
    public void onShowTopArticles(List<Article> articles) {
        // The top-articles load can finish after the view is destroyed; returning early avoids
        // touching unbound views.
        if (swipeRefreshMoments == null) return;
        // This callback is where a pull-to-refresh normally ends, because it stops the spinner
        // before filling the banner.
        swipeRefreshMoments.setRefreshing(false);
        ArticleBannerHelper.INSTANCE.setup(articleBanner, articles);
    }

    /**
     * Implemented by the host activity, which receives a call when the diagnosis or recipe screen
     * returns RESULT_OK.
     */
    public interface OnFragmentInteractionListener {
        void onSendDiagnosisToFriend();
    }
}
