package com.norleto.kdietitian.tnecesoc.dealer.view;

/**
 * Dealer: view for displaying commodities that were not put on sale yet
 *
 */

public interface WithdrawalCommoditiesView extends BaseCommoditiesView {

    /**
     * Displays a dialog to put up a commodity for sale
     * @param index index
     */
    void showPutToSale(int index);

    /**
     * Displays a dialog for deleting a commodity
     * @param index index
     */
    void showDelete(int index);

}
