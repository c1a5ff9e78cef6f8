/*
 * Binds diagnosis questions in a recycling RecyclerView adapter, using one layout for text and one
 * for image questions. In editable mode recycled holders move between questions, so each text
 * field's typed text is saved as a draft for its old question before it is reused. Image rows
 * build a new WbImageSelector on each bind and carry over the earlier selection. The public
 * methods copy typed answers into a Diagnosis, check that every question is answered, and pass
 * activity and permission results to the selector kept under that code. destroy releases every
 * selector and drops the activity reference.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;
import com.norleto.kdietitian.ralnolia.util.WbImageSelector;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.tnecesoc.util.TransfereeBuilder;

import java.util.Arrays;
import java.util.List;

public class DiagnosisAdapter2 extends BaseQuickAdapter<Question, BaseViewHolder> {
    private List<Question> questions;
    private Activity activity;
    private boolean editable;
    private SparseArray<WbImageSelector> wbImageSelectors;
    /**
     * Holds the field currently bound to each text question, keyed by question index; a field
     * appears under at most one index, because binding it elsewhere removes the old key.
     */
    private SparseArray<EditText> textAnswers;
    /**
     * Text saved from a field when that field was rebound to another question, keyed by the
     * question it came from.
     */
    private SparseArray<String> textDrafts;
    private Transferee transferee;

    /**
     * View types are the Question.Type ordinals; getItemType returns question.getItemType(), which
     * must give these same values for the delegate to find a registered layout.
     */
    private static final int TYPE_QUESTION_TEXT = Question.Type.text.ordinal();
    private static final int TYPE_QUESTION_IMAGE = Question.Type.image.ordinal();

    public DiagnosisAdapter2(Activity activity, List<Question> questions, boolean editable) {
        super(questions);
        this.questions = questions;
        this.activity = activity;
        this.editable = editable;
        this.wbImageSelectors = new SparseArray<>();
        this.textAnswers = new SparseArray<>();
        this.textDrafts = new SparseArray<>();
        this.transferee = TransfereeBuilder.build(activity);
        // The type delegate is set up before any bind, since convert depends on each row having
        // the layout for its type.
        initDelegate();
    }

    /**
     * Iterates by position, turns each into its question-index key and destroys that selector.
     */
    public void destroy() {
        for (int i = 0; i < wbImageSelectors.size(); i++) {
            int index = wbImageSelectors.keyAt(i);
            WbImageSelector wbImageSelector = wbImageSelectors.get(index);
            wbImageSelector.destroy();
        }
        activity = null;
    }

    /**
     * Fills the answers of the given diagnosis's own question list, matched by getIndex();
     * non-text questions are left as they are.
     */
    public Diagnosis answerPlainTextTypeQuestions(Diagnosis diagnosis) {
        List<Question> questions = diagnosis.getQuestions();
        for (Question question : questions) {
            if (question.getType() == Question.Type.text) {
                // A text question whose row is not bound to a field falls back to its saved
                // draft, or an empty answer.
                EditText answer = textAnswers.get(question.getIndex());
                question.setAnswer(answer != null ? answer.getText().toString() : textDrafts.get(question.getIndex(), ""));
            }
        }
        return diagnosis.setQuestions(questions);
    }

    /**
     * Checks questions in list order and stops at the first unanswered one, returning false after
     * reporting it; true only when every question passes.
     */
    public boolean checkAllQuestionAnswered(String emptyTextAnswerErrorMsg, String emptyImageAnswerErrorMsg) {
        for (Question question : questions) {
            if (question.getType() == Question.Type.text) {
                EditText answer = textAnswers.get(question.getIndex());
                // An unbound text question falls back to its draft; a missing draft gives null,
                // which TextUtils.isEmpty treats as empty, so a toast is shown.
                if (answer == null) {
                    if (TextUtils.isEmpty(textDrafts.get(question.getIndex()))) {
                        WbToastFactory.create(emptyTextAnswerErrorMsg).show();
                        return false;
                    }
                } else if (TextUtils.isEmpty(answer.getText())) {
                    answer.setError(emptyTextAnswerErrorMsg);
                    answer.requestFocus();
                    return false;
                }
            } else {
                // Any type other than text is treated as an image question. A row that was never
                // bound has no selector and counts as unanswered.
                WbImageSelector wbImageSelector = wbImageSelectors.get(question.getIndex());
                if (wbImageSelector == null || wbImageSelector.getSelectionCount() == 0) {
                    WbToastFactory.create(emptyImageAnswerErrorMsg).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The request code is looked up as a question-index key in wbImageSelectors.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        wbImageSelectors.get(requestCode).onActivityResultShowPreview(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int permissionRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        wbImageSelectors.get(permissionRequestCode).onRequestPermissionsResult(permissionRequestCode, permissions, grantResults);
    }

    /**
     * Takes a question index, not a list position.
     */
    public List<Uri> getSelectedImageUrisForQuestionAt(int index) {
        return wbImageSelectors.get(index).getSelectedImageUris();
    }

    /**
     * Registers layouts under both type values; a type with no registered layout has no row to
     * inflate.
     */
    private void initDelegate() {
        setMultiTypeDelegate(new MultiTypeDelegate<Question>() {
            @Override
            protected int getItemType(Question question) {
                return question.getItemType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(TYPE_QUESTION_TEXT, 2131427690)
                .registerItemType(TYPE_QUESTION_IMAGE, 2131427689);
    }

    @Override
    protected void convert(BaseViewHolder helper, Question item) {
        // Only text and image are handled; a question of any other type gets no title or content
        // bound.
        switch (item.getType()) {
            case text:
                initTextTypeQuestion(helper, item);
                break;
            case image:
                initImageTypeQuestion(helper, item);
                break;
        }
    }

    /**
     * In read-only mode the field is disabled and shows the stored answer; in editable mode it is
     * enabled and swapped between questions through the draft map.
     */
    private void initTextTypeQuestion(BaseViewHolder helper, Question q) {
        helper.getView(R.id.diagnosis_question_title).setEnabled(false);
        helper.setText(R.id.diagnosis_question_title, q.getTitle());
        if (editable) {
            EditText answer = helper.getView(R.id.diagnosis_question_plain_text_answer);
            answer.setEnabled(true);
            // indexOfValue matches by identity, finding whether this same field is still
            // registered under an earlier question. If the field was bound to question 2 holding
            // "fish" and now shows question 7, textDrafts gets 2 = "fish" and key 2 leaves
            // textAnswers.
            int boundAt = textAnswers.indexOfValue(answer);
            if (boundAt >= 0) {
                textDrafts.put(textAnswers.keyAt(boundAt), answer.getText().toString());
                textAnswers.removeAt(boundAt);
            }
            // Runs after the old text is saved, since setText would otherwise lose it; a question
            // with no draft starts empty.
            answer.setText(textDrafts.get(q.getIndex(), ""));
            textAnswers.put(q.getIndex(), answer);
        } else {
            helper.getView(R.id.diagnosis_question_plain_text_answer).setEnabled(false);
            helper.setText(R.id.diagnosis_question_plain_text_answer, q.getAnswer());
        }
    }

    /**
     * The five views are taken in id order, so index i always means image_(i+1).
     */
    private void initImageTypeQuestion(BaseViewHolder helper, Question q) {
        helper.getView(R.id.diagnosis_question_title).setEnabled(false);
        helper.setText(R.id.diagnosis_question_title, q.getTitle());
        ImageView[] imageViews = new ImageView[] {
                helper.getView(R.id.diagnosis_question_image_1),
                helper.getView(R.id.diagnosis_question_image_2),
                helper.getView(R.id.diagnosis_question_image_3),
                helper.getView(R.id.diagnosis_question_image_4),
                helper.getView(R.id.diagnosis_question_image_5)
        };
        if (editable) {
            // A new selector is built on every bind for the row's views; it takes over the images
            // picked in the earlier one, which is released.
            WbImageSelector earlier = wbImageSelectors.get(q.getIndex());
            wbImageSelectors.put(q.getIndex(), new WbImageSelector.Builder()
                    .with(activity)
                    .addPhotoViews(imageViews)
                    .shouldSelfHelp()
                    .shouldAddTransferee()
                    .autoFit()
                    .overwriteRequestCodeForAlbum(q.getIndex())
                    .build());
            // The selection is copied into the new selector before the old one is destroyed, so no
            // picked image is lost between binds.
            if (earlier != null) {
                wbImageSelectors.get(q.getIndex()).setSelectedImageUris(earlier.getSelectedImageUris());
                earlier.destroy();
            }
        } else {
            // With a null URL list, visibility and click handlers are left as the recycled row had
            // them.
            List<String> imageUrls = q.getImageUrls();
            if (imageUrls != null) {
                int i;
                for (i = 0; i< imageUrls.size(); i++) {
                    imageViews[i].setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .load(imageUrls.get(i))
                            .placeholder(2131558511)
                            .error(2131558511)
                            .into(imageViews[i]);
                }
                // Views past the URL count are hidden; with 3 URLs, views 3 and 4 become GONE.
                if (imageUrls.size() < imageViews.length) {
                    for (i = imageUrls.size(); i < imageViews.length; i++) {
                        imageViews[i].setVisibility(View.GONE);
                    }
                }

                addTransfereeSupportToReadonlyImages(imageViews, imageUrls.size(), imageUrls);
            }
        }
    }

    /**
     * Each of the first count views opens the shared viewer at its own position over all URLs; the
     * copy of the loop index lets the lambda capture it.
     */
    private void addTransfereeSupportToReadonlyImages(ImageView[] imageViews, int count, List<String> imageUrls) {
        for (int i = 0; i < count; i++) {
            final int finalI = i;
            imageViews[i].setOnClickListener(v -> {
                TransferConfig config = TransferConfig.build()
                        .setNowThumbnailIndex(finalI)
                        .setSourceImageList(imageUrls)
                        .setOriginImageList(Arrays.asList(imageViews))
                        .setProgressIndicator(new ProgressPieIndicator())
                        .setIndexIndicator(new NumberIndexIndicator())
                        .setJustLoadHitImage(true)
                        .setImageLoader(GlideImageLoader.with(activity))
                        .create();
                transferee.apply(config);
                transferee.show();
            });
        }
    }

}
