/*
 * Pairs an id, set through setId, with a type field preset to one fixed tag that no method
 * changes.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;

public class ConsultBean implements Serializable{
    private String id;
    private String type = "CONSULTRECORDTABLE";

    public void setId(String id) {
        this.id = id;
    }
}
