/*
 * Posts a notification for each incoming comment message, routed by its topic, unless that topic
 * is blocked. Blocking a topic also cancels its posted notifications, and release lifts the block.
 * Only one topic can be blocked at a time.
 */
package com.norleto.kdietitian.ralnolia.message.service

import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage
import com.norleto.kdietitian.ralnolia.util.NotificationHelper

object CommentMessageNotificationService {
    private var blockTopic: CommentMessage.Topic? = null

    fun notify(message: CommentMessage) {
        if (blockTopic == message.topic) return
        when (message.topic) {
            CommentMessage.Topic.MOMENT -> NotificationHelper.notifyForMomentMessageActivity(message)
            CommentMessage.Topic.ARTICLE -> NotificationHelper.notifyForCommentMessageActivity(message)
        }
    }


    fun blockAndCancelPrevious(topic: CommentMessage.Topic) {
        // Replaces any earlier block, so the other topic becomes unblocked.
        blockTopic = topic
        when (topic) {
            CommentMessage.Topic.MOMENT -> NotificationHelper.cancelAllMomentMessageNotifications()
            CommentMessage.Topic.ARTICLE -> NotificationHelper.cancelAllCommentMessageNotifications()
        }
    }

    fun release() {
        blockTopic = null
    }
}
