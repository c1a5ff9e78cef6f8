/*
 * Pairs a view that displays a list of consult sets with a presenter that fetches them.
 */
package com.norleto.kdietitian.tnecesoc.search.contract;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;

import java.util.List;

public interface FriendDietitianContract {
    interface View{
        void showConsultSets(List<ConsultSet> consultSets);
    }

    interface Presenter{
        void getConsultSets();
    }
}
