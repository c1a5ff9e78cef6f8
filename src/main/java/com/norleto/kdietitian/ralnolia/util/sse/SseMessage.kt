package com.norleto.kdietitian.ralnolia.util.sse

/**
 * One event of a server-sent event stream.
 *
 * @param id the event's `id:` field, null when the event carried none
 * @param event the event's `event:` name, null when the event carried none (the generic "message")
 * @param message the `data:` lines joined with "\n"
 */
data class SseMessage(val id: String?, val event: String?, val message: String)
