/*
 * Describes one question in a diagnosis or template, either text or image, with its position,
 * title, answer and image URLs. It also serves as an item in a multi-type list adapter.
 */
package com.norleto.kdietitian.ralnolia.bean.diagnosis;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Question implements MultiItemEntity, Serializable {

    private Type type;
    private int index;

    private String title;

    private String answer;
    private List<String> imageUrls;

    public int getIndex() {
        return index;
    }

    public Question setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Question setTitle(String title) {
        this.title = title;
        return this;
    }

    public Type getType() {
        return type;
    }

    public Question setType(Type type) {
        this.type = type;
        return this;
    }

    public String getAnswer() {
        return answer;
    }

    public Question setAnswer(String answer) {
        this.answer = answer;
        return this;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public int getItemType() {
        // The item type is the enum ordinal, text 0 and image 1, so reordering Type changes the
        // numbers the adapter sees. type must be set before this is called.
        return type.ordinal();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on type, index and title alone, so a question with an answer still equals
        // the same question left blank. hashCode uses the same three fields so the two stay
        // consistent.
        if (obj instanceof Question) {
            Question q = (Question) obj;
            return Objects.equals(type, q.type) &&
                    index == q.index &&
                    Objects.equals(title, q.title);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, type, title);
    }

    public enum Type {
        text, image
    }
}
