/*
 * Lists the two kinds of article; Article defaults to NUTRITION_HEADLINE.
 */
package com.norleto.kdietitian.ralnolia.article.bean

import java.io.Serializable

//文章类型
enum class ArticleType : Serializable {
    NUTRITION_HEADLINE,
    DIETITIAN_RECOMMENDATION
}
