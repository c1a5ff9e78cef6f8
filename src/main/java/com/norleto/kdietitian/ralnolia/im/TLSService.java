/*
 * Lazily created singleton that configures the TLS login and account helpers from TIMConstants.
 */
package com.norleto.kdietitian.ralnolia.im;

import android.content.Context;

import tencent.tls.platform.TLSAccountHelper;
import tencent.tls.platform.TLSLoginHelper;

public class TLSService {
    private static TLSService instance;

    private TLSService() {
    }

    public static TLSService getInstance() {
        if (instance == null) {
            instance = new TLSService();
        }

        return instance;
    }

    private TLSLoginHelper loginHelper;

    private TLSAccountHelper accountHelper;

    /**
     * Both helpers get the application context, so no activity is retained. This must run before
     * either helper is used, because they are only assigned here.
     */
    public void initTlsSdk(Context context) {
        {//初始化登录票据服务
            loginHelper = TLSLoginHelper.getInstance()
                    .init(context.getApplicationContext(), TIMConstants.APP_ID, TIMConstants.ACCOUNT_TYPE, TIMConstants.APP_VERSION);// 必填参数:appId和accountType
            // 6 * 1000 gives a 6000 ms timeout.
            loginHelper.setTimeOut(6 * 1000);//sdk超时设置
            loginHelper.setLocalId(2052);//设置语言
            loginHelper.setTestHost("", true);
        }
        {// 初始化账号服务
            accountHelper = TLSAccountHelper.getInstance()
                    .init(context.getApplicationContext(), TIMConstants.APP_ID, TIMConstants.ACCOUNT_TYPE, TIMConstants.APP_VERSION);
            // Integer.parseInt("86") passes the int 86 to setCountry.
            accountHelper.setCountry(Integer.parseInt("86"));
            accountHelper.setTimeOut(6 * 1000);
            accountHelper.setLocalId(2052);//设置语言
            accountHelper.setTestHost("", true);
        }
    }
}
