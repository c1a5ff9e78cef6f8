/*
 * Generic, serializable model of one page of a server list. Instances come from deserialisation
 * through the no-argument constructor or from defaultImpl. Only content has a setter, and
 * getContent replaces a missing list with an empty one, so callers can iterate without null
 * checks.
 */
package com.norleto.kdietitian.ralnolia.global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list as the server sends it: the items and where the page stands. Field
 * names match the JSON: content, number (0-based page index), size, numberOfElements,
 * totalElements, totalPages, first, last.
 */
public class Page<T> implements Serializable {

    private List<T> content;
    private int number;
    private int size;
    private int numberOfElements;
    private int totalElements;
    private int totalPages;
    private boolean first;
    private boolean last;

    /**
     * Needed for deserialisation. All counters stay 0 and both flags false until the JSON fills
     * them.
     */
    public Page() {
    }

    /**
     * An empty single page (first and last), e.g. for a comment whose replies are not loaded.
     */
    public static <T> Page<T> defaultImpl() {
        // Counters stay at 0. Callers should rely on first and last, not on totalPages, to stop
        // paging.
        Page<T> page = new Page<>();
        page.content = new ArrayList<>();
        page.first = true;
        page.last = true;
        return page;
    }

    /**
     * Never null, and changeable: a page the server sent without content gets an empty list.
     */
    public List<T> getContent() {
        // The empty list is stored in the field, so later calls return the same instance and
        // additions to it are kept.
        if (content == null) {
            content = new ArrayList<>();
        }
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getNumber() {
        return number;
    }

    public int getSize() {
        return size;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isEmpty() {
        // Goes through getContent, so a page with no content array reports empty instead of
        // throwing.
        return getContent().isEmpty();
    }
}
