/*
 * Holds one reply under a comment, as a Serializable data class with defaults for all fields; both
 * replyTo fields default to null.
 */
package com.norleto.kdietitian.ralnolia.article.bean

import com.norleto.kdietitian.ralnolia.bean.User
import java.io.Serializable

data class ArticleCommentReply(
    val id: String = "",
    val username: String = "",
    private val avatarUrl: String = "",
    private val role: User.Role = User.Role.normal,
    val nickname: String = "unknown",
    private val timestamp: Long = 0L,
    val content: String = "content",
    val replyToUsername: String? = null,
    val replyToNickname: String? = null
) : Serializable
