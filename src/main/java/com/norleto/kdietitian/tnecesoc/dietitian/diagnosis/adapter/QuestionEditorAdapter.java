/*
 * Edits a template's questions in a list whose rows can be dragged to reorder and swiped away,
 * with a header holding the alias field and a footer with add-text, add-image and save buttons.
 * Save runs canSaveNow, which checks the alias, then that questions exist, then their titles,
 * before calling the caller's listener. getProduct builds a Template from the alias and the
 * current rows. isNotModified compares that product with the snapshot taken in the constructor.
 * initHeader must run before any check or getProduct, since they read txtAlias. initDragAndSwipe
 * binds the RecyclerView that the scrolling calls use.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.WeakHashMap;

public class QuestionEditorAdapter extends BaseItemDraggableAdapter<Question, QuestionEditorViewHolder> {
    private EditText txtAlias;
    private String errMsgOnAliasEmpty;
    private String errMsgOnQuestionNoTitle;
    private String errMsgOnNoQuestions;
    private Template prevTemplate;
    private SparseIntArray layouts;
    /**
     * Maps each bound question to the holder last bound to it, so an untitled question can have an
     * error shown on its title field. Weak keys let removed questions be collected.
     */
    private WeakHashMap<Question, QuestionEditorViewHolder> viewHoldersMap;

    /**
     * Stops at the first failing check: an empty alias scrolls to the top, marks the field and
     * focuses it a second later. No questions shows a toast. Otherwise the title check decides.
     */
    private boolean canSaveNow() {
        boolean ans = false;
        if (isAliasEmpty()) {
            txtAlias.setError(errMsgOnAliasEmpty);
            getRecyclerView().smoothScrollToPosition(0);
            txtAlias.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtAlias.requestFocus();
                }
            }, 1000L);
        } else if (isQuestionsEmpty()) {
            WbToastFactory.create(errMsgOnNoQuestions).show();
        }else if (!isOneOfTheQuestionHasNoTitle()) ans = true;
        return ans;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The target's position among the questions; moves onto header or footer positions are
        // ignored.
        int targetPos = getViewHolderPosition(target);
        if(targetPos >= 0 && targetPos < getContentItemCount()) {
            super.onItemDragMoving(source, target);
        }
    }

    private boolean isQuestionsReachedLimit() {
        // With seven questions present, both add buttons refuse.
        return getData().size() >= 7;
    }

    private boolean isValidDefType(int t) {
        // Only the text and image view types have entries, so header and footer types give -1.
        return layouts.indexOfKey(t) != -1;
    }

    private boolean isAliasEmpty() {
        return txtAlias.getText().toString().isEmpty();
    }

    private boolean isQuestionsEmpty() {
        // Counts content rows only, for example 5 items minus 1 header and 1 footer gives 3
        // questions.
        return getItemCount() - getHeaderLayoutCount() - getFooterLayoutCount() <= 0;
    }

    /**
     * Walks from last to first, and every untitled question makes the result true. Those with a
     * known holder get an error mark, and only the first hit from the end is scrolled to and
     * focused. Example: titles "a", "", "b", "" mark positions 3 and 1, scroll to 3 and return
     * true.
     */
    private boolean isOneOfTheQuestionHasNoTitle() {
        List<Question> arr = getData();
        boolean ans = false, warned = false;
        int pos = arr.size();
        for (ListIterator<Question> li = arr.listIterator(pos);li.hasPrevious();) {
            --pos;
            Question p = li.previous();
            String title = p.getTitle();
            QuestionEditorViewHolder holder = viewHoldersMap.get(p);
            if (title != null && !title.isEmpty()) continue;
            ans = true;
            if (holder == null) continue;
            final EditText txtTitle = holder.getTitleEditText();
            txtTitle.setError(errMsgOnQuestionNoTitle);
            if(!warned) {
                warned = true;
                getRecyclerView().smoothScrollToPosition(pos);
                txtTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtTitle.requestFocus();
                    }
                }, 500L);
            }
        }
        return ans;
    }

    public boolean isNotModified() {
        // The product is built with a null username to match the snapshot, whose username the
        // constructor clears. Note that getProduct also renumbers the question indexes.
        return Objects.equals(prevTemplate, getProduct(null));
    }

    private int getContentItemCount() {
        return getData().size();
    }

    public QuestionEditorAdapter(Template template) {
        // The loaded template becomes the comparison baseline for isNotModified.
        super(template == null ? null : template.getQuestions());
        prevTemplate = template;
        if (prevTemplate != null) {
            prevTemplate.setUsername(null);
            // The adapter edits the template's own list and questions, so the loaded ones are
            // kept as copies to compare against.
            List<Question> loaded = new ArrayList<>();
            for (Question q : getData()) {
                loaded.add(new Question().setType(q.getType()).setIndex(q.getIndex()).setTitle(q.getTitle()));
            }
            prevTemplate.setQuestions(loaded);
        } else {
            // A new editor compares against an empty alias and an empty question list.
            prevTemplate = new Template()
                    .setAlias("")
                    .setQuestions(new ArrayList<>());
        }
        // Maps view type to row layout, the same pairs that BaseQuestionAdapter uses.
        layouts = new SparseIntArray();
        layouts.append(BaseQuestionAdapter.TYPE_TEXT, R.layout.item_diagnosis_text_question);
        layouts.append(BaseQuestionAdapter.TYPE_IMAGE, R.layout.item_diagnosis_image_question);
    }

    public void initHeader(Context context) {
        View txtAliasEdit = View.inflate(context, R.layout.header_diagnosis_template_editor, null);
        txtAlias = ButterKnife.findById(txtAliasEdit, R.id.txt_diagnosis_template_alias_input);
        // Starts with the baseline alias, which is empty for a new template.
        txtAlias.setText(prevTemplate == null ? "" : prevTemplate.getAlias());
        setHeaderView(txtAliasEdit);
    }

    public void initFooter(Context context, final View.OnClickListener onSaveClicked) {
        View layoutTwoButtonsEdit = View.inflate(context, R.layout.footer_diagnosis_template_editor, null);
        ButterKnife.findById(layoutTwoButtonsEdit, R.id.layout_new_text_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isQuestionsReachedLimit()) {
                    WbToastFactory.create(R.string.refuse_add_question).show();
                } else {
                    // The index given here includes header and footer rows in the count;
                    // getProduct renumbers before saving. The scroll then goes to the last row.
                    addData(new Question().setType(Question.Type.text).setIndex(getItemCount()));
                    getRecyclerView().smoothScrollToPosition(getItemCount() - 1);
                }
            }
        });
        ButterKnife.findById(layoutTwoButtonsEdit, R.id.layout_new_image_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isQuestionsReachedLimit()) {
                    WbToastFactory.create(R.string.refuse_add_question).show();
                } else {
                    addData(new Question().setType(Question.Type.image).setIndex(getItemCount()));
                    getRecyclerView().smoothScrollToPosition(getItemCount() - 1);
                }
            }
        });
        // canSaveNow needs these messages, so save only works after initFooter.
        errMsgOnAliasEmpty = context.getString(R.string.err_diagnosis_name_empty);
        errMsgOnNoQuestions = context.getString(R.string.err_no_questions);
        errMsgOnQuestionNoTitle = context.getString(R.string.err_question_no_title);
        ButterKnife.findById(layoutTwoButtonsEdit, R.id.btn_diagnosis_template_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs only when validation passes.
                if (canSaveNow()) onSaveClicked.onClick(v);
            }
        });
        setFooterView(layoutTwoButtonsEdit);
    }

    public void initDragAndSwipe(RecyclerView recyclerView) {
        // Binding first makes getRecyclerView usable for the scroll calls.
        bindToRecyclerView(recyclerView);
        ItemDragAndSwipeCallback callback = new QuestionEditorDragAndSwipeCallback(this);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        // Dragging starts from the row's layout_diagnosis_question view.
        enableDragItem(helper, R.id.layout_diagnosis_question, true);
        enableSwipeItem();
    }

    /**
     * Renumbers indexes 0..n-1 in the current row order before building the product; for example,
     * a question dragged from third place to the top gets index 0. The adapter's data list itself
     * is set as the questions.
     */
    public Template getProduct(String username) {
        Template template = new Template();
        template.setUsername(username);
        template.setAlias(txtAlias.getText().toString());
        int curPos = 0;
        for(Question p : getData()) {
            p.setIndex(curPos);
            ++curPos;
        }
        template.setQuestions(getData());
        return template;
    }

    @Override
    protected QuestionEditorViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type looks up a -404 layout id.
        return createBaseViewHolder(parent, layouts.get(viewType, -404));
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object obj = mData.get(position);
        // A null item reports view type -404, which has no layout.
        return obj != null ? ((MultiItemEntity) obj).getItemType() : -404;
    }

    @Override
    protected void convert(QuestionEditorViewHolder helper, Question item) {
        switch (item.getType()) {
            case text:
                helper.initTextQuestion(item);
                break;
            case image:
                helper.initImageQuestion(item);
                break;
        }
        // Only questions with a type are registered; the map is created on first use.
        if(item.getType() != null) {
            if (viewHoldersMap == null) viewHoldersMap = new WeakHashMap<>();
            viewHoldersMap.put(item, helper);
        }
    }

    /**
     * Limits drag moves to question rows.
     */
    private class QuestionEditorDragAndSwipeCallback extends ItemDragAndSwipeCallback {

        private QuestionEditorDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
            super(adapter);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Returns true only when the target is a text or image question, so rows cannot be
            // dropped onto the header or footer.
            return isValidDefType(target.getItemViewType());
        }
    }
}
