/*
 * Lets the user pick profiles from a list passed in the launching Intent and returns the picks as
 * the activity result. Callers start it through the startForSelection helpers, which put the
 * profiles, a title and an optional cap into the extras read in onCreate, and they read the answer
 * back with fromResult. Checkbox clicks toggle selection in the adapter, and a toggle that would
 * exceed limit is undone. The toolbar's right button calls commitSelection.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.group.chat.adapter.ProfilesSelectorAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileSelectorActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.list_profiles)
    RecyclerView listProfiles;

    private ProfilesSelectorAdapter adapter;

    private Unbinder unbinder;

    /**
     * The maximum number of profiles that may be selected at once. It stays Integer.MAX_VALUE
     * unless the caller passed selectLimit.
     */
    private int limit;

    {
        limit = Integer.MAX_VALUE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427456);

        unbinder = ButterKnife.bind(this);

        Serializable profiles = getIntent().getSerializableExtra("profiles");
        // The cast assumes the caller stored an ArrayList<Profile> under "profiles", as the start
        // helpers do.
        @SuppressWarnings("unchecked") ArrayList<Profile> profileList = (ArrayList<Profile>) profiles;
        adapter = new ProfilesSelectorAdapter(listProfiles);
        adapter.replaceData(profileList);
        adapter.setOnItemChildClickListener(this);

        String toolBarTitle = getIntent().getStringExtra("selectMsg");
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, toolBarTitle);
        WbToolbarPlugin.setRightButton(this).imageRes(2131558614).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSelection();
            }
        });

        // When the extra is absent, as with startForSelection, the default keeps selection
        // unlimited.
        limit = getIntent().getIntExtra("selectLimit", Integer.MAX_VALUE);
    }

    public static void startForSelectionWithLimitation(Activity activity, ArrayList<Profile> profiles
            , int maxCanSelect, @StringRes int selectMsg, int requestCode) {
        // A negative cap is clamped to 0, which makes every checked box revert at once.
        if (maxCanSelect < 0) {
            maxCanSelect = 0;
        }
        String msg = activity.getString(selectMsg);
        Intent starter = new Intent(activity, ProfileSelectorActivity.class);
        starter.putExtra("profiles", profiles)
                .putExtra("selectMsg", msg)
                .putExtra("selectLimit", maxCanSelect);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startForSelection(Activity activity, ArrayList<Profile> profiles
            , @StringRes int selectMsg, int requestCode) {
        String msg = activity.getString(selectMsg);
        // The string resource is resolved here, so the private overload deals only with the final
        // title text.
        startForSelection(activity, profiles, msg, requestCode);
    }

    private static void startForSelection(Activity activity, ArrayList<Profile> profiles
            , String selectMsg, int requestCode) {
        Intent starter = new Intent(activity, ProfileSelectorActivity.class);
        starter.putExtra("profiles", profiles);
        starter.putExtra("selectMsg", selectMsg);
        activity.startActivityForResult(starter, requestCode);
    }

    public static ArrayList<Profile> fromResult(Intent data) {
        //noinspection unchecked
        return data == null ? null : (ArrayList<Profile>) data.getSerializableExtra("result");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cb_profile_selected) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) view;
            // The toggle comes first and the check second. For example, with limit 2 and two
            // profiles already selected, a third toggle makes the count 3 > 2, so the box is
            // unchecked, the toggle is reversed and a toast is shown.
            this.adapter.toggleState(position);
            if (this.adapter.getSelectedProfilesCount() > limit) {
                checkBox.setChecked(false);
                this.adapter.toggleState(position);
                WbToastFactory.create("选择人数已达上限").show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    final void commitSelection() {
        Intent intent = new Intent();
        ArrayList<Profile> selected = adapter.getSelectedProfiles();
        intent.putExtra("result", selected);
        // The caller's onActivityResult receives this Intent with the request code that was passed
        // to the start helper.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0);
        finish();
    }
}
