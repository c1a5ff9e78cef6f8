/*
 * Gathers credentials through one of four routes and hands them to a single LoginPresenter, whose
 * results return through the OnLoginFeedbackListener methods. The phone form reaches the presenter
 * through getPresenter. QQ and Weibo run through their SDKs and return through onActivityResult.
 * WeChat answers through the receiver installed in onCreate and removed in onDestroy. A successful
 * login ends in onAuthorized, which fetches the profile and lets ProfileCallbackListener choose
 * the next screen; accounts without a sign-up are sent to SignUp3Activity.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Finisher;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.login.presenter.LoginPresenter;
import com.norleto.kdietitian.ralnolia.login.view.OnLoginFeedbackListener;
import com.norleto.kdietitian.ralnolia.tencent.TencentHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.wxapi.WXLoginReceiver;
import com.norleto.kdietitian.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * The login screen: the phone login form (LoginFragmentV2) and the QQ, WeChat and Weibo logins.
 * It owns the presenter, and the form reaches it through getPresenter().
 */
public class LoginActivity extends AppCompatActivity implements OnLoginFeedbackListener, View.OnClickListener {

    /**
     * Created before the receiver and the form, since both reach it.
     */
    private LoginPresenter presenter;
    private LoginFragmentV2 loginFragment;
    private WXLoginReceiver wxLoginReceiver;
    /**
     * Only the SDK of the most recently started login is kept. onClick nulls the other one so that
     * onActivityResult forwards the result to the active SDK only.
     */
    private Tencent tencent;
    private SsoHandler ssoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        presenter = new LoginPresenter(this, Release.Http.getBaseUrl());
        // The receiver is given the presenter, and the WeChat result reaches it that way. The
        // handle is kept for uninstall in onDestroy.
        wxLoginReceiver = WXLoginReceiver.install(this, presenter);
        Release.Http.initChangeUrlView(this);

        // Kept in a field because presenter callbacks drive the form's count-down and register
        // hint.
        loginFragment = new LoginFragmentV2();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_fragment_container, loginFragment)
                .commit();

        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
    }

    public LoginPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_qq) {
            ssoHandler = null;
            tencent = TencentHelper.getTencentInstance();
            tencent.login(this, "get_user_info", TencentHelper.getLoginByQQIUiListener(presenter));
        } else if (id == R.id.login_wechat) {
            tencent = null;
            ssoHandler = null;
            // The API object is created with the application context, not with this activity.
            IWXAPI api = WXAPIFactory.createWXAPI(KDApplication.getInstance(), null);
            api.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state ties the answer that comes back to the session begun here.
            req.state = WXEntryActivity.Session.beginLoginSession();
            // sendReq returns false when the request cannot be sent, and that case is reported as
            // the app not being installed.
            if (!api.sendReq(req)) {
                WbToastFactory.create(R.string.wechat_not_installed).show();
            }
        } else if (id == R.id.login_weibo) {
            tencent = null;
            ssoHandler = new SsoHandler(this);
            ssoHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(Oauth2AccessToken token) {
                    presenter.loginByWeibo(token.getUid(), token.getToken());
                }

                @Override
                public void cancel() {
                }

                @Override
                public void onFailure(WbConnectErrorMessage message) {
                    WbToastFactory.create(message.getErrorMessage()).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tencent != null) {
            // The QQ result is handed to a listener taken from TencentHelper with the same
            // presenter.
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    TencentHelper.getLoginByQQIUiListener(presenter));
        }
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        WXLoginReceiver.uninstall(this, wxLoginReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through Finisher's double-press handling instead of closing at once.
        Finisher.quickImplDoubleClickFinish(this);
    }

    @Override
    public void onAuthorized() {
        // A login counts as complete only once the profile is fetched; ProfileCallbackListener
        // then picks the screen.
        ProfileCacheManager.fetchProfile(new ProfileCallbackListener(this));
    }

    @Override
    public void onThirdPartySignUpRequested(SignUpService.UserForm userForm) {
        // A third-party account that has not signed up yet goes to sign-up with the form the
        // presenter filled in.
        SignUp3Activity.startMe(this, userForm);
    }

    @Override
    public void onSMSVerificationCodeSent() {
        WbToastFactory.create(R.string.sms_code_sent).show();
        // Starts the wait before the send button can request another code.
        loginFragment.startCountDown();
    }

    @Override
    public void onSMSVerificationCodeTooFrequent() {
        WbToastFactory.create(R.string.sms_code_too_frequent).show();
    }

    @Override
    public void onAuthorizationFailed() {
        WbToastFactory.create(R.string.login_failed).show();
    }

    @Override
    public void onDietitianNotVerified() {
        WbToastFactory.create(2131689507).show();
    }

    @Override
    public void onAccountFrozen() {
        WbToastFactory.create(R.string.account_frozen).show();
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }

    @Override
    public void goToSignUpByCodeView(String telNo) {
        loginFragment.showRegisterHint();
        // The phone number just entered is carried over, so the user need not type it again.
        SignUp3Activity.startMe(this, new SignUpService.UserForm().setTelephoneNumber(telNo));
    }
}
