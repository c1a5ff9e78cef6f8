/*
 * One sport record with time, fat, planned time, ids, the linked Sports and a user name. It uses
 * chained Lombok accessors. time, id and sportsId have getters only, and username has a setter
 * only.
 */
package com.norleto.kdietitian.ralnolia.bean.sports;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(chain = true)
public class SportRecord {

    @Getter
    private int time;
    @Getter
    @Setter
    private double fat;

    @Getter
    @Setter
    private int planTime;

    @Getter
    private String id;
    @Getter
    private String sportsId;
    private Sports sports;
    @Setter
    private String username;

    /**
     * Singular accessor names for the field sports; SportRealm.from reads cost and name through
     * this.
     */
    public Sports getSport() {
        return sports;
    }

    public SportRecord setSport(Sports sports) {
        this.sports = sports;
        return this;
    }
}
