/*
 * Declares a presenter that submits a question with a SingleServiceBean, and a view with separate
 * error and success callbacks taking a message.
 */
package com.norleto.kdietitian.tnecesoc.friend.contract;

import com.norleto.kdietitian.ralnolia.dietitian.bean.SingleBean;

public interface QuestionContract {
    interface view{
        void pushQuestionError(String msg);
        void pushQuestionSuccess(String msg);
    }

    interface Presenter{
        void pushmsg(String question, SingleBean.SingleServiceBean singleServiceBean);
    }
}
