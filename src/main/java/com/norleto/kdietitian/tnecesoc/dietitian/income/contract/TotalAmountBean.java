/*
 * The outer class holds nothing itself; its nested ContentBean carries the balance and the total
 * amount, both kept as Strings rather than numbers.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.contract;

import java.io.Serializable;

public class TotalAmountBean implements Serializable {

    public static class ContentBean implements Serializable {
        private String balance;
        private String totalAmount;

        public String getBalance() {
            return balance;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

    }

}
