/*
 * Checks group creation from GroupBuilderActivity. A dietitian is refused with a field error until
 * a name comes back from EditGroupNameActivity; a notice then comes from EditGroupNoticeActivity.
 * Creating the group finishes the builder and leaves one Private group owned by the dietitian in
 * IMStandIn. Each editor's result is handed back with Groups.returnResult. For a normal user the
 * builder finishes at once.
 */
package com.norleto.kdietitian.group;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.tnecesoc.group.chat.EditGroupNameActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.EditGroupNoticeActivity;
import com.norleto.kdietitian.tnecesoc.group.chat.GroupBuilderActivity;
import com.tencent.imsdk.IMStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dietitian names a new group, writes its notice and creates it; only dietitians may. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuilderTest {

    @Test
    public void dietitianNamesAndCreatesGroup() {
        freshProcess();
        String dietitian = login("13900002141", "dietitian");
        Activity builder = start(GroupBuilderActivity.class, new Intent(app(), GroupBuilderActivity.class));
        click(builder, R.id.btn_confirm_add_group);
        // Confirming with no name sets the field error and creates no group.
        assertEquals("Enter a group name", ((EditText) builder.findViewById(R.id.tv_group_name)).getError().toString());
        assertTrue(IMStandIn.groupsOf(dietitian).isEmpty());

        click(builder, R.id.layout_group_name);
        Intent request = awaitStarted(builder, EditGroupNameActivity.class);
        Activity name = start(EditGroupNameActivity.class, request);
        click(name, R.id.btn_accomplish_edit);
        // An empty name keeps the editor open; the second tap, after typing, completes it.
        assertFalse(name.isFinishing());
        type(name, R.id.txt_new_group_name, "Morning runners");
        click(name, R.id.btn_accomplish_edit);
        Groups.returnResult(builder, request, name);

        click(builder, R.id.layout_group_notice);
        request = awaitStarted(builder, EditGroupNoticeActivity.class);
        Activity notice = start(EditGroupNoticeActivity.class, request);
        type(notice, R.id.txt_group_notice, "We run at seven");
        click(notice, R.id.btn_accomplish_edit);
        Groups.returnResult(builder, request, notice);

        click(builder, R.id.btn_confirm_add_group);
        assertTrue(builder.isFinishing());
        assertEquals("Group created", lastToast());
        // The dietitian's first group is read back. Its fields are joined with "|" so a single
        // assert checks name, notice, owner and type.
        IMStandIn.Group group = IMStandIn.group(IMStandIn.groupsOf(dietitian).get(0));
        assertEquals("Morning runners|We run at seven|" + dietitian + "|Private",
                group.getName() + "|" + group.getNotification() + "|" + group.getOwner() + "|" + group.getType());
    }

    @Test
    public void onlyDietitiansCreateGroups() {
        freshProcess();
        login("13900001141", "normal");
        Activity builder = start(GroupBuilderActivity.class, new Intent(app(), GroupBuilderActivity.class));
        // For a non-dietitian the builder finishes straight away.
        assertTrue(builder.isFinishing());
    }
}
