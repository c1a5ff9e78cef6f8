package com.norleto.kdietitian.tnecesoc.moments.view;

import com.norleto.kdietitian.ralnolia.bean.Moment;

/**
 * this listener listens the lifecycle event of a posting moment and alert to current activity
 */
public interface OnPostFinishListener {

    /**
     * Posting process begins
     */
    void onPosting();

    /**
     * Posting process finished, and here is the result
     *
     * @param moment the moment received from the server
     */
    void onFinish(Moment moment);

    /**
     * Posting process finished, but in a failure way
     *
     * @param msg The error msg
     */
    void onFailure(String msg);
}
