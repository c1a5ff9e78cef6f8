/*
 * Shows the cached profile (avatar, nickname and bio, plus gender and birth date except for
 * dealers) and lets each item be edited. Nickname and bio edits open other screens for a result,
 * and the returned text is written straight back into the rows. The avatar flow goes from a camera
 * or album pick through a clip step to an upload by EditInfoPresenter, which receives this
 * activity as its OnViewMeListener. onActivityResult is the single place where every flow's result
 * arrives, told apart by request code.
 */
package com.norleto.kdietitian.emiyayang.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.OnTIMEventsListener;
import com.norleto.kdietitian.ralnolia.user.NicknameActivity;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.UriHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.util.WriteStorageHelper;
import com.norleto.kdietitian.emiyayang.info.base.BaseActivity;
import com.norleto.kdietitian.emiyayang.info.presenter.EditInfoPresenter;
import com.norleto.kdietitian.emiyayang.util.DateTransfor;
import com.norleto.kdietitian.emiyayang.util.ImageUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Date;
import java.util.List;

public class InfoActivity extends BaseActivity implements OnViewMeListener {
    private static final String TAG = InfoActivity.class.getSimpleName();

    @BindView(R.id.info_gender)
    TextView gender;
    @BindView(R.id.info_birth_date)
    TextView birthDate;
    @BindView(R.id.info_nickname)
    InfoItemLayout nickname;
    @BindView(R.id.info_signature)
    InfoItemLayout signature;
    @BindView(R.id.info_avatar)
    RelativeLayout avatar;
    @BindView(R.id.img_avatar)
    ImageView avatarImg;

    /**
     * Profile snapshot taken once in onKTCreate and read by init; later edits change only the
     * views, not this object.
     */
    private Profile profile;

    /**
     * Set only from the 1002 result, after which the value is also shown on screen.
     */
    private User.Gender editedGender;

    private Date editedDate;

