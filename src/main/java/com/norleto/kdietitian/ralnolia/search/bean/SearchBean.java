/*
 * Holds the combined result of one search call, split into three sections: dietitian profiles,
 * articles and foods, each wrapping a content list. Getters are the only access. With no setters
 * or initializers here, any section or list that was never filled reads as null, so callers must
 * check each one before use. The food entries carry the name, nutrient values and image that
 * SearchFoodsAdapter renders.
 */
package com.norleto.kdietitian.ralnolia.search.bean;

import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.bean.Profile;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable{

    /**
     * dietitians : {"content":[{},{}]}
     * articles : {"content":[{},{}]}
     * foods : {"content":[]}
     */

    private DietitiansBean dietitians;
    private ArticlesBean articles;
    private FoodsBean foods;

    public DietitiansBean getDietitians() {
        return dietitians;
    }


    public ArticlesBean getArticles() {
        return articles;
    }


    public FoodsBean getFoods() {
        return foods;
    }


    /**
     * Each section repeats the same shape, an object whose content field holds the list, matching
     * the nesting sketched above.
     */
    public static class DietitiansBean implements Serializable{
        private List<Profile> content;

        public List<Profile> getContent() {
            return content;
        }

    }

    public static class ArticlesBean implements Serializable {
        private List<Article> content;

        public List<Article> getContent() {
            return content;
        }

    }

    public static class FoodsBean implements Serializable {
        private List<ContentBeanXX> content;

        public List<ContentBeanXX> getContent() {
            return content;
        }

        /**
         * One food result; the nutrient values are primitive doubles, so an unfilled value reads
         * as 0.0 rather than null.
         */
        public static class ContentBeanXX implements Serializable {
            private String name;
            private double energy;
            private double protein;
            private double fat;
            private double carbohydrate;
            private String image;


            public String getName() {
                return name;
            }

            public double getEnergy() {
                return energy;
            }

            public double getProtein() {
                return protein;
            }

            public double getFat() {
                return fat;
            }

            public double getCarbohydrate() {
                return carbohydrate;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
