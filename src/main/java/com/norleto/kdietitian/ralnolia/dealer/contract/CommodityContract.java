/*
 * Pairs a view role, which declares no methods, with a presenter that likes or unlikes a commodity
 * by its id.
 */
package com.norleto.kdietitian.ralnolia.dealer.contract;

public interface CommodityContract {
    interface View {

    }

    interface Presenter {
        void likeCommodity(String commodityId);
        void cancelLikeCommodity(String commodityId);
    }
}
