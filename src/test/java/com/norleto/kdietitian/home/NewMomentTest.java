/*
 * Robolectric tests of posting a moment. setUp opens the feed, taps its post button and keeps the
 * intent it started. Each test builds NewMomentActivity from that intent and can later hand the
 * feed a result for the same intent. The tests cover text with two picked images reaching the
 * server and the feed, an only-me moment staying hidden from a friend, and an empty moment being
 * refused.
 */
package com.norleto.kdietitian.home;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.TestImages;
import com.norleto.kdietitian.ralnolia.util.RestConfig;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.stubserver.MomentAdmin;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;
import com.norleto.kdietitian.tnecesoc.moments.MomentsAdapter;
import com.norleto.kdietitian.tnecesoc.moments.NewMomentActivity;
import com.norleto.kdietitian.tnecesoc.moments.service.MomentService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Posting a moment with text and picked images from the feed's post button. */
@RunWith(RobolectricTestRunner.class)
public class NewMomentTest {

    private String me;
    private MomentsActivity feed;
    private Intent opened;

    @Before
    public void setUp() {
        freshProcess();
        me = login("13800000051", "normal");
        feed = start(MomentsActivity.class, new Intent(app(), MomentsActivity.class));
        click(feed, R.id.moments_post_button);
        opened = awaitStarted(feed, NewMomentActivity.class);
    }

    /**
     * Writes the test PNG bytes to a file in the cache directory and returns its file Uri, so the
     * picker result can point at a real file.
     */
    private static Uri image(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), TestImages.png());
        return Uri.fromFile(file);
    }

    @Test
    public void textAndTwoPickedImagesArePostedAndShowInTheFeed() throws Exception {
        NewMomentActivity post = start(NewMomentActivity.class, opened);
        // The storage permission is granted before the picture slot is tapped, and the tap must
        // then start a picker for a result.
        shadowOf(post.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(post, R.id.iv_new_moemnts_pic1);
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Two items in one ClipData are how a multi-select picker returns several images.
        ClipData picked = ClipData.newRawUri(null, image("a.png"));
        picked.addItem(new ClipData.Item(image("b.png")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, result);

        type(post, R.id.txt_new_moment_content, "Breakfast bowl");
        click(post, R.id.btn_new_moment_send);
        await(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        String stored = MomentAdmin.latest(me);
        assertTrue(stored.contains("\"text\":\"Breakfast bowl\""));
        assertTrue(stored.contains("\"shared\":true"));
        // Splitting on the file path marker gives one more piece than there are matches, so two
        // uploaded files split the text into three.
        assertEquals(2, stored.split("files/moment-").length - 1);

        // The post screen finished with RESULT_OK; passing that result to the feed for the same
        // intent must make it show the new moment.
        shadowOf(feed).receiveResult(opened, Activity.RESULT_OK, null);
        MomentsAdapter adapter = (MomentsAdapter) ((RecyclerView) feed.findViewById(R.id.moments_list)).getAdapter();
        await(() -> adapter.getData().size() == 1);
        assertEquals(2, adapter.getItem(0).getImages().size());
    }

    @Test
    public void anOnlyMeMomentReachesNoFriend() {
        for (String text : new String[]{"My weigh-in", "Lentil soup"}) {
            NewMomentActivity post = start(NewMomentActivity.class, opened);
            type(post, R.id.txt_new_moment_content, text);
            if (text.startsWith("My")) {
                // Only the first moment is marked only-me, and the second stays shared.
                click(post, R.id.cb_new_moment_only_me);
            }
            click(post, R.id.btn_new_moment_send);
            await(post::isFinishing);
        }
        // The friend logs in after both posts and only then becomes a friend.
        String friend = login("13800000052", "normal");
        MomentAdmin.befriend(me, friend);
        MomentsAdapter adapter = (MomentsAdapter) ((RecyclerView) start(MomentsActivity.class,
                new Intent(app(), MomentsActivity.class)).findViewById(R.id.moments_list)).getAdapter();
        await(() -> !adapter.getData().isEmpty());
        assertEquals(1, adapter.getData().size());
        assertEquals("Lentil soup", adapter.getItem(0).getText());
        // The server's own list of me's moments, fetched under the current token, also holds just
        // one. So the hidden moment is kept back by the service and not only by the feed.
        assertEquals(1, RestConfig.getDefaultRetrofit().create(MomentService.class)
                .getMomentsByUsername(TokenStorer.getTokenHeaderValue(), me, 0, 10).blockingFirst().getContent().size());
    }

    @Test
    public void anEmptyMomentIsNotSent() {
        NewMomentActivity post = start(NewMomentActivity.class, opened);
        click(post, R.id.btn_new_moment_send);
        assertEquals(app().getString(R.string.toast_new_moment_warning), lastToast());
        assertNull(MomentAdmin.latest(me));
    }
}
