/*
 * Two dietitian-side screens opened on their own with hand-built intents. The product test seeds a
 * dealer's commodities on the stub server, searches, and reads the chosen products back through
 * the activity's own result decoder. The report test builds a ReportBean from JSON with the app's
 * Gson and checks that its name and text show on screen.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.ProductListByChatActivity;
import com.norleto.kdietitian.ralnolia.dietitian.ReportActivity;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductGoods;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ReportBean;
import com.norleto.kdietitian.stubserver.ShopAdmin;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing shop products to recommend in a consultation chat; the examination report. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {

    @Test
    public void searchAndChooseProducts() {
        freshProcess();
        login("13900002131", "dietitian");
        // Commodities need a dealer account as their owner.
        String dealer = com.norleto.kdietitian.stubserver.BackendServer.createAccount("13900003131", "pw", "dealer");
        ShopAdmin.addCommodity(dealer, "Oat milk", 12.5f, 10);
        ShopAdmin.addCommodity(dealer, "Rye bread", 8f, 10);

        Activity pick = start(ProductListByChatActivity.class,
                new Intent(app(), ProductListByChatActivity.class).putExtra("search", true));
        // The lowercase query still finds "Oat milk", while "Rye bread" must not appear.
        type(pick, R.id.tv_search, "oat");
        RecyclerView list = pick.findViewById(R.id.product_list);
        // Waits for a bound first row, because its radio button is clicked below.
        await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        String shown = describe(list);
        // The 12.5 price is shown with two decimals as 12.50.
        assertTrue(shown, shown.contains("Oat milk") && shown.contains("12.50") && !shown.contains("Rye bread"));

        click(pick, R.id.toolbar_right_non_menu_button_textview);
        // Confirming with nothing selected is refused with a toast and the screen stays open.
        assertEquals("请选择推荐的商品", lastToast());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_product_type_radioButton).performClick();
        click(pick, R.id.toolbar_right_non_menu_button_textview);
        assertTrue(pick.isFinishing());
        // The activity's own static decoder reads the result, so this checks the format the chat
        // screen would receive.
        ArrayList<ProductGoods> chosen = ProductListByChatActivity.obtainFromResult(shadowOf(pick).getResultIntent());
        assertEquals("Oat milk", chosen.get(0).getCodityName());
    }

    @Test
    public void reportShowsWhoAndWhat() {
        freshProcess();
        login("13900001132", "normal");
        // Parsed with the app's default Gson so the bean has the same field mapping as data from
        // the server; the image field holds two URLs separated by a comma.
        ReportBean report = RetrofitHelper.getDefaultGson().fromJson(
                "{\"nickName\":\"Ann\",\"text\":\"Blood sugar 5.1\",\"reportImg\":\"http://127.0.0.1:18080/files/a,http://127.0.0.1:18080/files/b\"}",
                ReportBean.class);
        Activity shown = start(ReportActivity.class, new Intent(app(), ReportActivity.class).putExtra("ReportBean", report));
        String screen = describe(shown.getWindow().getDecorView());
        // Only the nickname and the text are checked on the screen.
        assertTrue(screen, screen.contains("Ann") && screen.contains("Blood sugar 5.1"));
    }
}
