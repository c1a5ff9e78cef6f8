/*
 * Registers the Weibo SDK against the application singleton, passing an AuthInfo that holds the
 * app key, the OAuth redirect URL and the requested permission scope.
 */
package com.norleto.kdietitian.ralnolia.weibo;

import com.norleto.kdietitian.ralnolia.KDApplication;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WeiboSDKInitializer {

    /**
     * 初始化微博SDK
     */
    public static void init() {
        WbSdk.install(KDApplication.getInstance(), new AuthInfo(KDApplication.getInstance(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "follow_app_official_microblog"));
    }
}
