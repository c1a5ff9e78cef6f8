/*
 * Empty view and presenter contracts, with no methods declared on either side.
 */
package com.norleto.kdietitian.tnecesoc.search.contract;

public interface FriendUserContract {
    interface View{

    }

    interface Presenter{

    }
}
