/*
 * Theme colours held as hex strings, which Gson fills from stored JSON on top of the ColorPalette
 * defaults. Plain getters return the stored colour, or its palette default when it is blank. The
 * neutral getters derive translucent shades by prefixing an alpha byte to the neutral base, and
 * role getters such as getTextColor simply forward to these.
 */
package com.dalsabex.huicommon.color;

import android.util.Log;

import com.dalsabex.huicommon.CommonUtils;

import java.io.Serializable;

public class ColorConfig implements Serializable {
    private String brand = ColorPalette.brand;
    private String brandPre  = ColorPalette.brandPre;
    private String urgent  = ColorPalette.urgent;
    private String warning  = ColorPalette.warning;
    private String remind  = ColorPalette.remind;
    private String sucess  = ColorPalette.success;
    private String info  = ColorPalette.info;
    private String link  = ColorPalette.link;
    private String disable;
    private String neutral = ColorPalette.neutral;
    private String neutral1;
    private String neutral2;
    private String neutral3;
    private String neutral4;
    private String neutral5;
    private String neutral6;
    private String neutral7;
    private String neutral8;
    private String neutral9;
    private String neutralf = ColorPalette.neutralLightest;

    /**
     * Fixed at 1 so serialized instances keep matching this class when its fields change.
     */
    private static final long serialVersionUID = 1;

    /**
     * Same computation as TagUtils.percentToArgb: percent of 255, truncated, written as two hex
     * digits before the RGB digits that follow '#'.
     */
    private String percentToArgb(int percent,String defaultColor,String presubColor) {
        String brandColor = defaultColor;
        double percentage = 0.01 * percent;
        int intargb = (int) (255 * percentage);
        String hexcolor = Integer.toHexString(intargb);
        if (hexcolor.length()==2){
            brandColor = "#"+hexcolor+brandColor.split("#")[1];
        }else{
            brandColor = "#0"+hexcolor+brandColor.split("#")[1];
        }
        return brandColor;
    }
    public String getBrand() {
        // Logs the palette brand and the configured brand at error level on every call.
        Log.e("color","getBrand: "+ColorPalette.brand);
        Log.e("color", "brand: "+ brand );
        return CommonUtils.isBlank(brand) ?ColorPalette.brand:brand;
    }

    public String getBrandPre() {
        return CommonUtils.isBlank(brandPre) ?ColorPalette.brandPre:brandPre;
    }

    public String getBrandDisabled() {
        // The default brand at 40%: 255 × 0.4 = 102, hex 66, giving #66E62428.
        return percentToArgb(40,getBrand(),disable);

    }

    public String getNeutralStrong() {
        // With the default neutral #000000, 70% gives 178, hex b2, so the result is #b2000000.
        return percentToArgb(70,neutral,neutral2);
    }

    public String getNeutralMedium() {
        return percentToArgb(20,neutral,neutral5);
    }

    public String getNeutralLight() {
        // 12% gives 30, hex 1e, so the default neutral becomes #1e000000.
        return percentToArgb(12,neutral,neutral6);
    }

    public String getNeutralFaint() {
        return percentToArgb(8,neutral,neutral7);
    }

    public String getNeutralSubtle() {
        // 4% gives 10, a single hex digit, so the padded branch yields #0a000000.
        return percentToArgb(4,neutral,neutral9);
    }

    public String getNeutralLightest() {

        return CommonUtils.isBlank(neutralf) ?ColorPalette.neutralLightest:neutralf;
    }

    public String getUrgent() {
        return CommonUtils.isBlank(urgent) ?ColorPalette.urgent:urgent;
    }
    /**
     * The theme's main colour: the brand colour.
     */
    public String getThemeColor() {
        return getBrand();
    }

    /**
     * Background of controls: the lightest neutral.
     */
    public String getBackgroundColor() {
        return getNeutralLightest();
    }

    public String getDividerColor() {
        return getNeutralLight();
    }

    public String getDisabledColor() {
        return getNeutralMedium();
    }

    public String getSelectedTextColor() {
        return getBrand();
    }

    public String getTextColor() {
        return getNeutralStrong();
    }
}
