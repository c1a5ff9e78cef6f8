/*
 * Stand-in for Anko 0.10.8 (anko-commons): AnkoLogger and its info/error/... extensions, which
 * write to android.util.Log under the implementing class's simple name.
 */
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    /** Log tag; Android limits tags to 23 characters. */
    val loggerTag: String
        get() = (javaClass.simpleName.ifEmpty { "Anko" }).take(23)
}

fun AnkoLogger.verbose(message: Any?, thr: Throwable? = null) = ankoLog(this, Log.VERBOSE, message, thr)

fun AnkoLogger.debug(message: Any?, thr: Throwable? = null) = ankoLog(this, Log.DEBUG, message, thr)

fun AnkoLogger.info(message: Any?, thr: Throwable? = null) = ankoLog(this, Log.INFO, message, thr)

fun AnkoLogger.warn(message: Any?, thr: Throwable? = null) = ankoLog(this, Log.WARN, message, thr)

fun AnkoLogger.error(message: Any?, thr: Throwable? = null) = ankoLog(this, Log.ERROR, message, thr)

/**
 * This logs at every priority, while Anko first asks Log.isLoggable for the tag and drops what it
 * refuses.
 */
private fun ankoLog(logger: AnkoLogger, priority: Int, message: Any?, thr: Throwable?) {
    val text = message?.toString() ?: "null"
    Log.println(priority, logger.loggerTag,
            if (thr == null) text else text + "\n" + Log.getStackTraceString(thr))
}
