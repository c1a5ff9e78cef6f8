/*
 * Contract for a list item with a title and a selected flag.
 */
package com.norleto.kdietitian.ralnolia.Interface;

/**
 * 水平选择列的实体bean接口
 */
public interface IListSelect {
    public String getTitle();

    public boolean getSelected();

    public void setSelected(boolean selected);


}
