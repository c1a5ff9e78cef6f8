/*
 * Opens server-sent event streams over OkHttp. subscribe wraps the caller's lambdas in a
 * ServerSentEvent.Listener, and newServerSentEvent builds a ServerSentEventImpl with that
 * listener. It then derives an HTTP/1.1-only client and starts the connection before handing the
 * stream back. Any callback the caller omits falls back to a stub that ignores the event, keeps
 * retrying, or reuses the request unchanged.
 */
package com.norleto.kdietitian.ralnolia.util.sse

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

object SSE {

    /**
     * A read timeout of 0 disables OkHttp's read timeout, so a stream that stays idle between
     * events is not cut off; connection failures are also retried by OkHttp itself.
     */
    private val defaultPreOkHttpClient = OkHttpClient.Builder()
        .readTimeout(0, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    private val defaultListener = object : ServerSentEvent.Listener {
        override fun onOpen(sse: ServerSentEvent, response: Response) {}
        override fun onClosed(sse: ServerSentEvent) {}
        override fun onMessage(sse: ServerSentEvent, message: SseMessage) {}
        override fun onComment(sse: ServerSentEvent, comment: String) {}
        override fun onRetryTime(sse: ServerSentEvent, milliseconds: Long) = true
        override fun onRetryError(sse: ServerSentEvent, throwable: Throwable?, response: Response?) = true
        override fun onPreRetry(sse: ServerSentEvent, originalRequest: Request) = originalRequest
    }

    /**
     * Defaults for subscribe: the Boolean stubs return true, which under the Listener contract
     * means reconnect rather than close, and the pre-retry stub sends the request it was given
     * unchanged.
     */
    private val onMessageStub: (sse: ServerSentEvent, message: SseMessage) -> Unit = { _, _ -> }
    private val onCommentStub: (sse: ServerSentEvent, comment: String) -> Unit = { _, _ -> }
    private val onPreRetryStub: (sse: ServerSentEvent, originalRequest: Request) -> Request = { _, originalRequest -> originalRequest }
    private val onRetryTimeStub: (sse: ServerSentEvent, milliseconds: Long) -> Boolean = { _, _ -> true }
    private val onRetryErrorStub: (sse: ServerSentEvent, throwable: Throwable?, response: Response?) -> Boolean = { _, _, _ -> true }
    private val onOpenStub: (sse: ServerSentEvent, response: Response) -> Unit = { _, _ -> }
    private val onClosedStub: (sse: ServerSentEvent) -> Unit = { _ -> }

    private fun newServerSentEvent(
        request: Request,
        listener: ServerSentEvent.Listener,
        client: OkHttpClient = defaultPreOkHttpClient
    ): ServerSentEvent {
        val impl = ServerSentEventImpl(request, listener)
        // newBuilder derives a client that shares the given client's connection pool and
        // dispatcher but is limited to HTTP/1.1; the given client itself is left unchanged.
        val sseClient = client.newBuilder().protocols(listOf(Protocol.HTTP_1_1)).build()
        // Connecting starts here, before the handle is returned, so the caller needs no separate
        // start call and stops the stream through close().
        impl.connect(sseClient)
        return impl
    }

    fun subscribe(
        request: Request,
        onMessage: (sse: ServerSentEvent, message: SseMessage) -> Unit = onMessageStub,
        onComment: (sse: ServerSentEvent, comment: String) -> Unit = onCommentStub,
        onPreRetry: (sse: ServerSentEvent, originalRequest: Request) -> Request = onPreRetryStub,
        onRetryTime: (sse: ServerSentEvent, milliseconds: Long) -> Boolean = onRetryTimeStub,
        onRetryError: (sse: ServerSentEvent, throwable: Throwable?, response: Response?) -> Boolean = onRetryErrorStub,
        onOpen: (sse: ServerSentEvent, response: Response) -> Unit = onOpenStub,
        onClosed: (sse: ServerSentEvent) -> Unit = onClosedStub
    ): ServerSentEvent {
        // Each override only forwards to the matching lambda, and the results of the three
        // retry-related hooks go straight back to the implementation.
        return newServerSentEvent(request, object : ServerSentEvent.Listener {
            override fun onOpen(sse: ServerSentEvent, response: Response) { onOpen.invoke(sse, response) }
            override fun onClosed(sse: ServerSentEvent) { onClosed.invoke(sse) }
            override fun onMessage(sse: ServerSentEvent, message: SseMessage) { onMessage.invoke(sse, message) }
            override fun onComment(sse: ServerSentEvent, comment: String) { onComment.invoke(sse, comment) }
            override fun onRetryTime(sse: ServerSentEvent, milliseconds: Long) = onRetryTime.invoke(sse, milliseconds)
            override fun onRetryError(sse: ServerSentEvent, throwable: Throwable?, response: Response?) = onRetryError.invoke(sse, throwable, response)
            override fun onPreRetry(sse: ServerSentEvent, originalRequest: Request) = onPreRetry.invoke(sse, originalRequest)
        })
    }
}
