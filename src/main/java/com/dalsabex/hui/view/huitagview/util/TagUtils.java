/*
 * Helpers for tag styling: one prefixes an alpha byte to a #RRGGBB colour, the other converts
 * pixels to sp.
 */
package com.dalsabex.hui.view.huitagview.util;

import android.content.Context;

public class TagUtils {

    public static String percentToArgb(int percent,String defaultColor,String presubColor) {
        String brandColor = defaultColor;
        double percentage = 0.01 * percent;
        // 8% gives 20, hex "14"; 4% gives 10, hex "a", which is padded to "0a".
        int intargb = (int) (255 * percentage);
        String hexcolor = Integer.toHexString(intargb);
        if (hexcolor.length()==2){
            brandColor = "#"+hexcolor+brandColor.split("#")[1];
        }else{
            brandColor = "#0"+hexcolor+brandColor.split("#")[1];
        }
        return brandColor;
    }

    public static int pxToSp(Context context,int px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
