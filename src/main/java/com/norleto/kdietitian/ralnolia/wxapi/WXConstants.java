/*
 * Keeps a single WeChat API object for the whole app. It is created and registered with the app id
 * on first use, then returned by every later call.
 */
package com.norleto.kdietitian.ralnolia.wxapi;

import com.norleto.kdietitian.ralnolia.KDApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXConstants {
    
    private static IWXAPI api;
    
    public static IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(KDApplication.getInstance(), null);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        return api;
    }
}
