/*
 * Presenter and View pair for linking a QQ, WeChat or Weibo login to the account. The view hears
 * back through success or conflict, each carrying a platform id, or through an error message.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.bean.TencentObject;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public interface Bind3Contract {
    interface Presenter {
        void bindQQ(TencentObject object);

        void bindWeChat(String code);

        void bindWeibo(Oauth2AccessToken token);
    }

    interface View {
        void onBoundSuccessfully(int platformId);

        void onConflict(int platformId);

        void onError(String errorMsg);
    }
}
