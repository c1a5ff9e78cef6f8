// Stand-in for FlycoTabLayout (com.flyco.tablayout): SlidingTabLayout shows one clickable TextView
// per page of a ViewPager, titled by the adapter's getPageTitle; it follows the pager's page and a
// click turns the pager to that page.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView {
    private final TabRow tabs;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Every tab gets an equal share of the width, and the tl_ XML attributes in attrs are
        // never read. The library reads them and, by default, makes each tab as wide as its own
        // text.
        tabs = new TabRow(context, true, new TabRow.OnClick() {
            @Override
            public void onTabClick(int position) {
                setCurrentTab(position);
            }
        });
        addView(tabs.row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the tabs from the pager's adapter, which must be set already. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("setViewPager needs a ViewPager with an adapter");
        }
        viewPager = vp;
        PagerAdapter adapter = vp.getAdapter();
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title);
        }
        tabs.setTitles(titles);
        vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener);
        tabs.select(vp.getCurrentItem());
    }

    /** Turns the pager to the page; the tab follows the pager. */
    public void setCurrentTab(int currentTab) {
        tabs.select(currentTab);
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
    }

    public int getCurrentTab() {
        return tabs.current();
    }

    /** 0: no tab bold, 1: the current tab bold, 2: every tab bold. */
    public void setTextBold(int textBold) {
        tabs.setTextBold(textBold);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabs.select(position);
        }
    };
}
