/*
 * Declares the contract between a presenter and a view for dietitian screens: the presenter takes
 * lookup, search and load-more requests, and the view receives results or an error message.
 */
package com.norleto.kdietitian.ralnolia.login.view;

import com.norleto.kdietitian.ralnolia.bean.DietitianComment;
import com.norleto.kdietitian.ralnolia.bean.DietitianIntro;
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;

import java.util.List;

public class OnDietitianVContract {
    public interface Presenter {
        /**
         * Takes a dietitian UUID, a user id, an integer year and a month given as a string.
         */
        void selDietitian(String dietitianUuid, int userId, int year, String month);
        void searchDietitian(String name);
        void loadMoreDietitian();
        void loadMoreSearchDietitian();
    }

    public interface View {
        void onError(String msg);
        void setDietitianIntro(DietitianIntro dietitianIntro);
        void setNewDietitianVList(List<NewDietitianV> newDietitianVList, boolean hasMore);
        void attentionDietitianSucceed(boolean hasMore);
        void setDietitianCommentList(List<DietitianComment> dietitianCommentList, boolean hasMore);
    }
}
