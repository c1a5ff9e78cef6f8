/*
 * Realm copy of a sport entry holding an id, cost, name, sportRecordId and time, with chained
 * setters. from builds one from a SportRecord, and to turns one back into a Sports. Equality
 * compares ids only, and SportHistory and SportPlayed rely on this to find duplicates.
 */
package com.norleto.kdietitian.ralnolia.bean.sports;

import io.realm.RealmObject;

import java.util.Objects;

public class SportRealm extends RealmObject {

    private String id;
    private float cost;
    private String name;
    private String sportRecordId;
    private int time;

    /**
     * Copies the record's id and time. Cost and name come from the nested Sports, so a record
     * whose getSport() is null throws NullPointerException. The record's sportsId goes into
     * sportRecordId.
     */
    public static SportRealm from(SportRecord sports) {
        return new SportRealm()
                .setId(sports.getId())
                .setCost(sports.getSport().getCost())
                .setSportRecordId(sports.getSportsId())
                .setTime(sports.getTime())
                .setName(sports.getSport().getName());
    }

    /**
     * The returned Sports takes its id from sportRecordId, not from id. Time is not carried over.
     */
    public static Sports to(SportRealm sportRealm) {
        return new Sports()
                .setName(sportRealm.getName())
                .setCost(sportRealm.getCost())
                .setId(sportRealm.getSportRecordId());
    }

    public String getId() {
        return id;
    }

    public SportRealm setId(String id) {
        this.id = id;
        return this;
    }

    public String getSportRecordId() {
        return sportRecordId;
    }

    public SportRealm setSportRecordId(String sportRecordId) {
        this.sportRecordId = sportRecordId;
        return this;
    }

    public String getName() {
        return name;
    }

    public SportRealm setName(String name) {
        this.name = name;
        return this;
    }

    public float getCost() {
        return cost;
    }

    public SportRealm setCost(float cost) {
        this.cost = cost;
        return this;
    }

    public int getTime() {
        return time;
    }

    public SportRealm setTime(int time) {
        this.time = time;
        return this;
    }

    /**
     * Two entries with the same id are equal even if their time, cost or name differ, and two null
     * ids also count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SportRealm && Objects.equals(id, ((SportRealm) obj).getId());
    }
}
