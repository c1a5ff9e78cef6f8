/*
 * Abstract fragment that shows the current user's avatar and nickname from the cached profile and
 * opens InfoActivity when the avatar is tapped. It fills the views once when the view is created
 * and again on every resume, so edits made on another screen show up on return. It relies on
 * BaseFragment's onCreateView to bind avatar and nickname before init reads them.
 */
package com.norleto.kdietitian.emiyayang.info.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.emiyayang.info.InfoActivity;

public abstract class DashboardFragment extends BaseFragment {

    private static final String TAG = DashboardFragment.class.getSimpleName();

    @BindView(R.id.fragment_avatar)
    ImageView avatar;

    @BindView(R.id.fragment_nickname)
    TextView nickname;

    private Profile profile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The super call must come first so the bound fields are non-null when init writes to
        // them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return view;
    }

    private void init() {
        // Re-read from ProfileCacheManager on each call rather than kept, so a refreshed cache is
        // picked up.
        profile = ProfileCacheManager.getProfile();
        AvatarHelper.loadAvatar(getContext(), avatar);
        nickname.setText(profile.getNickname());
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    @OnClick(R.id.fragment_avatar)
    void OnInfoClick() {
        startActivity(new Intent(getContext(), InfoActivity.class));
    }
}
