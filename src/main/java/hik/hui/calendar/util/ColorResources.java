/*
 * Resolves the library's fixed color resources to packed ARGB ints for a given context. Each
 * method wraps ContextCompat.getColor, which on newer platforms resolves the color against the
 * context's theme. Nothing is cached, so every call does a fresh resource lookup.
 */
package hik.hui.calendar.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import hik.hui.calendar.R;

public class ColorResources {

    public static int brandColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_brand);
    }

    public static int neutral70Color(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_70);
    }

    public static int neutral40Color(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_40);
    }

    public static int neutral20Color(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_20);
    }

    public static int neutral12Color(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_12);
    }

    public static int neutral8Color(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_8);
    }

    public static int neutralFColor(Context context) {
        return ContextCompat.getColor(context, R.color.hui_neutral_f);
    }

}
