/*
 * Lazily created singleton that uses Gson to turn theme JSON stored in shared preferences under
 * colorObject, fontObject and marginObject into config objects. Each getter either falls back to a
 * default-constructed config when nothing parses, or re-reads and re-parses the stored JSON. The
 * cached fields only record that a stored value was once found.
 */
package com.dalsabex.huicommon;

import android.content.Context;

import com.google.gson.Gson;
import com.dalsabex.huicommon.color.ColorConfig;
import com.dalsabex.huicommon.font.FontConfig;
import com.dalsabex.huicommon.margin.MarginConfig;

public class ThemeManager {
    /**
     * Created on the first getInstance call.
     */
    private static ThemeManager instance = null;

    private String tag = "HuiCommonSDK";
    private ColorConfig colorConfig;
    private FontConfig fontConfig;
    private MarginConfig marginConfig;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    private ColorConfig readColor(Context context) {
        String json = CommonUtils.getPreference(context, "colorObject", "");
        // For the default empty string Gson returns null, which the getters treat as nothing
        // stored.
        return new Gson().fromJson(json, ColorConfig.class);
    }

    private FontConfig readFont(Context context) {
        String json = CommonUtils.getPreference(context, "fontObject", "");
        return new Gson().fromJson(json, FontConfig.class);
    }

    private MarginConfig readMargin(Context context) {
        String json = CommonUtils.getPreference(context, "marginObject", "");
        return new Gson().fromJson(json, MarginConfig.class);
    }

    /**
     * While nothing is stored, each call returns a new ColorConfig holding the palette defaults.
     * Once stored JSON was found, it is parsed again on every call.
     */
    public ColorConfig getColor(Context context) {

        // The assignment inside the condition caches the first non-null parse. After that the else
        // branch is taken and the JSON is parsed again, so later preference changes show up.
        if (colorConfig == null && (colorConfig = readColor(context)) == null) {
            return new ColorConfig();
        } else {

            return readColor(context);
        }
    }

    public FontConfig getFont(Context context) {

        if (fontConfig == null && (fontConfig = readFont(context)) == null) {
            return new FontConfig();
        } else {

            return readFont(context);
        }
    }

    public MarginConfig getMargin(Context context) {

        if (marginConfig == null && (marginConfig = readMargin(context)) == null) {
            return new MarginConfig();
        } else {

            return readMargin(context);
        }
    }


}
