/*
 * Tints the filled stars of a RatingBar and maps ratings onto half-star steps. An integer rating
 * counts half stars, and a Rating is first averaged as total over count and rounded to such an
 * integer.
 */
package com.norleto.kdietitian.ralnolia.dietitian.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.RatingBar;

import com.norleto.kdietitian.ralnolia.bean.Rating;

public class RatingBarHelper {
    public static void init(RatingBar ratingBar) {

        int color = ContextCompat.getColor(ratingBar.getContext(), 2131099648);
        final Drawable upArrow = ((LayerDrawable) ratingBar.getProgressDrawable()).getDrawable(2);
        upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        ratingBar.setStepSize(.5f);
        setRating(ratingBar, 0);
    }

    public static void setRating(RatingBar ratingBar, Rating rating) {
        if (rating == null || rating.getCount() == 0) {
            setRating(ratingBar, 0);
            return;
        }

        // Example: total 17 and count 2 give 8.5, which rounds to 9 and shows as 4.5 stars. A zero
        // count is handled above so it never divides by zero.
        setRating(ratingBar, (int) Math.round((double) rating.getTotal() / rating.getCount()));
    }

    public static void setRating(RatingBar ratingBar, int rating) {
        ratingBar.setRating(rating * .5f);
    }
}
