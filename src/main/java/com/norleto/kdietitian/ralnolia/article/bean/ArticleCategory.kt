/*
 * Lists the article categories as Serializable enum constants, which serialize by name, so
 * renaming a constant breaks already serialized values.
 */
package com.norleto.kdietitian.ralnolia.article.bean

import java.io.Serializable

enum class ArticleCategory : Serializable {
    ARTICLE_CATEGORY_INTRODUCTION,
    ARTICLE_CATEGORY_ADVANCE,
    ARTICLE_CATEGORY_SCIENCE,
    ARTICLE_CATEGORY_EXPERT,
    ARTICLE_CATEGORY_RECIPE,
    ARTICLE_CATEGORY_HELP,
    ARTICLE_CATEGORY_NEW_DIETITIAN,
    ARTICLE_CATEGORY_HOT_DIETITIAN,
    ARTICLE_CATEGORY_ALL,
    ARTICLE_CATEGORY_HOT,
}
