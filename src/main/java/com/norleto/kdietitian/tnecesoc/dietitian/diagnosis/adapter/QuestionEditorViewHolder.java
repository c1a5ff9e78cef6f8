/*
 * Every bind goes through initAllQuestion, which points the shared boundQuestion at the new item;
 * a single text watcher, added on the first bind and kept across recycling, copies each edit into
 * whichever question is bound at that moment.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;

/**
 * A question row of the template editor: unlike the viewer, the title can be edited, and what is
 * typed is written into the bound question at once. The answer stays disabled, since a template
 * only asks.
 */
public class QuestionEditorViewHolder extends BaseQuestionViewHolder {

    /**
     * The question this (recycled) row shows now; the one title watcher writes to it.
     */
    private Question boundQuestion;
    /**
     * Set once the watcher is attached, so rebinding a recycled row never stacks a second watcher.
     */
    private boolean watching;

    public QuestionEditorViewHolder(View view) {
        super(view);
    }

    public EditText getTitleEditText() {
        return getView(R.id.diagnosis_question_title);
    }

    @Override
    protected void initAllQuestion(Question item) {
        // Unbind first, so setting the new title does not write into the previous question.
        boundQuestion = null;
        EditText title = getTitleEditText();
        title.setEnabled(true);
        // Clears an error left from the question this row showed before.
        title.setError(null);
        title.setText(item.getTitle());
        // From here on edits change item itself, so the caller's question list holds the typed
        // title without any separate save step.
        boundQuestion = item;
        if (!watching) {
            watching = true;
            title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (boundQuestion != null) boundQuestion.setTitle(s.toString());
                }
            });
        }
    }

    @Override
    public void initTextQuestion(Question item) {
        initAllQuestion(item);
        getView(R.id.diagnosis_question_plain_text_answer).setEnabled(false);
    }

    @Override
    public void initImageQuestion(Question item) {
        // Only the shared title set-up runs; nothing else of the image row is changed here.
        initAllQuestion(item);
    }
}
