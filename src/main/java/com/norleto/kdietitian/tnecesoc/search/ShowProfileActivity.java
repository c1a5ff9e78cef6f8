/*
 * Shows a profile screen for another user or for the signed-in user: avatar, nickname, bio,
 * dietitian verification and rating, and a lower fragment chosen by role and friendship. onCreate
 * is wrapped by restarter advice that either restarts the process or runs the real body. The real
 * body binds views, creates the presenter and popup menu, reads the Profile extra and calls
 * setupProfileFromIntent. When the extra has no username, the presenter fetches the profile by
 * uuid and calls setProfile, which runs the same setup again. Deleting a friend goes through a
 * confirmation dialog and the presenter, then sends a broadcast that this activity's own receiver
 * uses to close the screen.
 */
package com.norleto.kdietitian.tnecesoc.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarterAspect;
import com.norleto.kdietitian.ralnolia.bean.DietitianV;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.dietitian.view.RatingBarHelper;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.TIMDeleteFriendReceiver;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.moments.SelfMomentsActivity;
import com.norleto.kdietitian.ralnolia.profile.ProfileMyselfFragment;
import com.norleto.kdietitian.ralnolia.user.contract.FriendProfileContract;
import com.norleto.kdietitian.ralnolia.user.presenter.FriendProfilePresenter;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class ShowProfileActivity extends AppCompatActivity implements
        PopupMenu.OnMenuItemClickListener, FriendProfileContract.View {
    @BindView(R.id.iv_show_profile_avatar_content)
    ImageView ivAvatarContent;
    @BindView(R.id.iv_show_profile_avatar_verified)
    ImageView ivAvatarVerified;
    @BindView(R.id.tv_show_profile_nickname)
    TextView tvMomentsNickname;//昵称
    @BindView(R.id.tv_show_profile_verification)
    TextView tvVerificationInfo;//认证信息
    @BindView(R.id.rating_bar_dietitian)
    RatingBar dietitianRatingBar; //打分
    @BindView(R.id.tv_show_profile_bio)
    TextView tvMomentsBio;//备注
    @BindView(R.id.layout_show_profile_fragment)
    RelativeLayout layoutFragment;
    @BindView(R.id.btn_show_profile_more)
    ImageButton btnMore;


    /**
     * Full-screen image viewer tied to this activity; it is created in onCreate and reused each
     * time the avatar is tapped.
     */
    private Transferee transferee;
    /**
     * The profile being shown, first taken from the intent and then replaced by setProfile when it
     * had to be fetched.
     */
    private Profile profile;
    private Unbinder unbinder;
    private PopupMenu popupMenuMore;
    private FriendProfileContract.Presenter presenter;
    /**
     * Created lazily on the first fetch; setProfile and onError both dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Assigned only on the other-user branch of setup, so onDestroy uninstalls a receiver only
     * when one was installed.
     */
    private TIMDeleteFriendReceiver receiver;

    /**
     * Passing isFriendOfMine as true shows the more menu even when the friend list cache is empty
     * or does not yet contain the user.
     */
    public static void start(Context context, Profile profile,boolean isFriendOfMine) {
        Intent starter = new Intent(context, ShowProfileActivity.class);
        starter.putExtra("profile", profile);
        starter.putExtra("is_friend_of_mine", isFriendOfMine);
        context.startActivity(starter);
    }

    /**
     * Without the extra, getBooleanExtra yields false, so friendship is decided by the friend list
     * cache alone.
     */
    public static void start(Context context, Profile profile) {
        Intent starter = new Intent(context, ShowProfileActivity.class);
        starter.putExtra("profile", profile);
        context.startActivity(starter);
    }

    /**
     * Order matters here. Views must be bound before initPopupMenu anchors the menu to btnMore and
     * before setup writes to them, and the presenter must exist before setup may ask it to fetch.
     */
    private void onCreate_aroundBody0(Bundle savedInstanceState, JoinPoint joinPoint) {
        super.onCreate(savedInstanceState);
        setContentView(2131427473);
        unbinder = ButterKnife.bind(this);
        transferee = Transferee.getDefault(this);
        presenter = new FriendProfilePresenter(this);
        profile = (Profile) getIntent().getSerializableExtra("profile");
        initPopupMenu();
        setupProfileFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (transferee != null) {
        }
    }

    /**
     * Releases the view bindings and the deletion receiver that is registered for other users'
     * profiles.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (receiver != null) {
            TIMDeleteFriendReceiver.uninstall(this, receiver);
        }
    }

    @OnClick(R.id.iv_show_profile_avatar_content)
    void onAvatarClicked() {
        // Opens the viewer on a one-item list holding the avatar URL, with the on-screen avatar as
        // the origin view for index 0. It reads profile, so it relies on a Profile having been
        // set.
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(0)
                .setSourceImageList(Collections.singletonList(profile.getAvatarUrl()))
                .setMissPlaceHolder(android.R.color.black)
                .setErrorPlaceHolder(android.R.color.black)
                .setOriginImageList(Collections.singletonList(ivAvatarContent))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                .create();
        transferee.apply(config);
        transferee.show();
    }

    @OnClick(R.id.btn_show_profile_back)
    void onBtnMomentsBackClicked() {
        onBackPressed();
    }

    private void initPopupMenu() {
        popupMenuMore = new PopupMenu(this, btnMore);
        popupMenuMore.getMenuInflater().inflate(2131492866, popupMenuMore.getMenu());
        popupMenuMore.setOnMenuItemClickListener(this);
    }
    /**
     * Returns false while the cache is null or empty, so without the intent flag the "more" menu
     * stays hidden until the friend list has been loaded.
     */
    private boolean isFriendOfMine(String    username) {
        List<String> friendList = TIMFriendship.getInstance().getFriendListCache();
        return friendList != null
                && !friendList.isEmpty()
                && friendList.contains(username);
    }
    private void setupProfileFromIntent() {
        // Hidden first so that a fetch, a dealer or the user's own profile leaves the menu hidden.
        // Only the other-user branch can show it again.
        btnMore.setVisibility(View.GONE);
        // A profile without a username, such as one holding just a uuid, is treated as a stub and
        // fetched. A null profile stops here with nothing filled in.
        if (profile == null || TextUtils.isEmpty(profile.getUsername())) {
            doStrategyWhenNoProfile();
        } else {
            // The intent flag wins when it is true; otherwise the cached friend list decides. For
            // example, with the flag false and a cache of [a, b], username b gives true and c
            // gives false.
            boolean isFriendOfMine = getIntent().getBooleanExtra("is_friend_of_mine", false)
                    || isFriendOfMine(profile.getUsername());
            // Dealers get the official default avatar, a fixed bio string and the verified badge.
            // They skip the rating bar and get no lower fragment or deletion receiver.
            if (profile.getRole() == User.Role.dealer) {
                AvatarHelper.help(ivAvatarContent).url(profile.getAvatarUrl()).setDefaultAvatarResToOfficial().load();
                tvMomentsNickname.setText(profile.getNickname());
                tvMomentsBio.setText(2131689646);
                dietitianRatingBar.setVisibility(View.GONE);
                ivAvatarVerified.setVisibility(View.VISIBLE);
                doStrategyWhenShowingDealers();
            } else {
                AvatarHelper.loadAvatar(ivAvatarContent, profile.getAvatarUrl());
                tvMomentsNickname.setText(profile.getNickname());
                tvMomentsBio.setText(profile.getBio());
                // A null or empty bio is overwritten by a fixed placeholder string after setText,
                // so the placeholder is what shows.
                if (profile.getBio() == null || profile.getBio().isEmpty()) {
                    tvMomentsBio.setText(2131689962);
                }
                if (profile.getRole() == User.Role.dietitian) {
                    ivAvatarVerified.setVisibility(View.VISIBLE);
                    tvVerificationInfo.setVisibility(View.VISIBLE);
                    // Any exception here, such as one from a null verification object, silently
                    // ends this block. The verification text then keeps its previous value and the
                    // rating bar is neither shown nor set here.
                    try {
                        DietitianV dietitianV = profile.getVerification().getDietitianV();
                        // A dietitian without DietitianV data gets a fixed unverified label.
                        // Otherwise hospital A and office B become "A | B".
                        tvVerificationInfo.setText(dietitianV == null ? "未认证"
                                : dietitianV.getHospital()
                                + " | "
                                + dietitianV.getOffice());
                        dietitianRatingBar.setVisibility(View.VISIBLE);
                        RatingBarHelper.init(dietitianRatingBar);
                        RatingBarHelper.setRating(dietitianRatingBar, profile.getVerification().getRating());
                    } catch (Exception ignored) {
                    }
                } else {
                    ivAvatarVerified.setVisibility(View.GONE);
                    tvVerificationInfo.setVisibility(View.GONE);
                    dietitianRatingBar.setVisibility(View.GONE);
                }
                // The signed-in user's own profile gets the self fragment, with no friend menu and
                // no deletion receiver.
                if (ProfileCacheManager.isMe(profile.getUsername())) {
                    doStrategyWhenShowingMyself(profile);
                } else {
                    doStrategyWhenIsFriendOfMine(profile, isFriendOfMine);
                    // Finishes this screen when a deletion names the shown user, including the
                    // deletion this activity reports itself from onDeleted.
                    receiver = TIMDeleteFriendReceiver.install(this, new TIMDeleteFriendReceiver.Callback() {
                        @Override
                        public void onFriendDeleted(Profile deletedFriend) {
                            if (Objects.equals(ShowProfileActivity.this.profile.getUsername(), deletedFriend.getUsername())) {
                                // 如果删除的是展示的好友就就关闭当前 activity
                                finish();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A non-null profile is needed here for its uuid. The result comes back through setProfile or
     * onError, and both dismiss the dialog.
     */
    private void doStrategyWhenNoProfile() {
        if (profile != null) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(this, 2131690124);
            }
            loadingDialog.show();
            presenter.getProfile(profile.getUuid()); // 拿真实的 profile
        }

    }

    private void doStrategyWhenShowingDealers() {
    }

    /**
     * replace swaps out whatever fragment the container held, so running setup again still leaves
     * a single fragment.
     */
    private void doStrategyWhenShowingMyself(Profile me) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_show_profile_fragment, ProfileMyselfFragment.Companion.newInstance(me))
                .commit();
    }
    @OnClick(R.id.btn_show_profile_more)
    void onProfileMoreClicked() {
        popupMenuMore.show();
    }
    @OnClick(R.id.btn_show_self_moments)
    void onSelfMomentsClicked() {
        if (profile != null) {
            SelfMomentsActivity.Companion.launch(this, profile);
        }
    }

    /**
     * Dietitians get the dietitian fragment and everyone else gets the user fragment, each told
     * whether the viewer is a friend.
     */
    private void doStrategyWhenIsFriendOfMine(Profile profile, boolean isFriendOfMine) {
        btnMore.setVisibility(isFriendOfMine? View.VISIBLE : View.GONE);
        Fragment fragment;
        if (profile.getRole() == User.Role.dietitian) {
            fragment = FriendDietitianFragment.newInstance(profile, isFriendOfMine);
        } else {
            fragment = FriendUserFragment.newInstance(profile, isFriendOfMine);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_show_profile_fragment, fragment)
                .commit();
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_friend:
                confirmAndDeleteFriend();
                break;
            default:
                break;
        }
        // Returning true marks every item click as handled, including ids other than
        // delete_friend.
        return true;
    }
    private void confirmAndDeleteFriend() {
        new AlertDialog.Builder(this)
                .setMessage(2131690511)
                .setPositiveButton(2131690233, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteFriend(profile);
                    }
                })
                .setNegativeButton(2131690232, null)
                .show();
    }
    @Override
    public void onDeletionForbidden() {
        WbToastFactory.create(2131690227).show();
    }
    @Override
    public void onDeleted() {
        // The shown profile is sent to deletion receivers. The one installed during setup matches
        // its username and finishes this activity.
        TIMDeleteFriendReceiver.sendBroadCast(this, profile);
        WbToastFactory.create(2131690228).show();
    }
    @Override
    public void onError(String errorMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Errors.error(errorMsg);
    }

    /**
     * Called with the fetched profile after doStrategyWhenNoProfile. Setup runs again on the new
     * object, so a result that still lacks a username triggers another fetch.
     */
    @Override
    public void setProfile(Profile profile) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        this.profile = profile;
        setupProfileFromIntent();
    }

    /**
     * Static description of the onCreate execution join point, filled once by the static
     * initializer before any instance exists.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("ShowProfileActivity.java", ShowProfileActivity.class);
        // The modifier string "4" matches java.lang.reflect.Modifier.PROTECTED, the access of
        // onCreate below.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.norleto.kdietitian.tnecesoc.search.ShowProfileActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 114);
    }

    static {
        initJoinPoints();
    }

    // Restarts the process when the restarter aspect has not started yet, otherwise runs the real onCreate body
    private static final Object onCreate_aroundBody1$advice(ShowProfileActivity showProfileActivity, Bundle savedInstanceState, JoinPoint joinPoint, WbRestarterAspect wbRestarterAspect, ProceedingJoinPoint proceedingJoinPoint) {

        MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
        WbRestarter wbRestarter = methodSignature.getMethod().getAnnotation(WbRestarter.class);
        // The annotation is looked up on the executing method itself. When it is present, the
        // started flag is set and the real body runs in this call.
        if (wbRestarter != null) {
            WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
            showProfileActivity.onCreate_aroundBody0((Bundle) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } else {
            if (!WbRestarterAspect.ajc$inlineAccessFieldGet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started()) {
                WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
                // In this branch onCreate_aroundBody0 does not run, so no layout is set, no views
                // are bound and profile stays null while the process restart is requested.
                ProcessPhoenix.triggerRebirth(KDApplication.getInstance());
            } else {
                showProfileActivity.onCreate_aroundBody0((Bundle) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle is passed as the join point's only argument, which the advice reads back with
        // getArgs()[0] before calling the real body.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, (Object) this, (Object) this, savedInstanceState);
        onCreate_aroundBody1$advice(this, savedInstanceState, joinPoint, WbRestarterAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
