/*
 * Tests payment plumbing with no payment app present. A WeChatPayReceiver is installed on a host
 * screen with a listener that records each outcome in results, and a pay request is sent that gets
 * no answer. Outcomes are then injected as local broadcasts on ACTION_PAY_RESULT. The Alipay test
 * checks only how AlipayResponse reads resultStatus.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.tnecesoc.alipay.AlipayResponse;
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPay;
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPayReceiver;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Payment plumbing: WeChat is not installed, so nothing is paid unless the test pays. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private final List<String> results = new ArrayList<>();
    private Activity screen;

    @Before
    public void setUp() {
        freshProcess();
        screen = start(LoginActivity.class, new Intent()); // a pay screen's host
    }

    @Test
    public void weChatPayStaysUnpaidUntilPaid() {
        WeChatPayReceiver receiver = WeChatPayReceiver.install(screen, new WeChatPay.WeChatPaymentListener() {
            @Override
            public void onPaymentSuccess() {
                results.add("paid");
            }

            @Override
            public void onPaymentFailed() {
                results.add("failed");
            }
        });
        // The field values only need to make a complete request; with WeChat absent, no answer
        // comes back.
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "1900000109";
        req.prepayId = "wx-prepay-1";
        req.nonceStr = "n1";
        req.timeStamp = "1700000000";
        req.packageValue = "Sign=WXPay";
        req.sign = "s";
        WeChatPay.with(screen).pay(req);
        settle();
        // Nothing recorded shows that sending the request alone never reports an outcome.
        assertEquals(Collections.emptyList(), results);

        // What WXPayEntryActivity broadcasts when WeChat reports: cancelled (-2), then paid (0).
        pay(-2);
        pay(0);
        // -2 is reported as failed and 0 as paid, in the order they were broadcast.
        assertEquals(List.of("failed", "paid"), results);
        // Unregistering keeps the receiver from outliving this test.
        WeChatPayReceiver.uninstall(screen, receiver);
    }

    @Test
    public void alipayAnswerIsSuccessfulOnlyFor9000() {
        // A null map and status 6001 are both unsuccessful; only "9000" counts as success.
        assertFalse(new AlipayResponse(null).isSuccessful());
        assertFalse(new AlipayResponse(Collections.singletonMap("resultStatus", "6001")).isSuccessful());
        assertEquals(true, new AlipayResponse(Collections.singletonMap("resultStatus", "9000")).isSuccessful());
    }

    private void pay(int code) {
        // The code goes in the "result" extra; settle(200) lets the receiver handle the broadcast
        // before the next assertion.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(
                new Intent(WeChatPayReceiver.ACTION_PAY_RESULT).putExtra("result", code));
        settle(200);
    }
}
