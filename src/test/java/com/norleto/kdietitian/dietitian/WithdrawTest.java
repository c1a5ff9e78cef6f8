/*
 * Exercises binding Alipay, withdrawing and unbinding against the stub server. setUp gives the
 * dietitian an accepted consultation worth 120, walks from the income screen to the withdraw
 * screen, and waits for the 120.00 maximum. Tests then bind through WithdrawPresenter, withdraw
 * amounts that either succeed or are refused with a toast, and unbind. The helpers all act on the
 * withdraw field, so setUp must fill it first.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.WithdrawActivity;
import com.norleto.kdietitian.ralnolia.dietitian.WithdrawHistoryActivity;
import com.norleto.kdietitian.ralnolia.dietitian.contract.WithdrawContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.WithdrawPresenter;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.DietitianAdmin;
import com.norleto.kdietitian.tnecesoc.dietitian.income.NewIncomeMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Binding Alipay, withdrawing to it, and the withdrawal history. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * The running withdraw activity that text, bindAlipay and withdrawAmount read or drive.
     */
    private Activity withdraw;

    @Before
    public void setUp() {
        freshProcess();
        String user = BackendServer.createAccount("13900000071", "pw", "normal");
        String dietitian = login("13900000072", "dietitian");
        // The accepted 120 consultation is the balance every test starts from.
        DietitianAdmin.acceptedAt(DietitianAdmin.requestConsultation(user, dietitian, "ONE_WEEK", null, 120), System.currentTimeMillis());

        Activity income = start(NewIncomeMainActivity.class, new Intent());
        click(income, R.id.income_button);
        withdraw = start(WithdrawActivity.class, awaitStarted(income, WithdrawActivity.class));
        // Waiting for the two-decimal maximum also makes sure the balance has loaded before any
        // test taps.
        await(() -> "120.00".equals(text(R.id.max_withdraw_text)));
    }

    private String text(int id) {
        return ((TextView) withdraw.findViewById(id)).getText().toString();
    }

    /** The user allows the app in Alipay; the Alipay SDK hands the app the user id and auth code. */
    private void bindAlipay() {
        String[] auth = DietitianAdmin.alipayAuthorize("ann@alipay");
        // A second presenter is built on the running activity as its view and given the issued
        // user id and auth code, standing in for the SDK callback.
        new WithdrawPresenter((WithdrawContract.View) withdraw).bindAlipay(auth[0], auth[1]);
        // Binding counts as done once the nickname is shown.
        await(() -> "ann@alipay".equals(text(R.id.alipay_bind_nickname)));
    }

    private void withdrawAmount(String amount) {
        type(withdraw, R.id.withdraw_amount, amount);
        click(withdraw, R.id.withdraw_button);
    }

    @Test
    public void withdrawingToTheBoundAlipayAccountMovesTheBalance() {
        assertEquals(app().getString(R.string.dietitian_withdraw_no_alipay), text(R.id.alipay_bind_status));
        bindAlipay();
        assertEquals(app().getString(R.string.dietitian_withdraw_change_alipay), text(R.id.alipay_bind_status));

        withdrawAmount("100");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Withdrawing 100 of 120 and confirming the dialog leaves 120 − 100 = 20.00 as the new
        // maximum.
        await(() -> "20.00".equals(text(R.id.max_withdraw_text)));

        Activity history = start(WithdrawHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.withdraw_history_recycle_view);
        // The description is expected to hold that id name once, one record in the history.
        assertEquals(1, Lists.rows(list, 1).split("withdraw_history_amount", -1).length - 1);
    }

    @Test
    public void withdrawalsNeedABoundAccountAndEnoughBalance() {
        // Before binding, even 50 is refused with the no-Alipay toast.
        withdrawAmount("50");
        assertEquals(app().getString(R.string.dietitian_withdraw_no_alipay_not_alipay), lastToast());
        bindAlipay();
        // 500 is above the 120 maximum; 0.05 is below the minimum, checked after binding so the
        // bind check passes.
        withdrawAmount("500");
        assertEquals(app().getString(R.string.dietitian_withdraw_exceed_max), lastToast());
        withdrawAmount("0.05");
        assertEquals(app().getString(R.string.dietitian_withdraw_amount_less_than_min), lastToast());
    }

    @Test
    public void anAuthCodeBindsOnceAndUnbindingForgetsTheAccount() {
        String[] auth = DietitianAdmin.alipayAuthorize("ann@alipay");
        WithdrawPresenter presenter = new WithdrawPresenter((WithdrawContract.View) withdraw);
        // The issued user id with a wrong code must end in the auth-failed toast.
        presenter.bindAlipay(auth[0], "not-the-code");
        await(() -> app().getString(R.string.dietitian_withdraw_alipay_auth_failed).equals(lastToast()));

        // bindAlipay asks for a fresh authorization and binds with its real code.
        bindAlipay();
        click(withdraw, R.id.alipay_unbind);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> app().getString(R.string.dietitian_withdraw_no_alipay).equals(text(R.id.alipay_bind_status)));
        // Asking for the bind state again and settling shows the server also forgot the account,
        // not just the screen.
        presenter.getCurrentAlipayBindState();
        settle();
        assertEquals(app().getString(R.string.dietitian_withdraw_no_alipay), text(R.id.alipay_bind_status));
    }
}
