/*
 * Shows a dietitian's profile as pager tabs above four consultation cards, and a main button that
 * either opens a chat or sends a friend request. newInstance packs the profile and friendship flag
 * into arguments, onCreate reads them back, and onCreateView binds views and builds the pager and
 * the presenter from that profile. showConsultSets fills each card's price, enabled state and
 * cached description, then selects the "once" card. The card arrays are indexed by ConsultType
 * ordinal, so the order of their ids has to follow the declaration order of ConsultType.
 */
package com.norleto.kdietitian.tnecesoc.search;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.profile.adapter.ProfileFragmentPagerAdapter;
import com.norleto.kdietitian.ralnolia.util.Millis;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.search.contract.FriendDietitianContract;
import com.norleto.kdietitian.tnecesoc.search.presenter.FriendDietitianPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示营养师的信息
 * A simple {@link Fragment} subclass.
 * Use the {@link FriendDietitianFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FriendDietitianFragment extends Fragment implements FriendDietitianContract.View {

    private static final String TAG = FriendDietitianFragment.class.getSimpleName();

    // the fragment argument keys
    private static final String ARG_PARAM1 = "param1";
    /**
     * ARG_PARAM1 holds the Profile and ARG_PARAM2 the friendship flag.
     */
    private static final String ARG_PARAM2 = "param2";

    //is current profile user my friend or not
    private boolean isFriendOfMine;

    /**
     * Set only in onCreate from the arguments; it stays null when the fragment is built without
     * newInstance or without arguments.
     */
    private Profile profile;
    /**
     * Created anew on every onCreateView, after the views it drives are bound.
     */
    private FriendDietitianContract.Presenter presenter;
    /**
     * Holds the binding from onCreateView so that onDestroyView can release the views of the
     * destroyed layout.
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
    @BindView(R.id.layout_show_profile_actions)
    LinearLayout layoutActions;

    //views showing consultation prices
    @BindView(R.id.consult_price_text)
    TextView consultPriceText;
    // views showing consultation essays
    @BindView(R.id.consult_essay_text)
    TextView consultEssayText;
    // button showing profile or consult
    @BindView(R.id.btn_show_profile_consult)
    Button btnShowProfileCconsult;
    // show custom weeks
    @BindView(R.id.consult_custom_weeks)
    TextView consultCustomWeeks;
    /**
     * The enabled card of each consultation type, in the order once, one week, four weeks, custom;
     * consultTypeToViewIndex picks an entry by ordinal.
     */
    @BindViews({R.id.layout_consult_once, R.id.layout_consult_one_week,
            R.id.layout_consult_four_weeks, R.id.layout_consult_custom})
    View[] layoutConsults;
    /**
     * The disabled twin of each card in the same order; showConsultSets shows exactly one of each
     * pair for every type it receives.
     */
    @BindViews({R.id.layout_consult_once_disabled, R.id.layout_consult_one_week_disabled,
            R.id.layout_consult_four_weeks_disabled, R.id.layout_consult_custom_disabled})
    View[] layoutConsultsDisabled;
    /**
     * Price labels, indexed by ordinal like the card arrays.
     */
    @BindViews({R.id.consult_price_once_text, R.id.consult_price_one_week_text,
            R.id.consult_price_four_weeks_text, R.id.consult_price_custom_text})
    TextView[] consultPriceTexts;
    /**
     * Background applied to every card before the selected one is recoloured.
     */
    @ColorInt
    @BindColor(R.color.common_white)
    int consultColorDefault;
    /**
     * Background of the single selected card.
     */
    @ColorInt
    @BindColor(R.color.common_green)
    int consultColorPrimary;

    // cached the consult essays
    private Map<ConsultType, String> consultEssays = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the returned view is not attached to container; the fragment manager
        // attaches it.
        View contentView = inflater.inflate(R.layout.fragment_dietitian_show, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        // Uses the child fragment manager because the pages are fragments nested inside this one;
        // profile must already be set by onCreate.
        viewPager.setAdapter(ProfileFragmentPagerAdapter.Companion.create(getChildFragmentManager(), profile));
        tabLayout.setupWithViewPager(viewPager);

        // The presenter gets this view and the same profile that the pager shows.
        presenter = new FriendDietitianPresenter(this, profile);

        // if current dietitian profile is not a friend of mine, the button sends a friend request instead
        if (!isFriendOfMine) {
            // For a non-friend the button sends a friend request, so its label changes;
            // onConsultClicked makes the same friend check.
            btnShowProfileCconsult.setText(R.string.string_follow_dietitian);
        }

        return contentView;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param profile The profile to display.
     * @param isFriend is friend of current profile.
     * @return A new instance of fragment {@link FriendDietitianFragment}.
     */
    public static FriendDietitianFragment newInstance(Profile profile, boolean isFriend) {
        FriendDietitianFragment fragment = new FriendDietitianFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, profile);
        // The flag is boxed to a Boolean and stored as a Serializable, and getBoolean in onCreate
        // reads that Boolean back.
        args.putSerializable(ARG_PARAM2, isFriend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, profile stays null and isFriendOfMine stays false.
        if (getArguments() != null) {
            profile = (Profile) getArguments().getSerializable(ARG_PARAM1);
            isFriendOfMine = getArguments().getBoolean(ARG_PARAM2);
        }

    }

    @Override
    public void showConsultSets(List<ConsultSet> consultSets) {
        // Types that are absent from consultSets keep whatever their views already showed.
        for (ConsultSet consultSet : consultSets) {
            // The int cast drops any fraction of the price, so 29.9 is shown as "29".
            consultPriceTexts[consultSet.getType().ordinal()].setText(String.valueOf((int) consultSet.getPrice()));
            // If a type appears twice, the later set's text replaces the earlier one in the cache.
            consultEssays.put(consultSet.getType(), consultSet.getExtra());
            // An active set shows the selectable card and hides its disabled twin; an inactive set
            // does the reverse.
            if (consultSet.getActive()) {
                layoutConsults[consultSet.getType().ordinal()].setVisibility(View.VISIBLE);
                layoutConsultsDisabled[consultSet.getType().ordinal()].setVisibility(View.GONE);
            } else {
                layoutConsults[consultSet.getType().ordinal()].setVisibility(View.GONE);
                layoutConsultsDisabled[consultSet.getType().ordinal()].setVisibility(View.VISIBLE);
            }
            if (ConsultType.CUSTOM.equals(consultSet.getType())) {
                // Only the custom type has a week count, derived from its expiration through
                // Millis.toWeeks.
                consultCustomWeeks.setText(String.valueOf((new Millis(consultSet.getExpiration())).toWeeks()));
            }
        }
        // Runs after the loop because it reads consultEssays, so the "once" card starts selected
        // with its description filled in.
        onLayoutConsultOnceClicked();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view hierarchy is destroyed, while the fragment
        // instance itself may live on.
        unbinder.unbind();
    }

    /**
     * Wired to R.id.layout_consult_desc by FriendDietitianFragment_ViewBinding.
     */
    @OnClick
    void onConsultDesc() {
        // The null listener means the positive button only dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.title_consulting_what)
                .setMessage(R.string.consulting_desc_hint)
                .setPositiveButton(R.string.btn_txt_i_know, null)
                .show();
    }

    /**
     * Wired to the main button. A friend gets a chat and the host activity closes; otherwise the
     * friend cap is checked before a request is sent.
     */
    @OnClick
    void onConsultClicked() {
        if(isFriendOfMine) {
            C2CChatActivity.start(getContext(), profile);
            getActivity().finish();
        } else if (TIMFriendship.getInstance().getFriendListCount() >= MAX_FRIENDS) {
            WbToastFactory.create(R.string.string_friend_limit).show();
        } else {
            // The request message prefixes the current user's cached nickname with a fixed
            // greeting.
            String requestMsg = "我是" + ProfileCacheManager.getProfile().getNickname();
            StrangerUserFragment.sendFriendRequest(getActivity(),
                    profile.getUsername(), ProfileCacheManager.getProfile().getNickname(), requestMsg);
        }
    }

    @OnClick
    void onLayoutConsultOnceClicked() {
        highlightSelection(ConsultType.ONCE);
        // The cached description of the type is inserted into the consulting_essay template.
        consultEssayText.setText(String.format(getString(R.string.consulting_essay), consultEssays.get(ConsultType.ONCE)));
    }

    @OnClick
    void onLayoutConsultOneWeekClicked() {
        highlightSelection(ConsultType.ONE_WEEK);
        consultEssayText.setText(String.format(getString(R.string.consulting_essay), consultEssays.get(ConsultType.ONE_WEEK)));
    }

    @OnClick
    void onLayoutConsultFourWeeks() {
        highlightSelection(ConsultType.FOUR_WEEKS);
        consultEssayText.setText(String.format(getString(R.string.consulting_essay), consultEssays.get(ConsultType.FOUR_WEEKS)));
    }

    @OnClick
    void onLayoutConsultCustom() {
        highlightSelection(ConsultType.CUSTOM);
        String customConsultEssay = consultEssays.get(ConsultType.CUSTOM);
        // A null or empty custom description falls back to a default text instead of filling the
        // template.
        if (customConsultEssay == null || customConsultEssay.isEmpty()) {
            consultEssayText.setText(R.string.consulting_essay_default);
        } else {
            consultEssayText.setText(String.format(getString(R.string.consulting_essay), customConsultEssay));
        }
    }

    /**
     * Resets every card and then colours one, so exactly one card stays highlighted.
     */
    private void highlightSelection(ConsultType type) {
        for (View layoutConsult : layoutConsults) {
            layoutConsult.setBackgroundColor(consultColorDefault);
        }
        layoutConsults[consultTypeToViewIndex(type)].setBackgroundColor(consultColorPrimary);
    }

    private int consultTypeToViewIndex(ConsultType type) {
        // Relies on ConsultType's ordinal matching the index of its view in the card arrays.
        return type.ordinal();
    }

}
