package com.norleto.kdietitian.tnecesoc.dealer.view;

import com.norleto.kdietitian.tnecesoc.util.BaseView;

import java.util.Collection;
import java.util.Map;

/**
 * Dealer: view for displaying all available commodities categories
 *
 */

public interface CommoditiesCategoriesView extends BaseView {

    /**
     * Sets up the view
     * @param categories category list
     */
    void setup(Collection<Map.Entry<String, Integer>> categories);
}
