/* Part of the stand-in for the app's backend: an error answer thrown from a handler. */
package com.norleto.kdietitian.stubserver;

/** Thrown by a handler to answer with this status and a plain-text body. */
final class HttpError extends RuntimeException {

    final int status;

    HttpError(int status, String text) {
        super(text);
        this.status = status;
    }
}
