/*
 * Wraps a Moment together with hospital, office and title strings. No constructor argument or
 * setter fills any field, so a new instance returns null from every getter.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import com.norleto.kdietitian.ralnolia.bean.Moment;

public class DietitianMoment {
    private Moment moment;
    private String hospital;
    private String  office;
    private String title;

    public Moment getMoment() {
        return moment;
    }

    public String getHospital() {
        return hospital;
    }

    public String getOffice() {
        return office;
    }

    public String getTitle() {
        return title;
    }
}
