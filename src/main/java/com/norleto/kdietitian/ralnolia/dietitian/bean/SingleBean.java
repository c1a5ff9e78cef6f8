/*
 * Wraps a list of SingleServiceBean entries, each pairing a code with a question.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;
import java.util.List;

public class SingleBean implements Serializable{

    /**
     * The field name starts with a capital S, unlike the other fields in this package, and its
     * getter is getSingleService.
     */
    private List<SingleServiceBean> SingleService;

    public List<SingleServiceBean> getSingleService() {
        return SingleService;
    }


    /**
     * Being static, this nested class needs no SingleBean instance to be created.
     */
    public static class SingleServiceBean {
        private String code;
        private String question;

        public String getCode() {
            return code;
        }

        public String getQuestion() {
            return question;
        }
    }
}
