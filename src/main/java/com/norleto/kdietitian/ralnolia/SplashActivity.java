/*
 * Runs the launch screen, where two jobs race: fetching and showing an advertisement, and logging
 * in with a stored token through LoginPresenter, whose results come back through the
 * OnLoginFeedbackListener callbacks. The two jobs meet through the AdvertisementUtil singleton and
 * the static Session class. While the ad phase is still open, Session.end only records the target
 * state, and loadedAdvertisement replays it once login has ended; if the ad phase is already over,
 * Session.end navigates at once.
 */
package com.norleto.kdietitian.ralnolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.dietitian.DietitianMainActivity;
import com.norleto.kdietitian.ralnolia.dietitian.model.AdvertisementService;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.guide.GuideActivity;
import com.norleto.kdietitian.ralnolia.login.InitializeProfileActivity;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.login.ProfileCallbackListener;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.login.presenter.LoginPresenter;
import com.norleto.kdietitian.ralnolia.login.view.OnLoginFeedbackListener;
import com.norleto.kdietitian.ralnolia.user.UserMainActivity;
import com.norleto.kdietitian.ralnolia.util.AdvertisementUtil;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.im.CustomerServiceActivity;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SplashActivity extends AppCompatActivity implements OnLoginFeedbackListener {

    @WbRestarter
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427478);

        mContentView = findViewById(R.id.splash_view);
        ivAdvertising = findViewById(R.id.iv_advertising);
        tvSkip = findViewById(R.id.tv_skip);

        // hide needs mContentView, and loadAdvertisement needs ivAdvertising and tvSkip, so the
        // views are looked up first; the ad request starts before login so that both run at the
        // same time.
        hide();
        loadAdvertisement();
        init();
    }

    @SuppressLint("CheckResult")
    private void loadAdvertisement() {
        // Fetches the ad list on the io scheduler and handles the result on the main thread, so
        // the callbacks below may touch views.
        AdvertisementService service = RetrofitHelper.getDefaultRetrofit().create(AdvertisementService.class);
        service.getAdvertisement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AdvertisementService.Advertisement>>() {
                    @Override
                    public void accept(final List<AdvertisementService.Advertisement> advertisement) throws Exception {
                        // Only the first entry of a non-null list is shown; a null list goes
                        // straight to loadedAdvertisement.
                        if(advertisement != null) {
                            Glide.with(SplashActivity.this)
                                    .load(advertisement.get(0).getImage())
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Once the bitmap is ready, the ad and the skip label are
                                    // shown, both click handlers are set, and the countdown
                                    // starts.
                                    ivAdvertising.setImageBitmap(resource);
                                    tvSkip.setVisibility(View.VISIBLE);

                                    ivAdvertising.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping the ad stores the tapped entry in
                                            // AdvertisementUtil and cancels the countdown, so
                                            // onFinish cannot run loadedAdvertisement a second
                                            // time, then moves on.
                                            AdvertisementUtil.getInstance().setAdvertisement(advertisement.get(0));

                                            if(countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            loadedAdvertisement();
                                        }
                                    });

                                    tvSkip.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            // Clearing the ad's listener stops a later tap on the
                                            // ad from storing it and running loadedAdvertisement
                                            // again after a skip.
                                            ivAdvertising.setOnClickListener(null);
                                            loadedAdvertisement();
                                        }
                                    });

                                    countDown();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // A failed image load moves on without showing an ad.
                                    loadedAdvertisement();
                                }
                            });
                        } else {
                            loadedAdvertisement();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is logged and treated like having no ad, so the splash
                        // still moves on.
                        throwable.printStackTrace();
                        loadedAdvertisement();
                    }
                });
    }

    private void countDown() {
        if(countDownTimer == null) {
            // Created once and then reused: it runs 5100 ms in total, with a tick every 1000 ms.
            countDownTimer = new CountDownTimer(5100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds the remaining time to whole seconds for the label; for example, 4080
                    // ms gives 4.08 and shows 4, and 3950 ms also shows 4.
                    int s = Math.round(millisUntilFinished / 1000f);
                    tvSkip.setText(String.format(getString(2131690412) , "" + s));
                }

                @Override
                public void onFinish() {
                    loadedAdvertisement();
                }
            };
        }
        // Cancelling before start makes a repeated call restart from the full 5100 ms.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void loadedAdvertisement() {
        // When the account is an unverified dietitian, no navigation starts here. Otherwise the ad
        // phase is marked over, and if Session.end has already run, its stored state and dietitian
        // flag are replayed, so navigation happens now.
        if(!dietitianNotVerified) {
            AdvertisementUtil advertisementUtil = AdvertisementUtil.getInstance();
            advertisementUtil.setLoadAdvertisement(false);

            if (Session.isLoginSucceed()) {
                Session.end(SplashActivity.this, advertisementUtil.getState(), advertisementUtil.getDietitian());
            }
        }
    }

    private void init() {
        // Records the session start time, then starts token login; the outcome arrives through the
        // listener methods below.
        Session.begin();

        LoginPresenter loginPresenter = new LoginPresenter(this, Release.Http.getBaseUrl());
        loginPresenter.loginByToken();
    }

    private void hide() {
        // Hide UI first
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Hide the status bar and navigation bar (immersive sticky).
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onError(String error) {
        onAuthorizationFailed();
    }

    @Override
    public void onAuthorized() {
        // Authorization alone does not end the session here; instead, the profile fetch receives a
        // callback made for the splash screen.
        ProfileCacheManager.fetchProfile(new ProfileCallbackListener.SpeciallyForSplash(this));
    }

    @Override
    public void onAuthorizationFailed() {
        // 784 is the code that operate maps to LoginActivity; on the guide path, GuideActivity
        // receives it as an extra instead.
        Session.end(this, 784);
    }

    @Override
    public void onThirdPartySignUpRequested(SignUpService.UserForm user) {
        // nil
    }

    @Override
    public void onSMSVerificationCodeSent() {
        // nil
    }

    @Override
    public void onSMSVerificationCodeTooFrequent() {
        // nil
    }

    @Override
    public void onDietitianNotVerified() {
        // Setting this flag makes loadedAdvertisement skip its navigation for the rest of this
        // activity's life.
        dietitianNotVerified = true;
        WbToastFactory.create(2131689507).show();
    }

    @Override
    public void onAccountFrozen() {
        onAuthorizationFailed();
    }

    @Override
    public void goToSignUpByCodeView(String telNo) {
        // nil
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from calling loadedAdvertisement after the activity
        // is destroyed.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed, and only the 100th one ends the app through
        // Finisher.realFinish; because the counter keeps rising, later presses do nothing.
        if(++backPressedCount == 100) {
            Finisher.realFinish(this);
        }
    }

    /**
     * Process-wide static state shared by the splash and any caller of end. loginSucceed is set by
     * every end call, the 784 failure path included, so it records that the login step has
     * finished.
     */
    public static class Session {

        private static long startTime;
        private static boolean loginSucceed = false;

        public static void begin() {
            startTime = System.currentTimeMillis();
        }

        public static boolean isLoginSucceed() {
            return loginSucceed;
        }

        public static void setLoginSucceed(boolean loginSucceed) {
            synchronized (Session.class) {
                Session.loginSucceed = loginSucceed;
            }
        }

        public static void end(Activity activity, int state) {
            end(activity, state, null);
        }

        public static void end(Activity activity, int state, Boolean isDietitian) {
            // Set before the ad check so that a later loadedAdvertisement knows a state is waiting
            // to be replayed.
            setLoginSucceed(true);

            AdvertisementUtil advertisementUtil = AdvertisementUtil.getInstance();

            // While the ad phase is open, only the state and dietitian flag are stored.
            // loadedAdvertisement clears the phase flag before calling end again with them, so on
            // that second call the else branch runs.
            if(advertisementUtil.isLoadAdvertisement()) {
                advertisementUtil.setState(state);
                advertisementUtil.setDietitian(isDietitian);

            } else {
                if(activity != null) {
                    // The 'status' entry in the private 'first' preferences defaults to true, so a
                    // missing entry sends the user to GuideActivity with the state and dietitian
                    // flag as extras; a null activity skips navigation altogether.
                    SharedPreferences preferences = activity.getSharedPreferences("first", Activity.MODE_PRIVATE);
                    boolean bStatus = preferences.getBoolean("status", true);
                    if (bStatus) {
                        Intent intent = new Intent(activity, GuideActivity.class);
                        intent.putExtra("state", state);
                        intent.putExtra("isDietitian", isDietitian);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        operate(activity, state, isDietitian);
                    }
                }
            }
        }

        /**
         * Maps a state code to the next screen and finishes the calling activity, and does nothing
         * for a null activity. Codes 781, 782 and 783 open the user, dietitian and dealer main
         * screens, 786 opens CustomerServiceActivity, and 784 or any unknown code opens
         * LoginActivity.
         */
        public static void operate(Activity activity, int state, Boolean isDietitian) {
            if(activity != null) {
                switch (state) {
                    case 781:
                        UserMainActivity.startMe(activity);
                        activity.finish();
                        break;
                    case 782:
                        DietitianMainActivity.startMe(activity);
                        activity.finish();
                        break;
                    case 783:
                        DealerMainActivity.startMe(activity);
                        activity.finish();
                        break;
                    case 784:
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                        break;
                    case 785:
                        // Comparing with false unboxes isDietitian, so state 785 needs a non-null
                        // value: false opens the user main screen and true opens
                        // InitializeProfileActivity.
                        if (isDietitian == false) {
                            UserMainActivity.startMe(activity);
                            activity.finish();
                        } else {
                            InitializeProfileActivity.startMe(activity, isDietitian);
                            activity.finish();
                        }
                        break;
                    case 786:
                        CustomerServiceActivity.startMe(activity);
                        activity.finish();
                        break;
                    default:
                        Log.e("SplashActivity", "operate:  What the fuck?");
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                        break;
                }
            }
        }

    }

    private View mContentView;
    private ImageView ivAdvertising;
    private TextView tvSkip;

    /**
     * Built lazily by countDown and cancelled on the skip, ad-tap and onDestroy paths.
     */
    private CountDownTimer countDownTimer;

    private boolean dietitianNotVerified = false;

    private int backPressedCount = 0;

}
