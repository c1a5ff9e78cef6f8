/*
 * Checks the save entry of the image viewer's long-press menu for a PNG served by
 * BackendServer.putFile. chooseSave() runs DownloadHelper's long-press handler for that single
 * URL, taps the first menu entry and settles. The two tests differ only in whether
 * WRITE_EXTERNAL_STORAGE was granted beforehand. With the grant, the saved file in FileSaver's
 * directory must hold exactly the served bytes; without it, the request goes through
 * MediatorActivity, and a denial must give a toast and leave no file.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.TestImages;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.util.DownloadHelper;
import com.norleto.kdietitian.ralnolia.util.FileSaver;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.ralnolia.mediator.MediatorActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Saving an image from the viewer's long-press menu, behind the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class ImageSaveTest {

    private Activity screen;
    private String url;

    @Before
    public void setUp() {
        freshProcess();
        screen = start(LoginActivity.class, new Intent()); // any screen shows the viewer's menu
        // putFile returns the URL the app downloads the image from.
        url = BackendServer.putFile("meal.png", "image/png", TestImages.png());
    }

    @Test
    public void savedIntoPictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The directory comes from FileSaver, the same path the app saves into.
        File dir = new File(FileSaver.getExplicitFilePath());
        chooseSave();
        // listFiles() returns null while the directory does not exist, so null is checked before
        // the length.
        await(() -> dir.listFiles() != null && dir.listFiles().length == 1);
        // The bytes are compared exactly, so any re-encoding of the downloaded image would fail
        // this test.
        assertArrayEquals(TestImages.png(), Files.readAllBytes(dir.listFiles()[0].toPath()));
        await(() -> app().getString(R.string.msg_save_success_2, dir.getAbsolutePath()).equals(lastToast()));
    }

    @Test
    public void refusedPermissionSavesNothing() {
        chooseSave();
        // Without the grant, the next started activity is MediatorActivity asking for the
        // permission.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediatorActivity.class.getName(), ask.getComponent().getClassName());
        Activity mediator = start(MediatorActivity.class, ask);
        // Delivers a denial for the storage permission straight to the mediator, as the system
        // prompt would.
        mediator.onRequestPermissionsResult(0x430A, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app().getString(R.string.permission_has_been_rejected), lastToast());
        // Passes when the directory is missing or empty.
        assertFalse(new File(FileSaver.getExplicitFilePath()).exists()
                && new File(FileSaver.getExplicitFilePath()).listFiles().length > 0);
    }

    private void chooseSave() {
        // Position 0 selects the single URL; the ImageView is a fresh view attached to no layout.
        DownloadHelper.INSTANCE.longClickForTransferee(Collections.singletonList(url))
                .onLongClick(new ImageView(screen), 0);
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first menu item is the save entry these tests rely on.
        items.performItemClick(items.getChildAt(0), 0, 0);
        settle();
    }
}
