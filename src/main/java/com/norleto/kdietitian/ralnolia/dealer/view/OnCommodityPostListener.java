/*
 * Callbacks through which CommodityPostPresenter reports a post's start, success or error message.
 */
package com.norleto.kdietitian.ralnolia.dealer.view;

public interface OnCommodityPostListener {

    void onPosting();

    void onPostSuccessfully();

    void onError(String error);
}
