/*
 * A single peek call, after which the view receives the added fat, the energy spent, the list of
 * SportRecord items, or an error.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;

import java.util.List;

public interface SportsPreviewContract {
    interface Presenter {
        void peek();
    }

    interface View {

        void onShowAddFat(float fatTemp);

        void onShowSportsCostEnergy(float costEnergyCount);

        /**
         * Despite its name, getSportList is a view callback that receives the list rather than
         * returning one.
         */
        void getSportList(List<SportRecord> sportList);

        void onError(String errMsg);
    }

}
