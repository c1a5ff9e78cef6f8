/*
 * Binds rating details to rows showing the rater's nickname and the timestamp formatted with the
 * caller's date pattern. The score is the integer rating times a caller-supplied step size,
 * rounded to one decimal.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.bean.RatingDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RatingDetailsAdapter extends BaseQuickAdapter<RatingDetail, BaseViewHolder> {

    private final SimpleDateFormat dateFormat;
    private final float stepSize;

    public RatingDetailsAdapter(String datePattern, float stepSize) {
        super(2131427721, null);
        dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
        this.stepSize = stepSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, RatingDetail item) {
        helper
                .setText(R.id.rating_by, item.getNickname())
                .setText(R.id.rating_date, dateFormat.format(new Date(item.getTimestamp())))
                .setText(R.id.rating_text, ratingText(item.getRating()));
    }

    /**
     * Example: rating 7 with step size 0.5 gives 3.5. Rating 3 with step 0.1f gives a float
     * slightly off 0.3, which float1 brings back to 0.3.
     */
    private String ratingText(int rating) {
        return String.valueOf(float1(rating * stepSize));
    }

    // Rounds to one decimal place
    private float float1(float valueRaw) {
        return (float)(Math.round(valueRaw * 10)) / 10;
    }
}
