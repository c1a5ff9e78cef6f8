/*
 * Holds one income record (description, amount, timestamp, payer and related consult) as a list
 * item. Setters return the same instance so values can be chained, while amount and consult are
 * only read here.
 */
package com.norleto.kdietitian.ralnolia.bean.wallet;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.tnecesoc.dietitian.income.adapter.IncomeDetailAdapter;

public class Income implements MultiItemEntity {
    private String desc;
    private double amount;
    private long date;
    private From from;
    private ConsultSet consult;

    /**
     * Every instance returns the ordinal of the Content constant, so the adapter always shows an
     * Income as that row kind; reordering that enum changes the number returned.
     */
    @Override
    public int getItemType() {
        return IncomeDetailAdapter.Type.Content.ordinal();
    }

    public String getDesc() {

        return desc;
    }

    public Income setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public double getAmount() {

        return amount;
    }

    public long getDate() {
        return date;
    }

    public Income setDate(long date) {
        this.date = date;
        return this;
    }

    public From getFrom() {
        return from;
    }

    public Income setFrom(From from) {
        this.from = from;
        return this;
    }

    public ConsultSet getConsult() {
        return consult;
    }


    /**
     * Wraps the payer; only a nickname is kept, and its setter chains like the outer class.
     */
    public static class From {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public From setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }
    }
}
