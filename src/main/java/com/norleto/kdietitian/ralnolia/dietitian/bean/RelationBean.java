/*
 * Holds a total and a created value, both as strings, with getters only and nothing that sets
 * them.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;

public class RelationBean implements Serializable {
    private String total;
    private String created;

    public String getTotal() {
        return total;
    }

    public String getCreated() {
        return created;
    }
}
