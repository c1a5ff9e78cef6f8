/*
 * Minimal view contract with a single callback that receives failure information as text.
 */
package com.norleto.kdietitian.tnecesoc.util;

public interface BaseView {
    void showFailure(String info);
}
