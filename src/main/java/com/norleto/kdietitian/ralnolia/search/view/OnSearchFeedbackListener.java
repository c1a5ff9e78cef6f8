package com.norleto.kdietitian.ralnolia.search.view;

/**
 * Base error callback shared by search views.
 */
public interface OnSearchFeedbackListener {

    /**
     * error callback
     *
     * @param msg error content
     */
    void onError(String msg);

}
