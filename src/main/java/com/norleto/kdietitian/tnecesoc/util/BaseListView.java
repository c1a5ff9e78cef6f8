/*
 * View contract that receives a collection of results and can report failures.
 */
package com.norleto.kdietitian.tnecesoc.util;

import java.util.Collection;

public interface BaseListView<T> extends BaseView {
    void setup(Collection<T> results);
}
