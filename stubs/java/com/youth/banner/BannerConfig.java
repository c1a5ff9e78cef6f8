// Stand-in for Banner 1.4.x (com.youth.banner): the style and indicator-gravity constants the app uses.
package com.youth.banner;

public class BannerConfig {
    /** Style: dot indicator plus the page title, both inside the bottom of the banner. */
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    /** Indicator gravity: right. */
    public static final int RIGHT = 7;
}
