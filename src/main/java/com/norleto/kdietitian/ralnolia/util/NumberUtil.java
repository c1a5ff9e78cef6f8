/*
 * Parses decimal integer strings and returns a default instead of failing when the text is null,
 * empty or not a valid int. The one-argument form uses zero as that default.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.text.TextUtils;

public final class NumberUtil {

    private static final char[] RMB_NUMS = "零壹贰叁肆伍陆柒捌玖".toCharArray();
    private static final String[] UNITS = {"圆", "角", "分", "整"};
    private static final String[] U1 = {"", "拾", "佰", "仟"};
    private static final String[] U2 = {"", "万", "亿"};

    public static int parseInt(String param) {
        return parseInt(param, 0);
    }

    /**
     * Any parse failure is printed and swallowed, including overflow such as "2147483648" and a
     * leading space, so the default comes back; "12" gives 12 and "-7" gives -7.
     */
    public static int parseInt(String param, int defaultValue) {
        int value = defaultValue;
        try {
            if (!TextUtils.isEmpty(param)) {
                value = Integer.parseInt(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
