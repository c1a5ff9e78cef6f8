/*
 * Keeps a server-sent-event subscription open while the service runs and turns incoming events
 * into notifications. onCreate subscribes with a request carrying version, user agent and
 * authorization headers, and onDestroy closes it. Each message that carries an id records it, and
 * on retry that id is sent as Last-Event-ID so the stream can resume. The event name picks a
 * handler that parses the payload as a JSON list and posts one notification per element.
 */
package com.norleto.kdietitian.ralnolia.sse

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norleto.kdietitian.ralnolia.Release
import com.norleto.kdietitian.ralnolia.bean.ComplaintFeedback
import com.norleto.kdietitian.ralnolia.commerce.bean.ShoppingOrder
import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage
import com.norleto.kdietitian.ralnolia.message.service.CommentMessageNotificationService
import com.norleto.kdietitian.ralnolia.util.NotificationHelper
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.norleto.kdietitian.ralnolia.util.sse.SSE
import com.norleto.kdietitian.ralnolia.util.sse.ServerSentEvent
import com.norleto.kdietitian.ralnolia.util.sse.SseMessage
import com.norleto.kdietitian.tnecesoc.util.NetworkStateInterceptor

import okhttp3.Request

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.startService
import org.jetbrains.anko.stopService

class SseService : Service(), AnkoLogger {

    companion object {
        /**
         * Evaluated once, when the companion object is initialised, from the configured base URL.
         */
        private val SSE_URL = "${Release.Http.getBaseUrl()}sse/subscribe"

        fun start(context: Context) = context.startService<SseService>()

        fun stop(context: Context) = context.stopService<SseService>()

        private val gson = Gson()
    }

    /**
     * Written by onMessageFun and read by onPreRetryFun; it stays null until a message with an id
     * arrives, so until then a retry reuses the original request unchanged.
     */
    private var lastEventId: String? = null

    override fun onBind(intent: Intent?): IBinder? = null

    private var sse: ServerSentEvent? = null

    private val onMessageFun: (ServerSentEvent, SseMessage) -> Unit = { _, message ->

        message.id?.let {
            lastEventId = message.id
        }

        when (message.event) {
            // Event names are compared with the SseEvent constant names; a message with any other
            // event name is dropped, though its id is still recorded.
            SseEvent.EVENT_COMPLAINT_FEEDBACK.name -> onComplaintFeedback(message.message)
            SseEvent.EVENT_WAYBILL_UPDATE.name -> onWaybillUpdate(message.message)
            SseEvent.EVENT_COMMENT_MESSAGE.name -> onCommentMessage(message.message)
        }
    }

    // On reconnect, resume the stream from the last event received
    private val onPreRetryFun: (ServerSentEvent, Request) -> Request = { _, originalRequest ->
        var newRequest = originalRequest
        lastEventId?.let {
            // Removing the header first leaves exactly one Last-Event-ID on the rebuilt request,
            // even if the original already carried one.
            newRequest = originalRequest.newBuilder()
                    .removeHeader("Last-Event-ID")
                    .addHeader("Last-Event-ID", it)
                    .build()
        }
        newRequest
    }

    override fun onCreate() {
        super.onCreate()
        sse = SSE.subscribe(
                sseRequest(),
                onMessageFun,
                onPreRetry = onPreRetryFun
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscription that onCreate opened; the safe call covers the case where it was
        // never assigned.
        sse?.close()
    }

    /**
     * The authorization token is read when this request is built in onCreate.
     */
    private fun sseRequest(): Request = Request.Builder()
            .url(SSE_URL)
            .header("App-Version", NetworkStateInterceptor.VALUE_VERSION)
            .header("User-Agent", NetworkStateInterceptor.VALUE_USER_AGENT)
            .header("Authorization", RestConfig.tokenHeader())
            .build()

    enum class SseEvent {
        EVENT_COMPLAINT_FEEDBACK,
        EVENT_WAYBILL_UPDATE,
        EVENT_COMMENT_MESSAGE
    }

    private fun onComplaintFeedback(data: String) {
        // The anonymous TypeToken subclass keeps the List element type, so Gson builds
        // ComplaintFeedback objects instead of generic maps.
        val complaints = gson.fromJson<List<ComplaintFeedback>>(data, object : TypeToken<List<ComplaintFeedback>>() {}.type)
        complaints.forEach {
            NotificationHelper.notifyForComplaintFeedbackActivity(it)
        }
    }

    private fun onWaybillUpdate(data: String) {
        val shoppingOrders = gson.fromJson<List<ShoppingOrder>>(data, object : TypeToken<List<ShoppingOrder>>() {}.type)
        shoppingOrders.forEach {
            NotificationHelper.notifyForSingleOrderActivity(it)
        }
    }

    private fun onCommentMessage(data: String) {
        val commentMessages = gson.fromJson<List<CommentMessage>>(data, object : TypeToken<List<CommentMessage>>() {}.type)
        commentMessages.forEach {
            CommentMessageNotificationService.notify(it)
        }
    }
}
