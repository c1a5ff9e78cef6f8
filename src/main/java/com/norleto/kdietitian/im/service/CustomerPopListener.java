/*
 * Callback interface with three no-argument notifications: onBusy, onLine and outLine.
 */
package com.norleto.kdietitian.im.service;

public interface CustomerPopListener {
    void onBusy();
    void onLine();
    void outLine();

}