    /**
     * Built with this activity as its callback receiver; avatar uploads go through it.
     */
    private EditInfoPresenter presenter;

    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        // The layout and the profile must both exist before init runs, because init fills the
        // bound views from profile.
        setContentView(R.layout.info_activity);
        profile = ProfileCacheManager.getProfile();
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, "个人资料");
        presenter = new EditInfoPresenter(Release.Http.getBaseUrl(), this);
        init();
    }

    private void init() {
        setupAvatar(profile.getAvatarUrl());
        signature.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditSignatureClick();
            }
        });
        // Rows start from the cached values; edits returned later overwrite only the displayed
        // text.
        nickname.setValueText(profile.getNickname());
        signature.setValueText(profile.getBio());
        nickname.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the nickname from ProfileCacheManager again rather than from the profile
                // field; onActivityResult matches 2136 to update this row.
                NicknameActivity.startForResult(InfoActivity.this, ProfileCacheManager.getProfile().getNickname(), 2136);
            }
        });

        // Dealers have no gender or birthday to show
        if(profile.getRole()== User.Role.dealer) findViewById(R.id.info_gender_birthday).setVisibility(View.GONE);
        else {
            // Date(long) takes milliseconds since the epoch, so getBirthday is used as such and
            // then formatted by DateTransfor.
            birthDate.setText(DateTransfor.getDateString(new Date(profile.getBirthday())));
            setGender(profile.getGender());
        }
    }

    void onEditSignatureClick() {
        // The current bio goes out as origin_value, and the edited text comes back under 1003 as
        // the edit_bio extra.
        Intent i = new Intent(this, EditBioActivity.class);
        i.putExtra("origin_value", ProfileCacheManager.getProfile().getBio());
        startActivityForResult(i, 1003);
    }

    @OnClick(R.id.info_gender_birthday)
    void onEditBirthdayAndGender() {
    }

    @OnClick(R.id.info_avatar)
    void onEditAvatarClick() {
        // Items come from a string array: position 0 starts the camera flow, 1 the album flow, and
        // any other position does nothing.
        new AlertDialog.Builder(this)
                .setTitle(R.string.im_profile_portrait)
                .setItems(R.array.im_profile_set_portrait_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                chooseFromCamera();
                                break;
                            case 1:
                                chooseFromAlbum();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    private void chooseFromCamera() {
        ImageUtils.requestPickFromCamera(this);
    }

    private void chooseFromAlbum() {
        // Without the permission nothing opens here; the album then opens only from
        // onRequestPermissionsResult once its grant check passes.
        if (WriteStorageHelper.hasPermission(this)) {
            openAlbum();
        }
    }

    private void openAlbum() {
        // Single-item picker over all MIME types, without count badges and with half-size
        // thumbnails; 1001 brings the chosen URI back to onActivityResult.
        Matisse.from(this)
                .choose(MimeType.allOf())
                .countable(false)
                .maxSelectable(1)
                .thumbnailScale(0.50f)
                .imageEngine(new GlideEngine())
                .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
                .forResult(1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2136:
                // Only RESULT_OK counts for nickname and album picks, whereas the other branches
                // accept any result except RESULT_CANCELED.
                if (resultCode == RESULT_OK) {
                    String nickname = NicknameActivity.obtainData(data);
                    this.nickname.setValueText(nickname);
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    List<Uri> list = Matisse.obtainResult(data);
                    // Only the first URI is used, since maxSelectable(1) allows one item at most;
                    // an empty list skips the clip step.
                    if (!list.isEmpty()) {
                        ImageUtils.gotoClipActivity(list.get(0), this);
                    }
                }
                break;
            case 1003:
                if (resultCode != RESULT_CANCELED) {
                    String sIntro = data.getStringExtra("edit_bio");
                    // A missing edit_bio extra leaves the row as it was.
                    if (sIntro != null) signature.setValueText(sIntro);
                }
                break;
            case 1002:
                if (resultCode != RESULT_CANCELED) {
                    Bundle bundle = data.getExtras();
                    // Both extras come back as plain objects and are cast to the gender enum and
                    // Date before being shown.
                    editedGender = (User.Gender) bundle.get("edit_gender");
                    editedDate = (Date) bundle.get("edit_date");
                    birthDate.setText(DateTransfor.getDateString(editedDate));
                    setGender(editedGender);
                }
                break;
            case 5001:
                if (resultCode != RESULT_CANCELED) {
                    // The image URI is taken from ImageUtils rather than from the result Intent,
                    // then sent to the same clip step the album path uses.
                    ImageUtils.gotoClipActivity(ImageUtils.obtainSelectedUri(), this);
                }
                break;
            case 5003:
                if (resultCode != RESULT_CANCELED) {
                    // The clipped image's URI is turned into a file path and uploaded; a null URI
                    // skips the upload.
                    final Uri uri = data.getData();
                    if (uri != null)
                        presenter.sendAvatarFile(UriHelper.getRealPathFromUri(uri));
                }
                break;
            default:
                break;
        }
    }

    private void setGender(User.Gender sGender) {
        // Male and female get their own labels; any other enum value falls through to the third
        // label.
        switch (sGender) {
            case male:
                gender.setText("男");
                break;
            case female:
                gender.setText("女");
                break;
            default:
                gender.setText("未知");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // ImageUtils sees every permission result first, then the superclass; the album opens only
        // when WriteStorageHelper judges this result a granted request.
        ImageUtils.obtainPermissionFromActivity(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (WriteStorageHelper.isPermissionGranted(requestCode, permissions, grantResults)) {
            openAlbum();
        }
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }

    @Override
    public void onEditProfileSuccessful() {
    }

    @Override
    public void onPostAvatarFileSuccessful(String urlStr) {
        // Notifies the shared OnTIMEventsListener first, then shows the returned URL and a toast.
        OnTIMEventsListener.INSTANCE.onProfileUpdated();
        setupAvatar(urlStr);
        WbToastFactory.create("图片上传成功").show();
    }

    private void setupAvatar(String str) {
        // Used both for the cached URL at start-up and for the URL returned by an upload.
        AvatarHelper.loadAvatar(this, avatarImg, str);
    }
}
