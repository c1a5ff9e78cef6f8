/*
 * Collection contract with separate callbacks for articles and for commodities. The commodity list
 * is typed List<Object>, so each item needs a cast before use. The first-visible flag is passed
 * along with both loads and results.
 */
package com.norleto.kdietitian.ralnolia.user.contract;

import com.norleto.kdietitian.ralnolia.article.bean.Article;

import java.util.List;

public interface NewCollectionContract {

    public interface Presenter {
        void loadCollection(boolean isFisrtVisiable);
        void loadMore(boolean isFisrtVisiable);
    }

    public interface View {
        void setArticleCollection(List<Article> articles, boolean iSFisrtVisiable);
        void setCommodityCollection(List<Object> commodityList, boolean iSFisrtVisiable);
        void onError(String errorMsg);
    }

}
