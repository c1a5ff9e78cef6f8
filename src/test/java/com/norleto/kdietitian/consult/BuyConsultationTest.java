/*
 * Drives the client's consultation purchase through the dietitian detail, payment and coupon
 * screens under Robolectric, with the stub server seeded and read through ConsultAdmin. setUp
 * gives the dietitian a one-time consultation priced 40, and the price checks below are worked
 * from that figure. Screens are opened by capturing the intent one activity starts and starting it
 * by hand. A picked coupon reaches the payment screen only after the coupon screen's result is
 * handed back with receiveResult. The same path is then used to show an oversized coupon and a
 * second concurrent consultation being turned down.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Coupons;
import com.norleto.kdietitian.ralnolia.user.BuyServiceActivity;
import com.norleto.kdietitian.ralnolia.user.CouponsActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.stubserver.ConsultAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Paying for a consultation with a coupon; Alipay answers unpaid; the refusals it rests on. */
@RunWith(RobolectricTestRunner.class)
public class BuyConsultationTest {

    /**
     * Account id of the logged-in client; coupons and orders are given to and looked up for this
     * id on the stub server.
     */
    private String me;
    /**
     * Account id of the dietitian whose ONCE consultation set is configured in setUp.
     */
    private String dietitian;

    @Before
    public void setUp() {
        freshProcess();
        me = login("13900001041", "normal");
        dietitian = ConsultFixtures.dietitian("13900002041");
        // Only a ONCE set is offered, at 40; the coupon screen is later asked for type ONCE, which
        // is why a ONE_WEEK coupon stays out of its list.
        ConsultAdmin.setConsultSet(dietitian, "ONCE", 40, true, "One question, answered in 48 hours");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Activity openPayment() {
        Activity detail = start(DietitianDetailActivity.class,
                new Intent(app(), DietitianDetailActivity.class).putExtra("username", dietitian));
        click(detail, R.id.consult);
        // Clicking consult only records the intent it starts; starting that intent by hand yields
        // the payment screen.
        return start(BuyServiceActivity.class, awaitStarted(detail, BuyServiceActivity.class));
    }

    /** Opens the coupon list from the payment screen, uses its first coupon and returns the coupon titles shown. */
    private String useFirstCoupon(Activity buy) {
        click(buy, R.id.ll_coupons);
        Intent pick = awaitStarted(buy, CouponsActivity.class);
        // The coupon screen is filtered by the consultation type, here the ONCE set from setUp.
        assertEquals("ONCE", pick.getStringExtra("type"));
        Activity coupons = start(CouponsActivity.class, pick);
        RecyclerView list = coupons.findViewById(R.id.coupons_list);
        // Coupons load asynchronously, so the list is read only once at least one row is in the
        // adapter.
        await(() -> list.getAdapter().getItemCount() > 0);
        String shown = describe(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_use).performClick();
        settle();
        assertTrue(coupons.isFinishing());
        // Robolectric does not route a finished activity's result back by itself, so it is handed
        // to the payment screen here; without this the payment screen never sees the chosen
        // coupon.
        shadowOf(buy).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        return shown;
    }

    /** Opens the coupon list from the payment screen and waits for the user's two coupons. */
    private RecyclerView twoCoupons() {
        Activity buy = openPayment();
        click(buy, R.id.ll_coupons);
        Activity coupons = start(CouponsActivity.class, awaitStarted(buy, CouponsActivity.class));
        RecyclerView list = coupons.findViewById(R.id.coupons_list);
        // Both coupons must be in the adapter's data before rows are inspected; the tests using
        // this give the user exactly two ONCE coupons.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        return list;
    }

    @Test
    public void payWithACouponByAlipayStaysUnpaid() {
        String coupon = ConsultAdmin.giveCoupon(me, "Five off", "MONEY", 5, "ONCE", 30);
        ConsultAdmin.giveCoupon(me, "Week deal", "MONEY", 10, "ONE_WEEK", 30);
        Activity buy = openPayment();
        assertEquals("user2041", text(buy, R.id.tv_dietitian_name));
        assertEquals("￥40.00", text(buy, R.id.tv_price));

        // Of the two coupons only the ONCE one is listed, so the first row is Five off.
        String shown = useFirstCoupon(buy);
        assertTrue(shown.contains("Five off") && !shown.contains("Week deal"));
        assertEquals("Five off", text(buy, R.id.tv_coupons));
        // The price of 40 less the 5-off coupon gives 35.00.
        assertEquals("￥35.00", text(buy, R.id.tv_real_price));

        click(buy, R.id.bt_pay);
        await(() -> ConsultAdmin.lastOrder(me) != null);
        // The stub's summary carries the type, dietitian, price 40, amount due 35 and the coupon
        // id, so the server applied the same coupon the screen showed.
        assertEquals("created ONCE " + dietitian + " 40 35 " + coupon + " null", ConsultAdmin.order(ConsultAdmin.lastOrder(me)));
        // Three seconds of settling give the payment step time to answer; the screen not finishing
        // afterwards shows the unpaid answer kept the user on the payment screen.
        settle(3000);
        assertFalse(buy.isFinishing());
    }

    /** A coupon row bound again for a discount coupon no longer shows the money unit. */
    @Test
    public void aReusedRowShowsADiscountWithoutTheMoneyUnit() {
        ConsultAdmin.giveCoupon(me, "Five off", "MONEY", 5, "ONCE", 30);
        ConsultAdmin.giveCoupon(me, "Fifteen percent off", "DISCOUNT", 85, "ONCE", 30);
        RecyclerView list = twoCoupons();
        BaseQuickAdapter<Coupons, BaseViewHolder> adapter = (BaseQuickAdapter<Coupons, BaseViewHolder>) list.getAdapter();
        settle();
        // The adapter order of the two coupons is not fixed, so the position holding the MONEY
        // coupon is looked up first.
        int money = "MONEY".equals(adapter.getItem(0).getPreferentialType()) ? 0 : 1;
        BaseViewHolder row = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        // Binding one holder first to the money coupon and then to the discount coupon checks that
        // the unit text is reset rather than left over from the previous bind.
        adapter.onBindViewHolder(row, money);
        assertEquals("元", ((TextView) row.getView(R.id.tv_discount_tips)).getText().toString());
        adapter.onBindViewHolder(row, 1 - money);
        assertEquals("", ((TextView) row.getView(R.id.tv_discount_tips)).getText().toString());
    }

    @Test
    public void aCouponWorthThePriceIsRefused() {
        // A coupon worth 40 against a price of 40, with no consultation type set.
        ConsultAdmin.giveCoupon(me, "Too big", "MONEY", 40, null, 30);
        Activity buy = openPayment();
        useFirstCoupon(buy);
        assertEquals("不能选择低于价格的折扣！", lastToast());
        // After the refusal toast the real price stays empty.
        assertEquals("", text(buy, R.id.tv_real_price));
    }

    @Test
    public void aSecondConsultationWithTheSameDietitianIsRefused() {
        // A consultation with this dietitian is already booked and paid before the second attempt.
        String paid = ConsultFixtures.bookAndPay(dietitian, me);

        Activity second = openPayment();
        // The other payment option is chosen here, so the refusal does not hinge on the Alipay
        // path.
        click(second, R.id.rl_pay_by_wx);
        click(second, R.id.bt_pay);
        await(() -> "不能同时向同一位营养师发起多次咨询！".equals(lastToast()));
        // No new order was created; the latest one is still the paid one.
        assertEquals(paid, ConsultAdmin.lastOrder(me));
    }

    /** The days-left hint shows for a coupon ending in two days and not for one ending in 32. */
    @Test
    public void theDaysLeftHintShowsOnlyForACouponAboutToEnd() {
        ConsultAdmin.giveCoupon(me, "Ends soon", "MONEY", 5, "ONCE", 2);
        ConsultAdmin.giveCoupon(me, "Ends later", "MONEY", 5, "ONCE", 32);
        RecyclerView list = twoCoupons();
        // Hints are keyed by coupon title so the check holds whichever order the rows come in.
        Map<String, String> lastDay = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            lastDay.put(((TextView) row.findViewById(R.id.tv_discount_type)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tv_last_day)).getText().toString());
        }
        assertEquals(Map.of("Ends soon", "(仅剩2天)", "Ends later", ""), lastDay);
    }
}
