/*
 * Names a reusable set of questions for a user by an alias and an id, and can be stored through
 * Serializable.
 */
package com.norleto.kdietitian.ralnolia.bean.diagnosis;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Template implements Serializable {

    private String id;
    private String username;
    private String alias;

    private List<Question> questions;

    public String getId() {
        return id;
    }

    public Template setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public Template setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public Template setQuestions(List<Question> questions) {
        this.questions = questions;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // id is left out, so two templates with the same user, alias and questions are equal
        // whatever their ids. Questions compare through Question.equals, which ignores answers and
        // images.
        if (obj instanceof Template) {
            Template t = (Template) obj;
            return Objects.equals(username, t.username) &&
                    Objects.equals(alias, t.alias) &&
                    Objects.equals(questions, t.questions);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, alias, questions);
    }
}
