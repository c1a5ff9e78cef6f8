/*
 * Generic holder that wraps a list given to its constructor or to pack.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter;

import java.util.List;

public class PicIndex<T> {

    public static <T> PicIndex<T> pack(List<T> content){
        return new PicIndex<>(content);
    }

    private List<T> indexs;
    public PicIndex(List<T> content) {
        indexs = content;
    }


}
