/*
 * Lists past diagnoses in one row layout, showing date, doctor, conclusion, rating, avatar, and a
 * summary of text-type questions. Each string is coloured with spans. After shouldHighlightStrings
 * is given a search phrase, every whitespace-separated word found in those strings also gets a
 * background colour. The words are read on each bind, so a change reaches rows only when they are
 * next bound.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Question;
import com.norleto.kdietitian.ralnolia.dietitian.view.RatingBarHelper;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.InputUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DiagnosisHistoryAdapter extends BaseQuickAdapter<Diagnosis, BaseViewHolder> {

    /**
     * Null turns highlighting off; a non-null list always holds at least one non-empty word.
     */
    private List<String> highlightStrings;
    private SimpleDateFormat dateFormat;
    @ColorInt
    private int highlightBackgroundColor;
    @ColorInt
    private int contentTextColorPrimary;
    @ColorInt
    private int contentTextColorDefault;

    public DiagnosisHistoryAdapter(String dateFormatPattern,
                                   @ColorInt int highlightBackgroundColor,
                                   @ColorInt int contentTextColorPrimary, @ColorInt int contentTextColorDefault) {
        // Starts with an empty list; the diagnoses are supplied later through the base adapter.
        super(2131427688, new ArrayList<>());
        this.highlightBackgroundColor = highlightBackgroundColor;
        this.contentTextColorPrimary = contentTextColorPrimary;
        this.contentTextColorDefault = contentTextColorDefault;
        // The caller's pattern is applied in the device's default locale.
        this.dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
    }

    /**
     * "  egg  milk " is trimmed to "egg  milk" and split on runs of whitespace into ["egg",
     * "milk"]; null or blank input clears the list.
     */
    public void shouldHighlightStrings(String str) {
        if (str != null && !InputUtil.isBlank(str)) {
            highlightStrings = Arrays.asList(str.trim().split("\\s+"));
        } else {
            highlightStrings = null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Diagnosis item) {
        helper.setText(R.id.diagnosis_history_date, dateFormat.format(item.getDate()))
                .setText(R.id.doctor_name, parseDiagnosisDoctor(item))
                .setText(R.id.diagnosis_history_conclusion, parseDiagnosisConclusion(item))
                .setVisible(R.id.complete_text, true)
                .setText(R.id.diagnosis_history_content, parseDiagnosisContent(item));

        RatingBar ratingBar = helper.getView(R.id.diagnosis_history_rating);
        RatingBarHelper.init(ratingBar);
        RatingBarHelper.setRating(ratingBar, item.getRate());

        ImageView avatarImage = helper.getView(2131297049);
        AvatarHelper.loadAvatar(avatarImage, item.getDoctorAvatar());
    }

    /**
     * Each text question adds its title in the default colour, a space, its answer in the primary
     * colour and a newline; other question types add nothing.
     */
    private SpannableStringBuilder parseDiagnosisContent(Diagnosis item) {
        List<Question> questions = item.getQuestions();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        for (Question q : questions) {
            if (q.getType() == Question.Type.text) {
                ssb.append(parseString(q.getTitle(), contentTextColorDefault))
                   .append(" ")
                   .append(parseString(q.getAnswer(), contentTextColorPrimary))
                   .append("\n");
            }
        }

        // The final newline is dropped so the summary does not end on an empty line; with no text
        // questions the builder stays empty.
        int ssbLength = ssb.length();
        if (ssbLength > 0 && ssb.charAt(ssbLength - 1) == '\n') {
            ssb.delete(ssbLength - 1, ssbLength);
        }

        return ssb;
    }

    private SpannableStringBuilder parseDiagnosisConclusion(Diagnosis item) {
        return new SpannableStringBuilder(parseString(item.getConclusion(), contentTextColorPrimary));
    }

    private SpannableStringBuilder parseDiagnosisDoctor(Diagnosis item) {
        return new SpannableStringBuilder(parseString(item.getDoctorNickname(), contentTextColorPrimary));
    }

    /**
     * The whole string gets the foreground colour, then every case-sensitive match of each
     * highlight word gets a background span over it.
     */
    private SpannableString parseString(String source, @ColorInt int color) {
        SpannableString ss = new SpannableString(source);
        ForegroundColorSpan fgcs = new ForegroundColorSpan(color);
        ss.setSpan(fgcs, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (highlightStrings != null && ! highlightStrings.isEmpty()) {
            // highlight the strings
            for (String s : highlightStrings) {
                int lastIndex = 0;
                lastIndex = source.indexOf(s);
                // The search resumes at the end of each match, so matches never overlap: in
                // "banana" the word "ana" is marked at 1 to 4 only.
                while (lastIndex > -1) {
                    int end = lastIndex + s.length();
                    BackgroundColorSpan bgcs = new BackgroundColorSpan(highlightBackgroundColor);
                    ss.setSpan(bgcs, lastIndex, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    lastIndex = source.indexOf(s, end);
                }
            }
        }

        return ss;
    }

}
