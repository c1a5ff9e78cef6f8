/*
 * Describes one comment notification. Topic says whether it concerns a moment or an article, and
 * event says what happened. CommentMessageAdapter reads momentExtra only for MOMENT topics and
 * articleExtra only for ARTICLE topics.
 */
package com.norleto.kdietitian.ralnolia.message.bean

import com.norleto.kdietitian.ralnolia.bean.User
import java.io.Serializable

/**
 * Every parameter has a default, so an instance can be built with no arguments. The timestamp is
 * turned into relative text by the adapter.
 */
data class CommentMessage(
        private val id: String = "",
        private val username: String = "",
        val topic: Topic = Topic.ARTICLE,
        val event: Event = Event.ARTICLE_COMMENT_LIKE,
        val fromUser: FromUser = FromUser(),
        val momentExtra: MomentExtra = MomentExtra(),
        val articleExtra: ArticleExtra = ArticleExtra(),
        val timestamp: Long = 0,
        private val read: Boolean = false
) {
    enum class Topic : Serializable {
        MOMENT, ARTICLE
    }

    /**
     * Events starting with MOMENT_ pair with Topic.MOMENT and ARTICLE_ events with Topic.ARTICLE,
     * which matches the adapter's branches.
     */
    enum class Event {
        MOMENT_LIKE, MOMENT_COMMENT, ARTICLE_COMMENT_LIKE, ARTICLE_COMMENT_REPLY
    }

    /**
     * avatarUrl is the only nullable field here, and it is passed straight to AvatarHelper.
     */
    data class FromUser(
            val username: String = "",
            val nickname: String = "",
            val role: User.Role = User.Role.normal,
            val avatarUrl: String? = ""
    )

    data class MomentExtra (
            val momentId: String = "",
            val momentContent: String = "",
            private val commentId: String = "",
            val commentContent: String = ""
    )

    data class ArticleExtra(
            val articleId: String = "",
            val commentId: String = "",
            private val commentReplyId: String = "",
            val commentReplyContent: String = "",
            val articleTitle: String = "",
            val commentContent: String = ""
    )

}
