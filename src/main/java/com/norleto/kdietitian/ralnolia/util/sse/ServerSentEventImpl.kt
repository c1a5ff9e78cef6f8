/*
 * Holds one live connection at a time plus the scheduling needed to reconnect. The lock guards
 * client, call, retryTask, closed and reconnectMillis, which the OkHttp reader thread, the
 * sse-retry thread and callers of close() all touch. connect stores the client and runs open,
 * which enqueues a call whose response is parsed line by line in read. When a stream ends or
 * fails, retryOrClose either schedules open again on the single-thread scheduler or closes. close
 * marks the object closed, cancels the call and any pending reconnect, shuts the scheduler down
 * and reports onClosed.
 */
package com.norleto.kdietitian.ralnolia.util.sse

import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * A server-sent event (text/event-stream) connection over OkHttp that reconnects by itself.
 *
 * Each connection attempt first passes the request through `onPreRetry`. The stream is read on
 * OkHttp's thread and the listener is called there: `onOpen` once the server answers 2xx, then
 * `onComment` for ": ..." lines and `onMessage` for each event (a blank line ends one). A `retry:`
 * field asks `onRetryTime`; false closes the connection, true makes that the wait before
 * reconnecting. When the stream ends or fails, `onRetryError` decides: true reconnects after the
 * wait (3 s unless the server set another), false closes. `onClosed` comes once, after close() or
 * a refused retry.
 */
class ServerSentEventImpl(
    private val originalRequest: Request,
    private val listener: ServerSentEvent.Listener
) : ServerSentEvent {

    private val lock = Any()
    private var client: OkHttpClient? = null
    private var call: Call? = null
    private var retryTask: ScheduledFuture<*>? = null
    private var closed = false
    private var reconnectMillis = DEFAULT_RECONNECT_MILLIS

    /**
     * One daemon thread, so reconnect attempts never overlap and never keep the process alive.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "sse-retry").apply { isDaemon = true }
    }

    /**
     * Starts the first connection with this client (its read timeout should be 0, since the stream
     * may stay quiet for long).
     */
    fun connect(client: OkHttpClient) {
        synchronized(lock) {
            // Set under the lock before open runs, since open and every later reconnect read it.
            // connect must therefore come first.
            this.client = client
        }
        open()
    }

    override fun close() {
        synchronized(lock) {
            // A second close returns here, so onClosed is reported only once.
            if (closed) return
            closed = true
            // Cancelling makes a blocked read fail with an IOException, and retryOrClose then
            // ignores it because closed is already set.
            call?.cancel()
            retryTask?.cancel(false)
        }
        scheduler.shutdownNow()
        listener.onClosed(this)
    }

    private fun open() {
        // onPreRetry sees every attempt, the first one included. The two headers are applied after
        // it, so they replace any values it sets.
        val request = listener.onPreRetry(this, originalRequest).newBuilder()
            .header("Accept", "text/event-stream")
            .header("Cache-Control", "no-cache")
            .build()
        val newCall = synchronized(lock) {
            // A close that lands between attempts stops the scheduled open here. Storing the call
            // lets close cancel it.
            if (closed) return
            client!!.newCall(request).also { call = it }
        }
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                retryOrClose(e, null)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after read returns, on the non-2xx path too.
                response.use { read(it) }
            }
        })
    }

    private fun read(response: Response) {
        // Non-2xx answers skip onOpen and hand the response to onRetryError.
        if (!response.isSuccessful) {
            retryOrClose(null, response)
            return
        }
        listener.onOpen(this, response)
        try {
            val source = response.body()?.source() ?: throw IOException("Empty event stream")
            val data = StringBuilder()
            var id: String? = null
            var event: String? = null
            var hasData = false
            while (!isClosed()) {
                // Null at the end of the stream, which counts as a dropped connection.
                val line = source.readUtf8Line() ?: break
                // A blank line ends an event. For example, "data: a", "data: b" and then a blank
                // line give a message with data "a\nb", after which id and event are reset. Events
                // with no data line are dropped.
                if (line.isEmpty()) {
                    if (hasData) {
                        listener.onMessage(this, SseMessage(id, event, data.toString()))
                    }
                    data.setLength(0)
                    id = null
                    event = null
                    hasData = false
                    continue
                }
                if (line.startsWith(":")) {
                    // For example, ": ping" gives "ping".
                    listener.onComment(this, line.substring(1).trimStart())
                    continue
                }
                val colon = line.indexOf(':')
                val field = if (colon < 0) line else line.substring(0, colon)
                var value = if (colon < 0) "" else line.substring(colon + 1)
                // Only one leading space is removed: "data:  x" gives " x", and a bare "data"
                // gives an empty value that still counts as data.
                if (value.startsWith(" ")) value = value.substring(1)
                when (field) {
                    "data" -> {
                        if (hasData) data.append('\n')
                        data.append(value)
                        hasData = true
                    }
                    "event" -> event = value
                    "id" -> id = value
                    "retry" -> value.toLongOrNull()?.let { millis ->
                        if (listener.onRetryTime(this, millis)) {
                            synchronized(lock) { reconnectMillis = millis }
                        } else {
                            close()
                            // Returns instead of breaking out, so the closed stream is not passed
                            // on to retryOrClose.
                            return
                        }
                    }
                }
            }
            // An ordinary end of the stream reaches onRetryError with both throwable and response
            // null.
            retryOrClose(null, null)
        } catch (e: IOException) {
            retryOrClose(e, null)
        }
    }

    private fun retryOrClose(throwable: Throwable?, response: Response?) {
        // After close() there is nothing left to decide, and onClosed has already been sent.
        if (isClosed()) return
        if (!listener.onRetryError(this, throwable, response)) {
            close()
            return
        }
        synchronized(lock) {
            // Checked again under the lock because close may run after the earlier check;
            // scheduling on the scheduler after shutdownNow would be rejected.
            if (closed) return
            // Waits reconnectMillis, 3000 unless an accepted retry field set another value.
            retryTask = scheduler.schedule({ open() }, reconnectMillis, TimeUnit.MILLISECONDS)
        }
    }

    private fun isClosed() = synchronized(lock) { closed }

    private companion object {
        const val DEFAULT_RECONNECT_MILLIS = 3000L
    }
}
