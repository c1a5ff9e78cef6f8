package com.norleto.kdietitian.ralnolia.util.sse

import okhttp3.Request
import okhttp3.Response

interface ServerSentEvent {
    /**
     * The Boolean returned by onRetryTime and onRetryError decides between reconnecting and
     * closing. onPreRetry may return a different Request to send, for example one with extra
     * headers.
     */
    interface Listener {

        /**
         * 当服务器连接成功时触发
         */
        fun onOpen(sse: ServerSentEvent, response: Response)

        /**
         * 当服务器连接关闭时触发
         */
        fun onClosed(sse: ServerSentEvent)

        /**
         * 当服务器发送信息时触发
         */
        fun onMessage(sse: ServerSentEvent, message: SseMessage)

        /**
         * 当服务器返回评论时触发
         */
        fun onComment(sse: ServerSentEvent, comment: String)

        /**
         * 当服务器要求重试时触发
         *
         * @return true: 将重试连接 false: 将关闭连接
         */
        fun onRetryTime(sse: ServerSentEvent, milliseconds: Long): Boolean

        /**
         * 当连接失败时触发
         *
         * @param throwable 失败原因
         * @param response 服务器返回内容，如果是尚未建立连接则为null
         *
         * @return true: 将重试连接 false: 将关闭连接
         */
        fun onRetryError(sse: ServerSentEvent, throwable: Throwable?, response: Response?): Boolean

        /**
         * 当发起连接或重新连接时触发
         *
         * @param originalRequest 默认创建的 request
         */
        fun onPreRetry(sse: ServerSentEvent, originalRequest: Request): Request
    }

    fun close()
}
