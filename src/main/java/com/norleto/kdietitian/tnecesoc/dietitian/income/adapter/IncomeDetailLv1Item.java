/*
 * Second-level node of the income tree: it holds a timestamp and the Income entries beneath it,
 * and reports the LV1 view type and level 1 so the adapter binds and nests it correctly.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.adapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norleto.kdietitian.ralnolia.bean.wallet.Income;

public class IncomeDetailLv1Item extends AbstractExpandableItem<Income> implements MultiItemEntity {

    private long timestamp;

    public IncomeDetailLv1Item(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getItemType() {
        return IncomeDetailAdapter.Type.LV1.ordinal();
    }

    @Override
    public int getLevel() {
        return 1;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
