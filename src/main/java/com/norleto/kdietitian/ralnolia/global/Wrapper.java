package com.norleto.kdietitian.ralnolia.global;

/**
 * Generic wrapper holding a single content object.
 */

public class Wrapper<T> {
    /**
     * The payload field is filled by deserialization, and there is no setter.
     */
    private T content;

    public T getContent() {
        return content;
    }
}
