/*
 * Creates a new group chat with the current user as its owner. Only a dietitian keeps the screen
 * open, and anyone else sees it finish at once. The name and notice are shown here but changed
 * through EditGroupNameActivity and EditGroupNoticeActivity, and their results come back through
 * onActivityResult, told apart by two request codes. The confirm button turns groupMap into member
 * infos and passes them, with the name and notice, to the Tencent IM group manager, whose callback
 * either reports an error or finishes with RESULT_OK. The presenter is installed in onCreate and
 * uninstalled in onDestroy.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.group.chat.adapter.GroupMemberAdapter;
import com.norleto.kdietitian.tnecesoc.group.chat.contract.GroupManagementContract;
import com.norleto.kdietitian.tnecesoc.group.chat.presenter.GroupManagerPresenter;
import com.norleto.kdietitian.tnecesoc.search.ShowProfileActivity;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBuilderActivity extends AppCompatActivity
        implements BaseQuickAdapter.OnItemClickListener
        , GroupMemberAdapter.OnMemberActionListener
        , GroupManagementContract.View {

    /**
     * These request codes let onActivityResult tell the two editor results apart, so they must
     * differ from each other and from any other code this activity uses.
     */
    private static final int EDIT_GROUP_NAME_CODE = 25252;
    private static final int EDIT_GROUP_NOTICE_CODE = 25253;

    @BindView(R.id.list_group_member)
    RecyclerView listGroupMember;
    @BindView(R.id.tv_group_name)
    EditText tvGroupName;
    @BindView(R.id.tv_group_notice)
    TextView tvGroupNotice;
    private Unbinder unbinder;

    private GroupManagementContract.Presenter presenter;

    private GroupMemberAdapter adapter;

    private Profile owner;
    /**
     * This is read once when the activity object is built, before onCreate, and every role check
     * in the class uses this value.
     */
    private Profile self = ProfileCacheManager.getProfile();
    /**
     * Holds members and their roles for createGroup. It is keyed by Profile, so putting the same
     * owner again on a retried click replaces the entry instead of adding a second one.
     */
    private Map<Profile, TIMGroupMemberRoleType> groupMap = new HashMap<>();
    /**
     * Gathers the lists the presenter passes in through setupAddCandidates.
     */
    private ArrayList<Profile> candidates = new ArrayList<>();

    public static void startForNewGroup(Fragment fragment, int requestCode) {
        Intent starter = new Intent(fragment.getContext(), GroupBuilderActivity.class);
        fragment.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_builder);
        unbinder = ButterKnife.bind(this);
        presenter = new GroupManagerPresenter(this);
        // The presenter is installed before initView. initView may finish the activity, and
        // onDestroy then uninstalls the presenter.
        presenter.install(Collections.emptySet(), false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.uninstall();
        }
    }

    private void initView() {
        WbToolbarPlugin.attach(this);
        adapter = new GroupMemberAdapter(listGroupMember, false);
        adapter.setOnMemberActionListener(this);
        // Typing is disabled, so the name can change only through EditGroupNameActivity.
        tvGroupName.setEnabled(false);
        // Only dietitians may create groups
        if (self.getRole() != User.Role.dietitian) {
            // finish() does not stop onCreate from running on; only the else branch keeps the
            // create setup from running.
            finish();
        } else initForCreateGroup();
    }

    private void initForCreateGroup() {
        tvGroupName.setText(null);
        tvGroupNotice.setText(null);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_create_group);
        owner = ProfileCacheManager.getProfile();
        // The member list starts with the owner alone.
        adapter.replaceData(Collections.singletonList(owner));
    }

    @OnClick(R.id.layout_group_name)
    void onLayoutGroupNameClicked() {
        if (self.getRole() == User.Role.dietitian) {
            EditGroupNameActivity.startForNewGroupName(this, tvGroupName.getText().toString()
                    , EDIT_GROUP_NAME_CODE);
        }
    }

    @OnClick(R.id.layout_group_notice)
    void onLayoutGroupNoticeClicked() {
        // Unlike the name editor, the notice editor opens without its own role check.
        EditGroupNoticeActivity.startForEditNotice(this, tvGroupNotice.getText().toString()
                , EDIT_GROUP_NOTICE_CODE);
    }

    @Override
    public void onAddMemberClicked() {
        // do nothing...
    }

    @Override
    public void onDeleteMemberClicked() {
        // do nothing...
    }

    @OnClick(R.id.btn_confirm_add_group)
    void onCreateGroupClicked() {
        // An empty name blocks creation and shows an error on the field. The error is cleared when
        // a new name comes back in onActivityResult.
        if (TextUtils.isEmpty(tvGroupName.getText())) {
            tvGroupName.setError(getString(R.string.error_group_name_empty));
        } else {
            String groupName = tvGroupName.getText().toString();
            String groupNotice = tvGroupNotice.getText().toString();
            // The owner enters groupMap with the Owner role just before the member list is built.
            // Each entry then becomes one TIMGroupMemberInfo that holds the profile's username and
            // its role.
            groupMap.put(owner, TIMGroupMemberRoleType.Owner);
            // "Private" is passed as the group type, and groupName as the group's name.
            TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("Private",
                    groupName);
            List<TIMGroupMemberInfo> infoList = new ArrayList<>();

            for (Map.Entry<Profile, TIMGroupMemberRoleType> entry : groupMap.entrySet()) {
                TIMGroupMemberInfo info = new TIMGroupMemberInfo(entry.getKey().getUsername());
                info.setRoleType(entry.getValue());
                infoList.add(info);
            }

            param.setMembers(infoList);
            param.setNotification(groupNotice);

            TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
                @Override
                public void onError(int i, String s) {
                    // Formats the SDK's code and message together, so i = 7 and s = "fail" give
                    // "7: fail", and reports the result through showFailure.
                    showFailure(+i + ": " + s);
                }

                @Override
                public void onSuccess(String s) {
                    WbToastFactory.create(R.string.success_group_created).show();
                    // The caller gets RESULT_OK after a successful creation.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the profile from this activity's adapter field, not from the adapter argument. A
        // null item opens nothing.
        Profile profile = this.adapter.getItem(position);
        if (profile != null) {
            ShowProfileActivity.start(this, profile, true);
        }
    }

    @Override
    public void showInstalling() {
        // do nothing
    }

    @Override
    public void showInstallCompleted() {
        // do nothing
    }

    @Override
    public void setupAddCandidates(List<Profile> list) {
        // Each call adds to the list, so repeated calls pile up entries.
        candidates.addAll(list);
    }

    @Override
    public void onGroupDeleted() {
        // do nothing
    }

    @Override
    public void onError(String msg) {
        // Both error paths pass the message unchanged to Errors.error.
        Errors.error(msg);
    }

    @Override
    public void showFailure(String msg) {
        Errors.error(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and any result other than RESULT_OK, leave the fields
        // unchanged.
        switch (requestCode) {
            case EDIT_GROUP_NAME_CODE:
                if (resultCode == RESULT_OK) {
                    String newName = EditGroupNameActivity.fromResult(data);
                    // Clears the empty-name error that onCreateGroupClicked may have set.
                    tvGroupName.setError(null);
                    tvGroupName.setText(newName);
                }
                break;
            case EDIT_GROUP_NOTICE_CODE:
                if (resultCode == RESULT_OK) {
                    String newNotice = EditGroupNoticeActivity.fromResult(data);
                    tvGroupNotice.setText(newNotice);
                }
                break;
        }
    }
}
