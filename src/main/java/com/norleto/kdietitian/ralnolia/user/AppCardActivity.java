/*
 * Shows the user's card as a QR code and lets it be shared. onCreate sets the layout, binds the
 * views and calls init, which adds a toolbar with a share button, creates the WbShare helper and
 * draws the QR code from the cached profile's uuid. Sharing opens the WbShare dialog only when
 * write-storage permission is held or a later permission result reports it granted. onDestroy
 * releases the view bindings and the WbShare helper.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.WbShare;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.util.WriteStorageHelper;
import com.norleto.kdietitian.ralnolia.util.qrcode.EncodingHandler;
import com.norleto.kdietitian.ralnolia.util.qrcode.QRCodeFormat;

public class AppCardActivity extends AppCompatActivity {

    @BindView(R.id.qrCode_image)
    ImageView qrCodeImage;

    private Unbinder unbinder;

    private WbShare wbShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_card);
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are checked for null because onDestroy can run even when setup did not
        // complete.
        if (unbinder != null) unbinder.unbind();
        if (wbShare != null) wbShare.destroy();
    }

    @OnClick
    void onShareClicked() {
        share();
    }

    /**
     * Starts the card screen with no extras; everything it shows comes from the cached profile.
     */
    public static void startForShare(Context context) {
        Intent intent = new Intent(context, AppCardActivity.class);
        context.startActivity(intent);
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.app_card);
        WbToolbarPlugin.setRightButton(this)
                .imageRes(R.mipmap.ic_share)
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });
    }

    private void init() {
        initToolbar();
        wbShare = WbShare.create(this);
        // The QR content is built by QRCodeFormat from the profile uuid, so a cached profile must
        // already exist when this screen opens.
        qrCodeImage.setImageBitmap(EncodingHandler.createQRCode(QRCodeFormat.generateCardQRCodeString(ProfileCacheManager.getProfile().getUuid()), 160, R.color.primary));
    }

    /**
     * When hasPermission returns false nothing is shown here; the dialog then appears only through
     * onRequestPermissionsResult.
     */
    private void share() {
        if (WriteStorageHelper.hasPermission(this)) {
            wbShare.showShareDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the share dialog only when WriteStorageHelper judges this result a grant of its
        // permission.
        if (WriteStorageHelper.isPermissionGranted(requestCode, permissions, grantResults)) {
            wbShare.showShareDialog();
        }
    }

}
