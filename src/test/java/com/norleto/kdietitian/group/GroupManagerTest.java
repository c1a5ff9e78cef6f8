/*
 * Checks group management from both the owner's and the applicants' side. The first test creates a
 * group in IMStandIn with the owner and one member. It then opens GroupManagerActivity for a
 * result from a plain host, adds the owner's friend through ProfileSelectorActivity, renames the
 * group and dissolves it. The manager's result intent and code are checked alongside the stub's
 * group state. The second test has two users apply to two public groups and answers both requests
 * from the request list.
 */
package com.norleto.kdietitian.group;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.tnecesoc.group.chat.EditGroupNameActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.GroupManagerActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.ProfileSelectorActivity;
import com.norleto.kdietitian.tnecesoc.group.messages.GroupMessageActivity;
import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The owner of a group adds a friend, renames the group and dissolves it; answers requests to join the owner's groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {

    @Test
    public void ownerAddsFriendRenamesAndDissolves() {
        freshProcess();
        String owner = Groups.account("13900002142", "dietitian");
        String member = Groups.account("13900001142", "normal");
        String friend = Groups.account("13900001143", "normal");
        // The only friendship set up here, and the friend is not in the group, so the selector
        // later lists exactly one candidate.
        IMStandIn.addFriend(owner, friend, "");
        Groups.switchTo("13900002142");
        // A one-element array lets the callback store the new group id.
        String[] id = new String[1];
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("Private", "Runners");
        param.setMembers(Collections.singletonList(new TIMGroupMemberInfo(member)));
        // id[0] is read right after this call, so the test relies on onSuccess having run before
        // createGroup returns. onError fails the test at once.
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(String groupId) {
                id[0] = groupId;
            }
        });

        // A bare host activity launches the manager for a result, so the manager's result intent
        // and code can be inspected afterwards.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupManagerActivity.startForResult(host, id[0], "Runners", "", Groups.profile(owner),
                new ArrayList<>(Arrays.asList(Groups.profile(owner), Groups.profile(member))), 25252);
        // getNextStartedActivity returns the intent startForResult queued on the host.
        Activity manager = start(GroupManagerActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView members = manager.findViewById(R.id.list_group_member);
        settle();

        ((BaseQuickAdapter<?, ?>) members.getAdapter()).getFooterLayout().getChildAt(0).performClick();
        Intent request = awaitStarted(manager, ProfileSelectorActivity.class);
        Activity selector = start(ProfileSelectorActivity.class, request);
        RecyclerView candidates = selector.findViewById(R.id.list_profiles);
        assertEquals(1, candidates.getAdapter().getItemCount());
        // Ticks the one candidate, then the toolbar button confirms the selection.
        candidates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_profile_selected).performClick();
        click(selector, R.id.toolbar_right_non_menu_button_1);
        Groups.returnResult(manager, request, selector);
        // Member keys must keep their order: owner and member from creation, then the friend
        // appended.
        assertEquals(Arrays.asList(owner, member, friend), new ArrayList<>(IMStandIn.group(id[0]).getMembers().keySet()));

        click(manager, R.id.layout_group_name);
        request = awaitStarted(manager, EditGroupNameActivity.class);
        Activity name = start(EditGroupNameActivity.class, request);
        type(name, R.id.txt_new_group_name, "Evening runners");
        click(name, R.id.btn_accomplish_edit);
        Groups.returnResult(manager, request, name);
        assertEquals("Evening runners", IMStandIn.group(id[0]).getName());
        // The manager's own result carries the new name and the added members back to the host.
        Intent result = shadowOf(manager).getResultIntent();
        assertEquals("Evening runners", GroupManagerActivity.obtainNewGroupName(result));
        assertEquals(friend, GroupManagerActivity.obtainAddedGroupMembers(result).get(0).getUsername());

        click(manager, R.id.layout_quit_group);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(manager::isFinishing);
        assertEquals(GroupManagerActivity.RESULT_GROUP_QUIT, shadowOf(manager).getResultCode());
        assertNull(IMStandIn.group(id[0]));
    }

    @Test
    public void joinRequestsAreListedThenAcceptedOrRefused() {
        freshProcess();
        String owner = login("13900002143", "dietitian");
        String ann = Groups.account("13900001144", "normal");
        String bob = Groups.account("13900001145", "normal");
        // Two public groups owned by the logged-in dietitian.
        IMStandIn.openGroup("runners", "Public", owner, "Runners", null, null);
        IMStandIn.openGroup("cooks", "Public", owner, "Cooks", null, null);
        // Each application must return 0.
        assertEquals(0, IMStandIn.applyJoinGroup(ann, "runners"));
        assertEquals(0, IMStandIn.applyJoinGroup(bob, "cooks"));

        Activity requests = start(GroupMessageActivity.class, new Intent(app(), GroupMessageActivity.class));
        RecyclerView list = requests.findViewById(R.id.list_group_messages);
        // newest first: each row's group, then its applicant
        await(() -> describe(list).matches("(?s).*\"Cooks\".*\"user1145\".*\"Runners\".*\"user1144\".*"));

        // Row 0 is Cooks and its applicant. Accepting adds the applicant to cooks and drops the
        // row, so Runners moves to row 0; refusing that empties the list and leaves runners with
        // only its owner.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.accept_friend_request).performClick();
        settle();
        assertTrue(IMStandIn.group("cooks").getMembers().containsKey(bob));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reject_friend_request).performClick();
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(Collections.singletonList(owner), new ArrayList<>(IMStandIn.group("runners").getMembers().keySet()));
    }
}
