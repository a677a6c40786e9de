/*
 * Shared helpers that read strings from the SDK's private preferences store and test strings for
 * blankness.
 */
package com.dalsabex.huicommon;

import android.content.Context;

public class CommonUtils {



    /**
     * 从SharedPreferences读取字符串
     *
     * @param context
     * @param key
     * @param defaultValue
     */
    public static String getPreference(Context context, String key, String defaultValue) {
        // ThemeManager reads its colour, font and margin JSON through this method, so all three
        // come from the "huiCommonSDK" file.
        return context.getSharedPreferences("huiCommonSDK", context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    /**
     * 判断字符串是否为空(包括null，空字符串以及空白字符串)
     * @param charSequence 字符串
     * @return
     */
    public static boolean isBlank(String charSequence) {
        return charSequence == null || charSequence.trim().length() == 0;
    }
}
