package com.norleto.kdietitian.tnecesoc.dealer.view;

import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.tnecesoc.util.BaseView;

import java.util.List;

/**
 * Dealer: view for displaying commodities
 *
 */

public interface BaseCommoditiesView extends BaseView {

    /**
     * Sets up the possible commodities
     * @param commodities list of commodities with all details
     */
    void setup(List<Commodity> commodities);

    /**
     * Pushes new commodities to the view
     * @param commodities list of commodities with all details
     */
    void push(List<Commodity> commodities);

    /**
     * Retrieves the commodity identified by the index
     * @param index index
     * @return the commodity
     */
    Commodity get(int index);
}
