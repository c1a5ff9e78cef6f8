/*
 * Holds one comment with a page of its replies, and edits that page's content in place: new
 * replies go to the front and removal is by reply id.
 */
package com.norleto.kdietitian.ralnolia.article.bean

import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.global.Page
import com.norleto.kdietitian.ralnolia.util.parseToRelativeTimeString
import java.io.Serializable

data class ArticleComment(
    val id: String = "",
    val username: String = "",
    var avatarUrl: String = "",
    val role: User.Role = User.Role.normal,
    var nickname: String = "unknown",
    private val timestamp: Long = 0L,
    val content: String = "content",
    var likes: Int = 0,
    var liked: Boolean = false,
    var replies: Page<ArticleCommentReply> = Page.defaultImpl(),
) : Serializable {
    fun getTimeString(): CharSequence {
        // Relative wording comes from the private timestamp, which is not otherwise exposed.
        return timestamp.parseToRelativeTimeString()
    }

    fun addReplyToTop(reply: ArticleCommentReply) {
        // Inserting at index 0 shifts every existing reply down by one.
        replies.content.add(0, reply)
    }

    fun removeReply(replyId: String) {
        // The scan keeps the last matching index, so with duplicate ids only the last copy goes,
        // and an unknown id leaves the list unchanged.
        var pos = -1
        replies.content.forEachIndexed { index, reply ->
            if (reply.id == replyId) { pos = index }
        }
        if (pos > -1) { replies.content.removeAt(pos) }
    }
}
