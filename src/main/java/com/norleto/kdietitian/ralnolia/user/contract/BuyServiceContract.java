/*
 * Presenter and View pair for paying for a dietitian consultation or a quick question.
 * getQuickQuestionPrice answers through setPrice or loadPriceError. The price reaches the view as
 * a double, yet payByQuickQuestion takes it as a String, so it must be converted between the two.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import android.app.Activity;
import android.net.Uri;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;

import java.util.List;

public interface BuyServiceContract {
    interface Presenter {
        void payByDietitian(Activity activity, String dietitianId, ConsultType consultType, String plan, String coupon);
        /**
         * mSelected carries the content Uris chosen for the question, alongside the status, price
         * and group id.
         */
        void payByQuickQuestion(Activity activity,String status, String price, String groupId, List<Uri> mSelected);
        void getQuickQuestionPrice();
    }

    interface View {
        void paySucceed();
        void setGroupId(String groupId);
        void setPrice(double price);
        void loadPriceError();
        void onError(String errorMsg);
        void dismissLoadingDialog();
    }
}
