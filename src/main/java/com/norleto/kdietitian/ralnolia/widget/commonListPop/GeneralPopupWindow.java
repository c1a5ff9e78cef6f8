/*
 * Wraps a PopupWindow that fills the screen with the given view and closes when tapped outside or
 * on that view.
 */
package com.norleto.kdietitian.ralnolia.widget.commonListPop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow  工具类
 */
public class GeneralPopupWindow {
    private PopupWindow popupWindow;

    public GeneralPopupWindow(Context context, View view_, boolean isHasFilter) {
        // Both dimensions are MATCH_PARENT, so the window covers the whole screen.
        this.popupWindow = new PopupWindow(view_, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可点击
        popupWindow.setTouchable(true);
        //设置可获取焦点
        popupWindow.setFocusable(true);
        //设置点击外部区域消失
        popupWindow.setOutsideTouchable(true);
        //设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, isHasFilter ? 2131099904 : 2131099905)));
        // A tap that lands on the root view, rather than on a child with its own click handling,
        // closes the window. Any exception thrown while dismissing is only logged.
        view_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
