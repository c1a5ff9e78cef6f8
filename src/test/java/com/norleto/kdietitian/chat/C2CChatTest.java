/*
 * Exercises the one-to-one chat screen between the logged-in user and a second seeded account.
 * Messages sent from the screen land in the peer's conversation, and messages injected through the
 * IM manager appear in the list. The long-press menu deletes locally or copies, an album pick
 * sends an image, and custom elements render as cards that open their own screens. Conversation
 * contents are read back per owner through Chat, while popups and started activities are read
 * through Robolectric shadows.
 */
package com.norleto.kdietitian.chat;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.TestImages;
import com.norleto.kdietitian.ralnolia.bean.recipe.Recipe;
import com.norleto.kdietitian.ralnolia.commerce.CommodityActivity;
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dietitian.RecipeActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ReportActivity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ReportBean;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.norleto.kdietitian.tnecesoc.util.TIMMessageUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** One-to-one chat: texts both ways, a picture from the album, a message menu, cards (recipe, report, commodity) that open their screens. */
@RunWith(RobolectricTestRunner.class)
public class C2CChatTest {

    @Test
    public void textsBothWaysAndAPicture() throws Exception {
        freshProcess();
        String me = login("13900001401", "normal");
        String lena = Chat.person("13900001402", "normal", "Lena");

        C2CChatActivity chat = Chat.open(lena);
        TextView title = chat.findViewById(R.id.toolbar_title);
        // The toolbar title is filled in later from the peer's profile, so the test waits for the
        // nickname instead of reading it at once.
        await(() -> "Lena".contentEquals(title.getText()));
        type(chat, R.id.txt_chat_input, "Lunch at noon?");
        click(chat, R.id.btn_chat_send);
        // texts(lena, me) reads Lena's copy of the conversation, which proves the send reached the
        // other side.
        assertEquals(Arrays.asList("Lunch at noon?"), Chat.texts(lena, me));
        assertEquals("", ((TextView) chat.findViewById(R.id.txt_chat_input)).getText().toString());

        Chat.textFrom(lena, "Yes, see you there");
        RecyclerView list = chat.findViewById(R.id.list_chats);
        // Needs both the count and a bound holder: the adapter can report 2 items before layout
        // has created row 1.
        await(() -> list.getAdapter().getItemCount() == 2 && Chat.row(list, 1) != null);
        String shown = describe(list);
        // The sent text must be rendered above the received reply, which keeps them in send order.
        assertTrue(shown, shown.indexOf("Lunch at noon?") < shown.indexOf("Yes, see you there"));
        assertTrue(shown, shown.contains("Lena"));

        // A long press offers copy and delete: deleting takes the message out of my conversation only.
        Chat.row(list, 0).findViewById(R.id.layout_list_item_chat_content).performLongClick();
        choose("Delete");
        // After the delete, my copy keeps only the reply while Lena's still holds both, so
        // deleting touches only the owner's conversation.
        assertEquals(Arrays.asList("Yes, see you there"), Chat.texts(me, lena));
        assertEquals(Arrays.asList("Lunch at noon?", "Yes, see you there"), Chat.texts(lena, me));
        // Waits for row 0 to be rebound to the remaining message, so the next long press does not
        // hit a stale view.
        await(() -> list.getAdapter().getItemCount() == 1 && Chat.row(list, 0) != null);
        Chat.row(list, 0).findViewById(R.id.layout_list_item_chat_content).performLongClick();
        choose("Copy");
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        assertEquals("Yes, see you there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Permission is granted before the album entry is tapped, so that tap can go on to start
        // the picker checked below.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat, R.id.btn_chat_add);
        click(chat, R.id.chat_album);
        // The picker never runs; its request is taken from the shadow and answered by hand with a
        // file written to the cache.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(app().getCacheDir(), "plate.png");
        Files.write(file.toPath(), TestImages.png());
        Intent picked = new Intent();
        // The picked file is carried as clip data, not in the intent's data field.
        picked.setClipData(ClipData.newRawUri(null, Uri.fromFile(file)));
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Lena's copy now holds three messages: both texts, since my delete was local, plus the
        // image.
        await(() -> Chat.messages(lena, me).size() == 3);
        TIMMessage received = Chat.messages(lena, me).get(2);
        TIMImageElem image = (TIMImageElem) received.getElement(0);
        assertEquals(1, image.getImageList().size());
        // The image's url is read as a local path and must name a non-empty file.
        assertTrue(new File(image.getImageList().get(0).getUrl()).length() > 0);
        // My list shows 2 items, the kept reply and the image; the deleted text does not come
        // back.
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    /** Picks an entry of the menu that popped up last. */
    private static void choose(String title) {
        settle();
        // The cast lets shadowOf return the application shadow, which keeps the latest popup
        // window.
        ListView items = listIn(shadowOf((Application) app()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /**
     * Depth-first search that returns the first ListView at or under view, or null when there is
     * none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cardsOpenTheirScreens() {
        freshProcess();
        login("13900001403", "normal");
        String doctor = Chat.person("13900001404", "dietitian", "Dr Bo");
        C2CChatActivity chat = Chat.open(doctor);
        RecyclerView list = chat.findViewById(R.id.list_chats);

        // Builds the recipe through the app's own Gson, so field names follow its mapping.
        // TIMMessageUtils.pack then turns it into a message element.
        Recipe.Payload recipe = RetrofitHelper.getDefaultGson().fromJson("{\"id\":\"recipe-9\",\"type\":\"RECIPE\"}", Recipe.Payload.class);
        Chat.from(doctor, TIMMessageUtils.pack(recipe));
        await(() -> Chat.row(list, 0) != null);
        Chat.row(list, 0).findViewById(R.id.layout_list_item_chat_content).performClick();
        // Tapping the recipe card passes its id as the recipe-id extra.
        assertEquals("recipe-9", awaitStarted(chat, RecipeActivity.class).getStringExtra("recipe-id"));

        // The report card is a raw custom element with hand-written JSON, not one made by pack, so
        // the screen's own parsing of that JSON is exercised.
        TIMCustomElem report = new TIMCustomElem();
        report.setData("{\"type\":\"Quick\",\"QuickQuestion\":{\"description\":\"Blood sugar 5.1\",\"img\":\"\"}}"
                .getBytes(StandardCharsets.UTF_8));
        Chat.from(doctor, report);
        await(() -> Chat.row(list, 1) != null);
        Chat.row(list, 1).findViewById(R.id.layout_list_item_chat_content).performClick();
        ReportBean shown = (ReportBean) awaitStarted(chat, ReportActivity.class).getSerializableExtra("ReportBean");
        assertEquals("Blood sugar 5.1", shown.getText());
        // The JSON holds no nickname, so the report screen takes the sender's name from the chat.
        assertEquals("Dr Bo", shown.getNickName());

        Commodity oatMilk = RetrofitHelper.getDefaultGson().fromJson(
                "{\"id\":\"c-3\",\"name\":\"Oat milk\",\"prices\":[{\"price\":12.5}]}", Commodity.class);
        Chat.from(doctor, TIMMessageUtils.pack(oatMilk));
        await(() -> Chat.row(list, 2) != null);
        // Settles after the row exists, so its name and price are bound before describe reads
        // them.
        settle();
        String card = describe(Chat.row(list, 2));
        // The price 12.5 must be shown with two decimals, as 12.50.
        assertTrue(card, card.contains("Oat milk") && card.contains("12.50"));
        Chat.row(list, 2).findViewById(R.id.layout_list_item_chat_content).performClick();
        awaitStarted(chat, CommodityActivity.class);
    }
}
