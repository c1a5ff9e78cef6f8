/*
 * Holds one entry of a collections list that may carry a moment, a commodity or an article. It
 * reports a view type to a multi-type list adapter through the MultiItemEntity interface.
 */
package com.norleto.kdietitian.ralnolia.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.bean.Collection;
import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity;

import java.io.Serializable;

public class CollectionListItem implements MultiItemEntity, Serializable {
    private String id;
    private Collection.Type type;
    private Moment moment;
    private Commodity commodity;
    private Article article;
    public String getId() {
        return id;
    }

    public Collection.Type getType() {
        return type;
    }

    public Moment getMoment() {
        return moment;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public Article getArticle() {
        return article;
    }

    @Override
    public int getItemType() {
        // The view type is the ordinal of the Collection.Type constant, so reordering that enum
        // changes the type number every item reports. A null type throws NullPointerException
        // here.
        return type.ordinal();
    }
}
