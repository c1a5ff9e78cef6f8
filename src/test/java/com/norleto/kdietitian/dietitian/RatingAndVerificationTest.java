/*
 * Checks the dietitian's rating and verification screens. setUp logs in the dietitian and has two
 * users rate 8 and 6. The first test reads the average bar and the rating list. The second puts a
 * photo url on the stub account, refetches the cached profile and then checks the verification
 * screen's photos and the same average.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.TestImages;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianVerificationActivity;
import com.norleto.kdietitian.ralnolia.dietitian.RatingDetailsActivity;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.stubserver.DietitianAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dietitian's ratings and verification photos. */
@RunWith(RobolectricTestRunner.class)
public class RatingAndVerificationTest {

    private String dietitian;

    @Before
    public void setUp() {
        freshProcess();
        dietitian = login("13900000042", "dietitian");
        String ann = BackendServer.createAccount("13900000041", "pw", "normal");
        String bob = BackendServer.createAccount("13900000043", "pw", "normal");
        DietitianAdmin.rate(ann, dietitian, 8);
        DietitianAdmin.rate(bob, dietitian, 6);
    }

    @Test
    public void ratingDetailsShowTheAverageAndEachRating() {
        Activity details = start(RatingDetailsActivity.class, new Intent());
        RatingBar bar = details.findViewById(R.id.dietitian_rating_bar);
        // The ratings 8 and 6 average 7, and the bar must show half of that, 3.5. await covers the
        // asynchronous load.
        await(() -> bar.getRating() == 3.5f);
        RecyclerView list = details.findViewById(R.id.rating_details_list);
        String rows = Lists.rows(list, 2);
        // Counts occurrences. split with limit -1 keeps trailing empty parts, so a text holding
        // the name once gives 2 pieces and a count of 1.
        assertEquals(rows, 1, rows.split("user0043", -1).length - 1);
        // user0043 must come before user0041, and some row must show "3.0", half of a 6. Quotes
        // are used because describe prints texts in them.
        assertEquals(true, rows.indexOf("user0043") < rows.indexOf("user0041") && rows.contains("\"3.0\""));
    }

    @Test
    public void verificationShowsThePhotosOfTheProfile() {
        String photo = BackendServer.putFile("licence.png", "image/png", TestImages.png());
        // The url is set on the stub account directly, so the app learns of it only through the
        // profile fetch below.
        BackendServer.account(dietitian).verification.dietitianV.imageUrls = photo;
        // A one-element array lets the anonymous callback set a flag that the await lambda reads.
        final boolean[] fetched = new boolean[1];
        ProfileCacheManager.fetchProfile(new ProfileCacheManager.ProfileFetcherCallbackListener() {
            @Override
            public void onIncompleteProfile(boolean isDietitian) {
            }

            @Override
            public void onFetched(Profile profile) {
                fetched[0] = true;
            }

            @Override
            public void onError(String message) {
            }
        });
        // The activity is started only after the fetch has reported a profile; onError is ignored
        // and would leave await waiting.
        await(() -> fetched[0]);

        Activity verification = start(DietitianVerificationActivity.class, new Intent());
        assertEquals(View.VISIBLE, verification.findViewById(R.id.dietitian_v_photo_1).getVisibility());
        // One url gives a visible first photo and a gone second one.
        assertEquals(View.GONE, verification.findViewById(R.id.dietitian_v_photo_2).getVisibility());
        RatingBar bar = verification.findViewById(R.id.dietitian_rating_bar);
        await(() -> bar.getRating() == 3.5f);
    }
}
