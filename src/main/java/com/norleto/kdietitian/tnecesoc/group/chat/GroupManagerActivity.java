/*
 * Keeps the local state of a group-settings screen. That state is the member list shown by
 * GroupMemberAdapter, the candidates that may still be invited, and the added and deleted lists
 * that record net changes since the screen opened. Member, name and notice edits go out to a
 * selector or editor activity and come back through onActivityResult. They are then sent to the IM
 * SDK, and only on its success do they change local state and call updateResult, which rewrites
 * the pending RESULT_OK intent. Candidates and the owner's group deletion come from
 * GroupManagerPresenter through the View callbacks. Callers read the outcome with the static
 * obtain helpers.
 */
package com.norleto.kdietitian.tnecesoc.group.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Settings of an existing group chat: members (the owner, a dietitian, may add friends who are
 * not dietitians, up to MAX_GROUP_MEMBERS, and remove members), name and notice (owner only),
 * and leaving the group (the owner dissolves it). Every change is applied to the IM group at
 * once. Back returns RESULT_OK with the current name and notice and the members added and
 * removed here; leaving returns RESULT_GROUP_QUIT so the chat closes.
 */
public class GroupManagerActivity extends AppCompatActivity implements GroupManagementContract.View,
        GroupMemberAdapter.OnMemberActionListener {

    /**
     * Result code for a finished quit or dissolve. It carries no data, so the obtain helpers then
     * return null for name and notice and empty lists.
     */
    public static final int RESULT_GROUP_QUIT = 11419;

    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_GROUP_NAME = "groupName";
    private static final String ARG_GROUP_NOTICE = "groupNotice";
    private static final String ARG_OWNER = "owner";
    private static final String ARG_MEMBERS = "members";

    private static final String RESULT_NAME = "newGroupName";
    private static final String RESULT_NOTICE = "newGroupNotice";
    private static final String RESULT_ADDED = "addedMembers";
    private static final String RESULT_DELETED = "deletedMembers";

    private static final int EDIT_GROUP_NAME_CODE = 4101;
    private static final int EDIT_GROUP_NOTICE_CODE = 4102;
    private static final int ADD_MEMBERS_CODE = 4103;
    private static final int DELETE_MEMBERS_CODE = 4104;

    RecyclerView listGroupMember;
    EditText tvGroupName;
    TextView tvGroupNotice;
    TextView tvGroupQuit;
    /**
     * Upper bound on the member count, used by onAddMemberClicked to work out how many profiles
     * may be invited.
     */
    int MAX_GROUP_MEMBERS;

    private Unbinder unbinder;
    private GroupManagementContract.Presenter presenter;
    private GroupMemberAdapter adapter;

    private String groupId;
    private String groupName;
    private String groupNotice;
    private Profile owner;
    private boolean isOwner;
    /**
     * Current members in display order. The adapter is only ever given copies of this list.
     */
    private final ArrayList<Profile> members = new ArrayList<>();
    /**
     * Profiles that may be invited. Filled by setupAddCandidates, then kept in step with later
     * invites and deletes.
     */
    private final ArrayList<Profile> candidates = new ArrayList<>();
    /**
     * Net changes against the starting membership. Undoing a change removes the profile from the
     * other list instead of recording it here.
     */
    private final ArrayList<Profile> added = new ArrayList<>();
    private final ArrayList<Profile> deleted = new ArrayList<>();

    /**
     * The owner and the member list travel as Serializable extras and are read back with
     * getSerializableExtra in onCreate.
     */
    public static void startForResult(Activity activity, String groupId, String groupName, String groupNotice,
                                      Profile owner, ArrayList<Profile> members, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GroupManagerActivity.class)
                .putExtra(ARG_GROUP_ID, groupId)
                .putExtra(ARG_GROUP_NAME, groupName)
                .putExtra(ARG_GROUP_NOTICE, groupNotice)
                .putExtra(ARG_OWNER, owner)
                .putExtra(ARG_MEMBERS, members), requestCode);
    }

    public static String obtainNewGroupName(Intent data) {
        // Returns null when data is null, as after RESULT_GROUP_QUIT.
        return data == null ? null : data.getStringExtra(RESULT_NAME);
    }

    public static String obtainNewGroupNotice(Intent data) {
        return data == null ? null : data.getStringExtra(RESULT_NOTICE);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Profile> obtainAddedGroupMembers(Intent data) {
        // A missing intent or extra yields a fresh empty list, so callers can iterate without a
        // null check.
        ArrayList<Profile> list = data == null ? null : (ArrayList<Profile>) data.getSerializableExtra(RESULT_ADDED);
        return list == null ? new ArrayList<Profile>() : list;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Profile> obtainDeletedGroupMembers(Intent data) {
        ArrayList<Profile> list = data == null ? null : (ArrayList<Profile>) data.getSerializableExtra(RESULT_DELETED);
        return list == null ? new ArrayList<Profile>() : list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        unbinder = ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_group_manager);

        Intent intent = getIntent();
        groupId = intent.getStringExtra(ARG_GROUP_ID);
        groupName = intent.getStringExtra(ARG_GROUP_NAME);
        groupNotice = intent.getStringExtra(ARG_GROUP_NOTICE);
        owner = (Profile) intent.getSerializableExtra(ARG_OWNER);
        ArrayList<Profile> initial = (ArrayList<Profile>) intent.getSerializableExtra(ARG_MEMBERS);
        // A missing member extra leaves members empty instead of failing.
        if (initial != null) members.addAll(initial);

        // A null owner, or an owner whose username is not the current user's, gives a plain member
        // view: name and notice edits are refused, and quitting leaves the group instead of
        // dissolving it.
        isOwner = owner != null && ProfileCacheManager.isMe(owner.getUsername());
        // Member editing needs both ownership and the dietitian role on the cached profile. An
        // owner with another role can still rename the group and edit the notice.
        boolean canModifyMembers = isOwner && ProfileCacheManager.getProfile().getRole() == User.Role.dietitian;

        adapter = new GroupMemberAdapter(listGroupMember, canModifyMembers);
        adapter.setOnMemberActionListener(this);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Profile profile = adapter.getItem(position);
            if (profile != null) ShowProfileActivity.start(this, profile);
        });
        adapter.replaceData(new ArrayList<>(members));

        // The name changes only through EditGroupNameActivity.
        tvGroupName.setEnabled(false);
        tvGroupName.setText(groupName);
        tvGroupNotice.setText(groupNotice);
        tvGroupQuit.setText(isOwner ? R.string.group_dismiss : R.string.group_quit);

        presenter = new GroupManagerPresenter(this);
        Set<String> usernames = new HashSet<>();
        for (Profile p : members) usernames.add(p.getUsername());
        // The presenter answers through the View callbacks. showInstalling and
        // showInstallCompleted hide and show the adapter's add button, and setupAddCandidates
        // fills candidates, which stays empty until then.
        presenter.install(usernames, canModifyMembers);
        // Setting the result now means an immediate Back still returns RESULT_OK with the starting
        // name and notice and empty change lists.
        updateResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
        if (presenter != null) presenter.uninstall();
    }

    private void updateResult() {
        // The lists are copied so the stored intent is a snapshot. It is rebuilt after every
        // successful change, so Back at any moment returns the latest state.
        setResult(RESULT_OK, new Intent()
                .putExtra(RESULT_NAME, groupName)
                .putExtra(RESULT_NOTICE, groupNotice)
                .putExtra(RESULT_ADDED, new ArrayList<>(added))
                .putExtra(RESULT_DELETED, new ArrayList<>(deleted)));
    }

    void onLayoutGroupNameClicked() {
        if (isOwner) {
            // A null name is passed as an empty string, so the editor starts blank.
            EditGroupNameActivity.startForNewGroupName(this, groupName == null ? "" : groupName, EDIT_GROUP_NAME_CODE);
        } else {
            WbToastFactory.toast(R.string.group_owner_only);
        }
    }

    void onLayoutGroupNoticeClicked() {
        if (isOwner) {
            EditGroupNoticeActivity.startForEditNotice(this, groupNotice == null ? "" : groupNotice, EDIT_GROUP_NOTICE_CODE);
        } else {
            WbToastFactory.toast(R.string.group_owner_only);
        }
    }

    void onLayoutQuitGroupClicked() {
        // Both roles must confirm first, and the message matches whether the group will be
        // dissolved or left.
        new AlertDialog.Builder(this)
                .setMessage(isOwner ? R.string.confirm_group_dismiss : R.string.confirm_group_quit)
                .setPositiveButton(R.string.display_yes, (d, w) -> quitGroup())
                .setNegativeButton(R.string.display_no, null)
                .show();
    }

    private void quitGroup() {
        // The owner's dissolve goes through the presenter, which reports back through
        // onGroupDeleted or onError. A plain member quits directly through the IM SDK and reuses
        // onGroupDeleted on success.
        if (isOwner) {
            presenter.deleteGroup(groupId);
        } else {
            TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Errors.onTIMError(code, desc);
                }

                @Override
                public void onSuccess() {
                    onGroupDeleted();
                }
            });
        }
    }

    @Override
    public void onAddMemberClicked() {
        // Candidates are checked before room, so an empty candidate list is reported even when the
        // group is also full.
        if (candidates.isEmpty()) {
            WbToastFactory.toast(R.string.group_no_candidates);
            return;
        }
        // room caps how many profiles the selector may return. For example, a limit of 10 with 7
        // members allows at most 3 picks, while 10 members gives room 0 and the full toast.
        int room = MAX_GROUP_MEMBERS - members.size();
        if (room <= 0) {
            WbToastFactory.toast(R.string.group_full);
            return;
        }
        ProfileSelectorActivity.startForSelectionWithLimitation(this, new ArrayList<>(candidates), room,
                R.string.select_members_to_add, ADD_MEMBERS_CODE);
    }

    @Override
    public void onDeleteMemberClicked() {
        // Every member except the current user may be picked, so the user cannot remove themselves
        // here. If the user is the only member, the toast is shown instead.
        ArrayList<Profile> removable = new ArrayList<>();
        for (Profile p : members) {
            if (!ProfileCacheManager.isMe(p.getUsername())) removable.add(p);
        }
        if (removable.isEmpty()) {
            WbToastFactory.toast(R.string.group_no_removable);
            return;
        }
        ProfileSelectorActivity.startForSelection(this, removable, R.string.select_members_to_delete, DELETE_MEMBERS_CODE);
    }

    private static List<String> usernames(List<Profile> profiles) {
        List<String> ids = new ArrayList<>();
        for (Profile p : profiles) ids.add(p.getUsername());
        return ids;
    }

    private void inviteMembers(final List<Profile> selected) {
        TIMGroupManagerExt.getInstance().inviteGroupMember(groupId, usernames(selected),
                new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Errors.onTIMError(code, desc);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberResult> results) {
                        // Re-inviting someone who was deleted earlier cancels that deletion
                        // instead of recording an add. This relies on Profile equality matching
                        // the same person.
                        for (Profile p : selected) {
                            if (!deleted.remove(p)) added.add(p);
                        }
                        members.addAll(selected);
                        // Invited profiles leave candidates, so they cannot be picked a second
                        // time.
                        candidates.removeAll(selected);
                        adapter.replaceData(new ArrayList<>(members));
                        updateResult();
                    }
                });
    }

    private void deleteMembers(final List<Profile> selected) {
        TIMGroupManagerExt.DeleteMemberParam param = new TIMGroupManagerExt.DeleteMemberParam(groupId, usernames(selected));
        TIMGroupManagerExt.getInstance().deleteGroupMember(param, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int code, String desc) {
                Errors.onTIMError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> results) {
                for (Profile p : selected) {
                    // Mirrors inviteMembers: deleting someone added on this screen cancels the
                    // add. Removed members who are not dietitians become invitable again, without
                    // duplicates.
                    if (!added.remove(p)) deleted.add(p);
                    if (p.getRole() != User.Role.dietitian && !candidates.contains(p)) candidates.add(p);
                }
                members.removeAll(selected);
                adapter.replaceData(new ArrayList<>(members));
                updateResult();
            }
        });
    }

    private void renameGroup(final String newName) {
        TIMGroupManagerExt.getInstance().modifyGroupName(groupId, newName, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Errors.onTIMError(code, desc);
            }

            @Override
            public void onSuccess() {
                // groupName changes only after the IM rename succeeds, so a failed rename keeps
                // the old name in the result.
                groupName = newName;
                // Guards against a callback that arrives after the views were unbound. The state
                // and the result are updated either way.
                if (tvGroupName != null) {
                    // Clears any error previously shown on the name field.
                    tvGroupName.setError(null);
                    tvGroupName.setText(newName);
                }
                updateResult();
            }
        });
    }

    private void changeNotice(final String newNotice) {
        TIMGroupManagerExt.getInstance().modifyGroupNotification(groupId, newNotice, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Errors.onTIMError(code, desc);
            }

            @Override
            public void onSuccess() {
                // As with renaming, the notice in the result changes only once the IM SDK accepts
                // it.
                groupNotice = newNotice;
                if (tvGroupNotice != null) tvGroupNotice.setText(newNotice);
                updateResult();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors and selectors change nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case EDIT_GROUP_NAME_CODE:
                renameGroup(EditGroupNameActivity.fromResult(data));
                break;
            case EDIT_GROUP_NOTICE_CODE:
                changeNotice(EditGroupNoticeActivity.fromResult(data));
                break;
            case ADD_MEMBERS_CODE: {
                ArrayList<Profile> selected = ProfileSelectorActivity.fromResult(data);
                // An empty or missing selection makes no IM call.
                if (selected != null && !selected.isEmpty()) inviteMembers(selected);
                break;
            }
            case DELETE_MEMBERS_CODE: {
                ArrayList<Profile> selected = ProfileSelectorActivity.fromResult(data);
                if (selected != null && !selected.isEmpty()) deleteMembers(selected);
                break;
            }
            default:
                break;
        }
    }

    // GroupManagementContract.View

    @Override
    public void setupAddCandidates(List<Profile> list) {
        // Replaces the list instead of appending, so a repeated callback leaves no duplicates.
        candidates.clear();
        candidates.addAll(list);
    }

    @Override
    public void showInstalling() {
        adapter.setAddButtonVisibility(android.view.View.INVISIBLE);
    }

    @Override
    public void showInstallCompleted() {
        adapter.setAddButtonVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onError(String description) {
        Errors.error(description);
    }

    @Override
    public void onGroupDeleted() {
        // Overrides the RESULT_OK set by updateResult with a result that has no data, so the
        // caller sees only the quit code.
        setResult(RESULT_GROUP_QUIT);
        finish();
    }

    @Override
    public void showFailure(String info) {
        Errors.error(info);
    }
}
