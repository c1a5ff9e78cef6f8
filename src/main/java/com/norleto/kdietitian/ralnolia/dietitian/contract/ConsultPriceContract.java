/*
 * Pairs a consult-price view with its presenter. The presenter fetches and pages history prices,
 * reads the current ConsultSet and the remaining change count, and changes the price. The view
 * gets each result through its own callback and has separate replace and add callbacks for history
 * lists. A price change can be reported as equal to the previous price, as over the change limit,
 * as blocked by unsettled requests, as a success carrying the new price, or as an error.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.dietitian.bean.HistoryConsultPrice;

import java.util.List;

public interface ConsultPriceContract {
    interface View {
        void onAddHistoryConsultPrices(List<HistoryConsultPrice> history);

        void onReplaceHistoryConsultPrices(List<HistoryConsultPrice> history);

        void onShowCurrentConsultSet(ConsultSet consultSet);

        void onShowRemainingChangeCount(int remaining);

        void onPriceEqualsToPrevious();

        void onExceedMaxChangeCount();

        void onHasUnsettledRequests();

        void onPriceChanged(double price);

        void onError(String msg);
    }

    interface Presenter {
        /**
         * The minimum comes back as an int, while checkPriceAcceptable takes a double, so
         * comparing the two widens the int.
         */
        int getMinAcceptablePrice();

        boolean checkPriceAcceptable(double price);

        void fetchInitHistoryConsultPrices();

        void loadMoreHistoryConsultPrices();

        void getCurrentConsultSet();

        void getRemainingChangeCount();

        /**
         * The two changePrice overloads differ in their arguments: this one takes an int type and
         * a time string, and the other takes a String type only.
         */
        void changePrice(double price, int type, String time);

        void changePrice(double price, String type);
    }
}
