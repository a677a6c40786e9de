/*
 * Default hex colours that ColorConfig starts from and that some of its getters fall back to on
 * blank values. The fields are mutable statics, so reassigning one changes every later lookup.
 */
package com.dalsabex.huicommon.color;

public class ColorPalette {

    public static String brand = "#E62428";
    public static String brandPre = "#E62428";
    public static String urgent = "#FA3239";
    public static String warning = "#FF952C";
    public static String remind = "#FFCC00";
    public static String success = "#02BF0F";
    public static String info = "#2196F3";
    public static String link = "#3875f6";
    public static String neutral = "#000000";
    public static String neutralLightest = "#FFFFFF";

}
