/*
 * Serializable rating aggregate holding two long values, total and count, exposed through getters
 * only.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;

public class Rating implements Serializable {

    private long total;

    private long count;

    public long getTotal() {
        return total;
    }

    public long getCount() {
        return count;
    }

}
