/*
 * Holds one amount and a long time value; NewIncomeContract's showBarChart receives lists of
 * these.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.contract;

import java.io.Serializable;

public class InComeByDoctorBean implements Serializable {

    private float amount;
    private long time;

    public float getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

}
