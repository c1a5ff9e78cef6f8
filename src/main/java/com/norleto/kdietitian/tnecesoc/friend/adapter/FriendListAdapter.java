package com.norleto.kdietitian.tnecesoc.friend.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.user.model.HealthCalculator;
import com.norleto.kdietitian.ralnolia.user.model.HealthCalculatorImpl;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.DateHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Friend list rows with an unread-style marker per profile; the marker state lives in isSpotted,
 * keyed by Profile, so it depends on Profile equality and hashing.
 */
public class FriendListAdapter extends BaseQuickAdapter<Profile, BaseViewHolder> {

    private HealthCalculator calculator;
    private String dietitianDescFormat;
    private String userDescFormat;

    //  <profile, should spot>
    private HashMap<Profile, Boolean> isSpotted = new HashMap<>();

    public FriendListAdapter(@NonNull RecyclerView recyclerView) {
        super(R.layout.adapter_conversation);
        bindToRecyclerView(recyclerView);
        // Item animation runs only the first time each row is shown.
        isFirstOnly(true);

        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        initString(recyclerView.getContext());

        calculator = new HealthCalculatorImpl();
    }

    public void setHeader(Context context, @StringRes int titleRes) {
        View view = View.inflate(context, R.layout.header_of_friends, null);
        setHeaderView(view);
        ((TextView) view.findViewById(R.id.friend_group_title)).setText(titleRes);
    }

    /**
     * Removes the first profile whose username equals the given one; no match leaves the list
     * unchanged. A profile with a null username throws.
     */
    public void removeFriend(String username) {
        List<Profile> profiles = getData();
        int index;
        for (index = 0; index < profiles.size(); index++) {
            if (profiles.get(index).getUsername().equals(username))
                break;
        }
        if (index < profiles.size())
            remove(index);
    }

    private void initString(Context context) {
        userDescFormat = context.getString(R.string.user_conv_desc_format);
        dietitianDescFormat = context.getString(R.string.dietitian_conv_desc_format);
    }

    @Override
    public void replaceData(@NonNull Collection<? extends Profile> data) {
        // Markers are reset whenever the list is replaced, so spotted state does not survive a
        // refresh.
        isSpotted.clear();
        super.replaceData(data);
    }

    @Override
    public void remove(int position) {
        // Read before super.remove so the marker of the removed row can still be found and
        // dropped.
        Profile item = getItem(position);
        if (item != null)
            isSpotted.remove(item);
        super.remove(position);
    }

    private String formatDietitianDesc(Profile profile) {
        // Assumes verification and its dietitian part are non-null; convert calls this before its
        // own null check.
        String hosp = profile.getVerification().getDietitianV().getHospital();
        String dept = profile.getVerification().getDietitianV().getOffice();
        return String.format(Locale.getDefault(), dietitianDescFormat, hosp, dept);
    }

    private String formatUserDesc(Profile profile) {
        int age = DateHelper.calAge(profile.getBirthday());
        // Height is divided by 100, so a height of 170 is passed as 1.7.
        float bmi = calculator.calBMI(profile.getHealth().getHeight() / 100.0F, profile.getHealth().getWeight());
        float BFRate = calculator.calBodyFatRate(profile.getHealth().getHeight() / 100.0F, profile.getHealth().getWeight(), DateHelper.calAge(profile.getBirthday()), profile.getGender());
        return String.format(Locale.getDefault(), userDescFormat, age, bmi, BFRate);
    }

    /**
     * Marks the row and bubbles it to the top by adjacent swaps; position 3 ends at 0 with rows 0
     * to 2 moved down one.
     */
    public void addSpot(int position) {
        if (position >= 0 && position < mData.size()) {
            isSpotted.put(getItem(position), true);
            for (int i = position; i > 0; i--) {
                Collections.swap(mData, i, i - 1);
            }
            // Refreshes rows 0 through position, offset by the header count, since all of them
            // shifted.
            notifyItemRangeChanged(getHeaderLayoutCount(), position + 1);
        }
    }


    public void removeSpot(int position) {
        if (position >= 0 && position < mData.size()) {
            Profile profile = getItem(position);
            // Only a row currently marked true is cleared and redrawn; unknown or already-false
            // rows cause no refresh.
            if (isSpotted.containsKey(profile) && isSpotted.get(profile)) {
                isSpotted.put(profile, false);
                notifyItemChanged(getHeaderLayoutCount() + position);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Profile item) {
        if (item == null)
            return;
        // Every bound row gets an entry so the visibility lookup below never unboxes null.
        if (!isSpotted.containsKey(item))
            isSpotted.put(item, false);

        ImageView ivAvatar = helper.getView(R.id.avatar_iv);
        Context context = ivAvatar.getContext();
        AvatarHelper.loadAvatar(context, ivAvatar, item.getAvatarUrl());

        helper.setVisible(R.id.official_tag, User.Role.normal != item.getRole());
        helper.setVisible(R.id.tv_avatar_indicator, isSpotted.get(item));
        helper.setText(R.id.tv_conversation_nickname, item.getNickname());
        helper.addOnClickListener(R.id.conversation_icon);

        switch (item.getRole()) {
            case normal:
                helper.setText(R.id.tv_conversation_desc, formatUserDesc(item));
                helper.setVisible(R.id.tv_conversation_title, false);
                break;
            case dietitian:
                helper.setText(R.id.tv_conversation_desc, formatDietitianDesc(item));
                helper.setVisible(R.id.tv_conversation_title, true);
                // Generic title first, replaced by the verified title when one exists.
                helper.setText(R.id.tv_conversation_title, R.string.dietitian);
                if (item.getVerification() != null && item.getVerification().getDietitianV() != null) {
                    helper.setText(R.id.tv_conversation_title, item.getVerification().getDietitianV().getTitle());
                }
                break;
            case dealer:
                if (item.getBio() != null && !item.getBio().isEmpty()) {
                    helper.setText(R.id.tv_conversation_desc, item.getBio());
                } else {
                    helper.setText(R.id.tv_conversation_desc, R.string.this_dealer_not_presented);
                }
                helper.setVisible(R.id.tv_conversation_title, true);
                helper.setText(R.id.tv_conversation_title, R.string.dealer);
                break;
        }

        switch (item.getGender()) {
            case male:
                helper.setVisible(R.id.iv_conversation_gender, true);
                helper.setImageResource(R.id.iv_conversation_gender, R.drawable.friendlist_iconsex_man);
                break;
            case female:
                helper.setVisible(R.id.iv_conversation_gender, true);
                helper.setImageResource(R.id.iv_conversation_gender, R.drawable.friendlist_iconsex_woman);
                break;
            case unknown:
                // Hidden for unknown gender so a recycled row does not keep the previous icon.
                helper.setVisible(R.id.iv_conversation_gender, false);
                break;
        }
    }
}
