/*
 * Runs the settings screen. On setup it builds a reusable logout confirmation dialog, puts the
 * version name in the update row and the error-notification state in its row, and hides that row
 * in the production environment. It then computes the cache size on a background thread and shows
 * it in the clear-cache row. The click handlers open browser pages, account settings, sharing,
 * complaints and the upgrade check, or clear the cache or log out. SettingActivity_ViewBinding
 * assigns the bound view and string fields and routes each row's clicks to the matching handler.
 */
package com.norleto.kdietitian.emiyayang.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.TIMDestroyer;
import com.norleto.kdietitian.ralnolia.login.LoginActivity;
import com.norleto.kdietitian.ralnolia.user.AppCardActivity;
import com.norleto.kdietitian.ralnolia.user.BroswerActivity;
import com.norleto.kdietitian.ralnolia.user.ComplaintActivity;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.emiyayang.info.InfoItemLayout;
import com.norleto.kdietitian.emiyayang.info.OnViewMeListener;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.norleto.kdietitian.tnecesoc.user.AccountSettingActivity;
import com.norleto.kdietitian.tnecesoc.util.CacheManager;
import com.tencent.bugly.beta.Beta;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class SettingActivity extends ToolBarActivity implements OnViewMeListener {

    /**
     * The four row fields are set by SettingActivity_ViewBinding, which fails with an error if the
     * layout has no view with the id or the view is not an InfoItemLayout.
     */
    @BindView(R.id.layout_setting_clear_cache)
    InfoItemLayout layoutSettingClearCache;
    @BindView(R.id.layout_show_errors)
    InfoItemLayout layoutShowErrors;
    @BindView(R.id.layout_about_us)
    InfoItemLayout layoutAboutUs;
    @BindView(R.id.layout_update)
    InfoItemLayout layoutUpdate;

    @BindString(R.string.copyright_url)
    String copyrightUrl;
    @BindString(R.string.copyright_web_view_title)
    String copyrightWebViewTitle;
    @BindString(R.string.contact_us_url)
    String contactUsUrl;
    @BindString(R.string.contact_us_web_view_title)
    String contactUsWebViewTitle;

    /**
     * Created once in initView and reused by every logout click, so onLogOutClick depends on
     * initView having already run.
     */
    private AlertDialog logoutDialog;

    /**
     * onViewTerms chooses between these two URLs based on the cached profile's role.
     */
    @BindString(R.string.terms_default_url)
    String termsDefaultUrl;
    @BindString(R.string.terms_dietitian_url)
    String termsDietitianUrl;
    @BindString(R.string.terms_web_view_title)
    String termsWebViewTitle;

    @Override
    public String getTooBarTitle() {
        return getString(R.string.settings);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // Both buttons share one Listener, which uses the button id it receives to tell confirm
        // from cancel.
        logoutDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_logout)
                .setPositiveButton(R.string.ok, new Listener())
                .setNegativeButton(R.string.cancel, new Listener())
                .create();
        layoutUpdate.setValueText(Release.Version.getVersionName());
        // The placeholder text stays until the background size calculation delivers its result.
        layoutSettingClearCache.setValueText(getString(R.string.calculating));
        layoutShowErrors.setValueText(Errors.isNotifyDeviceEnabled() ? getString(R.string.show_errors) : getString(R.string.hide_errors));
        // Outside production the row shows and toggles whether errors are shown; in production it
        // is hidden, so the toggle cannot be reached.
        if (Release.Http.getEnv() == Release.Environment.PRODUCTION) {
            layoutShowErrors.setVisibility(View.GONE);
        }
        // The size is computed on the io scheduler and delivered on the main thread, because the
        // consumer changes a view.
        Observable<String> calculateCacheSizeObservable = CacheManager.getCacheSizeAsObservable();
        calculateCacheSizeObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShowCacheSizeConsumer(layoutSettingClearCache));
    }

    /**
     * No id is given here; the binding class attaches this handler to R.id.login_out, and the
     * other handlers are matched to their rows the same way.
     */
    @OnClick
    void onLogOutClick() {
        logoutDialog.show();
    }

    /**
     * An inner class, not static, because confirming must call finishAffinity, startActivity and
     * finish on this activity.
     */
    private class Listener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // LoginActivity is started after finishAffinity has closed this task's activities, so
            // the new login screen is not one of them.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                TokenStorer.clearToken();
                TIMDestroyer.destroy();
                finishAffinity();
                ProfileCacheManager.logout();
                HealthProxy.destroy();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    @OnClick
    void onToggleShowErrors() {
        // The toggle returns the new state, so the label is set from that value rather than read
        // again.
        boolean on = Errors.toggleNotifyDevice();
        layoutShowErrors.setValueText(on ? getString(R.string.show_errors) : getString(R.string.hide_errors));
    }

    @Override
    public void onEditProfileSuccessful() {

    }

    @Override
    public void onPostAvatarFileSuccessful(String uri) {

    }

    @Override
    public void onError(String error) {

    }

    @OnClick
    void onLayoutSettingAccountSettingClicked() {
        startActivity(new Intent(this, AccountSettingActivity.class));
    }

    @OnClick
    void onLayoutSettingClearCacheClicked() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.is_clean_cache)
                .setPositiveButton(R.string.confirm_clear_cache, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cache is cleaned on the io scheduler, and the string it emits goes
                        // to the row on the main thread.
                        CacheManager.cleanCache()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ShowCacheClearedConsumer(layoutSettingClearCache));
                    }
                })
                .setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A static class holding only a weak reference, so an unfinished calculation does not keep the
     * row, or the activity through the row's context, in memory after the screen closes.
     */
    private static class ShowCacheSizeConsumer implements Consumer<String> {

        private WeakReference<InfoItemLayout> layout;

        private ShowCacheSizeConsumer(InfoItemLayout layoutSettingClearCache) {
            layout = new WeakReference<>(layoutSettingClearCache);
        }

        @Override
        public void accept(String s) throws Exception {
            // If the row has already been collected, the result is dropped.
            if (layout.get() != null) {
                layout.get().setValueText(s);
            }
        }
    }

    private static class ShowCacheClearedConsumer implements Consumer<String> {
        private WeakReference<InfoItemLayout> layout;

        private ShowCacheClearedConsumer(InfoItemLayout layoutSettingClearCache) {
            layout = new WeakReference<>(layoutSettingClearCache);
        }

        @Override
        public void accept(String s) throws Exception {
            if (layout.get() != null) {
                layout.get().setValueText(s);
                // The toast appears only when the row still exists, meaning the screen was still
                // alive when cleaning finished.
                WbToastFactory.create(R.string.cache_cleared).show();
            }
        }
    }

    @OnClick
    void onLayoutCopyrightClicked() {
        BroswerActivity.startMe(this, copyrightUrl, copyrightWebViewTitle);
    }

    @OnClick
    void onLayoutAboutUsClicked() {
        BroswerActivity.startMe(this, contactUsUrl, contactUsWebViewTitle);
    }

    @OnClick
    void onLayoutRecommendToFriendClicked() {
        AppCardActivity.startForShare(this);
    }

    @OnClick
    void onViewTerms() {
        // equals is called on the constant, so a null role falls back to the default URL; for
        // example, role dietitian gives termsDietitianUrl and any other role gives
        // termsDefaultUrl.
        String url = User.Role.dietitian.equals(ProfileCacheManager.getProfile().getRole()) ? termsDietitianUrl : termsDefaultUrl;
        BroswerActivity.startMe(this, url, termsWebViewTitle);
    }

    @OnClick
    void onLayoutUpdateClicked() {
        // Asks the Bugly Beta SDK to check for an app upgrade.
        Beta.checkUpgrade();

    }

    @OnClick
    void onLayoutComplaint() {
        // The launcher is reached through Companion, the form a Java caller uses for a Kotlin
        // companion object.
        ComplaintActivity.Companion.launch(this);
    }
}
