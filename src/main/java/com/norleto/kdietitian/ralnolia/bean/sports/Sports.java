/*
 * A sport's id, name and float cost, with setters that return this so calls can be chained.
 * SportRealm.to builds one from a stored entry.
 */
package com.norleto.kdietitian.ralnolia.bean.sports;

public class Sports {

    private String id;
    private String name;
    private float cost;

    public String getId() {
        return id;
    }

    public Sports setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Sports setName(String name) {
        this.name = name;
        return this;
    }

    public float getCost() {
        return cost;
    }

    public Sports setCost(float cost) {
        this.cost = cost;
        return this;
    }
}
