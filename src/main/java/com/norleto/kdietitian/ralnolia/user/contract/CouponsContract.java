/*
 * Coupon list contract: loadCoupons filters by a status string. The first page arrives through
 * setCouponsList with a total page count, and later pages arrive through onLoadMoreCouponsList.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.bean.Coupons;

import java.util.List;

public interface CouponsContract {
    interface Presenter {
        void loadCoupons(String status);
        void loadMoreSearchResult();
    }

    interface View {
        void setCouponsList(List<Coupons> content, int totalPages);
        void onLoadMoreCouponsList(List<Coupons> content);
        void onError(String errorMsg);
    }
}
