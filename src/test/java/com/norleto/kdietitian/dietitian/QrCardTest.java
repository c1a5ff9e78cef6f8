/*
 * Checks the QR codes shown on the card screens. setUp logs in a dietitian. The first test opens
 * the dietitian's own card from the home screen and compares its texts and code image with one
 * built by the same encoder. The second decodes the app card's image with ZXing and compares the
 * text it holds. scan is static, so other tests in the package can reuse it.
 */
package com.norleto.kdietitian.dietitian;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.ralnolia.util.qrcode.EncodingHandler;
import com.norleto.kdietitian.ralnolia.user.AppCardActivity;
import com.norleto.kdietitian.ralnolia.user.CardActivity;
import com.norleto.kdietitian.stubserver.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dietitian's own QR card and the app's card. */
@RunWith(RobolectricTestRunner.class)
public class QrCardTest {

    private String dietitian;

    @Before
    public void setUp() {
        freshProcess();
        dietitian = login("13900000052", "dietitian");
    }

    /** The text the QR code in the image view holds, read back as a scanner would. */
    static String scan(Activity activity, int id) throws Exception {
        // The view must hold a BitmapDrawable; any other drawable fails this cast.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills ARGB ints row by row with the stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        java.util.Map<DecodeHintType, Object> hints = new java.util.EnumMap<>(DecodeHintType.class);
        // PURE_BARCODE tells ZXing the image is only the code, so it reads it without searching a
        // larger picture. decode throws when nothing can be read, which fails the test.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
    }

    @Test
    public void ownCardFromTheHomeScreen() throws Exception {
        Activity main = start(DietitianMainActivity.class, new Intent());
        click(main, R.id.ll_card);
        Activity card = start(CardActivity.class, awaitStarted(main, CardActivity.class));

        assertEquals("user0052", ((TextView) card.findViewById(R.id.card_name)).getText().toString());
        assertEquals("Dietitian", ((TextView) card.findViewById(R.id.card_name_additional)).getText().toString());
        assertEquals("City Hospital | Nutrition", ((TextView) card.findViewById(R.id.card_desc)).getText().toString());
        // the card's code carries the logo in its centre; it is the code of the card link
        String uuid = BackendServer.account(dietitian).uuid;
        // The encoded text joins BASE_URL, "u/", the uuid, "&username" and the dietitian id. The
        // bitmaps can match only if the activity encodes exactly this string, at the same size and
        // with the same centre icon.
        Bitmap expected = EncodingHandler.createQRCode(BackendServer.BASE_URL + "u/" + uuid + "&username" + dietitian, 160, R.mipmap.card_activity_icon);
        Bitmap shown = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_code_image)).getDrawable()).getBitmap();
        // sameAs requires equal dimensions, config and every pixel.
        assertTrue(expected.sameAs(shown));
    }

    @Test
    public void appCardCarriesTheAccountsCardLink() throws Exception {
        Activity card = start(AppCardActivity.class, new Intent(app(), AppCardActivity.class));
        // The app card's link is the same base and uuid without the "&username" part.
        assertEquals(BackendServer.BASE_URL + "u/" + BackendServer.account(dietitian).uuid, scan(card, R.id.qrCode_image));
    }
}
