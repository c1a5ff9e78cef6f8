/*
 * Defines a base rating view and presenter plus extended versions, ViewExt and PresenterExt, that
 * add paged RatingDetail lists alongside the overall Rating. Because the extensions inherit from
 * the base interfaces, any implementer must also provide onShowRating, onError and getRating.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

import com.norleto.kdietitian.ralnolia.bean.Rating;
import com.norleto.kdietitian.ralnolia.dietitian.bean.RatingDetail;

import java.util.List;

public interface RatingContract {
    interface View {
        void onShowRating(Rating rating);

        void onError(String msg);
    }

    interface ViewExt extends View {
        void onReplaceDetails(List<RatingDetail> details);

        void onAddDetails(List<RatingDetail> details);
    }

    interface Presenter {
        void getRating();
    }

    interface PresenterExt extends Presenter {
        void initFetchDetails();

        void loadMoreDetails();
    }
}
