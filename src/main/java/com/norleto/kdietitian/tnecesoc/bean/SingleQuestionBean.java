/*
 * Serializable single-choice question whose type string is fixed when the object is created and
 * whose text is set through setQuestion.
 */
package com.norleto.kdietitian.tnecesoc.bean;

import java.io.Serializable;

/**
 * 问卷问题bean : 单选题
 */
public class SingleQuestionBean implements Serializable {
    /**
     * 问题类型
     */
    private String type = "SINGLESELECTED";
    /**
     * 问题
     */
    private String question;

    public void setQuestion(String question) {
        this.question = question;
    }
}
