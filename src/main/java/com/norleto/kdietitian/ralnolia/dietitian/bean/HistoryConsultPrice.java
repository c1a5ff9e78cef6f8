/*
 * Records one past consult price: its ConsultType, a double price, begin and end as longs, and a
 * separate expiration long. All fields are read-only. The class does not check that begin precedes
 * end, and it does not relate expiration to that range.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;

public class HistoryConsultPrice {
    private ConsultType type;
    private long expiration;
    private long begin;
    private long end;
    private double price;


    public ConsultType getType() {
        return type;
    }

    public long getExpiration() {
        return expiration;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public double getPrice() {
        return price;
    }
}
