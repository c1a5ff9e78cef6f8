/*
 * Walks a quick question from the ask screen through WeChat Pay to the consultation chat. The stub
 * server sets the price, and the test itself plays the payment provider. Paying takes two steps in
 * this order: the server marks the order paid, then the app receives the pay-result broadcast.
 * That broadcast makes BuyServiceActivity close and open the chat.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.BuyServiceActivity;
import com.norleto.kdietitian.ralnolia.user.QuickQuestionActivity;
import com.norleto.kdietitian.stubserver.ConsultAdmin;
import com.norleto.kdietitian.tnecesoc.group.chat.MUCChatActivity;
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPayReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A quick paid question, paid with WeChat Pay (unpaid until the test pays). */
@RunWith(RobolectricTestRunner.class)
public class QuickQuestionTest {

    @Test
    public void askPayByWeChatThenPaid() {
        freshProcess();
        String me = login("13900001031", "normal");
        ConsultAdmin.setQuickQuestionPrice(12.5);
        Activity ask = start(QuickQuestionActivity.class, new Intent());
        click(ask, R.id.tv_next);
        // Pressing next with no question typed keeps the user on the screen and only shows this
        // prompt.
        assertEquals("请输入你要咨询的问题", lastToast());

        type(ask, R.id.et_input, "Is rice fine at night?");
        click(ask, R.id.tv_next);
        Activity buy = start(BuyServiceActivity.class, awaitStarted(ask, BuyServiceActivity.class));
        // The price set to 12.5 above is shown with two decimals.
        await(() -> "￥12.50".equals(((TextView) buy.findViewById(R.id.tv_real_price)).getText().toString()));

        click(buy, R.id.rl_pay_by_wx);
        click(buy, R.id.bt_pay);
        await(() -> ConsultAdmin.lastOrder(me) != null);
        String order = ConsultAdmin.lastOrder(me);
        // Pressing pay creates the order as unpaid, carrying the question text. The buy screen
        // stays open until a pay result arrives.
        assertEquals("created QUESTION null 12.50 12.50 0 Is rice fine at night?", ConsultAdmin.order(order));
        settle();
        assertFalse(buy.isFinishing());

        // The test pays: the provider's notice to the server, then WeChat's answer to the app.
        ConsultAdmin.markPaid(order);
        // Result 0 is the value this test sends to report a successful payment. It arrives after
        // markPaid, so the app finds the order already paid.
        LocalBroadcastManager.getInstance(buy).sendBroadcast(
                new Intent(WeChatPayReceiver.ACTION_PAY_RESULT).putExtra("result", 0));
        settle();
        assertTrue(buy.isFinishing());
        Intent chat = awaitStarted(buy, MUCChatActivity.class);
        assertTrue(ConsultAdmin.order(order).startsWith("paid QUESTION"));
        // The chat's peer is "consult-" followed by the order id.
        assertEquals("consult-" + order, chat.getStringExtra("peer"));
    }
}
