/*
 * Checks how the dietitian list filters and sorts by calling the presenter directly, with the test
 * class as its view. setUp makes three dietitians priced 15, 30 and 80, gives the 30 one an
 * office, and rates the 80 one 10 and the 30 one 6. select clears the last result, calls
 * selDietitian and waits until setNewDietitianVList delivers nicknames.
 */
package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import com.norleto.kdietitian.ralnolia.bean.DietitianComment;
import com.norleto.kdietitian.ralnolia.bean.DietitianIntro;
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.login.presenter.NewDietitianVPresenter;
import com.norleto.kdietitian.ralnolia.login.view.OnDietitianVContract;
import com.norleto.kdietitian.stubserver.ConsultAdmin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dietitian list's rules: price range, office and sort order as the server applies them. */
@RunWith(RobolectricTestRunner.class)
public class DietitianListRulesTest implements OnDietitianVContract.View {

    /**
     * Nicknames from the last list callback; null until it arrives.
     */
    private List<String> shown;
    private NewDietitianVPresenter presenter;

    @Before
    public void setUp() {
        freshProcess();
        String client = login("13900001011", "normal");
        String cheap = ConsultFixtures.dietitian("13900002011");
        String middle = ConsultFixtures.dietitian("13900002012");
        String dear = ConsultFixtures.dietitian("13900002013");
        ConsultAdmin.setConsultSet(cheap, "ONCE", 15, true, "");
        ConsultAdmin.setConsultSet(middle, "ONCE", 30, true, "");
        ConsultAdmin.setConsultSet(dear, "ONCE", 80, true, "");
        ConsultAdmin.describe(middle, "三级医院", "", "");
        ConsultAdmin.addComment(dear, client, "great", 10);
        ConsultAdmin.addComment(middle, client, "good", 6);
        presenter = new NewDietitianVPresenter(this);
    }

    private List<String> select(String rule, int smaller, int bigger, String office) {
        // Cleared first so the await only ends on this call's answer.
        shown = null;
        presenter.selDietitian(rule, smaller, bigger, office);
        await(() -> shown != null);
        return shown;
    }

    @Test
    public void priceRangeOfficeAndSort() {
        // 20 to 39 leaves only the 30 dietitian.
        assertEquals(List.of("user2012"), select("COMPREHENSIVE_SORT", 20, 39, "所在科室"));
        // 50 to 1000 leaves only the 80 dietitian.
        assertEquals(List.of("user2013"), select("COMPREHENSIVE_SORT", 50, 1000, ""));
        // A 0 to 0 range sets no price limit, as the last line shows, so the office alone picks
        // the 30 dietitian.
        assertEquals(List.of("user2012"), select("COMPREHENSIVE_SORT", 0, 0, "三级医院"));
        // Star sort orders by the comment scores 10, then 6, then the unrated one.
        assertEquals(List.of("user2013", "user2012", "user2011"), select("STAR_RATING", 0, 0, ""));
    }

    @Override
    public void setNewDietitianVList(List<NewDietitianV> list, boolean loadMore) {
        List<String> names = new ArrayList<>();
        for (NewDietitianV v : list) {
            names.add(v.getNickname());
        }
        shown = names;
    }

    @Override
    public void onError(String msg) {
        // Any error from the presenter fails the test.
        throw new AssertionError(msg);
    }

    @Override
    public void setDietitianIntro(DietitianIntro dietitianIntro) {
    }

    @Override
    public void attentionDietitianSucceed(boolean hasMore) {
    }

    @Override
    public void setDietitianCommentList(List<DietitianComment> dietitianCommentList, boolean hasMore) {
    }
}
