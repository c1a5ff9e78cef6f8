/*
 * Serializable item for a horizontal selectable list that implements IListSort. It holds a title,
 * an optional hint and sort key, a selected flag and a sort type. Each shorter constructor
 * delegates to the four-argument one and passes null for the text it lacks.
 */
package com.norleto.kdietitian.ralnolia.bean;

import com.norleto.kdietitian.ralnolia.Interface.IListSort;

import java.io.Serializable;

//水平草滚动图实体类
public class ListSelectBean implements IListSort,Serializable {
    private String title;//选择列名字
    private String  titleHint;//补充标题
    private String  sortKey;//排序码
    private boolean selected;//是否选择
    private boolean isSort=false;//当前是否排序
    private int sortType=0;//当前排序类型，0正序，1逆序

    public ListSelectBean(){}

    public ListSelectBean(String title, String titleHint, String sortKey, boolean selected) {
        this.title = title;
        this.titleHint = titleHint;
        this.sortKey = sortKey;
        this.selected = selected;
    }

    public ListSelectBean(String title) {
        this(title,false);
    }
    /**
     * ListSelectBean("Price", true) gives title Price, null hint, null sort key and selected true;
     * the one-argument form passes false.
     */
    public ListSelectBean(String title, boolean selected) {
        this(title,null,null,selected);
    }
    public ListSelectBean(String title, String sortKey, boolean selected) {
        this(title,null,sortKey,selected);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getTitleHint() {
        return titleHint;
    }

    public String getSortKey() {
        return sortKey;
    }

    @Override
    public boolean getSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * isSort starts false and no method here changes it.
     */
    public boolean getSort() {
        return isSort;
    }

    @Override
    public void setSortType(int type) {
        sortType=type;
    }

    @Override
    public int getSortType() {
        return sortType;
    }


}
