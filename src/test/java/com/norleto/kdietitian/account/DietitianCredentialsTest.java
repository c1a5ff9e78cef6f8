/*
 * Takes a dietitian account through login, the first profile step and the credentials form, then
 * checks what BackendServer stored and what the app shows once the account is verified. The field
 * init holds the InitializeProfileActivity, so pickPhoto() can tap its photo slot and answer its
 * picker. Order matters: email validation and the missing-photo toast are checked before any photo
 * is added, the second photo is picked only after the send button appears, and the second login
 * comes only after setDietitianVerified.
 */
package com.norleto.kdietitian.account;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.TestImages;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianVerificationActivity;
import com.norleto.kdietitian.ralnolia.login.InitializeProfileActivity;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.stubserver.Account;
import com.norleto.kdietitian.stubserver.BackendServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A new dietitian sends the credentials form and photos while initialising the profile; the photos shown. */
@RunWith(RobolectricTestRunner.class)
public class DietitianCredentialsTest {

    private static final String TEL = "13900000051";

    private Activity init;

    @Before
    public void setUp() {
        freshProcess();
        // Storage permissions are granted up front, before any screen starts, for the file access
        // the photo steps use.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void credentialsWaitForVerification() throws Exception {
        String username = BackendServer.createAccount(TEL, "pw123456", "dietitian");
        Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.tel_no, TEL);
        type(login, R.id.password, "pw123456");
        click(login, R.id.login);
        init = start(InitializeProfileActivity.class, awaitStarted(login, InitializeProfileActivity.class));
        // The gender/birthday step is passed with its defaults; the dietitian form comes next, so
        // its office field is awaited.
        click(init, R.id.init_gender_birthday_next);
        await(() -> init.findViewById(R.id.office_text) != null);

        type(init, R.id.office_text, "City Hospital, Nutrition");
        type(init, R.id.name_text, "Li Hua");
        type(init, R.id.email_text, "li.hua@example");
        // "li.hua@example" is refused on the field itself, and the assertion compares the field's
        // error text.
        click(init, R.id.next_step);
        assertEquals(app().getString(R.string.error_invalid_email),
                String.valueOf(((android.widget.TextView) init.findViewById(R.id.email_text)).getError()));
        type(init, R.id.email_text, "li.hua@example.com");
        click(init, R.id.next_step);
        // With a valid email, the next step is still refused until a hospital photo is chosen.
        assertEquals(app().getString(R.string.msg_take_photo_select_hospital), lastToast());

        pickPhoto("card.png");
        // After the first photo (card.png), next_step leads to the page that has the send button.
        click(init, R.id.next_step);
        await(() -> init.findViewById(R.id.send_dietitian_auth_query) != null);
        pickPhoto("certificate.png");
        click(init, R.id.send_dietitian_auth_query);
        try {
            await(() -> BackendServer.account(username).verification.dietitianV != null);
        } catch (AssertionError e) {
            // On timeout, the last toast and the view tree are added to the failure, so it shows
            // why the form was not sent.
            throw new AssertionError("not sent; last toast: " + lastToast() + "\n" + describe(init.getWindow().getDecorView()), e);
        }
        // awaitStarted returns the intent LoginActivity was started with; it is reused below to
        // start the login screen a second time.
        Intent loginAgain = awaitStarted(init, LoginActivity.class); // unverified: logged out until verified

        Account.DietitianV v = BackendServer.account(username).verification.dietitianV;
        assertEquals("Li Hua", v.name);
        assertEquals("City Hospital, Nutrition", v.office);
        assertFalse(v.verified);
        // No value under "token" in the "token" preferences means the unverified dietitian was
        // logged out.
        assertNull(app().getSharedPreferences("token", 0).getString("token", null));

        // Once verified, the verification screen shows the photo sent.
        BackendServer.setDietitianVerified(username, true);
        // Only after the server marks the account verified does this login lead to
        // DietitianMainActivity.
        login = start(LoginActivity.class, loginAgain);
        type(login, R.id.tel_no, TEL);
        type(login, R.id.password, "pw123456");
        click(login, R.id.login);
        awaitStarted(login, DietitianMainActivity.class);
        ImageView photo = start(DietitianVerificationActivity.class, new Intent()).findViewById(R.id.dietitian_v_photo_1);
        // a photo that loads fades in over the placeholder; one that cannot load leaves the placeholder alone
        await(() -> photo.getDrawable() instanceof TransitionDrawable);
    }

    /** Taps the first free photo slot and answers the picker with one image, as the system picker would. */
    private void pickPhoto(String name) throws Exception {
        // The image goes into the app cache dir so a file Uri to it can be handed back as the
        // picker's answer.
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), TestImages.png());
        click(init, R.id.dietitian_add_photo_1);
        // The click asks for a picker result; Robolectric records the request, and receiveResult
        // answers it with RESULT_OK and the file Uri.
        ShadowActivity.IntentForResult pick = shadowOf(init).getNextStartedActivityForResult();
        shadowOf(init).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Settles so the screen has handled the chosen photo before the test clicks again.
        settle();
    }
}
