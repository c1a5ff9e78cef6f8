/*
 * Supplies a fixed, read-only list of three sample article comments. It is exposed through a
 * getValue operator, so a property can delegate to this object and get the same list instance on
 * every read. The timestamps are computed once, when the object is first initialized, and do not
 * change after that.
 */
package com.norleto.kdietitian.ralnolia.article.model

import com.norleto.kdietitian.ralnolia.article.bean.ArticleComment
import com.norleto.kdietitian.ralnolia.bean.User
import kotlin.reflect.KProperty

/**
 * Each timestamp is now/100000 multiplied by 99999, 99998 or 99990. For example, with now =
 * 1,000,000,000, now/100000 is 10,000, which gives 999,990,000, then 999,980,000, then
 * 999,900,000. The entries are therefore in descending time order, with the first one the newest.
 */
object ArticleCommentData {

    /**
     * Private; outside code reaches these entries only through the getValue delegate below.
     */
    private val comments = listOf(
            ArticleComment(
                    avatarUrl = "http://avatar.example/user-a/0",
                    role = User.Role.normal,
                    nickname = "用户甲",
                    timestamp = System.currentTimeMillis() / 100000 * 99999,
                    content = "占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符 …",
                    likes = 19,
                    liked = false
            ),

            ArticleComment(
                    avatarUrl = "http://avatar.example/user-b/0",
                    role = User.Role.dietitian,
                    nickname = "用户乙",
                    timestamp = System.currentTimeMillis() / 100000 * 99998,
                    liked = true,
                    content = "占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符 …",
                    likes = 12
            ),

            ArticleComment(
                    avatarUrl = "http://avatar.example/user-c/0",
                    role = User.Role.dietitian,
                    nickname = "用户丙",
                    timestamp = System.currentTimeMillis() / 100000 * 99990,
                    liked = true,
                    content = "占位符占位符占位符占位符占位符占位符占位符占位符占位符 …",
                    likes = 21
            )
    )

    // Allows "val comments by ArticleCommentData" property delegation.
    operator fun getValue(thisRef: Any?, property: KProperty<*>): List<ArticleComment> = comments

}
