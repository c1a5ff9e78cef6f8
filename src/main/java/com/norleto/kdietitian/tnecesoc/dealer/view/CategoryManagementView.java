package com.norleto.kdietitian.tnecesoc.dealer.view;

import com.norleto.kdietitian.ralnolia.bean.Commodity;

/**
 * Dealer view for managing the commodities of one category; adds in-place updates to the base
 * commodity list.
 */
public interface CategoryManagementView extends BaseCommoditiesView {

    /**
     * Retrieves the category which is in focus
     * @return commodity category
     */
    String getCategory();

    /**
     * Update the commodity list
     * @param position position
     * @param changed changed entry
     */
    void update(int position, Commodity changed);

}
