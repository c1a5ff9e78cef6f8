/*
 * Checks that the IM notify service posts a notification for each incoming message, with the
 * sender's nickname and text, and that tapping it opens the chat with that sender. While that chat
 * is open, its existing notification is cleared and its new messages are not notified. The service
 * is created by hand; everything else is driven by injecting messages and reading the notification
 * manager shadow.
 */
package com.norleto.kdietitian.chat;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.util.TIMNotifyService;
import com.tencent.imsdk.TIMImageElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** IM notifications: a message notifies with the sender and opens the chat; an open chat holds its peer's back. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void messagesNotifyUnlessTheirChatIsOpen() {
        freshProcess();
        login("13900001451", "normal");
        String lena = Chat.person("13900001452", "normal", "Lena");
        String max = Chat.person("13900001453", "normal", "Max");
        // The app starts the service after logging in; here the system creates it.
        ServiceController<TIMNotifyService> service = Robolectric.buildService(TIMNotifyService.class).create();
        ShadowNotificationManager notifications = shadowOf(app().getSystemService(NotificationManager.class));

        Chat.textFrom(lena, "Are you coming?");
        await(() -> notifications.size() == 1);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("Lena", text(n, Notification.EXTRA_TITLE));
        assertEquals("Are you coming?", text(n, Notification.EXTRA_TEXT));
        // The pending intent is never fired; its saved intent is inspected and then used to start
        // the chat.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(C2CChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(lena, tap.getStringExtra("peer"));

        // The chat opened from it clears it; while it is open Lena's messages are not notified.
        start(C2CChatActivity.class, tap);
        await(() -> notifications.size() == 0);
        // Lena's message arrives while her chat is open and must not notify, while Max's picture
        // must.
        Chat.textFrom(lena, "I am at the door");
        TIMImageElem picture = new TIMImageElem();
        picture.setPath("/sdcard/menu.png");
        Chat.from(max, picture);
        await(() -> notifications.size() == 1);
        // Settling after Max's notification lets any late notification for Lena show up, so the
        // count of exactly 1 below proves there was none.
        settle();
        assertEquals(1, notifications.size());
        n = notifications.getAllNotifications().get(0);
        assertEquals("Max", text(n, Notification.EXTRA_TITLE));
        // A picture message is notified with a fixed label in place of text.
        assertEquals("[图片]", text(n, Notification.EXTRA_TEXT));
        // Destroyed at the end, so the service does not outlive the test.
        service.destroy();
    }
}
