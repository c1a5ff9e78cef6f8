/*
 * Top-level node of the income tree, holding a timestamp and a displayed order count, with
 * IncomeDetailLv1Item children kept by the library's expandable base class.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.adapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IncomeDetailLv0Item extends AbstractExpandableItem<IncomeDetailLv1Item> implements MultiItemEntity {

    private long timestamp;
    /**
     * Shown by the adapter as this row's order count; it stays 0 until setItemCount is called and
     * is not derived from the children.
     */
    private int itemCount = 0;

    public IncomeDetailLv0Item(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getItemType() {
        return IncomeDetailAdapter.Type.LV0.ordinal();
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
