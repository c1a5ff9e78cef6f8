/*
 * Groups four totals (collection, client, relation and income), each held as a String rather than
 * a number, so callers must parse them before doing arithmetic.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

public class DietitianTotalBean {
    private String collectionTotal;
    private String myClientTotal;
    private String relationTotal;
    private String incomeTotal;


    public String getCollectionTotal() {
        return collectionTotal;
    }


    public String getMyClientTotal() {
        return myClientTotal;
    }

    public String getRelationTotal() {
        return relationTotal;
    }


    public String getIncomeTotal() {
        return incomeTotal;
    }

}
