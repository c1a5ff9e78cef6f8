package com.norleto.kdietitian.consult;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.AllDietitianCommentActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.stubserver.ConsultAdmin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job D2: a dietitian's card, comments, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class DietitianDetailTest {

    @Test
    public void cardCommentsAndFollow() {
        freshProcess();
        String me = login("13900001021", "normal");
        String dietitian = ConsultFixtures.dietitian("13900002021");
        ConsultAdmin.describe(dietitian, "Sports nutrition", "Ten years in clinics", "Answers fast");
        for (int i = 1; i <= 3; i++) {
            ConsultAdmin.addComment(dietitian, me, "comment " + i, 8);
        }
        Activity detail = start(DietitianDetailActivity.class,
                new Intent(app(), DietitianDetailActivity.class).putExtra("username", dietitian));
        String screen = describe(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("\"user2021\"") && screen.contains("Sports nutrition")
                && screen.contains("Ten years in clinics") && screen.contains("Answers fast"));
        assertTrue(screen.contains("comment 3") && screen.contains("comment 2") && !screen.contains("comment 1"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_more_comment).getVisibility());

        click(detail, R.id.iv_collect);
        await(() -> ConsultAdmin.follows(me, dietitian));
        click(detail, R.id.iv_collect);
        await(() -> !ConsultAdmin.follows(me, dietitian));

        click(detail, R.id.ll_more_comment);
        Activity all = start(AllDietitianCommentActivity.class, awaitStarted(detail, AllDietitianCommentActivity.class));
        await(() -> describe(all.getWindow().getDecorView()).contains("comment 1"));
    }
}
