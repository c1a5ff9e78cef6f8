/*
 * Shows the cached profile's masked phone number and which of Weibo, WeChat and QQ are bound, and
 * starts the flows that change the phone number or password or bind a missing third-party account.
 * ButterKnife binds the views in onCreate, which also builds the Bind3Presenter that every bind
 * flow hands its token or user object to; the presenter's outcome comes back through
 * onBoundSuccessfully, onConflict or onError. Each bind click keeps only its own provider's
 * handler (ssoHandler for Weibo, tencent for QQ, neither for WeChat), and onActivityResult
 * forwards results to whichever handler is still set. The phone change also returns through
 * onActivityResult, which refreshes the profile cache and the masked number.
 */
package com.norleto.kdietitian.tnecesoc.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.TencentObject;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.login.ResetPasswordActivity;
import com.norleto.kdietitian.ralnolia.setting.ChangeTelActivityV2;
import com.norleto.kdietitian.ralnolia.tencent.TencentHelper;
import com.norleto.kdietitian.ralnolia.user.contract.Bind3Contract;
import com.norleto.kdietitian.ralnolia.user.presenter.Bind3Presenter;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.wxapi.WXBindReceiver;
import com.norleto.kdietitian.emiyayang.info.InfoItemLayout;
import com.norleto.kdietitian.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Account settings: phone number, password and binding of Weibo, WeChat and QQ accounts.
 */
public class AccountSettingActivity extends AppCompatActivity implements Bind3Contract.View {
  private static final String TAG = AccountSettingActivity.class.getSimpleName();

  @BindView(R.id.layout_change_phone_number)
  InfoItemLayout layoutChangePhoneNumber;
  @BindView(R.id.layout_change_bound_weibo)
  InfoItemLayout weiboLayout;
  @BindView(R.id.layout_change_bound_wechat)
  InfoItemLayout weChatLayout;
  @BindView(R.id.layout_change_bound_qq)
  InfoItemLayout qqLayout;

  private Unbinder unbinder;
  /**
   * Set only by the Weibo click and cleared by the WeChat and QQ clicks, so onActivityResult hands
   * results to the Weibo SDK only while a Weibo bind is the latest one started.
   */
  private SsoHandler ssoHandler;
  /**
   * Set only by the QQ click and cleared by the Weibo and WeChat clicks; while it is non-null,
   * onActivityResult hands every result that reaches it to the Tencent SDK.
   */
  private Tencent tencent;
  /**
   * Installed by the WeChat click with the presenter and uninstalled in onDestroy; stays null if
   * WeChat binding was never tried.
   */
  private WXBindReceiver wxBindReceiver;
  /**
   * Left null when onCreate finishes early because no profile is cached.
   */
  private Bind3Contract.Presenter presenter;

