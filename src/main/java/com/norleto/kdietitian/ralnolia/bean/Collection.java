/*
 * Holds only the Type enum, naming moment, commodity and article kinds.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;

public class Collection implements Serializable {

    public enum Type implements Serializable {
        moment, commodity, article
    }
}
