/*
 * Food diary contract: the presenter loads history and today's intake, records or removes intake,
 * and runs a paged fuzzy search. The view gets food lists, update notices and errors.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.bean.food.Eat;
import com.norleto.kdietitian.ralnolia.bean.food.Food;

import java.util.List;

public interface FoodContract {
    interface Presenter {

        void getHistoryFood();

        void getIntakeFood();

        void intakeFood(Food food, String type);


        void fuzzySearchFood(String keyword);

        void loadMoreSearchResult();

        void removeIntakeFood(Food food, int position);

        /**
         * validSearchParam returns its answer directly, so a keyword can be checked before
         * fuzzySearchFood is called.
         */
        boolean validSearchParam(String s);
    }

    interface View {

        void onShowHistoryFood(List<Food> foods);

        void onShowIntakeFood(List<Food> intakeFoods);

        /**
         * onNotifyUpdates is overloaded: this form carries the updated Eat records, the other
         * carries only a boolean flag.
         */
        void onNotifyUpdates(List<Eat> eat);

        void onNotifyUpdates(boolean isTipsUpdates);

        void onError(String errMsg);

        /**
         * The position handed to removeIntakeFood comes back here with a success flag and message,
         * so the view can update that row.
         */
        void removeIntakeFoodEnd(boolean succ, int position, String msg);

        void onSearchedFood(List<Food> content);

        void onLoadMoreSearchedFood(List<Food> content);
    }
}
