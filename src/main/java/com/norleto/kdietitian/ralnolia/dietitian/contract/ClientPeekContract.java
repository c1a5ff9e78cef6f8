/*
 * Defines a presenter with a single peek call and a view that receives either a client count as an
 * int or an error message.
 */
package com.norleto.kdietitian.ralnolia.dietitian.contract;

public interface ClientPeekContract {
    interface View {
        void onGetClientsNum(int array);
        void onError(String msg);
    }

    interface Presenter {
        void peek();
    }
}
