/*
 * Shows a template's questions read-only in a multi-type list. Each question type maps to its own
 * row layout, and convert hands the row to the matching holder method. A null template is passed
 * on to the base adapter as null data.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;

// 自定义的Adapter根据Type显示的不同的ViewHolder
public class BaseQuestionAdapter<C, B extends RecyclerView.ViewHolder>
        extends BaseMultiItemQuickAdapter<Question, BaseQuestionViewHolder> {
    /**
     * View type ids are the enum ordinals, so reordering Question.Type changes them; they must
     * match the type each Question reports.
     */
    public static final int TYPE_TEXT = Question.Type.text.ordinal();
    public static final int TYPE_IMAGE = Question.Type.image.ordinal();

    public BaseQuestionAdapter(Template template) {
        super(template == null ? null : template.getQuestions());
        addItemType(TYPE_TEXT, R.layout.item_diagnosis_text_question);
        addItemType(TYPE_IMAGE, R.layout.item_diagnosis_image_question);
    }

    @Override
    protected void convert(BaseQuestionViewHolder helper, Question item) {
        // Types other than text and image are left unbound.
        switch (item.getType()) {
            case text:
                helper.initTextQuestion(item);
                break;
            case image:
                helper.initImageQuestion(item);
                break;
        }
    }
}
