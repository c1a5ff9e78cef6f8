/*
 * Generic holder for one list; pack(list) is a static shorthand for the list constructor.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.util.List;

public class ListContainer<T> {

    private List<T> content;

    public static <T> ListContainer<T> pack(List<T> content) {
        return new ListContainer<>(content);
    }

    public ListContainer() {
    }

    public ListContainer(List<T> content) {
        this.content = content;
    }
}
