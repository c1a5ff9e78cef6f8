/*
 * Screen-size helpers and popup placement. getRealDisplayHeight measures the default display's
 * height and caches it in the public static displayHeight. showPopWindowBelow reads that cache on
 * API 25 and up and queries the display only while the cache is zero. getStatusBarHeight reads the
 * platform's status_bar_height dimension through the application resources. showPopWindowBelow
 * hides the soft keyboard, then shows a popup directly beneath an anchor view and, on newer
 * releases, sizes it to the space left below.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norleto.kdietitian.ralnolia.KDApplication;

public class ScreenUtil {

    public static int displayWidth = 0;
    public static int displayHeight = 0;

    /**
     * When the activity, its window manager or its display is null, this returns 0 and also stores
     * 0 in displayHeight.
     */
    public static int getRealDisplayHeight(Activity activity) {
        int realHeightPixels = 0;
        WindowManager windowManager = activity != null ? activity.getWindowManager() : null;
        if (activity != null && windowManager != null && windowManager.getDefaultDisplay() != null) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            realHeightPixels = size.y;
        }
        displayHeight = realHeightPixels;
        return realHeightPixels;
    }

    public static int getStatusBarHeight() {
        // getIdentifier returns 0 when the dimension is absent, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int statusBarHeightResId = KDApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = KDApplication.getInstance().getResources().getDimensionPixelSize(statusBarHeightResId);
        return statusBarHeight;
    }

    public static void showPopWindowBelow(Activity activity, View anchorView, PopupWindow popupWindow, boolean isShowSoftInput) {
        try{
            AppUtil.hideSoftInput(activity);

            if (Build.VERSION.SDK_INT < 24) {//7.0以下的手机
                // Below API 24 the popup keeps whatever height it was configured with.
                popupWindow.showAsDropDown(anchorView);
                return;
            }

            int realHeightPixels = 0;
            // With soft input, the height is the strip between the bottom of the visible window
            // frame and the screen bottom: heightPixels 2000 and frame bottom 1200 give 800.
            if(isShowSoftInput){
                Rect rect = new Rect();
                anchorView.getWindowVisibleDisplayFrame(rect);
                DisplayMetrics dm = anchorView.getResources().getDisplayMetrics(); //获取屏幕分辨率
                realHeightPixels = dm.heightPixels - rect.bottom;
            }
            // A zero result falls through to absolute placement. This happens when no soft input
            // is requested or when the frame reaches the screen bottom.
            if(realHeightPixels != 0){
                popupWindow.setHeight(realHeightPixels);
                popupWindow.showAsDropDown(anchorView);
            }else{
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                if(Build.VERSION.SDK_INT >= 25){
                    int displayHeight = ScreenUtil.displayHeight == 0 ? getRealDisplayHeight(activity) : ScreenUtil.displayHeight;
                    // The height is whatever remains below the anchor: display 2000, anchor top
                    // 300 and anchor height 100 give 1600.
                    popupWindow.setHeight(displayHeight - location[1] - anchorView.getHeight());
                }
                // The popup goes at x 0, just under the anchor's bottom edge in screen
                // coordinates.
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, location[1] + anchorView.getHeight());
            }
        }catch (Exception e){
            // Any exception, such as a bad token from an unattached window, is printed and
            // swallowed.
            e.printStackTrace();
        }
    }
}
