/*
 * First-run guide activity: a three-page ViewPager with a page counter, plus routing once the user
 * finishes. It copies the state and dietitian flag from the launching Intent. When the button on
 * the last page is tapped, it writes the "seen" preference synchronously and passes both values to
 * SplashActivity.Session.operate, which carries on from there.
 */
package com.norleto.kdietitian.ralnolia.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.SplashActivity;

/**
 * First-run guide started by the splash screen. It pages through a few introductions; the start
 * button on the last page marks the guide as seen (preferences "first", key "status" = false, the
 * flag SplashActivity.Session.end reads) and then routes by the state the splash screen passed on,
 * exactly as the splash screen would have.
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * One page per text, in order; the last page carries the start button.
     */
    private static final int[] PAGE_TEXTS = {
            R.string.guide_page_1,
            R.string.guide_page_2,
            R.string.guide_page_3
    };

    /**
     * Read from the "state" extra in onCreate and passed to operate without any change.
     */
    private int state;
    /**
     * A boxed Boolean, so null is kept as a third value, distinct from false.
     */
    private Boolean isDietitian;

    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // The default 784 is used only when the Intent has no "state" extra, and it is passed on
        // unchanged.
        state = getIntent().getIntExtra("state", 784);
        // The splash screen puts a Boolean that may be null, so it is read as an object.
        Bundle extras = getIntent().getExtras();
        Object dietitian = extras == null ? null : extras.get("isDietitian");
        // A missing key, a null value or a non-Boolean value all end up as null.
        isDietitian = dietitian instanceof Boolean ? (Boolean) dietitian : null;

        indicator = findViewById(R.id.guide_indicator);
        ViewPager pager = findViewById(R.id.guide_pager);
        // The indicator is set for page 0 after the listener is added, because onPageSelected does
        // not fire for the starting page.
        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        showIndicator(0);
    }

    private void showIndicator(int position) {
        // Converts the 0-based position to a 1-based count, so the second page shows 2 of 3.
        indicator.setText(getString(R.string.guide_indicator, position + 1, PAGE_TEXTS.length));
    }

    private void start() {
        SharedPreferences preferences = getSharedPreferences("first", Activity.MODE_PRIVATE);
        // commit writes to disk before it returns, unlike apply, so the flag is stored before the
        // next screen reads it.
        preferences.edit().putBoolean("status", false).commit();
        // operate() starts the destination and finishes this activity.
        SplashActivity.Session.operate(this, state, isDietitian);
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false so it can be added to the container explicitly
            // below.
            View page = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_guide_page, container, false);
            TextView text = page.findViewById(R.id.guide_page_text);
            text.setText(PAGE_TEXTS[position]);

            Button startButton = page.findViewById(R.id.guide_start);
            // Only the last page shows the button. Others set it to GONE, since every page uses
            // the same layout that contains it.
            if (position == PAGE_TEXTS.length - 1) {
                startButton.setText(R.string.guide_start);
                startButton.setVisibility(View.VISIBLE);
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start();
                    }
                });
            } else {
                startButton.setVisibility(View.GONE);
            }

            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are not cached; a page scrolled back to is inflated again and its button wired
            // again.
            container.removeView((View) object);
        }
    }
}
