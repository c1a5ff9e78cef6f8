/*
 * Drives a dietitian's whole quick-reply round trip under Robolectric: open the chat's add panel,
 * enter the quick-reply screen, add a reply, pick it and send it. Each screen change is made by
 * hand: the test captures the intent a screen started, builds that activity from it, and later
 * passes the child's result code and intent back with receiveResult. The stub server's ChatAdmin
 * seeds one business reply and is read back to check both the stored reply and the message the
 * client got.
 */
package com.norleto.kdietitian.chat;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.im.AddReplyActivity;
import com.norleto.kdietitian.im.QuickReplyActivity;
import com.norleto.kdietitian.stubserver.ChatAdmin;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dietitian adds a quick reply from the chat, picks it, edits nothing and sends it. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {

    /**
     * Counts the adapter's data list rather than getItemCount, so header, footer or empty-view
     * items of the BaseQuickAdapter are not counted.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void addAReplyThenSendItInTheChat() {
        freshProcess();
        String doctor = login("13900001431", "dietitian");
        String client = Chat.person("13900001432", "normal", "Cleo");
        // This seeded reply is why the business list must reach exactly one row below, while the
        // dietitian's own list starts empty.
        ChatAdmin.addBusinessReply("Please send your food diary");

        C2CChatActivity chat = Chat.open(client);
        click(chat, R.id.btn_chat_add);
        // The quick-reply entry sits inside the add panel, so the panel has to be opened first.
        assertTrue(chat.findViewById(R.id.layout_quickly_reply).isShown());
        click(chat, R.id.chat_quickly_reply);
        Intent opened = awaitStarted(chat, QuickReplyActivity.class);
        QuickReplyActivity replies = start(QuickReplyActivity.class, opened);
        RecyclerView business = replies.findViewById(R.id.rv_reply_com);
        RecyclerView mine = replies.findViewById(R.id.rv_reply_my);
        await(() -> rows(business) == 1);
        assertEquals(0, rows(mine));

        click(replies, R.id.toolbar_right_non_menu_button_textview);
        Intent adding = awaitStarted(replies, AddReplyActivity.class);
        AddReplyActivity add = start(AddReplyActivity.class, adding);
        click(add, R.id.customer_add_save_button);
        // Saving with nothing typed is refused with a toast, and the screen stays open for the
        // retry.
        assertEquals(add.getString(R.string.add_reply_empty), lastToast());
        type(add, R.id.customer_add, "Drink water before meals");
        click(add, R.id.customer_add_save_button);
        await(add::isFinishing);
        assertEquals(Arrays.asList("Drink water before meals"), ChatAdmin.quickReplies(doctor));

        // The result is delivered by hand with no data intent; receiving it is what makes the list
        // reload from the server.
        shadowOf(replies).receiveResult(adding, shadowOf(add).getResultCode(), null);
        // Waits for the bound row view as well as the count, because the click below needs the
        // view.
        await(() -> rows(mine) == 1 && Chat.row(mine, 0) != null);
        settle();
        assertTrue(describe(mine), describe(mine).contains("Drink water before meals"));
        Chat.row(mine, 0).performClick();
        assertTrue(replies.isFinishing());

        // Picking the row finished the screen with a result intent; handing it to the chat is what
        // fills the input field.
        shadowOf(chat).receiveResult(opened, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
        assertEquals("Drink water before meals", ((TextView) chat.findViewById(R.id.txt_chat_input)).getText().toString());
        click(chat, R.id.btn_chat_send);
        assertEquals(Arrays.asList("Drink water before meals"), Chat.texts(client, doctor));
    }
}