  @WbRestarter
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_setting);

    unbinder = ButterKnife.bind(this);

    WbToolbarPlugin.attach(this);
    WbToolbarPlugin.setToolbarTitle(this, R.string.user_profile_settings_title);

    // Without a cached profile there is nothing to show, so the activity closes and presenter is
    // never created.
    Profile profile = ProfileCacheManager.getProfile();
    if (profile == null) {
      finish();
    } else {
      String tel = profile.getTel();
      // displayTel overwrites indices 3 to 6, so only numbers of full length are masked; anything
      // shorter, or null, clears the value instead.
      if (tel != null && tel.length() >= 11) {
        displayTel(tel);
      } else {
        layoutChangePhoneNumber.setValueText(null);
      }

      initDisplayThirdParty();

      presenter = new Bind3Presenter(this);
    }
  }

  /**
   * A null or empty Weibo field counts as not bound; hasWeChat and hasQQ apply the same rule to
   * their own fields.
   */
  private boolean hasWeibo(Profile profile) {
    return profile.getWeibo() != null && !profile.getWeibo().isEmpty();
  }

  private boolean hasWeChat(Profile profile) {
    return profile.getWeChat() != null && !profile.getWeChat().isEmpty();
  }

  private boolean hasQQ(Profile profile) {
    return profile.getQQ() != null && !profile.getQQ().isEmpty();
  }

  /**
   * Only bound rows get the bound label, the same one onBoundSuccessfully sets later; unbound rows
   * keep whatever value text the layout gives them.
   */
  private void initDisplayThirdParty() {
    Profile profile = ProfileCacheManager.getProfile();

    if (hasWeibo(profile)) {
      weiboLayout.setValueText("已绑定");
    }

    if (hasWeChat(profile)) {
      weChatLayout.setValueText("已绑定");
    }

    if (hasQQ(profile)) {
      qqLayout.setValueText("已绑定");
    }
  }

  // Masks the middle digits of the phone number
  private void displayTel(String tel) {
    // Replacing indices 3 to 6 keeps the first three and the last digits, e.g. 13812345678 becomes
    // 138****5678.
    StringBuilder telSb = new StringBuilder(tel);
    telSb.replace(3, 7, "****");
    layoutChangePhoneNumber.setValueText(telSb.toString());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }

    // Only set once WeChat binding was started, so the receiver is uninstalled only when one was
    // installed.
    if (wxBindReceiver != null) {
      WXBindReceiver.uninstall(this, wxBindReceiver);
    }
  }

  @OnClick
  void onLayoutChangePasswordClicked() {
    Profile profile = ProfileCacheManager.getProfile();
    // A missing or empty phone number shows a hint toast instead of opening the password screen.
    if (profile.getTel() == null || profile.getTel().isEmpty()) {
      WbToastFactory.create("绑定手机号后设置密码，可大幅提升您账号的安全性哟")
          .show();
    } else {
      // change password
      startActivity(new Intent(this, ResetPasswordActivity.class)
          .putExtra("title", "修改密码"));
    }
  }

  @OnClick
  void onLayoutChangePhoneNumberClicked() {
    // Request code 25253 is matched in onActivityResult, which reads the new number through
    // ChangeTelActivityV2's obtainResult.
    startActivityForResult(new Intent(this, ChangeTelActivityV2.class), 25253);
  }
  
  @OnClick
  void onWeiboLayoutClicked() {
    // When the account is already bound the click does nothing.
    Profile profile = ProfileCacheManager.getProfile();

    // check weibo bound
    if (!hasWeibo(profile)) {
      // delete
      tencent = null;
      // refresh
      ssoHandler = new SsoHandler(this);
      // On success the token goes to the presenter; cancel and failure are only logged, so the row
      // stays unchanged.
      ssoHandler.authorize(new WbAuthListener() {

        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
          presenter.bindWeibo(oauth2AccessToken);
        }

        @Override
        public void cancel() {
          Log.d(TAG, "cancel: cancel bind Weibo");
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
          Log.e(TAG, "onFailure: " + wbConnectErrorMessage);
        }
      });
    }
  }

  @OnClick
  void onWeChatLayoutClicked() {
    Profile profile = ProfileCacheManager.getProfile();

    if (!hasWeChat(profile)) {
      // delete
      tencent = null;
      ssoHandler = null;

      // WeChat answers through WXEntryActivity rather than onActivityResult, so the presenter is
      // handed to a receiver instead of being reached through a handler field.
      wxBindReceiver = WXBindReceiver.install(this, presenter);

      IWXAPI api = WXAPIFactory.createWXAPI(KDApplication.getInstance(), null);
      api.registerApp("YOUR_WECHAT_APP_ID");

      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      // state carries the value returned by beginBindSession so the response can be matched to
      // this bind session.
      req.state = WXEntryActivity.Session.beginBindSession();
      api.sendReq(req);
    }
  }

  @OnClick
  void onQQLayoutClicked() {
    Profile profile = ProfileCacheManager.getProfile();

    if (!hasQQ(profile)) {
      ssoHandler = null;
      // refresh
      tencent = TencentHelper.getTencentInstance();

      // When a QQ session is already valid, no login is started and nothing is sent to the
      // presenter.
      if (!tencent.isSessionValid()) {
        tencent.login(this, "get_user_info",
            new IUiListener() {
              @Override
              public void onComplete(Object response) {
                // quickBuild can return null for a response it cannot use; then only an error is
                // logged and no bind is attempted.
                TencentObject tencentObject
                    = TencentObject.quickBuild((JSONObject) response);
                if (tencentObject == null) {
                  Log.e(TAG, "onComplete: tencent object == null");
                } else {
                  presenter.bindQQ(tencentObject);
                }
              }

              @Override
              public void onError(UiError uiError) {
                Log.d(TAG, "onError: " + uiError.errorCode + ": " +
                    uiError.errorMessage + ": " + uiError.errorDetail);
              }

              @Override
              public void onCancel() {
                Log.d(TAG, "onCancel: cancel bind QQ");
              }
            });
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only the phone-change codes are handled here; for them a non-OK result or a null number
    // returns early, which also skips the SDK forwarding below.
    switch (requestCode) {
      // result of ChangeTelActivity
      case 25252: {
        if (resultCode != RESULT_OK) {
          return;
        }

        String newTel = ChangeTelActivity.obtainResult(data);
        if (newTel == null) {
          return;
        }

        // The cache is refreshed first; the new number goes straight to displayTel without the
        // length check used in onCreate.
        ProfileCacheManager.notifyRefresh();
        displayTel(newTel);

        WbToastFactory.create("更新成功").show();
        break;
      }

      // result of ChangeTelActivityV2
      case 25253: {
        if (resultCode != RESULT_OK) {
          return;
        }

        String newTel = ChangeTelActivityV2.Companion.obtainResult(data);
        if (newTel == null) {
          return;
        }

        ProfileCacheManager.notifyRefresh();
        displayTel(newTel);

        WbToastFactory.create("更新成功").show();
        break;
      }
    }

    // Every other request code reaches these calls, and each SDK gets the result only while its
    // field was left set by the latest bind click.
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    if (tencent != null) {
      // This listener only logs; the presenter is called from the login listener given in
      // onQQLayoutClicked.
      Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
        @Override
        public void onComplete(Object response) {
          Log.e(TAG, "onComplete: ");
        }

        @Override
        public void onError(UiError uiError) {
          Log.e(TAG, "onError: ");
        }

        @Override
        public void onCancel() {
          Log.e(TAG, "onCancel: ");
        }
      });
    }
  }

  // bindState: 777 Weibo, 888 WeChat, 999 QQ
  @Override
  public void onBoundSuccessfully(int bindState) {
    // Sets the same bound label as initDisplayThirdParty and shows a toast; any other code is
    // ignored.
    switch (bindState) {
      case 777:
        weiboLayout.setValueText("已绑定");
        WbToastFactory.create("绑定微博成功").show();
        break;

      case 888:
        weChatLayout.setValueText("已绑定");
        WbToastFactory.create("绑定微信成功").show();
        break;

      case 999:
        qqLayout.setValueText("已绑定");
        WbToastFactory.create("绑定 QQ 成功").show();
        break;
    }
  }

  @Override
  public void onConflict(int bindState) {
    // A conflict only shows a toast and leaves the row text as it was.
    switch (bindState) {
      case 777:
        WbToastFactory.create("该微博已绑定其他账号").show();
        break;

      case 888:
        WbToastFactory.create("该微信已绑定其他账号").show();
        break;

      case 999:
        WbToastFactory.create("该 QQ 已绑定其他账号").show();
        break;
    }
  }

  @Override
  public void onError(String msg) {
    Errors.error(msg);
  }
}
