/*
 * Drives the profile info screen as a freshly logged-in normal user and checks each edit against
 * both the screen and the stub backend's account record. The info screen only records the screens
 * it asks to start for a result. Each edit screen is then started by hand from that recorded
 * intent, and its result is passed back into the info screen so the row can refresh. setUp gives
 * every test a fresh process, a new login and an open info screen, which the tests and value
 * share.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static com.norleto.kdietitian.account.SettingsTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.TestImages;
import com.norleto.kdietitian.emiyayang.info.ClipImageActivity;
import com.norleto.kdietitian.emiyayang.info.EditBioActivity;
import com.norleto.kdietitian.emiyayang.info.InfoActivity;
import com.norleto.kdietitian.ralnolia.user.NicknameActivity;
import com.norleto.kdietitian.stubserver.BackendServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing avatar, nickname and bio from the profile info screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoTest {

    /**
     * Name returned by login, used as the key for reading this user's stored account from
     * BackendServer.
     */
    private String username;
    private Activity info;

    @Before
    public void setUp() {
        freshProcess();
        username = login("13900000071", "normal");
        info = start(InfoActivity.class, new Intent());
    }

    @Test
    public void nicknameAndBioAreSaved() {
        // Before any edit, the row shows the nickname the backend already holds for this account.
        assertEquals("user0071", value(R.id.info_nickname));

        clickRow(info, R.id.info_nickname);
        // The row click only records a request; NicknameActivity runs only when started here with
        // the recorded intent, and the request is kept to deliver the answer later.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        Activity nickname = start(NicknameActivity.class, request.intent);
        // The nickname "12345" is refused: the field gets the error_nickname text and the screen
        // stays open, so the valid name is typed into the same instance.
        type(nickname, R.id.nickname_text, "12345");
        click(nickname, R.id.submit_nickname);
        assertEquals(app().getString(R.string.error_nickname),
                String.valueOf(((TextView) nickname.findViewById(R.id.nickname_text)).getError()));
        type(nickname, R.id.nickname_text, "Slim Panda");
        click(nickname, R.id.submit_nickname);
        // The save does not complete within the click, so the test waits for the screen to finish
        // before reading the stored nickname and the result intent.
        await(nickname::isFinishing);
        assertEquals("Slim Panda", BackendServer.account(username).nickname);
        assertEquals("Slim Panda", NicknameActivity.obtainData(shadowOf(nickname).getResultIntent()));
        // Pins the request code the info screen uses; the next line hands the nickname result back
        // under that same code.
        assertEquals(2136, request.requestCode);
        shadowOf(info).callOnActivityResult(request.requestCode, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        assertEquals("Slim Panda", value(R.id.info_nickname));

        clickRow(info, R.id.info_signature);
        request = shadowOf(info).getNextStartedActivityForResult();
        Activity bio = start(EditBioActivity.class, request.intent);
        type(bio, R.id.et_bio, "Low carb, long walks.");
        // The counter shows typed length over the limit: "Low carb, long walks." is 21 characters,
        // so it reads 21/60.
        assertEquals("21/60", ((TextView) bio.findViewById(R.id.tv_bio_count)).getText().toString());
        click(bio, R.id.btn_save_bio);
        await(bio::isFinishing);
        // receiveResult matches the result to the earlier request by its intent rather than by
        // request code.
        shadowOf(info).receiveResult(request.intent, shadowOf(bio).getResultCode(), shadowOf(bio).getResultIntent());
        assertEquals("Low carb, long walks.", value(R.id.info_signature));
        assertEquals("Low carb, long walks.", BackendServer.account(username).bio);
    }

    @Test
    public void takenNicknameIsRefused() {
        // A second account takes the nickname first, so the name is already held when this user
        // asks for it.
        String other = BackendServer.createAccount("13900000072", "pw", "normal");
        BackendServer.account(other).nickname = "Taken Name";
        // The nickname screen is started directly, with the current name as the "nickname" extra,
        // without going through the info screen.
        Activity nickname = start(NicknameActivity.class,
                new Intent(app(), NicknameActivity.class).putExtra("nickname", "user0071"));
        type(nickname, R.id.nickname_text, "Taken Name");
        click(nickname, R.id.submit_nickname);
        TextView field = nickname.findViewById(R.id.nickname_text);
        // The refusal does not arrive within the click, so the test waits for the field error
        // instead of reading it at once.
        await(() -> field.getError() != null);
        assertEquals(app().getString(R.string.hint_existed_nickname), field.getError().toString());
        assertEquals("user0071", BackendServer.account(username).nickname);
    }

    @Test
    public void avatarPickedClippedAndUploaded() throws Exception {
        // Storage permission is granted up front so the avatar flow is not held up at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real PNG is written into the app cache so the album answer can point at an existing
        // file through a file Uri.
        File picked = new File(app().getCacheDir(), "me.png");
        Files.write(picked.toPath(), TestImages.png());

        click(info, R.id.info_avatar);
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(1), 1, 1); // choose from album
        // settle lets the dialog choice run, so the album request is recorded before it is read.
        settle();
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        // The album app is simulated by answering its request with RESULT_OK and the file's Uri;
        // the info screen then asks for the clip screen.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();

        ShadowActivity.IntentForResult clipRequest = shadowOf(info).getNextStartedActivityForResult();
        Activity clip = start(ClipImageActivity.class, clipRequest.intent);
        // Confirming the clip ends ClipImageActivity with a result, which is handed back to the
        // info screen so the upload can start.
        click(clip, R.id.tv_clip_confirm);
        shadowOf(info).receiveResult(clipRequest.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The upload finishes later, so the test waits for an avatar URL in the backend record,
        // then checks that it lies under the server's files path.
        await(() -> BackendServer.account(username).avatarUrl != null);
        assertTrue(BackendServer.account(username).avatarUrl.startsWith(BackendServer.BASE_URL + "files/"));
    }

    /**
     * Reads an info row's value: the row is found by id in the info screen, then its inner
     * item_value TextView.
     */
    private String value(int row) {
        return ((TextView) info.findViewById(row).findViewById(R.id.item_value)).getText().toString();
    }
}
