// Stand-in for FlycoTabLayout (com.flyco.tablayout): CommonTabLayout shows one clickable TextView
// per CustomTabEntity, sharing the width; a click makes the tab current and calls the
// OnTabSelectListener (onTabReselect when it already was current).
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends FrameLayout {
    private final TabRow tabs;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs goes only to FrameLayout. The library reads its tl_ tab attributes from it.
        tabs = new TabRow(context, true, new TabRow.OnClick() {
            @Override
            public void onTabClick(int position) {
                boolean reselect = position == tabs.current();
                tabs.select(position);
                if (listener != null) {
                    if (reselect) {
                        listener.onTabReselect(position);
                    } else {
                        listener.onTabSelect(position);
                    }
                }
            }
        });
        addView(tabs.row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        List<String> titles = new ArrayList<>();
        // A null or empty list leaves no tabs here. The library's setTabData throws
        // IllegalStateException for either.
        if (tabEntities != null) {
            for (CustomTabEntity entity : tabEntities) {
                titles.add(entity.getTabTitle());
            }
        }
        tabs.setTitles(titles);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Makes the tab current without calling the listener. */
    public void setCurrentTab(int currentTab) {
        tabs.select(currentTab);
    }

    public int getCurrentTab() {
        return tabs.current();
    }

    /** 0: no tab bold, 1: the current tab bold, 2: every tab bold. */
    public void setTextBold(int textBold) {
        tabs.setTextBold(textBold);
    }
}
