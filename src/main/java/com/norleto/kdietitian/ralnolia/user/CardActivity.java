/*
 * Shows a contact card with avatar, name, subtitle, description and a QR code image, filled
 * according to the role of the profile held by ProfileCacheManager. onCreate binds the five views
 * through ButterKnife, creates a WbShare helper, then offers sharing and fills the page; onDestroy
 * releases both. A normal user sees the DietitianIntro passed in the launching Intent, while a
 * dietitian or dealer sees their own cached profile. The share dialog opens at once when the
 * storage permission check passes, or from the permissions callback once a grant is reported.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar;
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbarButton;
import com.norleto.kdietitian.ralnolia.bean.DietitianIntro;
import com.norleto.kdietitian.ralnolia.bean.DietitianV;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.WbShare;
import com.norleto.kdietitian.ralnolia.util.WriteStorageHelper;
import com.norleto.kdietitian.ralnolia.util.qrcode.EncodingHandler;
import com.norleto.kdietitian.ralnolia.util.qrcode.QRCodeFormat;
import com.norleto.kdietitian.tnecesoc.util.GlideCircleTransform;

@WbToolbar
public class CardActivity extends AppCompatActivity {

    /**
     * Returned by ButterKnife.bind in onCreate; unbinding nulls the view fields, so it is done
     * only in onDestroy.
     */
    private Unbinder unbinder;

    @BindView(R.id.card_avatar)
    ImageView cardAvatar;
    @BindView(R.id.card_name)
    TextView cardName;
    @BindView(R.id.card_name_additional)
    TextView cardNameAdditional;
    @BindView(R.id.card_desc)
    TextView cardDescription;
    @BindView(R.id.qr_code_image)
    ImageView cardQRCode;

    /**
     * Read from the "DietitianIntro" extra in initPage; stays null when the activity was opened
     * with startMe(Context), and a normal user's page then keeps the layout's default contents.
     */
    DietitianIntro dietitianIntro;

    private WbShare wbShare;

    @Override
    @WbToolbar(2131689645)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because the binding looks each view up in it and
        // throws on a missing one.
        setContentView(2131427369);
        unbinder = ButterKnife.bind(this);
        // wbShare must exist before initToolbar, which may call showShareDialog on it straight
        // away.
        wbShare = WbShare.create(this);
        initToolbar();
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are assigned in onCreate; the checks let onDestroy run even if they never
        // were.
        if (unbinder != null)
            unbinder.unbind();
        if (wbShare != null) {
            wbShare.destroy();
        }
    }

    /**
     * Opens the card without a DietitianIntro extra, which is enough for dietitian and dealer
     * users, whose cards come from their own profile.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, CardActivity.class));
    }

    /**
     * The intro travels as a Serializable extra under the same key initPage reads; a normal user's
     * card needs it.
     */
    public static void startMe(Context context, DietitianIntro dietitianIntro) {
        context.startActivity(new Intent(context, CardActivity.class).putExtra("DietitianIntro", dietitianIntro));
    }

    @WbToolbarButton(2131558548)
    private void initToolbar() {
        // Shows the share dialog only when the storage permission is already held; otherwise
        // nothing opens here and onRequestPermissionsResult can open it later.
        if (WriteStorageHelper.hasPermission(this))
            wbShare.showShareDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the dialog only when WriteStorageHelper reports the storage permission granted for
        // this request; any other result is ignored.
        if (WriteStorageHelper.isPermissionGranted(requestCode, permissions, grantResults))
            wbShare.showShareDialog();
    }

    private void initPage() {
        dietitianIntro = (DietitianIntro) getIntent().getSerializableExtra("DietitianIntro");
        // Roles other than these three leave every view as the layout defines it, since the switch
        // has no default.
        switch (ProfileCacheManager.getProfile().getRole()) {
            case normal:
                initPageForNormal();
                break;
            case dietitian:
                initPageForDietitian();
                break;
            case dealer:
                initPageForDealer();
                break;
        }
    }

    private void initPageForNormal() {
        // Without an intro nothing is filled in, the QR code included.
        if (dietitianIntro != null) {
            AvatarHelper.loadAvatar(this, cardAvatar, dietitianIntro.getAvatarUrl());
            cardName.setText(dietitianIntro.getNickname());
            cardNameAdditional.setText(dietitianIntro.getTitle());
            cardDescription.setText(dietitianIntro.getHospital() + " | " + dietitianIntro.getOffice());
            Profile profile = ProfileCacheManager.getProfile();
            // The QR payload joins the viewer's own uuid with the dietitian's username: uuid "u1"
            // and username "d9" give "u1&usernamed9", which generateCardQRCodeString then formats.
            cardQRCode.setImageBitmap(EncodingHandler.createQRCode(QRCodeFormat.generateCardQRCodeString(profile.getUuid() + "&username" + dietitianIntro.getUsername()), 160, 2131558437));
        }
    }

    private void initPageForDietitian() {
        Profile profile = ProfileCacheManager.getProfile();
        // The avatar loads even when the verification has no DietitianV, but name, subtitle,
        // description and QR code are set only when it has one.
        AvatarHelper.loadAvatar(this, cardAvatar, profile.getAvatarUrl());
        DietitianV dietitianV = profile.getVerification().getDietitianV();
        if (dietitianV != null) {
            cardName.setText(profile.getNickname());
            cardNameAdditional.setText(dietitianV.getTitle());
            cardDescription.setText(dietitianV.getHospital() + " | " + dietitianV.getOffice());
            // Same payload shape as a normal user's card, but with the dietitian's own username
            // after "&username".
            cardQRCode.setImageBitmap(EncodingHandler.createQRCode(QRCodeFormat.generateCardQRCodeString(profile.getUuid() + "&username" + profile.getUsername()), 160, 2131558437));
        }
    }

    private void initPageForDealer() {
        Profile profile = ProfileCacheManager.getProfile();
        // Loads the avatar with Glide directly, cropped to a circle by GlideCircleTransform, using
        // the same drawable as placeholder and error image.
        Glide.with(this).load(profile.getAvatarUrl()).placeholder(2131558437).error(2131558437).transform(new GlideCircleTransform(this)).into(cardAvatar);
        cardName.setText(profile.getNickname());
        // Dealers get no subtitle, so the line is removed from the layout rather than left blank.
        cardNameAdditional.setVisibility(View.GONE);
        cardDescription.setText(2131689646);
        // Only the uuid goes into the QR payload, with no username part.
        cardQRCode.setImageBitmap(EncodingHandler.createQRCode(QRCodeFormat.generateCardQRCodeString(profile.getUuid()), 160, 2131558437));
    }

}
