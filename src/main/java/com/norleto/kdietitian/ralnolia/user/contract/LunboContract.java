/*
 * View-only contract with no presenter, receiving the MarketBean list passed to setHomeLunboData,
 * or an error.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.login.model.MarketBean;

import java.util.List;

public class LunboContract {
    public interface View {
        void setHomeLunboData(List<MarketBean> markets);
        void onError(String errMsg);
    }

}
