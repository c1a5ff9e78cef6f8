/*
 * Defines the view contract for moments screens; View adds profile display to MomentsView.
 */
package com.norleto.kdietitian.tnecesoc.moments.contract;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.tnecesoc.moments.view.MomentsView;

public interface MomentsContract {

    interface View extends MomentsView {
        void doShowProfile(Profile profile);

    }
}
