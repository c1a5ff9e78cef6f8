package com.norleto.kdietitian.ralnolia.article.model

import com.norleto.kdietitian.ralnolia.article.bean.ArticleComment
import com.norleto.kdietitian.ralnolia.bean.User

/**
 * In-memory sample comments for showing the list without a server.
 */
object ArticleCommentData {

    /**
     * Private and read by nothing in this object, so nothing outside can reach these entries.
     */
    private val comments = listOf(
            ArticleComment(
                    avatar = "http://avatar.example/user-a/0",
                    userRole = User.Role.normal,
                    userNickname = "用户甲",
                    time = System.currentTimeMillis() / 100000 * 99999,
                    content = "占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符 …",
                    likeCount = 19,
                    liked = false
            ),

            ArticleComment(
                    avatar = "http://avatar.example/user-b/0",
                    userRole = User.Role.dietitian,
                    userNickname = "用户乙",
                    time = System.currentTimeMillis() / 100000 * 99998,
                    liked = true,
                    content = "占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符占位符 …",
                    likeCount = 12
            ),

            ArticleComment(
                    avatar = "http://avatar.example/user-c/0",
                    userRole = User.Role.dietitian,
                    userNickname = "用户丙",
                    time = System.currentTimeMillis() / 100000 * 99990,
                    liked = true,
                    content = "占位符占位符占位符占位符占位符占位符占位符占位符占位符 …",
                    likeCount = 21
            )
    )

}
