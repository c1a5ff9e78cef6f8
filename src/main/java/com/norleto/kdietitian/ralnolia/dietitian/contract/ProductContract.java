/*
 * Defines a presenter that takes a key string and a view that shows a list of ProductChatBean
 * entries or an error message.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductChatBean;

import java.util.List;

public interface ProductContract {
    interface View {
        void show(List<ProductChatBean> beans);

        void onError(String msg);
    }

    interface Presenter {
        void keyMsg(String key);
    }
}
