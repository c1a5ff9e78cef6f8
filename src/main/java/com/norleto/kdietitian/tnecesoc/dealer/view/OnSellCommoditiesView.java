package com.norleto.kdietitian.tnecesoc.dealer.view;

/**
 * Dealer: view for displaying commodities that are put on sale
 */

public interface OnSellCommoditiesView extends BaseCommoditiesView {

    /**
     * Displays a dialog to withdraw a commodity
     * @param index index
     */
    void showWithdraw(int index);
}
