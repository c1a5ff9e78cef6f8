/*
 * Adds a title hint and sort state to a selectable list item.
 */
package com.norleto.kdietitian.ralnolia.Interface;

public interface IListSort extends IListSelect{
    public String getTitleHint();
    public boolean getSort();
    public void setSortType(int type);
    public int getSortType();
}
