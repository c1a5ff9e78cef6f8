/*
 * Receives the outcome of a profile fetch and decides where the app goes next. If the profile has
 * no phone number, the user is sent to BindTelActivity carrying the first third-party id that is
 * present. If the profile is complete, the main activity for the user's role starts and the
 * current activity finishes. If the profile is incomplete but has a number, the user goes to
 * InitializeProfileActivity. The base class may show a loading dialog at construction and
 * dismisses it in each callback. The SpeciallyForSplash subclass shows no dialog and instead
 * reports each outcome to SplashActivity.Session as a numeric code.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.norleto.kdietitian.ralnolia.SplashActivity;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.bindTel.BindTelActivity;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;
import com.norleto.kdietitian.im.CustomerServiceActivity;

import java.lang.ref.WeakReference;

public class ProfileCallbackListener implements ProfileCacheManager.ProfileFetcherCallbackListener {
    private static final String TAG = ProfileCallbackListener.class.getSimpleName();

    protected Activity activity;
    /**
     * Held weakly so the listener does not keep the dialog alive; if the dialog has been
     * collected, dismissal is simply skipped.
     */
    private WeakReference<LoadingDialog> loader;

    /**
     * Defaults to showing the loading dialog.
     */
    public ProfileCallbackListener(Activity activity) {
        this(activity, true);
    }

    public ProfileCallbackListener(Activity activity, boolean showLoaderDialog) {
        this.activity = activity;

        if (showLoaderDialog) showLoaderDialog(activity);
    }

    private void showLoaderDialog(Activity activity) {
        // The dialog appears as soon as the listener is constructed and stays up until one of the
        // three callbacks dismisses it.
        loader = new WeakReference<>(LoadingDialog.create(activity, 2131690127).show());
    }

    private void dismissLoaderDialog() {
        // Null when the dialog was never requested (showLoaderDialog false) or when it has already
        // been collected.
        if (loader == null || loader.get() == null) return;
        loader.get().dismiss();
    }

    @Override
    public void onFetched(@NonNull Profile profile) {
        // Runs before the activity check, so the dialog closes even when there is no activity to
        // navigate from.
        dismissLoaderDialog();

        if (activity == null) {
            Log.e(TAG, "onFetched: oops, activity=null");
            return;
        }

        if (TextUtils.isEmpty(profile.getTel())) {
            //第三方登录，尚未绑定手机号
            SignUpService.UserForm userForm = new SignUpService.UserForm();
            // Only the first non-empty id is copied, in the order QQ, WeChat unionid, Weibo. For
            // example, a profile with both QQ and Weibo set sends only QQ. If none is set, the
            // form is sent with no id.
            if (!TextUtils.isEmpty(profile.getQQ())) {
                userForm.setQQ(profile.getQQ());
            } else if (!TextUtils.isEmpty(profile.getWechatUnionid())) {
                userForm.setWechatUnionid(profile.getWechatUnionid());
            } else if (!TextUtils.isEmpty(profile.getWeibo())) {
                userForm.setWeibo(profile.getWeibo());
            }
            BindTelActivity.startMe(activity, userForm);
            // The current activity is finished after each navigation, so pressing back does not
            // return to it.
            activity.finish();
            return;
        }

        // When the role is null nothing happens after the dialog closes, and the activity stays
        // open. The default case only shows a toast and also leaves the activity open.
        if (profile.getRole() != null) {
            switch (profile.getRole()) {
                case customerService:
                    CustomerServiceActivity.startMe(activity);
                    activity.finish();
                    break;
                case normal:
                    UserMainActivity.startMe(activity);
                    activity.finish();
                    break;
                case dietitian:
                    DietitianMainActivity.startMe(activity);
                    activity.finish();
                    break;
                case dealer:
                    DealerMainActivity.startMe(activity);
                    activity.finish();
                    break;
                default:
                    WbToastFactory.create("invalid role").show();
                    break;
            }
        }
    }

    @Override
    public void onIncompleteProfile(boolean isDietitian) {
        dismissLoaderDialog();

        // Reads the cached profile rather than a parameter, and applies the same empty-phone rule
        // as onFetched.
        if (TextUtils.isEmpty(ProfileCacheManager.getProfile().getTel())) {
            //go bind tel
            Profile profile = ProfileCacheManager.getProfile();
            SignUpService.UserForm userForm = new SignUpService.UserForm();
            if (!TextUtils.isEmpty(profile.getQQ())) {
                userForm.setQQ(profile.getQQ());
            } else if (!TextUtils.isEmpty(profile.getWechatUnionid())) {
                userForm.setWechatUnionid(profile.getWechatUnionid());
            } else if (!TextUtils.isEmpty(profile.getWeibo())) {
                userForm.setWeibo(profile.getWeibo());
            }
            BindTelActivity.startMe(activity, userForm);
            activity.finish();
        } else if (activity != null) {
            // Unlike the other branches, this one starts the next screen without finishing the
            // current activity.
            InitializeProfileActivity.startMe(activity, isDietitian);
        }
    }

    @Override
    public void onError(String msg) {
        dismissLoaderDialog();
        Errors.error(msg);
    }

    /**
     * Passes false to the super constructor, so no dialog exists. Its three overrides do not call
     * super, so dismissLoaderDialog is never used.
     */
    public static class SpeciallyForSplash extends ProfileCallbackListener {

        public SpeciallyForSplash(SplashActivity activity) {
            super(activity, false);
        }

        @Override
        public void onFetched(@NonNull Profile profile) {
            // Unlike the base onFetched, this has no null check on activity before using it.
            if (TextUtils.isEmpty(profile.getTel())) {
                //第三方登录，尚未绑定手机号
                SignUpService.UserForm userForm = new SignUpService.UserForm();
                if (!TextUtils.isEmpty(profile.getQQ())) {
                    userForm.setQQ(profile.getQQ());
                } else if (!TextUtils.isEmpty(profile.getWechatUnionid())) {
                    userForm.setWechatUnionid(profile.getWechatUnionid());
                } else if (!TextUtils.isEmpty(profile.getWeibo())) {
                    userForm.setWeibo(profile.getWeibo());
                }
                BindTelActivity.startMe(activity, userForm);
                activity.finish();
                return;
            }

            // hand the result code for the user's role back to the splash session
            if (profile.getRole() != null) {
                switch (profile.getRole()) {
                    case customerService:
                        // Each role maps to its own code. With a null role, no Session.end call is
                        // made at all.
                        SplashActivity.Session.end(activity, 786);
                        break;
                    case normal:
                        SplashActivity.Session.end(activity, 781);
                        break;
                    case dietitian:
                        SplashActivity.Session.end(activity, 782);
                        break;
                    case dealer:
                        SplashActivity.Session.end(activity, 783);
                        break;
                    default:
                        WbToastFactory.create("invalid role").show();
                        break;
                }
            }
        }

        @Override
        public void onIncompleteProfile(boolean isDietitian) {
            if (TextUtils.isEmpty(ProfileCacheManager.getProfile().getTel())) {
                //go bind tel
                Profile profile = ProfileCacheManager.getProfile();
                SignUpService.UserForm userForm = new SignUpService.UserForm();
                if (!TextUtils.isEmpty(profile.getQQ())) {
                    userForm.setQQ(profile.getQQ());
                } else if (!TextUtils.isEmpty(profile.getWechatUnionid())) {
                    userForm.setWechatUnionid(profile.getWechatUnionid());
                } else if (!TextUtils.isEmpty(profile.getWeibo())) {
                    userForm.setWeibo(profile.getWeibo());
                }
                BindTelActivity.startMe(activity, userForm);
                activity.finish();
            } else {
                // Besides the code, this passes isDietitian so the session end can tell which kind
                // of profile needs setting up.
                SplashActivity.Session.end(activity, 785, isDietitian);
            }
        }

        @Override
        public void onError(String msg) {
            // Every error ends the session with the same code, and msg is not used.
            SplashActivity.Session.end(activity, 784);
        }
    }
}
