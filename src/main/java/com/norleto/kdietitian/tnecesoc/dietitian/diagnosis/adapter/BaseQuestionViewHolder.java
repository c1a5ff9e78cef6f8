/*
 * Fills a question row in read-only form. Both question types get the title set and disabled; text
 * questions also disable the answer field.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;

public class BaseQuestionViewHolder extends BaseViewHolder {
    /**
     * Ids of five image views, in order.
     */
    private int[] imageViewIds = {
            R.id.diagnosis_question_image_1,
            R.id.diagnosis_question_image_2,
            R.id.diagnosis_question_image_3,
            R.id.diagnosis_question_image_4,
            R.id.diagnosis_question_image_5
    };

    public BaseQuestionViewHolder(View view) {
        super(view);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Shared by both question types; disabling the title keeps it from being edited in this view.
     */
    protected void initAllQuestion(Question item) {
        setText(R.id.diagnosis_question_title, item.getTitle());
        getView(R.id.diagnosis_question_title).setEnabled(false);
    }

    public void initTextQuestion(Question item) {
        initAllQuestion(item);
        // Only text rows have a plain-text answer field to disable.
        getView(R.id.diagnosis_question_plain_text_answer).setEnabled(false);
    }

    public void initImageQuestion(Question item) {
        initAllQuestion(item);
    }
}
