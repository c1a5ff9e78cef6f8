/*
 * Holds one month's amount and withdrawal as Strings, the same two types
 * NewIncomeContract.View.getMonthMoney takes.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.contract;

import java.io.Serializable;

public class SingleMonthBean implements Serializable {

    private String singleMonthAmount;
    private String singleMonthWithdraw;

    public String getSingleMonthAmount() {
        return singleMonthAmount;
    }

    public String getSingleMonthWithdraw() {
        return singleMonthWithdraw;
    }

}
