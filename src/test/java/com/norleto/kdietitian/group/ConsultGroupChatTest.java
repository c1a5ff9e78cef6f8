/*
 * Drives a consultation's group chat from each side. The first test places a paid ONE_WEEK
 * consultation for a client and switches the device to the dietitian. The dietitian then sends a
 * text and an enquiry record, and the test checks the last message the client's side received. The
 * second test places a QUESTION consultation that a dietitian takes, and as the client picks one
 * option from the question card. MUCChatActivity is opened straight from the Consultation, with
 * its group id as peer.
 */
package com.norleto.kdietitian.group;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.EnQuiryFormActivity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.stubserver.GroupAdmin;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;
import com.tencent.imsdk.TIMTextElem;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consultation's group chat: the dietitian chats and sends the enquiry record; the client picks a question. */
@RunWith(RobolectricTestRunner.class)
public class ConsultGroupChatTest {

    /**
     * The chat reads two extras: peer is the group id, ARG the whole Consultation.
     */
    private static MUCChatActivity open(Consultation c) {
        return start(MUCChatActivity.class, new Intent(app(), MUCChatActivity.class)
                .putExtra("peer", c.getGroupId()).putExtra("ARG", c));
    }

    @Test
    public void dietitianChatsAndSendsEnquiryRecord() {
        freshProcess();
        String client = login("13900001091", "normal");
        // Groups.account makes the dietitian account; switchTo later makes it the one using this
        // device.
        String dietitian = Groups.account("13900002091", "dietitian");
        String order = ConsultAdmin.placePaidConsultation(client, dietitian, "ONE_WEEK", "Too much sugar?");
        Consultation consultation = Groups.consultation(order);
        Groups.switchTo("13900002091");

        MUCChatActivity chat = open(consultation);
        TextView title = chat.findViewById(R.id.toolbar_title);
        TextView countdown = chat.findViewById(R.id.toolbar_subtitle);
        // Title and countdown fill in asynchronously, so both are awaited together. The title is
        // the client's name, and the countdown must begin with 167小时.
        await(() -> "user1091".contentEquals(title.getText()) && countdown.getText().toString().startsWith("167小时"));

        type(chat, R.id.txt_chat_input, "Drink water instead of soda");
        click(chat, R.id.btn_chat_send);
        assertEquals("Drink water instead of soda",
                ((TIMTextElem) Groups.lastMessage(client, consultation.getGroupId()).getElement(0)).getText());

        click(chat, R.id.toolbar_right_non_menu_button_1);
        // The toolbar button opens a PopupWindow, and Robolectric's latest popup gives access to
        // its content so the record entry can be tapped.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.write_history).performClick();
        Intent request = awaitStarted(chat, EnQuiryFormActivity.class);
        Activity form = start(EnQuiryFormActivity.class, request);
        // The form must show the question asked when ordering.
        await(() -> describe(form.getWindow().getDecorView()).contains("Too much sugar?"));
        type(form, R.id.tv_list_item_chat_tips_edt, "Less than 25 g a day");
        click(form, R.id.tv_list_item_chat_tips_button);
        // The form finishes on submit. returnResult then hands its result back to the chat, which
        // sends the record.
        await(form::isFinishing);
        Groups.returnResult(chat, request, form);
        String card = Groups.custom(Groups.lastMessage(client, consultation.getGroupId()));
        // The record goes out as a custom message starting "CONSULT " with the order id as a JSON
        // field.
        assertTrue(card, card.startsWith("CONSULT ") && card.contains("\"id\":\"" + order + "\""));
    }

    @Test
    public void clientPicksAQuestionFromTheCard() {
        freshProcess();
        String client = login("13900001092", "normal");
        String dietitian = Groups.account("13900002092", "dietitian");
        // The order is placed with no dietitian; takeQuestion assigns one afterwards.
        String order = ConsultAdmin.placePaidConsultation(client, null, "QUESTION", "Is fruit fine at night?");
        ConsultAdmin.takeQuestion(order, dietitian);
        Consultation consultation = Groups.consultation(order);

        MUCChatActivity chat = open(consultation);
        RecyclerView list = chat.findViewById(R.id.list_chats);
        await(() -> describe(list).contains("What should my daily meals be?"));
        assertEquals("user2092", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());

        // Row 0 is the question card; its options are ClickableSpans in the content text.
        TextView card = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_list_item_chat_content);
        ClickableSpan[] options = ((Spanned) card.getText()).getSpans(0, card.getText().length(), ClickableSpan.class);
        // options[1], the second option, is the one the server must record as "meals".
        options[1].onClick(card);
        card.performClick();
        // The choice adds one item after the card, making 2.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Collections.singletonList("meals"), GroupAdmin.chosenQuestions(consultation.getGroupId()));
        // The choice is sent as a custom SINGLE message holding the question text, as the
        // dietitian's side last sees it.
        String sent = Groups.custom(Groups.lastMessage(dietitian, consultation.getGroupId()));
        assertTrue(sent, sent.startsWith("SINGLE ") && sent.contains("What should my daily meals be?"));
    }
}
