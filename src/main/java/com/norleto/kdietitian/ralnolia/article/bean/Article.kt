/*
 * Carries one article's data, with a default for every field so it can be built with no arguments,
 * and exposes its title, brief and cover through CollectionInterface's getters.
 */
package com.norleto.kdietitian.ralnolia.article.bean

import com.norleto.kdietitian.ralnolia.Interface.CollectionInterface
import com.norleto.kdietitian.ralnolia.bean.Profile
import java.io.Serializable

data class Article(
    val id: String = "",
    val articleUrl: String = "",
    val title: String = "",
    val brief: String = "",
    val cover: String = "",
    val fileId: String = "",
    val type: ArticleType = ArticleType.NUTRITION_HEADLINE,
    val publicationTime: Long = 0L,
    private val modificationTime: Long = 0L,
    var likes: Int = 0,
    var liked: Boolean = false,
    var collected: Boolean = false,
    val dietitians: List<Profile> = emptyList(),
) : CollectionInterface, Serializable {
    override fun getTitleName() = title
    override fun getHint() = brief
    override fun getImgUrl() = cover
    /**
     * Article has no price field, so this always returns an empty string.
     */
    override fun getPrice() = ""
}
