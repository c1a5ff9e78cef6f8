/*
 * Holds one row of a grouped moment list: either a named group carrying its moments, or a divider
 * that carries only a group name and no list.
 */
package com.norleto.kdietitian.ralnolia.moments.bean;

import com.norleto.kdietitian.ralnolia.bean.Moment;

import java.util.List;

public class SelfMoment {
    private String groupName;
    private List<Moment> moments;
    /**
     * True only when built by the name-only constructor; the no-argument constructor leaves it
     * false and both other fields null.
     */
    private boolean isDivider;

    public SelfMoment() {
    }

    public SelfMoment(String groupName, List<Moment> moments) {
        this.groupName = groupName;
        this.moments = moments;
        isDivider = false;
    }

    public SelfMoment(String groupName) {
        this.groupName = groupName;
        isDivider = true;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<Moment> getMoments() {
        return moments;
    }

    public boolean isDivider() {
        return isDivider;
    }
}
