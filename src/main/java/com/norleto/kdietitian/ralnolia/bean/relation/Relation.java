/*
 * Pairs an id with a ConsultSet and acts as a list item for a multi-type adapter.
 */
package com.norleto.kdietitian.ralnolia.bean.relation;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norleto.kdietitian.tnecesoc.dietitian.income.adapter.IncomeDetailAdapter;

public class Relation implements MultiItemEntity {

    private String id;
    private ConsultSet consult;

    @Override
    public int getItemType() {
        // Always reports the ordinal of IncomeDetailAdapter.Type.Content, so reordering that enum
        // changes the value every Relation returns.
        return IncomeDetailAdapter.Type.Content.ordinal();
    }

    public String getId() {
        return id;
    }

    public ConsultSet getConsult() {
        return consult;
    }
}
