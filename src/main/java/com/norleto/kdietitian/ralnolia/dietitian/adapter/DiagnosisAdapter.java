/*
 * Shows diagnosis questions in a ListView-style adapter with two row kinds: image questions get
 * the image row and every other type gets the text row. In read-only mode rows are recycled and
 * filled from each question's stored answer or image URLs. In editable mode each question is built
 * once into its own row, cached by question index and handed back unchanged after that. While
 * building, the holders record their answer field or image selector in maps keyed by question
 * index. Tapping a read-only image opens the shared Transferee viewer over that question's images.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;
import com.norleto.kdietitian.ralnolia.util.WbImageSelector;
import com.norleto.kdietitian.tnecesoc.util.TransfereeBuilder;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class DiagnosisAdapter extends BaseAdapter {
    /**
     * Row positions index this list, while the maps below are keyed by each question's getIndex(),
     * which need not equal its position.
     */
    private List<Question> questions;
    private LayoutInflater inflater;
    private Activity activity;
    private boolean editable;
    /**
     * Keyed by question index. Each image row puts its selector here once, when the row for that
     * question is first built.
     */
    private SparseArray<WbImageSelector> wbImageSelectors;
    /**
     * Keyed by question index. Each entry is the answer field of the row built for that question;
     * in editable mode rows are kept per question and not shared across indices.
     */
    private SparseArray<EditText> textAnswers;
    /**
     * Keyed by question index. In editable mode each question keeps its own row, so entered
     * answers survive scrolling and refreshes.
     */
    private SparseArray<View> editableRows;
    /**
     * Built once per adapter and shared by every image click; each click applies a fresh config
     * before showing it.
     */
    private Transferee transferee;

    public DiagnosisAdapter(Activity activity, List<Question> questions, boolean editable) {
        this.questions = questions;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.editable = editable;
        this.wbImageSelectors = new SparseArray<>();
        this.textAnswers = new SparseArray<>();
        this.editableRows = new SparseArray<>();
        this.transferee = TransfereeBuilder.build(activity);
    }

    @Override
    public int getViewTypeCount() {
        // This count must cover every value getItemViewType returns (0 and 1) for recycling to
        // hand back a row of the right kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only image questions get type 1; any other type, text or not, gets type 0 and the text
        // row.
        return questions.get(position).getType() == Question.Type.image ? 1 : 0;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In editable mode a row already cached for this question is returned without running
        // setup again, so its field and selector are not rebuilt.
        Question q = questions.get(position);
        if (editable) {
            View row = editableRows.get(q.getIndex());
            if (row != null) {
                return row;
            }
            // A recycled row may belong to another question; dropping it forces a fresh inflate so
            // that question's cached row is never rebound here.
            convertView = null;
        }
        // A recycled view carries its holder as its tag, set when it was first inflated; the cast
        // relies on the list passing back only views of the same type.
        if (getItemViewType(position) == 0) {
            TextViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(2131427690, parent, false);
                vh = new TextViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (TextViewHolder) convertView.getTag();
            }
            vh.setup(q);
        } else {
            ImageViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(2131427689, parent, false);
                vh = new ImageViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ImageViewHolder) convertView.getTag();
            }
            vh.setup(q);
        }
        // Cached after setup, so the next getView for this question returns this row at the early
        // exit above.
        if (editable) {
            editableRows.put(q.getIndex(), convertView);
        }
        return convertView;
    }


    class TextViewHolder {

        @BindView(R.id.diagnosis_question_title)
        EditText titleText;
        @BindView(R.id.diagnosis_question_plain_text_answer)
        EditText answerText;

        TextViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The title is always read-only; only the answer field changes between modes, and in
         * read-only mode it shows the stored answer.
         */
        private void setup(Question q) {
            titleText.setEnabled(false);
            titleText.setText(q.getTitle());
            if (editable) {
                answerText.setEnabled(true);
                // In editable mode the field starts empty; the row is then kept for this question,
                // so typed text is not cleared again.
                answerText.setText("");
                // Records this row's answer field under the question's index, replacing any
                // earlier entry for that index.
                textAnswers.put(q.getIndex(), answerText);
            } else {
                answerText.setEnabled(false);
                answerText.setText(q.getAnswer());
            }
        }
    }

    class ImageViewHolder {

        @BindView(R.id.diagnosis_question_title)
        EditText titleText;
        @BindViews({
                R.id.diagnosis_question_image_1, R.id.diagnosis_question_image_2, R.id.diagnosis_question_image_3,
                R.id.diagnosis_question_image_4, R.id.diagnosis_question_image_5
        })
        ImageView[] imageViews;

        ImageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * In editable mode the five views go to a WbImageSelector whose album request code is the
         * question index; in read-only mode the question's URLs are shown in order.
         */
        private void setup(Question q) {
            titleText.setEnabled(false);
            titleText.setText(q.getTitle());
            if (editable) {
                wbImageSelectors.put(q.getIndex(), new WbImageSelector.Builder()
                        .with(activity)
                        .addPhotoViews(imageViews)
                        .shouldSelfHelp()
                        .shouldAddTransferee()
                        .overwriteRequestCodeForAlbum(q.getIndex())
                        .build());
            } else {
                // All five are hidden first, since a recycled row may still show another
                // question's images. With 2 URLs, views 0 and 1 are shown again and views 2 to 4
                // stay hidden.
                for (ImageView iv : imageViews) {
                    iv.setVisibility(View.GONE);
                }
                List<String> imageUrls = q.getImageUrls();
                // A null URL list leaves every view hidden and sets no click handlers.
                if (imageUrls != null) {
                    for (int i = 0; i < imageUrls.size(); i++) {
                        imageViews[i].setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(imageUrls.get(i))
                                .placeholder(2131558511)
                                .error(2131558511)
                                .into(imageViews[i]);
                    }

                    addTransfereeSupportToReadonlyImages(imageUrls.size(), imageUrls);
                }
            }
        }

        /**
         * The first count views get a click handler; a click opens the viewer at that view's
         * position over all URLs, with the five views as origins.
         */
        private void addTransfereeSupportToReadonlyImages(int count, List<String> imageUrls) {
            for (int i = 0; i < count; i++) {
                // The lambda needs an effectively final copy of the loop index; the config is
                // built anew on each click.
                final int finalI = i;
                imageViews[i].setOnClickListener( v -> {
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
}
