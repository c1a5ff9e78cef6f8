/*
 * Holds one order as NewInComeAdapter reads it: a consult type code, a creation time as a long, an
 * avatar address and a price. The class has getters only.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.contract;

import java.io.Serializable;

public class InComeOrderBean implements Serializable {

    private String consultType;
    private long creationDate;
    private String normalAvatar;
    private float price;

    public String getConsultType() {
        return consultType;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public String getNormalAvatar() {
        return normalAvatar;
    }

    public float getPrice() {
        return price;
    }


}
