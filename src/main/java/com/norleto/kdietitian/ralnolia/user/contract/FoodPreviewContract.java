/*
 * Daily food summary contract: one peek call, after which the view receives macro totals for
 * breakfast, lunch, dinner and other, the matching Eat lists, maximum values and ratios.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.bean.food.Eat;
import com.norleto.kdietitian.ralnolia.user.bean.FoodPreviewData;

import java.util.ArrayList;

public interface FoodPreviewContract {
    interface Presenter {
        void peek();
    }

    interface View {
        void showPreview(FoodPreviewData breakfastFoodData, FoodPreviewData lunchFoodData, FoodPreviewData dinnerFoodData, FoodPreviewData otherFoodData);
        void showListData(ArrayList<Eat> breakfastEatToday,ArrayList<Eat> lunchEatToday,ArrayList<Eat> dinnerEatToday,ArrayList<Eat> otherEatToday);
        void onError(String errMsg);

        /**
         * showMax and showLose list their three floats in different orders. Check the parameter
         * names when calling, since a swapped argument still compiles.
         */
        void showMax(float maxC, float maxP, float maxF);
        void showLose(float fatRatio, float staRatio, float proRatio);
    }
}
